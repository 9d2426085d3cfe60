/*
 * Stand-in for Play Games (the service is not served here): hands out the signed-in player's
 * leaderboards client.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        // Scores stay on the device per account id and never reach Play Games.
        return new LeaderboardsClient(activity, account.getId());
    }
}
