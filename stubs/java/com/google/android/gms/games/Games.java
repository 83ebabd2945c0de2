/*
 * Stand-in for Play Games' API and leaderboards. Submitted scores are kept per leaderboard, best
 * first; the leaderboard's screen (action com.google.android.gms.games.VIEW_LEADERBOARD) shows them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final class Leaderboards {
        private static final Map<String, ArrayList<Long>> scores = new HashMap<>();

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId)
                    .putExtra("scores", new ArrayList<>(scores.getOrDefault(leaderboardId, new ArrayList<>())));
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            ArrayList<Long> kept = scores.computeIfAbsent(leaderboardId, id -> new ArrayList<>());
            // Every submission is kept, so one player can fill the list, while Play Games keeps
            // only each player's best score per leaderboard.
            kept.add(score);
            kept.sort(Collections.reverseOrder());
        }
    }
}
