// Stand-in for Google Play Games' LeaderboardScore: one player's raw score and rank.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

    private final long rawScore;
    private final long rank;

    public LeaderboardScore(long rawScore, long rank) {
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    /** 1-based rank in the leaderboard. */
    public long getRank() {
        return rank;
    }
}
