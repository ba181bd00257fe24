/*
 * Stand-in for Localytics' session (com.localytics.android.LocalyticsSession), which no registry
 * serves. It keeps the events tagged while open; upload() has no server to send them to, so it logs
 * how many it hands over and clears them.
 */
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalyticsSession {
    private static final String TAG = "Localytics";

    private final String appKey;
    private boolean open = false;
    private final List<String> events = new ArrayList<String>();

    public LocalyticsSession(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void open() {
        open = true;
        Log.i(TAG, "session opened: " + appKey);
    }

    public void close() {
        open = false;
        Log.i(TAG, "session closed: " + appKey);
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        if (!open) {
            Log.w(TAG, "session closed: event dropped: " + event);
            return;
        }
        events.add(event + " " + attributes);
        Log.i(TAG, "event tagged: " + event + " " + attributes);
    }

    public void upload() {
        Log.i(TAG, "upload: " + events.size() + " events");
        events.clear();
    }
}
