// Stand-in for the old Play Games leaderboard list (a score service, not rebuilt here); it holds nothing.
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer {
}
