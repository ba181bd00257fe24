/*
 * Stand-in for Flurry's analytics agent (com.flurry.android.FlurryAgent), which no registry serves
 * with these calls. It keeps the open session and the events logged in it, in memory, and sends
 * nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static String sessionKey = null;
    private static final List<String> events = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
        events.clear();
        Log.i(TAG, "session started: " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended: " + sessionKey + ", " + events.size() + " events");
        sessionKey = null;
        events.clear();
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        if (sessionKey == null) {
            Log.w(TAG, "no session: event dropped: " + eventName);
            return;
        }
        events.add(eventName + " " + parameters);
        Log.i(TAG, "event logged: " + eventName + " " + parameters);
    }
}
