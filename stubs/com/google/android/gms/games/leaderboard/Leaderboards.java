// Stand-in for Google Play Games' leaderboards: scores of this device's one player, kept in memory per leaderboard id.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    /** Best submitted score per leaderboard id. */
    private final Map<String, Long> bestScores = new HashMap<String, Long>();

    public static class LoadScoresResult {

        private final LeaderboardScoreBuffer scores;

        public LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public static class LoadPlayerScoreResult {

        private final LeaderboardScore score;

        public LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        /** Null when the player has no score in this leaderboard. */
        public LeaderboardScore getScore() {
            return score;
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
    }

    /** Keeps the score when it beats the player's best in that leaderboard. */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        checkConnected(client);
        // Scores exist only in this map for the life of this object, whereas the SDK submits them
        // to the Play Games server.
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    /**
     * Only the device's one player appears, so span and collection are ignored and at most one
     * score is returned, not the scores of all players as from the SDK.
     */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults) {
        checkConnected(client);
        return new PendingResult<LoadScoresResult>(new LoadScoresResult(scores(leaderboardId, maxResults)));
    }

    /** With one player, the scores around the player are the top scores. */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults) {
        return loadTopScores(client, leaderboardId, span, leaderboardCollection, maxResults);
    }

    /**
     * The returned score is always ranked 1, since no other player's score exists here.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        checkConnected(client);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(playerScore(leaderboardId)));
    }

    /** As in Play services, a call through a client that is not connected throws. */
    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private synchronized LeaderboardScore playerScore(String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return best == null ? null : new LeaderboardScore(best, 1);
    }

    /** The scores best first, at most maxResults; the one player is rank 1. */
    private LeaderboardScoreBuffer scores(String leaderboardId, int maxResults) {
        List<LeaderboardScore> list = new ArrayList<LeaderboardScore>();
        LeaderboardScore score = playerScore(leaderboardId);
        if (score != null && maxResults > 0) {
            list.add(score);
        }
        return new LeaderboardScoreBuffer(list);
    }
}
