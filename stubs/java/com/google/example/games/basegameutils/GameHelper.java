/*
 * Stand-in for the Play games sign-in helper (com.google.example.games.basegameutils.GameHelper),
 * which no registry serves. It signs in no real player: a sign-in that the user starts succeeds, and
 * onStart signs in again only a player who signed in before and didn't sign out.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static final int CLIENT_GAMES = 1;
    public static final String SIGN_IN_REQUIRED = "SIGN_IN_REQUIRED";

    private static final String PREFS = "GameHelper";
    private static final String KEY_SIGNED_IN = "signedIn";

    private final Activity activity;
    private GameHelperListener listener;
    private GamesClient gamesClient;
    private boolean connected = false;
    private String signInError = null;
    private boolean debugLog = false;
    private String debugTag = PREFS;

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    public void setup(GameHelperListener listener, int clientsToUse) {
        this.listener = listener;
        if ((clientsToUse & CLIENT_GAMES) != 0) {
            gamesClient = new GamesClient();
        }
        debug("setup: clients " + clientsToUse);
    }

    /**
     * Here the activity argument is ignored and nothing connects; the real helper connects its
     * clients at onStart.
     */
    public void onStart(Activity act) {
        if (prefs().getBoolean(KEY_SIGNED_IN, false)) {
            succeed();
        } else {
            signInError = SIGN_IN_REQUIRED;
            debug("onStart: sign-in failed: " + signInError);
            // The listener is the one from setup, so setup has to be called first.
            listener.onSignInFailed();
        }
    }

    public void onStop() {
        connected = false;
        debug("onStop: disconnected");
    }

    /**
     * The result is only logged here; the real helper uses the sign-in screen's result to finish
     * connecting.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        debug("onActivityResult: " + requestCode + ", " + responseCode);
    }

    public boolean isSignedIn() {
        return connected;
    }

    /**
     * No sign-in screen appears here, whereas the real helper may show Play's account and consent
     * screens first.
     */
    public void beginUserInitiatedSignIn() {
        prefs().edit().putBoolean(KEY_SIGNED_IN, true).commit();
        succeed();
    }

    public void signOut() {
        prefs().edit().putBoolean(KEY_SIGNED_IN, false).commit();
        connected = false;
        debug("signOut");
    }

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public String getSignInError() {
        return signInError;
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    private void succeed() {
        connected = true;
        signInError = null;
        debug("signed in");
        listener.onSignInSucceeded();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(debugTag, "GameHelper: " + message);
        }
    }
}
