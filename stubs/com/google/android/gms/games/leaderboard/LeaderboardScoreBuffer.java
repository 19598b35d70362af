// Stand-in for the old Play Games list of loaded scores (a score service, not rebuilt here).
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
    private final List<Long> scores;

    public LeaderboardScoreBuffer(List<Long> scores) {
        this.scores = scores;
    }

    public int getCount() {
        return scores.size();
    }
}
