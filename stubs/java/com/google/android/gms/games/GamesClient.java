/*
 * Stand-in for Play games' client (com.google.android.gms.games.GamesClient), which no registry
 * serves. It keeps the unlocked achievements and each leaderboard's best score on this device; its
 * intents name the screen that they show.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private static final String TAG = "GamesClient";

    private final Set<String> unlocked = new HashSet<String>();
    private final Map<String, Long> bestScores = new HashMap<String, Long>();

    /**
     * This only records the unlock in memory; the Play games client sends the unlock to Google's
     * servers.
     */
    public void unlockAchievement(String id) {
        if (unlocked.add(id)) {
            Log.i(TAG, "achievement unlocked: " + id);
        }
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
            best = score;
        }
        Log.i(TAG, "score submitted: " + leaderboardId + " " + score + ", best " + best);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
