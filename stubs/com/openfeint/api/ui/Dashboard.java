// Stand-in for the OpenFeint dashboard, a social/leaderboard service that can't be had here. It
// opens nothing and sends nothing: the leaderboard is the best score per id, kept in memory.
package com.openfeint.api.ui;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Dashboard {

    private static final Map<String, Integer> best = new HashMap<String, Integer>();

    public static void open() {
        Log.i("Dashboard", "open");
    }

    public static void openLeaderboard(String leaderboardId) {
        Log.i("Dashboard", "leaderboard " + leaderboardId + ", best " + best.get(leaderboardId));
    }

    /** Keeps the higher of score and the board's best, and returns that best. */
    public static int submitScore(String leaderboardId, int score) {
        Integer old = best.get(leaderboardId);
        if (old == null || score > old)
            best.put(leaderboardId, score);
        return best.get(leaderboardId);
    }
}
