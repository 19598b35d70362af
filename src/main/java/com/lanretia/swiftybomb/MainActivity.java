/*
 * Android entry point that hosts the libgdx game view under a top-left AdMob banner, owns a
 * full-screen interstitial ad, and implements GoogleInterface for the game. Ad calls from game
 * code become Handler messages, so views change on the UI thread. Sign-in and sign-out are posted
 * with runOnUiThread, while score, leaderboard and achievement calls go straight to the
 * GameHelper's games client. The helper is built in the constructor, set up in onCreate, and then
 * driven by onStart, onStop and onActivityResult.
 */
package com.lanretia.swiftybomb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.example.games.basegameutils.GameHelper;

public class MainActivity extends AndroidApplication implements
    	GameHelper.GameHelperListener, GoogleInterface {
	/**
	 * Message codes read by the handler's switch in handleMessage; showAd, showFullAd and
	 * refreshAd send them.
	 */
	private static final int HIDE_ADS = 0;
	private static final int SHOW_ADS = 1;
	private static final int SHOW_FULLADS = 3;
	private static final int HIDE_FULLADS = 4;
	private static final int REFRESH_ADS = 5;
	protected   AdView                adView;
	protected   int 				  adHeight = 10;
	private     InterstitialAd        interstitial;
	private final String ADCODE = "YOUR_ADMOB_PUBLISHER_ID";

	
	   /**
	    * Built while the activity is constructed, so this no-argument Handler binds to that
	    * thread's Looper, the UI thread. That lets game-thread callers change the views safely. It
	    * reads adView and interstitial, so no ad message may be sent before onCreate assigns them.
	    */
	   protected Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	switch (msg.what){
	        	
	        	case HIDE_ADS:
	        		adView.setVisibility(View.GONE);
        			break;
	        	case SHOW_ADS:
	        		adView.setVisibility(View.VISIBLE);
        			break;
	        	case SHOW_FULLADS:
	        		// Shows the interstitial only if one has finished loading; otherwise the
	        		// request is dropped, not queued.
	        		if(interstitial.isReady()) 
                    {
                        interstitial.show();
                    }
        			break;
	        	case REFRESH_ADS:
	        		// Loads a fresh request into both the banner and the interstitial, so a shown
	        		// interstitial gets a replacement.
	        		adView.loadAd(new AdRequest());
	        	    interstitial.loadAd(new AdRequest());
        			break;
        			
	        		
	        	}
	         
	        }
	    };

    private GameHelper aHelper;

    private OnLeaderboardScoresLoadedListener theLeaderboardListener;
    
    /**
     * The helper must exist before onCreate, which calls setup on it, and before onStart, which
     * forwards the lifecycle to it.
     */
    public MainActivity() {

        aHelper = new GameHelper(this);
        aHelper.enableDebugLog(true, "emmdodge");
        theLeaderboardListener = new OnLeaderboardScoresLoadedListener()
        {

            @Override
            public void onLeaderboardScoresLoaded(int response,
                                                  LeaderboardBuffer lbb, LeaderboardScoreBuffer lsbr) {

            }

        };

    }	

    @Override
    public void onCreate(Bundle savedInstanceState) {   

        super.onCreate(savedInstanceState);     

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

        cfg.useGL30 = false;   

        // Setup has to run here, before the onStart that follows, so that aHelper.onStart finds a
        // configured helper.
        aHelper.setup(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);       

        RelativeLayout  layout     = new RelativeLayout(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
		 // Both ad objects are assigned before any view is shown, which the handler needs before
		 // it can dereference them.
		 adView = new AdView(this, AdSize.SMART_BANNER, ADCODE);
         interstitial = new InterstitialAd(this, ADCODE);

        // Create the libgdx View
        View gameView = initializeForView(new dodgemain(MainActivity.this), cfg);

        AdRequest adRequest = new AdRequest();

        adView.loadAd(adRequest);
        interstitial.loadAd(new AdRequest());

        // Add the libgdx view
        layout.addView(gameView);

        // Add the AdMob view
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added after the game view, so it draws on top of the game in the top-left
        // corner.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        layout.addView(adView, adParams);
        	// The banner stays hidden until the game calls showAd(true).
        	adView.setVisibility(View.GONE);
        // Hook it all up
        setContentView(layout);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        aHelper.onStart(this);
        
      //Cookie notice

        final SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
        // The flag defaults to true and is cleared only by the button's onClick. If the dialog is
        // dismissed any other way, the notice shows again on the next start.
        boolean isFirstRun = settings.getBoolean("isFirstRun", true);
        if(isFirstRun) {
        	 new AlertDialog.Builder(this)
             .setTitle("Cookies")
             .setMessage("This app uses cookies. You can find more informations in the Privacy Policy.")
             .setNeutralButton("Got it!", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                	 settings.edit().putBoolean("isFirstRun", false).commit();
                 }
             }).show();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Paired with aHelper.onStart in onStart, so the helper follows the activity's visible
        // lifetime.
        aHelper.onStop();

    }
    
    @Override
    public void onActivityResult(int request, int response, Intent data)
    {
        super.onActivityResult(request, response, data);
        // Forwarded so the helper can finish sign-in steps that return through an activity result.
        aHelper.onActivityResult(request, response, data);
    }

    @Override
    public void onSignInFailed() {
        System.out.println("sign in failed");
    }

    @Override
    public void onSignInSucceeded() {
        System.out.println("sign in succeeded");        
    }

	@Override
	public void Login() { 
        try
        {
            // Login may be called from the game's render thread, so the sign-in flow is posted to
            // the UI thread; any exception from posting is swallowed.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    aHelper.beginUserInitiatedSignIn();
                }
            });
        } 
        catch (Exception ex)
        {

        }
	}
	@Override
	public void LogOut() { 
        try
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    aHelper.signOut();
                }
            });
        } 
        catch (Exception ex)
        {

        }
		
	}
	
    public boolean getSignedIn() {

        // Unlike the desktop flag, this asks the helper for the live sign-in state.
        return aHelper.isSignedIn();

    }
    
	@Override
	public void submitScore(int _score, String leaderBoardID) {
		aHelper.getGamesClient().submitScore(leaderBoardID, _score);		
	}

	@Override
	public void getScores(String leaderBoardID) {
		 
		 // Opens the leaderboard screen with request code 105; its result comes back through
		 // onActivityResult and on to the helper.
		 startActivityForResult(aHelper.getGamesClient().getLeaderboardIntent(leaderBoardID), 105);
	}
	@Override
	public void getScoresData(String leaderBoardID) {
		 

		 // Scores load asynchronously and are delivered to theLeaderboardListener, not returned to
		 // the caller.
		 aHelper.getGamesClient().loadPlayerCenteredScores(theLeaderboardListener, leaderBoardID, 1, 1, 25);
		 
	}
    @Override
    public void unlockAchievement(String achievementId) {

        aHelper.getGamesClient().unlockAchievement(achievementId);

    }

    @Override
    public void showAchievement() {

        // Opens the achievements screen with request code 1, routed back like the leaderboard
        // screen.
        startActivityForResult(aHelper.getGamesClient().getAchievementsIntent(), 1);

    }

	@Override
	public void beginUserInitiatedSignIn() {
		aHelper.beginUserInitiatedSignIn();
		
	}
	@Override
	public void incrementAchievement(String achievementId) {
		// Each call advances the achievement by one step.
		aHelper.getGamesClient().incrementAchievement(achievementId, 1);

		
	}
	@Override
	public void showAd(boolean visible) {
		// Visibility changes are posted as messages because this may run off the UI thread.
		if(visible)
            handler.sendEmptyMessage(SHOW_ADS);
		else		
	          handler.sendEmptyMessage(HIDE_ADS);			
	}
	@Override
	public void showFullAd(boolean visible) {
		if(visible)
            handler.sendEmptyMessage(SHOW_FULLADS);
		else		
	          handler.sendEmptyMessage(HIDE_FULLADS);			
	}
	@Override
	public void shareApp() {
		 // Sends a plain-text ACTION_SEND with a subject and store-link body, through a chooser so
		 // the user picks the target app.
		 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
         sharingIntent.setType("text/plain");		
         String shareBody = "https://play.google.com/store/apps/details?id=com.lanretia.swiftybomb";
 		 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download the new game Swifty Bomb!");		
 		 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
         startActivity(Intent.createChooser(sharingIntent, "Share via"));
		
	}
	@Override
	public void refreshAd() {
		 // The reload runs on the UI thread through the handler, like the show and hide calls.
		 handler.sendEmptyMessage(REFRESH_ADS);
		
	}
}
