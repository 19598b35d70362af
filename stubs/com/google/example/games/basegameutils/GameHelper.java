// Stand-in for the Play Games sign-in helper (a sign-in service, not rebuilt here): signing in
// always succeeds at once, locally, and tells the listener; nothing is contacted.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GamesClient gamesClient = new GamesClient();
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity) {
    }

    public void enableDebugLog(boolean enabled, String tag) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        listener.onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GamesClient getGamesClient() {
        return gamesClient;
    }
}
