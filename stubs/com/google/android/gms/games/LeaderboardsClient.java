/*
 * Stand-in for Play Games' leaderboards client (the service is not served here). Each leaderboard
 * keeps the player's best submitted score; its intent shows that leaderboard with that score.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_SCORE = "com.google.android.gms.games.SCORE";

    private final SharedPreferences scores;
    private final String player;

    LeaderboardsClient(Context context, String player) {
        this.scores = context.getSharedPreferences("com.google.android.gms.games", Context.MODE_PRIVATE);
        this.player = player;
    }

    private String key(String leaderboardId) {
        return player + "/" + leaderboardId;
    }

    /**
     * Scores stay only in this device's SharedPreferences, keyed by player and leaderboard,
     * keeping the highest; real Play Games sends them to its servers.
     */
    public void submitScore(String leaderboardId, long score) {
        String key = key(leaderboardId);
        if (score > scores.getLong(key, Long.MIN_VALUE)) scores.edit().putLong(key, score).apply();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        String key = key(leaderboardId);
        if (scores.contains(key)) intent.putExtra(EXTRA_SCORE, scores.getLong(key, 0));
        return new Task<>(intent, null);
    }
}
