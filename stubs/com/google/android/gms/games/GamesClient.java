// Stand-in for the old Play Games client (a sign-in and score service, not rebuilt here): it keeps
// the scores, unlocks and increments it is sent in memory, and talks to no server.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GamesClient {
    public static final int STATUS_OK = 0;
    public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.LEADERBOARD";
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    public final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();
    public final Set<String> unlocked = new HashSet<String>();
    public final Map<String, Integer> increments = new HashMap<String, Integer>();

    public void submitScore(String leaderboardId, long score) {
        if (!scores.containsKey(leaderboardId)) {
            scores.put(leaderboardId, new ArrayList<Long>());
        }
        scores.get(leaderboardId).add(score);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /** Hands the listener at most maxResults of the scores this client was sent for the board. */
    public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        List<Long> board = scores.containsKey(leaderboardId) ? scores.get(leaderboardId) : new ArrayList<Long>();
        List<Long> loaded = new ArrayList<Long>(board.subList(0, Math.min(maxResults, board.size())));
        listener.onLeaderboardScoresLoaded(STATUS_OK, new LeaderboardBuffer(), new LeaderboardScoreBuffer(loaded));
    }

    public void unlockAchievement(String achievementId) {
        unlocked.add(achievementId);
    }

    public void incrementAchievement(String achievementId, int numSteps) {
        Integer steps = increments.get(achievementId);
        increments.put(achievementId, (steps == null ? 0 : steps) + numSteps);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_ACHIEVEMENTS);
    }
}
