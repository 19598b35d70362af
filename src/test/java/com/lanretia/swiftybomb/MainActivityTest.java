/*
 * Launches MainActivity under Robolectric and checks its Android side. That covers the view layout
 * and window flags, a cookie notice remembered in shared preferences, and ad calls that take
 * effect only after the main looper runs. It also covers sign-in through the game helper,
 * leaderboard and achievement calls to the games client, and a share chooser. Each test starts its
 * own activity. Private fields are read or replaced by reflection, and the ad and games objects
 * expose counters such as shows, loads, scores, unlocked and increments that the asserts read.
 */
package com.lanretia.swiftybomb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.example.games.basegameutils.GameHelper;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so each call gives a new, fully
     * launched instance.
     */
    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Object field(MainActivity activity, String name) throws ReflectiveOperationException {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    static GamesClient games(MainActivity activity) throws ReflectiveOperationException {
        // The games client behind aHelper keeps what was submitted, unlocked and incremented, for
        // the asserts to read.
        return ((GameHelper) field(activity, "aHelper")).getGamesClient();
    }

    @Test
    public void launchShowsTheGameViewWithTheBannerHiddenAndKeepsTheScreenOn() throws Exception {
        MainActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inside the content view, the first child holds the GL view and the banner, in that
        // order.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView20);
        assertTrue(layout.getChildAt(1) instanceof AdView);
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Orientation is read from the declared activity info instead of the live window.
        ActivityInfo declared = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, declared.screenOrientation);
        assertEquals(null, activity.getActionBar()); // the manifest's theme has no title bar
    }

    @Test
    public void theCookieNoticeShowsUntilGotItIsPressed() {
        start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Cookies", shadowOf(notice).getTitle());
        // Closing the notice without its button leaves isFirstRun unset, so the next launch shows
        // it again and two dialogs have been shown.
        notice.dismiss(); // closed another way
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs what the click posted to the main looper before the third launch. That launch then
        // sees isFirstRun false and shows no notice, so the count stays 2.
        shadowOf(getMainLooper()).idle();
        MainActivity activity = start();
        assertFalse(activity.getSharedPreferences("localPreferences", MainActivity.MODE_PRIVATE).getBoolean("isFirstRun", true));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adsShowHideAndReloadOnTheUiThread() throws Exception {
        MainActivity activity = start();
        InterstitialAd interstitial = (InterstitialAd) field(activity, "interstitial");
        // The banner stays GONE until the main looper runs, since the change is posted to the UI
        // thread.
        activity.showAd(true);
        assertEquals(View.GONE, activity.adView.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        activity.showAd(false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.adView.getVisibility());

        activity.showFullAd(true);
        // Both calls are posted; the second finds no ad ready, so shows stays at 1.
        activity.showFullAd(true); // none is ready after the first show
        shadowOf(getMainLooper()).idle();
        assertEquals(1, interstitial.shows);

        // After the refresh the banner's loads count reaches 2, and the interstitial is ready
        // again.
        activity.refreshAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, activity.adView.loads);
        assertTrue(interstitial.isReady());
    }

    @Test
    public void signInAndOutGoThroughTheHelperOnTheUiThread() throws Exception {
        MainActivity activity = start();
        // Login is called from another thread. Sign-in only shows after the main looper is idled,
        // while LogOut takes effect at once.
        Thread game = new Thread(activity::Login);
        game.start();
        game.join();
        assertFalse(activity.getSignedIn());
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSignedIn());
        activity.LogOut();
        assertFalse(activity.getSignedIn());
    }

    @Test
    public void scoresGoToTheLeaderboard() throws Exception {
        MainActivity activity = start();
        // All 30 scores are kept under the "board" id.
        for (int score = 1; score <= 30; score++) activity.submitScore(score, "board");
        assertEquals(30, games(activity).scores.get("board").size());

        activity.getScores("board");
        IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen opens for result with request code 105 and carries the board's
        // id.
        assertEquals(105, shown.requestCode);
        assertEquals("board", shown.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));

        int[] loaded = new int[1];
        // The listener is swapped in by reflection to capture the count that getScoresData loads:
        // 25 of the 30 submitted.
        OnLeaderboardScoresLoadedListener listener = (status, boards, scores) -> loaded[0] = scores.getCount();
        Field f = MainActivity.class.getDeclaredField("theLeaderboardListener");
        f.setAccessible(true);
        f.set(activity, listener);
        activity.getScoresData("board");
        assertEquals(25, loaded[0]);
    }

    @Test
    public void achievementsAreUnlockedIncrementedAndShown() throws Exception {
        MainActivity activity = start();
        activity.unlockAchievement("first");
        activity.incrementAchievement("steps");
        activity.incrementAchievement("steps");
        assertTrue(games(activity).unlocked.contains("first"));
        // Two increment calls on one id leave a total of 2.
        assertEquals(Integer.valueOf(2), games(activity).increments.get("steps"));
        activity.showAchievement();
        IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        // The achievements screen opens for result with request code 1.
        assertEquals(1, shown.requestCode);
        assertEquals(GamesClient.ACTION_ACHIEVEMENTS, shown.intent.getAction());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        MainActivity activity = start();
        activity.shareApp();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the plain-text send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", "Download the new game Swifty Bomb!",
                "https://play.google.com/store/apps/details?id=com.lanretia.swiftybomb"),
                Arrays.asList(send.getAction(), send.getType(), send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)));
    }
}
