/*
 * Connects Lua game code to Google Play Games leaderboards through one static GoogleApiClient that
 * init builds and stores together with the activity, so init must run before any other method
 * except disconnect. Screen and connect calls start a connection when the client is down. The
 * score loaders simply return when it is down, and commit only reconnects when asked to. Each
 * score loader saves a Lua function handle in a static field, loads scores asynchronously, and
 * builds a pipe-separated string. It then calls the handle on the GL thread and releases it. The
 * handle is read from the static field when the callback runs, not when the request is made.
 */
package org.cocos2dx.lua;

import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class RankGoogleServer
{
    /**
     * Activity passed to init, used to launch leaderboard screens and to post Lua calls onto the
     * GL thread.
     */
    static AppActivity context;
    /**
     * Starts true and, within this class, is only ever set to false, by getAllLeaderboards.
     */
    public static boolean isConnect = true;
    private static final int REQUEST_LEADERBOARD = 10001;

    /**
     * Null until init, so every method here except disconnect throws if init has not run.
     */
    static GoogleApiClient mGoogleApiClient;
    static String mAccountName;
    /**
     * Request code under which the activity receives the result of the sign-in resolution started
     * in onConnectionFailed.
     */
    static int RC_SIGN_IN = 10001;


    public final static String Rank_ID[] = new String[]{
            "CgkIoZmcyIEZEAIQBQ",
            "CgkIoZmcyIEZEAIQBg",
            "CgkIoZmcyIEZEAIQBw",
            "CgkIoZmcyIEZEAIQCA",
            "CgkIoZmcyIEZEAIQCQ"};



//    disconnect
    public static void disconnect()
    {
        // The null check lets disconnect be called before init without throwing.
        if(mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }


    public static void init( final AppActivity c)
    {
        // Requests the Games, Plus and Drive APIs with their scopes; building does not connect, so
        // login or a later call must start the connection.
        mGoogleApiClient = new GoogleApiClient.Builder (c).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected( Bundle hint) {
                        Log.e("---->", "onConnected");
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.e("---->", "onConnectionSuspended");
                        // Reconnects at once after a suspension instead of waiting for the next
                        // caller.
                        mGoogleApiClient.connect();
                    }

                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed( ConnectionResult result) {
                        Log.e("--->",  "onConnectionFailed  getErrorCode:"+result.getErrorCode());

                        // Only failures with a resolution, such as needing sign-in, open the
                        // resolution UI; other failures are just logged, and the client stays down
                        // until something calls connect again.
                        if(result.hasResolution()) {

                            try {
                                result.startResolutionForResult(c,  RC_SIGN_IN);

                            }catch (IntentSender.SendIntentException e) {
                                // If the resolution intent cannot be sent, a plain connect is
                                // retried, which may fail and come back here.
                                mGoogleApiClient.connect();
                            }
                        }

                    }
                })
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .build();

        context = c;
    }

    public static void login()
    {
        // Connecting an already connected client is skipped, so repeated login calls are harmless.
        if(!mGoogleApiClient.isConnected()) {
            Log.e("google","login  2");
            mGoogleApiClient.connect();
        }


    }

    public static void showLeaderboards( String leaderboard_id)
    {
        Log.e("","showLeaderboards");
        // When disconnected this only starts connecting, and no screen is shown; the caller has to
        // ask again once connected.
        if(mGoogleApiClient.isConnected()) {
            context.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboard_id), REQUEST_LEADERBOARD);
        }
        else{
            mGoogleApiClient.connect();
        }
    }

    public static void getAllLeaderboards () {
        if(mGoogleApiClient.isConnected()) {
            isConnect = false;
            context.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
        }
        else{
            mGoogleApiClient.connect();
        }

    }

    /**
     * Lua handle for the top-scores result, -1 until a loader sets it; getAllPlayerScore writes it
     * too.
     */
    static int functionID = -1;
    /**
     * Kept apart from functionID so a getMyScore request does not overwrite a pending top-scores
     * handle.
     */
    static int myScoreFuncID = -1;

    public static void getAllPlayerScore(final String leaderboardId , int functionIDD)
    {

        if(mGoogleApiClient.isConnected()) {
            RankGoogleServer.functionID = functionIDD;

            // Loads up to 10 all-time public scores around the player, then releases the buffer
            // once it has been read.
            Games.Leaderboards.loadPlayerCenteredScores(mGoogleApiClient, leaderboardId,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC, 10).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                @Override
                public void onResult(Leaderboards.LoadScoresResult result) {
                    Log.e("---onResult>" ,"loadPlayerCenteredScores onResult");
                    LeaderboardScoreBuffer player = result.getScores();
                    if(player != null) {
                        player.getCount();
                        player.release();
                        Log.e("---onResult>" ,"loadPlayerCenteredScores onResult");
                    }

                }

            });
        }

    }

    public static void getTopsPlayerScore(final String leaderboardId , int functionIDD)
    {

        if(mGoogleApiClient.isConnected()) {

            RankGoogleServer.functionID = functionIDD;

            // Requests at most 10 all-time public scores, best first; the callback fires later,
            // once loading ends.
            Games.Leaderboards.loadTopScores(mGoogleApiClient, leaderboardId,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC, 10)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                @Override
                public void onResult(Leaderboards.LoadScoresResult result) {
                    Log.e("---onResult>" ,"getAllPlayerScore onResult");
                    LeaderboardScoreBuffer scores = result.getScores();
                    // Example: board id "L" whose best raw score is 1500 sends "L|1500"; an empty
                    // board sends nothing to Lua.
                    String rankStr = leaderboardId;
                    if(scores != null) {
                        // only the top score is passed to Lua, as "id|rawScore"
                        for(LeaderboardScore l  : scores){
                            rankStr = rankStr +"|"+l.getRawScore();
                            final String finalRankStr = rankStr;
                            // Lua must run on the GL thread, so the call is posted there; the
                            // handle is released after this one call, so each request needs a
                            // fresh handle from Lua.
                            context.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionID, finalRankStr);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(functionID);
                                }
                            });
                            break;
                        }
                        // The buffer is released after the loop, including when it was empty.
                        scores.release();
                        Log.e("---rankStr>" ,rankStr);

                    }

                }

            });

        }

    }

    /**
     * Like the other loaders, this does nothing while the client is not connected.
     */
    public static void getMyScore( final String leaderboardId , int myScoreFuncIDD)
    {
        if(!mGoogleApiClient.isConnected()) return;
        RankGoogleServer.myScoreFuncID = myScoreFuncIDD;

        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderboardId,
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                LeaderboardScore score = result.getScore();

                if(score != null){
                    // Example: rank 3 with raw score 1500 on board "L" gives "L|3|1500"; a player
                    // with no score on the board gets no Lua call at all.
                    final String rankStr = leaderboardId +"|"+(score.getRank())+"|"+ score.getRawScore();

                    context.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(myScoreFuncID, rankStr);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(myScoreFuncID);
                        }
                    });

                }
            }
        });

    }




    public static void commit( final String leaderboard_id , int score,  boolean isReLogin){
        Log.e("commit","commit");
        if(!mGoogleApiClient.isConnected()){

            // The score is not kept when disconnected; isReLogin only decides whether a connection
            // is started for later calls.
            if(isReLogin)
                mGoogleApiClient.connect();
            return;
        }
        // Zero and negative scores are never submitted.
        if(score <= 0) return;
        // Submission is fire-and-forget; no result is checked or reported back to Lua.
        Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard_id, score);
    }


}
