/*
 * Platform-neutral contract the game code calls for sign-in, scores, leaderboards, achievements,
 * sharing and ads; MainActivity backs it with Google Play game services and AdMob, and
 * DesktopInterface with stubs.
 */
package com.lanretia.swiftybomb;

public interface GoogleInterface {	 
	   public void Login();
	    public void LogOut();
	    public boolean getSignedIn();
	    public void submitScore(int _score, String leaderBoardID);
	    public void getScores(String leaderBoardID);
	    public void getScoresData(String leaderBoardID);
	    public void beginUserInitiatedSignIn();
	    public void unlockAchievement(String achievementId);
	    public void showAchievement();
	    public void incrementAchievement(String achievementId);
	    public void shareApp();
	    public void refreshAd();
	    public void showAd(boolean visible);
	    public void showFullAd(boolean visible);
	    
}
