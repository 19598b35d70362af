package com.lanretia.swiftybomb;

public class DesktopInterface implements GoogleInterface {

	/**
	 * Only Login and LogOut change this flag; no service is contacted, so getSignedIn reports true
	 * from a Login until the next LogOut.
	 */
	boolean loggedIn = false;
	
	public DesktopInterface() {
	
	}

	

	@Override
	public void showAd(boolean visible) {
		
	}

	@Override
	public void showFullAd(boolean visible) {
			
	}
	
	@Override
	public void Login() {
		loggedIn = true;
	}

	@Override
	public void LogOut() {
		loggedIn = false;
		
	}
	
	@Override
	public boolean getSignedIn(){
		
       return loggedIn;
	}

	@Override
	public void submitScore(int _score, String leaderBoardID) {
		System.out.println("Desktop: submitScore: "+_score);
	}

	@Override
	public void getScores(String leaderBoardID) {
		System.out.println("Desktop: getScores()");
	}
	@Override
	public void getScoresData(String leaderBoardID) {
		System.out.println("Desktop: getScoresData()");

	}

	@Override
	public void beginUserInitiatedSignIn() {
		
	}

	@Override
	public void unlockAchievement(String achievementId) {
		System.out.println("Desktop: unlockAchievement()");

		
	}

	@Override
	public void showAchievement() {
		System.out.println("Desktop: showAchievement()");
		
	}

	@Override
	public void incrementAchievement(String achievementId) {
		System.out.println("Desktop: incrementAchievement()");
		
	}

	@Override
	public void shareApp() {
		
	}

	@Override
	public void refreshAd() {
	}

}
