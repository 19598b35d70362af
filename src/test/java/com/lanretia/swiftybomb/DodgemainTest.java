/*
 * Plays dodgemain through the harness and checks the game's rules. Each test builds a fresh game
 * with start(), after any progress saved with saved(). It taps or swipes in design units, renders
 * frames, then reads, sets or calls the game's private members by name. The checks cover grid
 * moves, canon shots with their points and coins, power-ups, the game-over panel with the platform
 * calls it makes, the shop, and saved progress. Rounds begin with a tap at (360, 300) and end in
 * "Lose" when the ball is hit. The helpers lose and openShop chain these same steps for the later
 * tests.
 */
package com.lanretia.swiftybomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.lanretia.swiftybomb.model.Ball;
import com.lanretia.swiftybomb.model.Item;
import com.lanretia.swiftybomb.model.bullet;
import com.lanretia.swiftybomb.model.canon;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;

/** The game on the desktop and the rules it rests on. Positions are design units from the bottom left. */
public class DodgemainTest extends GameHarness {
    /**
     * Tile (x, y) has its corner at BALL_X + 105x, BALL_Y + 105y. For example, column 3 gives 117
     * + 315 = 432. The ball starts on tile (2, 2).
     */
    static final float BALL_X = 117, BALL_Y = 480; // the ball's corner on tile (0, 0); a tile is 105
    /**
     * Centre of the shop's buy and equip button, which acts on the item in the middle of the
     * strip.
     */
    static final float ITEM_BUTTON_X = 360, ITEM_BUTTON_Y = 382;

    /**
     * Renders until "Lose", then adds 90 more frames. After those frames animdonegameover is true,
     * so the panel's buttons are ready to take taps.
     */
    void lose() {
        tap(360, 300);
        until("Lose");
        frames(1.5f); // the panel slides up
    }

    /**
     * Plays one lost round and taps the panel's shop button. The round's one shot pays a coin, so
     * saved coins show up one higher in the shop: 2998 becomes 2999.
     */
    void openShop() {
        start();
        lose();
        tap(140, 140);
    }

    /**
     * Index 6 of the game's shop array is the ball that the shop tests buy as the second ball in
     * the strip.
     */
    ShopItem shopItem(int i) {
        return ((ShopItem[]) get("shop"))[i];
    }

    @Test
    public void startShowsTheStartScreenWithSavedProgress() {
        // Progress saved before start must reach the ball's coins and the highscore. The ball must
        // also begin on tile (2, 2).
        saved("coins", 42);
        saved("highscore", 7);
        start();
        assertTrue(state("Start"));
        assertEquals(42, game.ball.coins);
        assertEquals(7, get("highscore"));
        assertEquals(2, get("actualXPos"));
        assertEquals(2, get("actualYPos"));
    }

    @Test
    public void aTapStartsARound() {
        start();
        tap(360, 300);
        assertTrue(state("InGame"));
    }

    @Test
    public void aSwipeMovesTheBallOneTile() {
        start();
        tap(360, 300);
        // A right swipe of 100 moves one column, from 2 to 3. The corner x becomes 117 + 3 * 105 =
        // 432.
        move(100, 0);
        assertEquals(3, get("actualXPos"));
        assertEquals(BALL_X + 3 * 105, game.ball.posbounds.x, 0.01f);
        assertEquals(Ball.State.STANDING, game.ball.state);
    }

    @Test
    public void swipesFollowTheirDominantAxisAndStopAtTheGridEdge() {
        start();
        tap(360, 300);
        // The vertical 100 outweighs the horizontal 40, so only the row changes, from 2 to 3.
        move(40, 100);
        assertEquals(2, get("actualXPos"));
        assertEquals(3, get("actualYPos"));
        // With no dominant axis the ball stays on (2, 3).
        move(-60, -60); // a perfect diagonal
        assertEquals(2, get("actualXPos"));
        assertEquals(3, get("actualYPos"));
        // Moves from row 3 onto row 4. The later up move still ends on row 4, so row 4 is the
        // grid's edge, at y = 480 + 4 * 105 = 900.
        swipe(360, 700, 360, 800);
        swipe(360, 700, 360, 800); // while moving onto the top row: dropped, not queued
        assertEquals(Ball.Direction.NONE, game.ball.nextdir);
        frames(0.5f);
        move(0, 100);
        assertEquals(4, get("actualYPos"));
        assertEquals(BALL_Y + 4 * 105, game.ball.posbounds.y, 0.01f);
    }

    @Test
    public void aSwipeWhileMovingIsQueued() {
        start();
        tap(360, 300);
        // The up swipe arrives while the right move is running, so it is kept in nextdir instead
        // of being dropped. After 0.6 s both moves have run, and the ball ends on (3, 3).
        swipe(360, 700, 460, 700);
        swipe(360, 700, 360, 800);
        assertEquals(Ball.Direction.UP, game.ball.nextdir);
        frames(0.6f);
        assertEquals(3, get("actualXPos"));
        assertEquals(3, get("actualYPos"));
        assertEquals(BALL_X + 3 * 105, game.ball.posbounds.x, 0.01f);
        assertEquals(BALL_Y + 3 * 105, game.ball.posbounds.y, 0.01f);
    }

    @Test
    public void canonsLoadAlongTheBallsLineAndEachShotPays() {
        start();
        tap(360, 300);
        // After 66 frames exactly one of the 20 canons is loaded. It sits at index 2, matching the
        // ball's row or column 2.
        frames(1.1f);
        int loaded = 0;
        for (String wall : new String[] {"leftcanons", "rightcanons", "upcanons", "downcanons"}) {
            canon[] canons = (canon[]) get(wall);
            for (int i = 0; i < 5; i++) {
                if (canons[i].loaded) {
                    loaded++;
                    assertEquals(2, i); // the ball's row or column
                }
            }
        }
        assertEquals(1, loaded);
        // Thirty more frames see the loaded canon fire. Below 100 points a shot adds one point and
        // one coin.
        frames(0.5f);
        assertEquals(1, points());
        assertEquals(1, game.ball.coins);
    }

    @Test
    public void shotsPayMoreAndComeSoonerPast100And200Points() {
        // Each case gives starting points, the coins one shot pays, and the expected
        // INTERVALLLENGTH in seconds. At 150 points a shot pays 2 coins with a 0.8 s interval; at
        // 250 it pays 3 coins with 0.6 s.
        float[][] cases = {{150, 2, 0.8f}, {250, 3, 0.6f}};
        for (float[] c : cases) {
            start();
            tap(360, 300);
            set("points", (int) c[0]);
            untilAShotIsFired();
            assertEquals((int) c[0] + 1, points());
            assertEquals((int) c[1], game.ball.coins);
            // Compared with zero tolerance, so the interval must equal 0.8 or 0.6 exactly as a
            // float.
            assertEquals(c[2], (Float) get("INTERVALLLENGTH"), 0f);
        }
    }

    @Test
    public void aPowerUpAppearsAndTouchingItPaysAndStartsItsEffect() {
        start();
        tap(360, 300);
        // A cooldown of zero makes the next render spawn a power-up, not yet active.
        item().curcdtime = 0;
        game.render();
        assertNotEquals(Item.Type.NONE, item().type);
        assertFalse(item().activ);
        // Putting the ball's corner on the item's corner counts as touching it on the next render.
        // The touch pays 10 coins and starts a 5 s effect.
        game.ball.posbounds.setPosition(item().posrect.x, item().posrect.y);
        game.render();
        assertTrue(item().activ);
        assertEquals(10, game.ball.coins);
        assertEquals(5f, item().maxActivTime, 0f);
        // After 60 frames of 1/60 s, activtime has counted down from 5 to about 4.
        frames(1);
        assertEquals(4f, item().activtime, 0.05f); // what the effect bar shows
        Set<Item.Type> firstOfARound = EnumSet.noneOf(Item.Type.class);
        // Each pass clears the item and its cooldown and sets lastEffect to 10 before one
        // updateItem. Across 200 passes every kind from TIMESTOP to TRANSPARENT must come up.
        for (int i = 0; i < 200; i++) {
            item().type = Item.Type.NONE;
            item().curcdtime = 0;
            set("lastEffect", 10);
            call("updateItem", 0f);
            firstOfARound.add(item().type);
        }
        assertEquals(EnumSet.range(Item.Type.TIMESTOP, Item.Type.TRANSPARENT), firstOfARound);
    }

    @Test
    public void timeStopFreezesShotsAndItsCoinTilePaysUntilItEnds() {
        saved("NUMBER_GEMS_TIMESTOP", 2);
        start();
        tap(360, 300);
        // Kind 0 is time stop, and with 2 saved gems it lasts 5 + 2 * 2 = 9 s.
        pickUp(0);
        assertEquals(9f, item().maxActivTime, 0f); // 5 s plus 2 s per gem
        // Three seconds pass while time is stopped, and no shot fires, so points stay 0.
        frames(3);
        assertEquals(0, points());
        int coins = game.ball.coins;
        Rectangle coinTile = (Rectangle) get("r_coins");
        // The offset of 22 puts the ball inside the coin tile; one render there pays 5 coins.
        game.ball.posbounds.setPosition(coinTile.x + 22, coinTile.y + 22);
        game.render();
        assertEquals(coins + 5, game.ball.coins);
        // A frame is 1/60 s, about 0.0167, which is more than 0.01. The next render therefore ends
        // the effect: timestop turns off and the item type goes back to NONE.
        item().activtime = 0.01f;
        game.render();
        assertFalse((Boolean) get("timestop"));
        assertEquals(Item.Type.NONE, item().type);
    }

    @Test
    public void fasterBallLastsUntilItsEffectEnds() {
        start();
        tap(360, 300);
        pickUp(1);
        // A faster ball doubles SPEEDX from 500 to 1000, and the end of the effect restores 500.
        assertEquals(1000f, game.ball.SPEEDX, 0f);
        item().activtime = 0.01f;
        game.render();
        assertEquals(500f, game.ball.SPEEDX, 0f);
    }

    @Test
    public void slowerShotsSlowTheShotsInFlightUntilItEnds() {
        start();
        tap(360, 300);
        // A shot must already be flying so the slowdown shows on it: its speed drops from 400 to
        // 200, then goes back to 400.
        untilAShotIsFired();
        pickUp(2);
        bullet shot = firstShot();
        assertEquals(200f, shot.velocity.len(), 0f);
        item().activtime = 0.01f;
        game.render();
        assertEquals(400f, shot.velocity.len(), 0f);
    }

    @Test
    public void shotsPassTheTransparentBallAndVanishPastTheGrid() {
        start();
        tap(360, 300);
        // Transparency is picked up before the shot. Two seconds later the round is still on and
        // the shot has left the bullets array.
        pickUp(3);
        untilAShotIsFired();
        bullet shot = firstShot();
        frames(2);
        assertTrue(state("InGame"));
        assertFalse(Arrays.asList((bullet[]) get("bullets")).contains(shot));
    }

    @Test
    public void anUntouchedPowerUpVanishes() {
        start();
        tap(360, 300);
        // assignEffect takes a kind and a position. Kind 1 here is a faster ball placed where the
        // ball is not, so it is never touched.
        call("assignEffect", 1, 100f, 470f); // on tile (0, 0), away from the ball
        game.render();
        assertFalse(item().activ);
        // Leaving just under one frame of lifetime lets the next render remove the untouched item.
        item().time = 0.01f;
        game.render();
        assertEquals(Item.Type.NONE, item().type);
    }

    /**
     * Returns the first non-null slot of bullets, since empty slots hold null. It fails if nothing
     * is flying.
     */
    bullet firstShot() {
        for (bullet b : (bullet[]) get("bullets")) {
            if (b != null) return b;
        }
        throw new AssertionError("no shot in flight");
    }

    @Test
    public void aHitEndsTheRoundOnTheGameOverPanel() {
        start();
        tap(360, 300);
        until("Lose");
        assertEquals(Ball.State.DYING, game.ball.state);
        // The whole round plays only the explosion sound. The one point scored becomes the
        // highscore, both in the game and in the "savedatadodge" preferences.
        assertEquals(Arrays.asList("explosion.mp3"), sounds);
        assertEquals(1, get("highscore"));
        assertEquals(1, Gdx.app.getPreferences("savedatadodge").getInteger("highscore"));
        assertEquals(Arrays.asList("showAd true"), platform.calls); // no score sent while signed out
        // Right after the loss the panel is still sliding in.
        assertFalse((Boolean) get("animdonegameover"));
        frames(1.5f);
        assertTrue((Boolean) get("animdonegameover"));
    }

    @Test
    public void onlyANewHighscoreIsSentAndOnlyWhileSignedIn() {
        start();
        // After Login, the first round's score of 1 beats a highscore of 0 and is submitted. With
        // 5 saved, a score of 1 is not submitted.
        platform.Login();
        tap(360, 300);
        until("Lose");
        assertTrue(platform.calls.contains("submitScore 1"));
        saved("highscore", 5);
        start();
        platform.Login();
        tap(360, 300);
        until("Lose");
        assertFalse(platform.calls.toString().contains("submitScore"));
    }

    @Test
    public void theFullScreenAdComesOnTheFourthAndNinthRestart() {
        start();
        set("played", 4);
        // With played set to 4, losing shows the full-screen ad and hides the banner, instead of
        // showing the banner.
        tap(360, 300);
        until("Lose");
        assertEquals(Arrays.asList("showFullAd true", "showAd false"), platform.calls);
    }

    @Test
    public void medalsFollowTheScore() {
        start();
        // Each case is points, medal kind and medal count. A two-element case expects no medals
        // and leaves the kind unchecked. For example, 24 gives none, 25 gives kind 1 once, and 275
        // gives kind 4 twice.
        int[][] cases = {{24, 0}, {25, 1, 1}, {75, 1, 3}, {100, 2, 1}, {150, 2, 3}, {175, 3, 1}, {250, 4, 1}, {275, 4, 2}, {300, 4, 3}};
        for (int[] c : cases) {
            set("points", c[0]);
            // callGameOver is called directly with no round played, so the medals come from the
            // points field alone.
            call("callGameOver");
            assertEquals("medals at " + c[0], c.length > 2 ? c[2] : 0, get("medals"));
            if (c.length > 2) assertEquals("medal kind at " + c[0], c[1], get("medaltype"));
        }
    }

    @Test
    public void theGameOverPanelButtons() {
        start();
        lose();
        platform.calls.clear();
        // The leaderboard button, while signed out, only signs in. The second tap hides the banner
        // and asks for scores.
        tap(580, 275);
        assertEquals(Arrays.asList("Login"), platform.calls); // signs in first
        tap(580, 275);
        assertEquals(Arrays.asList("Login", "showAd false", "getScores"), platform.calls);
        // The share button on the panel.
        tap(580, 140);
        assertTrue(platform.calls.contains("shareApp"));
        set("played", 9);
        // The restart button, with played at 9, refreshes the ad, sets played back to 0 and
        // returns to Start.
        tap(140, 275);
        assertTrue(state("Start"));
        assertTrue(platform.calls.contains("refreshAd"));
        assertEquals(0, get("played"));
        lose();
        // The panel's shop button, after a second lost round.
        tap(140, 140);
        assertTrue(state("shop"));
    }

    @Test
    public void theShopBuysAndEquipsABall() {
        saved("coins", 3000);
        openShop();
        // The drag from x 600 to 120, 480 units to the left, shifts the strip by -480 and brings
        // the second ball to the middle.
        game.touchDown(600, 600, 0, 0);
        game.touchDragged(120, 600, 0);
        game.touchUp(120, 600, 0, 0);
        assertEquals(-480, get("screenshiftX")); // the second ball is in the middle
        // The first tap buys the ball; the second equips it and returns to Start with the ball-1-0
        // texture.
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertTrue(shopItem(6).purchased);
        assertEquals(1, game.ball.coins); // 3000 and the shot's coin, less its price
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertTrue(state("Start"));
        assertEquals(dodgemain.atlas.findRegion("ball-1-0"), game.ball.getFlyTexture());
    }

    @Test
    public void theShopTabsAndItsReplayButton() {
        openShop();
        // Opens the Background tab at (600, 90); (360, 90) is the Effect tab.
        tap(600, 90);
        assertEquals(dodgemain.ShopState.Background, get("shopstate"));
        set("Background", null); // the only background is already in use
        // With no background in use, the button equips background0 and returns to Start.
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertTrue(state("Start"));
        assertEquals(dodgemain.atlas.findRegion("background0"), get("Background"));
        lose();
        tap(140, 140);
        tap(360, 90);
        assertEquals(dodgemain.ShopState.Effect, get("shopstate"));
        // In the shop, (140, 275) is the replay button. It returns to the game-over panel and
        // shows the banner again.
        tap(140, 275);
        assertTrue(state("Lose"));
        assertTrue(platform.calls.contains("showAd true"));
    }

    @Test
    public void gemsCostMoreForEachOwnedAndStopAtFive() {
        saved("coins", 4000);
        openShop();
        // In the Effect tab the time-stop gem is in the middle. From 4001 coins, the first gem
        // costs 1000 and leaves 3001. The second costs 3000 and leaves 1, with an active time of 5
        // + 2 * 2 = 9 s. The third would need 5000 and is refused. At 5 gems, 100001 coins buy
        // nothing.
        tap(360, 90);
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertEquals(1, get("NUMBER_GEMS_TIMESTOP"));
        assertEquals(3001, game.ball.coins);
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertEquals(2, get("NUMBER_GEMS_TIMESTOP"));
        assertEquals(1, game.ball.coins);
        assertEquals(9f, (Float) get("AKTIVTIME_TIME_TIMESTOP"), 0f);
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y); // 5000 wanted
        assertEquals(2, get("NUMBER_GEMS_TIMESTOP"));
        saved("coins", 100000);
        saved("NUMBER_GEMS_TIMESTOP", 5);
        openShop();
        tap(360, 90);
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertEquals(5, get("NUMBER_GEMS_TIMESTOP"));
        assertEquals(100001, game.ball.coins);
    }

    @Test
    public void aBallIsNotSoldWithoutEnoughCoins() {
        saved("coins", 2998);
        openShop();
        set("screenshiftX", -480);
        // The ball costs 3000, as 3000 + 1 - 3000 = 1 showed earlier, so 2999 coins are one short
        // and nothing is sold.
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        assertFalse(shopItem(6).purchased);
        assertEquals(2999, game.ball.coins);
    }

    @Test
    public void draggingAndFlingingStayWithinTheTab() {
        openShop();
        game.touchDown(300, 600, 0, 0);
        // Both drags overshoot an end of the strip, and the shift reads 0 afterwards.
        game.touchDragged(400, 600, 0); // past the first ball
        game.touchDragged(-300, 600, 0); // past the last ball
        assertEquals(0, get("screenshiftX"));
        game.touchUp(300, 600, 0, 0);
        tap(360, 90);
        game.render();
        // After one render in the Effect tab, a quick 150-unit swipe to the left leaves the shift
        // at -150 after half a second.
        swipe(600, 600, 450, 600); // a fling to the left
        frames(0.5f);
        assertEquals(-150, get("screenshiftX"));
    }

    @Test
    public void theMusicButtonTurnsSoundOffAndOn() {
        start();
        // The music button at the top right switches sound_on. With sound off, the round that
        // follows records no plays.
        tap(628, 1188);
        assertFalse(game.soundplayer.sound_on);
        assertTrue(state("Start")); // the tap does not start the round
        tap(360, 300);
        until("Lose");
        assertTrue(sounds.isEmpty());
        tap(628, 1188);
        assertTrue(game.soundplayer.sound_on);
    }

    @Test
    public void progressIsSavedAndLoadedAgain() {
        saved("coins", 4000);
        openShop();
        set("screenshiftX", -480);
        // Buys and equips the second ball, leaving 4001 - 3000 = 1001 coins.
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        tap(ITEM_BUTTON_X, ITEM_BUTTON_Y);
        set("NUMBER_GEMS_FASTERBALL", 3);
        // pause() is where the game saves here. The next start() builds a new game from the
        // preferences, and the faster-ball time becomes 5 + 2 * 3 = 11 s.
        game.pause();
        start();
        assertEquals(1001, game.ball.coins);
        assertEquals(1, get("highscore"));
        assertTrue(shopItem(6).purchased);
        assertEquals(dodgemain.atlas.findRegion("ball-1-0"), game.ball.getFlyTexture());
        assertEquals(3, get("NUMBER_GEMS_FASTERBALL"));
        assertEquals(11f, (Float) get("AKTIVTIME_TIME_FASTERBALL"), 0f);
    }
}
