/*
 * Runs a libGDX game in which a ball hops between the cells of a 5x5 field while cannons on the
 * four walls fire bullets along the row or column the ball occupies, and a hit ends the round.
 * create builds the screen-scaled geometry, textures, shop items and saved progress. render calls
 * update and then draws according to gamestate, which moves through Start, InGame, Lose and shop.
 * The touch callbacks turn touchDown/touchUp pairs into swipes, button presses, purchases or shop
 * scrolling, all writing the same shared fields that update reads on the next frame. Coins,
 * highscore, skins and gem upgrades persist through saveGame and loadGame in libGDX Preferences,
 * and score submission, sharing and ads go through platformInterface.
 */
package com.lanretia.swiftybomb;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lanretia.swiftybomb.model.Ball;
import com.lanretia.swiftybomb.model.Item;
import com.lanretia.swiftybomb.model.SoundPlayer;
import com.lanretia.swiftybomb.model.bullet;
import com.lanretia.swiftybomb.model.canon;

/**
 * Serves as both the frame-loop listener and, once create registers it, the input processor, so
 * all game, shop and touch state lives in the fields below and is shared between the update/draw
 * path and the touch callbacks.
 */
public class dodgemain implements ApplicationListener, InputProcessor {
    /**
     * Reference layout size; every design coordinate in this class is scaled by width/720 and
     * height/1280 through getX and getY. On a 1080x1920 screen, for example, both factors are 1.5,
     * so getX(130) gives 195 pixels.
     */
    public static final int DISPLAY_IMAGE_X = 720;
    public static final int DISPLAY_IMAGE_Y = 1280;
    /**
     * Sizes the shop array; createShopItems fills exactly indices 0 to 6.
     */
    private static final int MAX_SHOPITEMS = 7;
    private static float VELOCITY;
    /**
     * Assigned in create before loadGame reads from it; static so it is reachable without an
     * instance.
     */
    public static Preferences prefs;
    public static TextureAtlas atlas;
    public static BitmapFont fontbig, fontsmall;
    public SoundPlayer soundplayer;
    /**
     * Field initialisers are replaced in create by getX(105) and getY(105); only code that runs
     * before that line (loadButtons) sees 131.
     */
    public float TILE_WIDTH = 131f, TILE_HEIGHT = 131f;
    /**
     * Screen pixels per design unit on each axis, fixed in create from the screen size at startup;
     * resize does not update them.
     */
    private float mulScreenX, mulScreenY;
    float width, height;
    /**
     * Swipe endpoints in bottom-up coordinates: touch Y is flipped with height - screenY so it
     * matches the drawing space of the rectangles.
     */
    int startTouchX, startTouchY, endTouchX, endTouchY;
    Ball ball;
    private float DEFAULT_BALLSPEED_X, DEFAULT_BALLSPEED_Y;
    private float FASTER_BALLSPEED_X, FASTER_BALLSPEED_Y;
    private float DEFAULT_ARROW_VELOCITY_X, DEFAULT_ARROW_VELOCITY_Y;
    private float SLOWER_ARROW_VELOCITY_X, SLOWER_ARROW_VELOCITY_Y;
    private float ARROW_VELOCITY_X, ARROW_VELOCITY_Y;
    private float IMG_GEM_WIDTH, IMG_GEM_HEIGHT;
    /**
     * Seconds each collected effect stays active, derived as 5 + 2 * gems bought for that effect;
     * 0 gems gives 5 s, 5 gems gives 15 s.
     */
    private float AKTIVTIME_TIME_TIMESTOP;
    private float AKTIVTIME_TIME_FASTERBALL;
    private float AKTIVTIME_TIME_SLOWERBULLETS;
    private float AKTIVTIME_TIME_TRANSPARENT;
    private float ARROW_WIDTH;
    private float BALL_DRAW_WIDTH, BALL_DRAW_HEIGHT;
    private float delta;
    /**
     * Pixel bounds of the 5x5 field. With tiles of 105 design units, leftcorner 95 plus 5 * 105
     * reaches 620 (rightcorner), and lowercorner 458 plus 525 reaches 983, one unit above
     * uppercorner.
     */
    private float leftcorner, rightcorner, uppercorner, lowercorner;
    /**
     * Starts at Start; startGame, callGameOver, restartGame and the shop buttons in touchUp are
     * what change it.
     */
    private GameState gamestate = GameState.Start;
    private ShopState shopstate = ShopState.Ball;
    private SpriteBatch batch;
    private TextureRegion Background, getready, tap, replay, leaderboardb, gameoverbg, gameover, medalgold, medalsilver, medalbronze, medalemerald;
    private TextureRegion musicoff, musicon;
    private TextureAtlas.AtlasRegion atkarrowLeft, atkarrowRight, atkarrowUp, atkarrowBottom;
    private TextureAtlas.AtlasRegion effectbg, effectfill, effectfillempty;
    private TextureAtlas.AtlasRegion canonright, canonrightactiv, canonleft, canonleftactiv, canonup, canonupactiv, canondown, canondownactiv;
    /**
     * Button hit areas and draw rectangles in bottom-up screen pixels, tested in touchUp against
     * the flipped touch Y.
     */
    private Rectangle b_replay, b_leaderboard, b_shop, b_share, b_music, b_shop_ball, b_shop_canon, b_shop_bg;
    private Rectangle b_arrow_left, b_arrow_right, b_arrow_up, b_arrow_down;
    private Rectangle r_gameoverbg, r_gameoverPos, r_medal;
    private Vector2 v_scorePos, v_highscorePos;
    private Vector2 v_points_pos;
    private GoogleInterface platformInterface;
    /**
     * Last X used by touchDragged; each accepted drag adds the difference since this X to
     * screenshiftX and then moves it forward, so the shop follows the finger incrementally.
     */
    private int touchstart;
    private int points, highscore;
    /**
     * Index in shop of the last card of the current category, used to stop scrolling once that
     * card would pass the screen centre; the per-category values are set in createShopItems.
     */
    private int lastindex, lastindexballs, lastindexbgs, lastindexeffects;
    /**
     * Horizontal pixel offset added to every shop card when drawing and subtracted from the touch
     * X when hit-testing, so taps hit the shifted cards.
     */
    private int screenshiftX = 0;
    /**
     * bgid and lastuseditem hold the chosen background and ball skin numbers; lastuseditem is
     * passed to ball.loadAnimations and bgid builds the "background" region name.
     */
    private int bgid, ballid, wallid, lastuseditem;
    private boolean scrollingleft;
    /**
     * Grid cell (0 to 4 on each axis) the ball stands on or is heading to; a move advances these
     * at its start, so bounds checks and cannon aiming use the target cell.
     */
    private int actualXPos, actualYPos;
    /**
     * True while no touch is held; touchDown records the scroll start position and time only when
     * it is true, and touchUp and callGameOver set it back.
     */
    private boolean touchup = true;
    private Rectangle r_coins, r_effect, r_coin;
    private Vector2 v_coinvalue;
    private TextureAtlas.AtlasRegion img_coin, img_coins;
    private TextureAtlas.AtlasRegion img_shop_button, img_use_button, img_purchase_button, img_deactivate_button, img_activate_button, img_share_button;
    private TextureAtlas.AtlasRegion img_shopbg_button, img_shopball_button, img_shoppillar_button;
    private TextureAtlas.AtlasRegion img_shop_itembg;
    private TextureAtlas.AtlasRegion img_item, img_gem, img_gem_none;
    /**
     * 1 to 4 select bronze, silver, gold or emerald in the Lose drawing; medals holds how many
     * copies (1 to 3) to draw, or 0 for none.
     */
    private int medaltype;

    /**
     * Wall chosen by updateCanons, 1 = left, 2 = right, 3 = up, 4 = down.
     */
    private int rnd1;

    /**
     * At most three bullets fly at once; a null slot is free and is filled by the next cannon that
     * fires.
     */
    private bullet[] bullets;
    private canon[] leftcanons;
    private canon[] rightcanons;
    private canon[] upcanons;
    private canon[] downcanons;

    /**
     * timestop freezes cannons and bullets, and transparent makes bullets pass through the ball;
     * both are set and cleared by updateItem and cleared again in restartGame.
     */
    private boolean timestop, transparent, flyup;

    /**
     * intervall counts down in seconds to the next cannon load and is refilled from
     * INTERVALLLENGTH, which drops from 1 to 0.8 and 0.6 as points rise.
     */
    private float intervall, INTERVALLLENGTH;

    /**
     * Looping pickup animation of 25 frames at 0.08 s, a 2 s cycle; anime_effekt_statetime is
     * reset to 0 whenever a pickup spawns, is collected or expires so it restarts from the first
     * frame.
     */
    private Animation<TextureRegion> anim_effekt;
    private float anime_effekt_statetime;

    /**
     * Upward slide speed of the game-over panel in pixels per second; gameoverY is the height
     * where the slide stops.
     */
    private float gameOverScreenVelocity;
    private int gameoverY;
    private boolean animdonegameover;

    float velocityscrolling;
    private int medals;

    /**
     * Gem upgrades bought per effect, kept between 0 and 5 by the purchase code and stored under
     * the same key names in preferences.
     */
    private int NUMBER_GEMS_TRANSPARENT, NUMBER_GEMS_TIMESTOP, NUMBER_GEMS_FASTERBALL, NUMBER_GEMS_SLOWERBULLETS;
    /**
     * Left offset of the first gem inside a card and the fixed Y of the gem row.
     */
    private float GEMS_X, GEMS_Y;
    boolean scrolling = false;
    /**
     * All shop cards of every category; categories share screen positions, so only the cards
     * matching shopstate are drawn or accept taps.
     */
    private ShopItem[] shop;
    /**
     * The one pickup on the field, reused for every spawn; type NONE means none is present and its
     * cooldown is running.
     */
    private Item ingameitem;
    /**
     * Type index (0 to 3) of the previous pickup, used to avoid spawning the same effect twice in
     * a row; 10 matches no draw, so the first spawn is unconstrained.
     */
    private int lastEffect;
    /**
     * X and time of the touchDown that began the current shop touch; touchUp compares against them
     * to tell a tap from a drag and to start a fling.
     */
    float xTouchStartScrolling;
    long xTouchStartScrollingTime;
    /**
     * Restarts since the last ad refresh; reset to 0 every 10 restarts and checked in callGameOver
     * to pick the ad kind.
     */
    private int played = 0;
    /**
     * True when the last release was 10 or more scaled pixels horizontally away from the scroll
     * start, which makes touchUp ignore button taps.
     */
    private boolean scrolled;
    public String leaderboardcode;

    /**
     * Only stores the platform bridge and leaderboard id; all libGDX resources are built later in
     * create, where the graphics context exists.
     */
    public dodgemain(GoogleInterface aInterface) {
        platformInterface = aInterface;
        leaderboardcode = "YOUR_LEADERBOARD_ID";
    }

    /**
     * Builds everything in an order the code depends on: scale factors before any getX/getY,
     * textures before buttons and shop cards (their sizes come from atlas regions), shop cards
     * before loadGame (which writes into them), and the corners before the cannons and ball that
     * are placed from them.
     */
    @Override
    public void create() {
        Gdx.input.setInputProcessor(this);
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        mulScreenX = width / DISPLAY_IMAGE_X;
        mulScreenY = height / DISPLAY_IMAGE_Y;

        soundplayer = new SoundPlayer();
        INTERVALLLENGTH = 1f;

        batch = new SpriteBatch();
        atlas = new TextureAtlas(Gdx.files.internal("images/textures.pack"));

        ARROW_WIDTH = getX(130f);
        DEFAULT_ARROW_VELOCITY_X = getX(400f);
        DEFAULT_ARROW_VELOCITY_Y = getY(400f);
        SLOWER_ARROW_VELOCITY_X = getX(200f);
        SLOWER_ARROW_VELOCITY_Y = getY(200f);
        ARROW_VELOCITY_X = DEFAULT_ARROW_VELOCITY_X;
        ARROW_VELOCITY_Y = DEFAULT_ARROW_VELOCITY_Y;
        // Needs the atlas loaded above; loadButtons right after reads region sizes that
        // loadTextures assigns.
        loadTextures();
        loadButtons();

        createShopItems();
        // The shop opens on the ball category, so scrolling is first bounded by the last ball
        // card.
        lastindex = lastindexballs;

        prefs = Gdx.app.getPreferences("savedatadodge");
        // Overwrites the constructor defaults of each shop item that has a saved entry, then reads
        // ids and gem counts.
        loadGame();

        // The first ball and first background are forced to owned whatever the save says, so at
        // least one skin of each kind can always be used.
        if (!shop[0].purchased) {
            shop[0].purchased = true;
        }

        if (!shop[1].purchased) {
            shop[1].purchased = true;
            shop[1].activ = true;
        }

        // Effect cards are forced back to unpurchased at every start; their progress lives only in
        // the NUMBER_GEMS counters, and an unpurchased card is what sends taps on it to the
        // gem-buying branch in touchUp.
        for (int i = 0; i < shop.length; i++) {
            if (shop[i].type.equals(ShopItem.ItemType.effects)) {
                if (shop[i].purchased) {
                    shop[i].purchased = false;
                    shop[i].activ = false;
                }
            }
        }

        // Tile size and field corners are set only now, after loadButtons and createShopItems ran,
        // so everything placed from them afterwards (ball, cannons, pickup) uses the scaled tile.
        TILE_WIDTH = getX(105f);
        TILE_HEIGHT = getY(105f);
        IMG_GEM_WIDTH = getX(70f);
        IMG_GEM_HEIGHT = getY(120f);
        GEMS_X = getX(25f);
        GEMS_Y = getY(585f);
        leftcorner = getX(95f);
        rightcorner = getX(620f);
        uppercorner = getY(982f);
        lowercorner = getY(458f);

        // Ball hitbox starts at design (330, 695) with size 61x61 and is given the saved coin
        // total, which from now on lives in ball.coins until saveGame writes it back.
        ball = new Ball(new Vector2(getX(330), getY(695)), getX(61), getY(61), 2.2f, prefs.getInteger("coins", 0));
        ball.loadAnimations(atlas, lastuseditem);
        // The sprite is drawn slightly larger than the 61x61 hitbox (70x81) and offset by 5 units
        // in drawBall so it covers the hitbox.
        BALL_DRAW_WIDTH = getX(70);
        BALL_DRAW_HEIGHT = getY(81);

        // Normal and boosted ball speeds in pixels per second; FASTERBALL swaps to double speed
        // and expiry restores the default.
        DEFAULT_BALLSPEED_X = getX(500f);
        DEFAULT_BALLSPEED_Y = getY(500f);
        FASTER_BALLSPEED_X = getX(1000f);
        FASTER_BALLSPEED_Y = getY(1000f);
        ball.SPEEDX = DEFAULT_BALLSPEED_X;
        ball.SPEEDY = DEFAULT_BALLSPEED_Y;

        createCanons();
        // The ball starts in the centre cell (2, 2), matching the reset in restartGame.
        actualXPos = 2;
        actualYPos = 2;
        VELOCITY = getX(131f);

        gameOverScreenVelocity = getY(600);
        // Centres the game-over panel vertically; update slides the panel up from below the screen
        // until its y reaches this value.
        gameoverY = (int) (height / 2 - getY(gameoverbg.getRegionHeight()) / 2);

        points = 0;

        // Picks font files by screen width: above 720 the HD set, above 480 the regular set, above
        // 320 the small set, otherwise the lowest set, with fontsmall always one step below
        // fontbig.
        if (width > DISPLAY_IMAGE_X) {
            fontbig = new BitmapFont(Gdx.files.internal("fonts/pixfont-hd.fnt"), Gdx.files.internal("fonts/pixfont-hd.png"), false);
            fontsmall = new BitmapFont(Gdx.files.internal("fonts/pixfont.fnt"), Gdx.files.internal("fonts/pixfont.png"), false);
        } else if (width > 480) {
            fontbig = new BitmapFont(Gdx.files.internal("fonts/pixfont.fnt"), Gdx.files.internal("fonts/pixfont.png"), false);
            fontsmall = new BitmapFont(Gdx.files.internal("fonts/pixfontsmall.fnt"), Gdx.files.internal("fonts/pixfontsmall.png"), false);
        } else if (width > 320) {
            fontbig = new BitmapFont(Gdx.files.internal("fonts/pixfontsmall.fnt"), Gdx.files.internal("fonts/pixfontsmall.png"), false);
            fontsmall = new BitmapFont(Gdx.files.internal("fonts/pixfont-low2.fnt"), Gdx.files.internal("fonts/pixfont-low2.png"), false);
        } else {
            fontbig = new BitmapFont(Gdx.files.internal("fonts/pixfont-low2.fnt"), Gdx.files.internal("fonts/pixfont-low2.png"), false);
            fontsmall = new BitmapFont(Gdx.files.internal("fonts/pixfont-verysmall.fnt"), Gdx.files.internal("fonts/pixfont-verysmall.png"), false);
        }

        flyup = true;
        // Replaces the default background chosen in loadTextures with the saved one; bgid is 0 on
        // first run.
        Background = atlas.findRegion("background" + bgid);
        velocityscrolling = getX(50f);
        // The pickup starts in a random cell, with getRandomBetween(4, 0) giving column and row 0
        // to 3, centred by subtracting half of its 50x50 size; spawns in updateItem use the same
        // formula.
        ingameitem = new Item(Item.Type.NONE, new Rectangle(leftcorner + getRandomBetween(4, 0) * TILE_WIDTH + TILE_WIDTH / 2 - getX(25), lowercorner + getRandomBetween(4, 0) * TILE_HEIGHT + TILE_HEIGHT / 2 - getY(25), getX(50f), getY(50f)), 5f, 5f, 10f);
        lastEffect = 10;

    }

    /**
     * Places one cannon per row on the left and right walls and one per column on the top and
     * bottom walls, each a tile in size and 10 units outside the field; in design units a left
     * cannon sits at x = 95 - 105 - 10 = -20.
     */
    private void createCanons() {
        leftcanons = new canon[5];
        rightcanons = new canon[5];
        upcanons = new canon[5];
        downcanons = new canon[5];
        for (int i = 0; i < 5; i++) {
            leftcanons[i] = new canon(new Rectangle(leftcorner - TILE_WIDTH - getX(10), lowercorner + i * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT));
            rightcanons[i] = new canon(new Rectangle(rightcorner + getX(10), lowercorner + i * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT));
            downcanons[i] = new canon(new Rectangle(leftcorner + i * TILE_WIDTH, lowercorner - TILE_HEIGHT - getY(10), TILE_WIDTH, TILE_HEIGHT));
            upcanons[i] = new canon(new Rectangle(leftcorner + i * TILE_WIDTH, uppercorner + getY(10), TILE_WIDTH, TILE_HEIGHT));
        }
        // Three bullet slots start empty and the first cannon load comes after one full interval.
        bullets = new bullet[3];
        intervall = INTERVALLLENGTH;
    }

    /**
     * Returns an int from j up to j + i - 1; for example (4, 0) gives 0 to 3 and (4, 1) gives 1 to
     * 4, because the cast truncates a value in [j, j + i).
     */
    private int getRandomBetween(int i, int j) {
        return (int) (Math.random() * i + j);
    }

    /**
     * Lays out cards of bgwidth x bgheight, centring the first card of each category and placing
     * each later card one card width plus 50 units further right; the buy button sits one button
     * height above the card bottom. The float argument after the cost is the skin number read back
     * as imgvalue when a card is used.
     */
    private void createShopItems() {
        shop = new ShopItem[MAX_SHOPITEMS];
        float bgheight = getY(785);
        float bgwidth = getX(430);
        float buttonX = width / 2 - getX(img_purchase_button.getRegionWidth() / 2);
        float buttonY = height / 2 - bgheight / 2 + getY(img_purchase_button.getRegionHeight());
        shop[0] = new ShopItem(true, false, ShopItem.ItemType.ball, atlas.findRegion("ball-0-0"), new Rectangle(width / 2 - bgwidth / 2, height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 0, 0f, new Rectangle(buttonX, buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.NONE);
        // The second ball card lives at index 6 so the ball category spans indices 0 and 6; its
        // cost is 3000 coins.
        shop[6] = new ShopItem(false, false, ShopItem.ItemType.ball, atlas.findRegion("ball-1-0"), new Rectangle(width / 2 + bgwidth / 2 + getX(50f), height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 3000, 1f, new Rectangle(buttonX + bgwidth + getX(50f), buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.NONE);
        lastindexballs = 6;
        shop[1] = new ShopItem(true, true, ShopItem.ItemType.background, atlas.findRegion("bg-0-preview"), new Rectangle(width / 2 - bgwidth / 2, height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 0, 0f, new Rectangle(buttonX, buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.NONE);
        lastindexbgs = 1;
        // Effect cards cost 1000 coins for the first gem; each bought gem adds 2000 to the next
        // price, as computed in drawShopItemExpandable and touchUp.
        shop[2] = new ShopItem(false, false, ShopItem.ItemType.effects, atlas.findRegion("increasefrozenbulletsduration-preview"), new Rectangle(width / 2 - bgwidth / 2, height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 1000, 7f, new Rectangle(buttonX, buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.TIMESTOP);
        shop[3] = new ShopItem(false, false, ShopItem.ItemType.effects, atlas.findRegion("increasetransparentduration-preview"), new Rectangle(width / 2 + bgwidth / 2 + getX(50f), height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 1000, 7f, new Rectangle(buttonX + bgwidth + getX(50f), buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.TRANSPARENT);
        shop[4] = new ShopItem(false, false, ShopItem.ItemType.effects, atlas.findRegion("increasespeedupduration-preview"), new Rectangle(width / 2 + 3 * bgwidth / 2 + getX(100f), height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 1000, 7f, new Rectangle(2 * bgwidth + buttonX + getX(100f), buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.FASTERBALL);
        shop[5] = new ShopItem(false, false, ShopItem.ItemType.effects, atlas.findRegion("increaseslowdownbulletsduration-preview"), new Rectangle(width / 2 + 5 * bgwidth / 2 + getX(150f), height / 2 - bgheight / 2 + getY(100f), bgwidth, bgheight), 1000, 7f, new Rectangle(3 * bgwidth + buttonX + getX(150f), buttonY, getX(img_purchase_button.getRegionWidth()), getY(img_purchase_button.getRegionHeight())), mulScreenX, mulScreenY, Item.Type.SLOWERBULLETS);
        lastindexeffects = 5;
    }

    /**
     * Writes every persisted value and one purchased/activ pair per shop index; flush is what
     * commits the preferences to storage.
     */
    private void saveGame() {
        prefs.putInteger("highscore", highscore);
        prefs.putInteger("ballid", ballid);
        prefs.putInteger("bgid", bgid);
        prefs.putInteger("coins", ball.coins);
        prefs.putInteger("wallid", wallid);
        prefs.putInteger("NUMBER_GEMS_TRANSPARENT", NUMBER_GEMS_TRANSPARENT);
        prefs.putInteger("NUMBER_GEMS_TIMESTOP", NUMBER_GEMS_TIMESTOP);
        prefs.putInteger("NUMBER_GEMS_FASTERBALL", NUMBER_GEMS_FASTERBALL);
        prefs.putInteger("NUMBER_GEMS_SLOWERBULLETS", NUMBER_GEMS_SLOWERBULLETS);
        prefs.putInteger("lastuseditem", lastuseditem);

        for (int i = 0; i < shop.length; i++) {
            prefs.putBoolean("item-" + i, shop[i].purchased);
            prefs.putBoolean("item-activ-" + i, shop[i].activ);
        }

        prefs.flush();
    }

    /**
     * Must run after createShopItems, since it writes into shop. An item is overwritten only if
     * its key exists, so on first run the constructor defaults stay. The effect durations are
     * derived here because they are not saved themselves.
     */
    private void loadGame() {
        highscore = prefs.getInteger("highscore", 0);
        lastuseditem = prefs.getInteger("lastuseditem", 0);
        wallid = prefs.getInteger("wallid", 0);

        for (int i = 0; i < shop.length; i++) {
            if (prefs.contains("item-" + i)) {
                shop[i].purchased = prefs.getBoolean("item-" + i, false);
                shop[i].activ = prefs.getBoolean("item-activ-" + i, false);
            }
        }

        ballid = prefs.getInteger("ballid", 0);
        bgid = prefs.getInteger("bgid", 0);

        NUMBER_GEMS_TRANSPARENT = prefs.getInteger("NUMBER_GEMS_TRANSPARENT", 0);
        NUMBER_GEMS_TIMESTOP = prefs.getInteger("NUMBER_GEMS_TIMESTOP", 0);
        NUMBER_GEMS_FASTERBALL = prefs.getInteger("NUMBER_GEMS_FASTERBALL", 0);
        NUMBER_GEMS_SLOWERBULLETS = prefs.getInteger("NUMBER_GEMS_SLOWERBULLETS", 0);
        AKTIVTIME_TIME_TRANSPARENT = 5 + NUMBER_GEMS_TRANSPARENT * 2;
        AKTIVTIME_TIME_TIMESTOP = 5 + NUMBER_GEMS_TIMESTOP * 2;
        AKTIVTIME_TIME_FASTERBALL = 5 + NUMBER_GEMS_FASTERBALL * 2;
        AKTIVTIME_TIME_SLOWERBULLETS = 5 + NUMBER_GEMS_SLOWERBULLETS * 2;
    }

    /**
     * Only switches state; ball, cannons and score were already reset by create or restartGame.
     */
    private void startGame() {
        gamestate = GameState.InGame;

    }

    /**
     * Returns to the Start screen with a fresh round: the panel is moved back below the screen,
     * the ball is centred in cell (2, 2) and stopped, speeds and intervals go back to their
     * defaults, and active effects and the pickup are cleared. Bullets and cannon loads are not
     * touched here because callGameOver already emptied them.
     */
    private void restartGame() {
        played++;
        if (played >= 10) { // every 10 restarts
            platformInterface.refreshAd(); // refresh the ad
            played = 0;
        }
        gamestate = GameState.Start;
        animdonegameover = false;
        // Puts the game-over panel fully below the bottom edge so the next loss slides it in
        // again.
        r_gameoverbg.y = -getY(gameoverbg.getRegionHeight());
        points = 0;
        actualXPos = 2;
        actualYPos = 2;
        // Cell centre formula used throughout: corner + index * tile + half tile - half hitbox.
        // With 61-unit hitbox, column 2 gives 95 + 210 + 52.5 - 30.5 = 327 design units.
        ball.posbounds.setPosition(leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2, lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2);
        ball.velocity.set(0, 0);
        ball.state = Ball.State.STANDING;
        ARROW_WIDTH = getX(130f);

        ARROW_VELOCITY_X = getX(400f);
        ARROW_VELOCITY_Y = getY(400f);
        INTERVALLLENGTH = 1f;

        ball.SPEEDX = DEFAULT_BALLSPEED_X;
        ball.SPEEDY = DEFAULT_BALLSPEED_Y;
        ARROW_VELOCITY_X = DEFAULT_ARROW_VELOCITY_X;
        ARROW_VELOCITY_Y = DEFAULT_ARROW_VELOCITY_Y;
        timestop = false;
        transparent = false;

        // Lets the pickup cooldown start over; lastEffect back to 10 removes the no-repeat
        // constraint for the first spawn.
        ingameitem.Reset();
        lastEffect = 10;
    }

    /**
     * Positions the UI in bottom-up pixels: replay/shop on the left third and leaderboard/share on
     * the right third of the lower quarter, category tabs along the bottom at 1/6, 1/2 and 5/6 of
     * the width, and the music button in the top right at four times its region size.
     */
    private void loadButtons() {
        b_replay = new Rectangle(width / 3 - getX(replay.getRegionWidth()), height / 4 - getY(replay.getRegionHeight()), getX(replay.getRegionWidth()), getY(replay.getRegionHeight()));
        b_leaderboard = new Rectangle(width * 2 / 3, height / 4 - getY(leaderboardb.getRegionHeight()), getX(leaderboardb.getRegionWidth()), getY(replay.getRegionHeight()));
        b_share = new Rectangle(width * 2 / 3, b_replay.y - getY(img_shop_button.getRegionHeight() * 1.5f), getX(img_shop_button.getRegionWidth()), getY(img_shop_button.getRegionHeight()));
        b_shop = new Rectangle(width / 3 - getX(replay.getRegionWidth()), b_replay.y - getY(img_shop_button.getRegionHeight() * 1.5f), getX(img_shop_button.getRegionWidth()), getY(img_shop_button.getRegionHeight()));
        b_shop_ball = new Rectangle(width / 6 - getX(replay.getRegionWidth()) / 2, getY(replay.getRegionHeight()) / 2, getX(replay.getRegionWidth()), getY(replay.getRegionHeight()));
        b_shop_canon = new Rectangle(width / 2 - getX(replay.getRegionWidth()) / 2, getY(replay.getRegionHeight()) / 2, getX(replay.getRegionWidth()), getY(replay.getRegionHeight()));
        b_shop_bg = new Rectangle(width / 2 + width / 3 - getX(replay.getRegionWidth()) / 2, getY(replay.getRegionHeight()) / 2, getX(replay.getRegionWidth()), getY(replay.getRegionHeight()));
        b_music = new Rectangle(width - getX(musicon.getRegionWidth() * 4) - getX(20), height - getY(musicon.getRegionHeight() * 4) - getY(20), getX(musicon.getRegionWidth() * 4), getY(musicon.getRegionHeight() * 4));

        r_coin = new Rectangle(getX(10), getY(1200), getX(38), getY(46));
        v_coinvalue = new Vector2(getX(55), getY(1245));

        // The panel starts at y = -panel height, fully below the screen; update raises it to
        // gameoverY.
        r_gameoverbg = new Rectangle(width / 2 - getX(gameoverbg.getRegionWidth()) / 2, -getY(gameoverbg.getRegionHeight()), getX(gameoverbg.getRegionWidth()), getY(gameoverbg.getRegionHeight()));
        v_scorePos = new Vector2(getX(50), getY(710));
        v_highscorePos = new Vector2(getX(470), getY(710));

        r_gameoverPos = new Rectangle(width / 2 - getX(gameover.getRegionWidth()) / 2, height / 2 + height / 4 - getY(gameover.getRegionHeight()), getX(gameover.getRegionWidth()), getY(gameover.getRegionHeight()));
        // Medals are drawn side by side from this rectangle, each shifted right by its own width.
        r_medal = new Rectangle(getX(300), getY(510), getX(41), getY(51));

        b_arrow_left = new Rectangle(width / 2 - getX(195f), getY(70f), getX(130f), getY(130f));
        b_arrow_right = new Rectangle(width / 2 + getX(65f), getY(70f), getX(130f), getY(130f));
        b_arrow_up = new Rectangle(width / 2 - getX(65f), getY(140f), getX(130f), getY(130f));
        b_arrow_down = new Rectangle(width / 2 - getX(65f), 0f, getX(130f), getY(130f));

        v_points_pos = new Vector2(getX(330), getY(1220));

        // The effect timer bar sits at the bottom-left; drawEffectFill scales only the fill's
        // height.
        r_effect = new Rectangle(getX(10), 0, getX(89), getY(250));
        // Built while TILE_WIDTH and TILE_HEIGHT still hold 131; recalculateCoinsPosition sets the
        // scaled tile and a new cell each time, and it runs before the bonus tile is first drawn
        // because collecting TIMESTOP calls it.
        r_coins = new Rectangle(0, 0, TILE_WIDTH, TILE_HEIGHT);

    }

    /**
     * Resolves every atlas region by name once, so the draw methods only reference the cached
     * regions.
     */
    private void loadTextures() {
        Background = atlas.findRegion("background0");
        getready = atlas.findRegion("getready");
        tap = atlas.findRegion("start");
        replay = atlas.findRegion("replay");
        gameoverbg = atlas.findRegion("gameover");
        gameover = atlas.findRegion("gameoverstr");
        medalgold = atlas.findRegion("medalgold");
        medalsilver = atlas.findRegion("medalsilver");
        medalbronze = atlas.findRegion("medalbronze");
        medalemerald = atlas.findRegion("medalemerald");
        leaderboardb = atlas.findRegion("leaderboardbutton");
        musicoff = atlas.findRegion("musicoff");
        musicon = atlas.findRegion("musicon");


        img_coin = atlas.findRegion("coin");
        img_coins = atlas.findRegion("coins");
        img_shop_button = atlas.findRegion("shopbutton");
        img_purchase_button = atlas.findRegion("purchasebutton");
        img_use_button = atlas.findRegion("usebutton");
        img_shop_itembg = atlas.findRegion("item-bg");
        img_activate_button = atlas.findRegion("activatebutton");
        img_deactivate_button = atlas.findRegion("deactivatebutton");
        img_shopbg_button = atlas.findRegion("shopbgbutton");
        img_shoppillar_button = atlas.findRegion("shoppillarbutton");
        img_shopball_button = atlas.findRegion("shopballbutton");
        img_share_button = atlas.findRegion("sharebutton");

        canonright = atlas.findRegion("canon-0-right");
        canonrightactiv = atlas.findRegion("canon-0-right-activ");
        canonleft = atlas.findRegion("canon-0-left");
        canonleftactiv = atlas.findRegion("canon-0-left-activ");
        canonup = atlas.findRegion("canon-0-up");
        canonupactiv = atlas.findRegion("canon-0-up-activ");
        canondown = atlas.findRegion("canon-0-down");
        canondownactiv = atlas.findRegion("canon-0-down-activ");

        effectfill = atlas.findRegion("effectfill");
        effectfillempty = atlas.findRegion("effectfillempty");
        effectbg = atlas.findRegion("effectbg");

        atkarrowBottom = atlas.findRegion("atk-arrow-down");
        atkarrowUp = atlas.findRegion("atk-arrow-up");
        atkarrowLeft = atlas.findRegion("atk-arrow-left");
        atkarrowRight = atlas.findRegion("atk-arrow-right");

        img_item = atlas.findRegion("item");
        img_gem = atlas.findRegion("gem");
        img_gem_none = atlas.findRegion("gem-none");

        // Frames effekt-0 to effekt-24 become a 25-frame animation.
        TextureRegion[] anim_eff_tex = new TextureRegion[25];
        for (int i = 0; i <= 24; i++) {
            anim_eff_tex[i] = atlas.findRegion("effekt-" + i);
        }

        // 0.08 s per frame makes one loop last 25 * 0.08 = 2 s; drawItem asks for the frame in
        // looping mode.
        anim_effekt = new Animation(0.08f, anim_eff_tex);
        anime_effekt_statetime = 0f;
    }

    /**
     * Each frame clears to white, advances the game with the frame delta, then draws inside one
     * batch. Background, bullets, cannons and the effect bar are drawn first in every state so the
     * state-specific UI lands on top.
     */
    @Override
    public void render() {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        delta = Gdx.graphics.getDeltaTime();

        update(delta);

        batch.begin();

        batch.draw(Background, 0, 0, width, height);

        //lower Layer
        drawBullets();
        drawCanons();
        drawEffectFill();

        switch (gamestate) {
            case Start:
                drawBall();
                batch.draw(tap, width / 2 - getX(tap.getRegionWidth() / 2), height / 2 - getY(tap.getRegionHeight() / 2), getX(tap.getRegionWidth()), getY(tap.getRegionHeight()));
                batch.draw(getready, width / 2 - getX(getready.getRegionWidth() / 2), height * 3f / 4f - getY(getready.getRegionHeight()), getX(getready.getRegionWidth()), getY(getready.getRegionHeight()));
                drawMusicButton();
                break;
            case InGame:
                // The coin bonus tile exists only while time is stopped, and is drawn before the
                // ball so the ball stays visible on it.
                if (timestop) {
                    drawCoinsBoni();
                }
                drawBall();
                drawPoints();
                drawMusicButton();
                drawCoins();
                drawItem();
                drawEffect();
                break;
            case Lose:
                drawBall();
                // The game-over title is drawn at a fixed spot while the panel below it slides up.
                batch.draw(gameover, r_gameoverPos.x, r_gameoverPos.y, r_gameoverPos.width, r_gameoverPos.height);
                batch.draw(gameoverbg, r_gameoverbg.x, r_gameoverbg.y, r_gameoverbg.width, r_gameoverbg.height);
                // Buttons, scores and medals appear only after the slide finishes; touchUp
                // likewise ignores the buttons until then.
                if (animdonegameover) {
                    batch.draw(replay, b_replay.x, b_replay.y, b_replay.width, b_replay.height);
                    batch.draw(leaderboardb, b_leaderboard.x, b_leaderboard.y, b_leaderboard.width, b_leaderboard.height);
                    batch.draw(img_shop_button, b_shop.x, b_shop.y, b_shop.width, b_shop.height);
                    batch.draw(img_share_button, b_share.x, b_share.y, b_share.width, b_share.height);
                    fontsmall.draw(batch, points + "", v_scorePos.x, v_scorePos.y);
                    fontsmall.draw(batch, highscore + "", v_highscorePos.x, v_highscorePos.y);

                    /*BRONZEMEDAL ab 25*/
                    if (medaltype == 1) {
                        // Draws as many medals of the current type as callGameOver counted, zero
                        // when the score was under 25.
                        for (int i = 0; i < medals; i++) {
                            batch.draw(medalbronze, r_medal.x + i * r_medal.width, r_medal.y, r_medal.width, r_medal.height);
                        }
                    /*SILVERMEDAL ab 100*/
                    } else if (medaltype == 2) {
                        for (int i = 0; i < medals; i++) {
                            batch.draw(medalsilver, r_medal.x + i * r_medal.width, r_medal.y, r_medal.width, r_medal.height);
                        }
                    /*GOLDMEDAL ab 175*/
                    } else if (medaltype == 3) {
                        for (int i = 0; i < medals; i++) {
                            batch.draw(medalgold, r_medal.x + i * r_medal.width, r_medal.y, r_medal.width, r_medal.height);
                        }
                    /*EMERALDMEDAL ab 250*/
                    } else if (medaltype == 4) {
                        for (int i = 0; i < medals; i++) {
                            batch.draw(medalemerald, r_medal.x + i * r_medal.width, r_medal.y, r_medal.width, r_medal.height);
                        }
                    }
                }
                break;
            case shop:
                drawShop();
                break;
        }

        batch.end();
    }

    /**
     * Drawn at the cell chosen by recalculateCoinsPosition.
     */
    private void drawCoinsBoni() {
        batch.draw(img_coins, r_coins.x, r_coins.y, r_coins.width, r_coins.height);
    }

    /**
     * Draws empty bar, then the fill scaled by remaining time, then the frame on top. With
     * maxActivTime 9 and activtime 4.5 the fill covers half the bar height; no fill is drawn
     * unless an effect is active.
     */
    private void drawEffectFill() {
        batch.draw(effectfillempty, r_effect.x, r_effect.y, r_effect.width, r_effect.height);
        if (!ingameitem.type.equals(Item.Type.NONE) && ingameitem.activ) {
            batch.draw(effectfill, r_effect.x, r_effect.y, r_effect.width, r_effect.height * ingameitem.activtime / ingameitem.maxActivTime);
        }
        batch.draw(effectbg, r_effect.x, r_effect.y, r_effect.width, r_effect.height);
    }

    private void drawEffect() {
        switch (ingameitem.type) {
            case TIMESTOP:
                break;
            case FASTERBALL:
                break;
            case SLOWERBULLETS:
                break;
            case TRANSPARENT:
                break;
        }
    }

    /**
     * Shows the pickup only while it waits on the field; once collected (activ) only the timer bar
     * shows it.
     */
    private void drawItem() {
        if (!ingameitem.type.equals(Item.Type.NONE) && !ingameitem.activ) {
            batch.draw(anim_effekt.getKeyFrame(anime_effekt_statetime, true), ingameitem.posrect.x, ingameitem.posrect.y, ingameitem.posrect.width, ingameitem.posrect.height);
        }
    }

    /**
     * Chooses the arrow sprite from the sign of the velocity, horizontal first; cannons always
     * give one axis zero velocity.
     */
    private void drawBullets() {
        for (bullet bul : bullets) {
            if (bul != null) {
                if (bul.velocity.x > 0) {
                    batch.draw(atkarrowRight, bul.posrec.x, bul.posrec.y, bul.posrec.width, bul.posrec.height);
                } else if (bul.velocity.x < 0) {
                    batch.draw(atkarrowLeft, bul.posrec.x, bul.posrec.y, bul.posrec.width, bul.posrec.height);
                } else if (bul.velocity.y > 0) {
                    batch.draw(atkarrowUp, bul.posrec.x, bul.posrec.y, bul.posrec.width, bul.posrec.height);
                } else if (bul.velocity.y < 0) {
                    batch.draw(atkarrowBottom, bul.posrec.x, bul.posrec.y, bul.posrec.width, bul.posrec.height);
                }
            }
        }
    }

    /**
     * Each wall's cannon sprite faces into the field, so the left wall uses the right-facing
     * sprite and so on; a loaded cannon uses its "activ" variant, warning which row or column is
     * about to be shot.
     */
    private void drawCanons() {
        for (int i = 0; i < 5; i++) {

            //left wall; points to the right
            if (leftcanons[i].loaded) {
                batch.draw(canonrightactiv, leftcanons[i].posrect.x, leftcanons[i].posrect.y, leftcanons[i].posrect.width, leftcanons[i].posrect.height);
            } else {
                batch.draw(canonright, leftcanons[i].posrect.x, leftcanons[i].posrect.y, leftcanons[i].posrect.width, leftcanons[i].posrect.height);

            }
            //right wall: points to the left
            if (rightcanons[i].loaded) {
                batch.draw(canonleftactiv, rightcanons[i].posrect.x, rightcanons[i].posrect.y, rightcanons[i].posrect.width, rightcanons[i].posrect.height);
            } else {
                batch.draw(canonleft, rightcanons[i].posrect.x, rightcanons[i].posrect.y, rightcanons[i].posrect.width, rightcanons[i].posrect.height);
            }
            //up wall: points down
            if (upcanons[i].loaded) {
                batch.draw(canondownactiv, upcanons[i].posrect.x, upcanons[i].posrect.y, upcanons[i].posrect.width, upcanons[i].posrect.height);
            } else {
                batch.draw(canondown, upcanons[i].posrect.x, upcanons[i].posrect.y, upcanons[i].posrect.width, upcanons[i].posrect.height);
            }
            //down wall: points up
            if (downcanons[i].loaded) {
                batch.draw(canonupactiv, downcanons[i].posrect.x, downcanons[i].posrect.y, downcanons[i].posrect.width, downcanons[i].posrect.height);
            } else {
                batch.draw(canonup, downcanons[i].posrect.x, downcanons[i].posrect.y, downcanons[i].posrect.width, downcanons[i].posrect.height);
            }
        }
    }

    /**
     * Standing and moving draw the flying or transparent sprite at the fixed draw size offset 5
     * units from the hitbox; dying and any other state draw at the hitbox size plus 10 units.
     */
    private void drawBall() {
        switch (ball.state) {
            case STANDING:
                if (!transparent)
                    batch.draw(ball.getFlyTexture(), ball.posbounds.x - getX(5f), ball.posbounds.y - getY(5f), BALL_DRAW_WIDTH, BALL_DRAW_HEIGHT);
                else batch.draw(ball.getTransparentTexture(), ball.posbounds.x - getX(5f), ball.posbounds.y - getY(5f), BALL_DRAW_WIDTH, BALL_DRAW_HEIGHT);
                break;
            case DYING:
                batch.draw(ball.getDeathTexture(), ball.posbounds.x - getX(5f), ball.posbounds.y - getY(5f), ball.posbounds.width + getX(10f), ball.posbounds.height + getY(10f));
                break;
            case MOVING:
                if (!transparent)
                    batch.draw(ball.getFlyTexture(), ball.posbounds.x - getX(5f), ball.posbounds.y - getY(5f), BALL_DRAW_WIDTH, BALL_DRAW_HEIGHT);
                else batch.draw(ball.getTransparentTexture(), ball.posbounds.x - getX(5f), ball.posbounds.y - getY(5f), BALL_DRAW_WIDTH, BALL_DRAW_HEIGHT);
                break;
            default:
                batch.draw(ball.getFlyTexture(), ball.posbounds.x - getX(5f), ball.posbounds.y - getY(5f), ball.posbounds.width + getX(10f), ball.posbounds.height + getY(10f));
        }
    }

    /**
     * Reflects soundplayer.sound_on, which toggleSound flips in touchUp.
     */
    private void drawMusicButton() {
        if (soundplayer.sound_on)
            batch.draw(musicon, b_music.x, b_music.y, b_music.width, b_music.height);
        else
            batch.draw(musicoff, b_music.x, b_music.y, b_music.width, b_music.height);
    }

    /**
     * Draws the fixed shop UI (ball, back button, coins, three category tabs) and then only the
     * cards of the category chosen by shopstate.
     */
    private void drawShop() {
        drawBall();


        batch.draw(replay, b_replay.x, b_replay.y, b_replay.width, b_replay.height);

        drawCoins();

        batch.draw(img_shopball_button, b_shop_ball.x, b_shop_ball.y, b_shop_ball.width, b_shop_ball.height);
        batch.draw(img_shoppillar_button, b_shop_canon.x, b_shop_canon.y, b_shop_canon.width, b_shop_canon.height);
        batch.draw(img_shopbg_button, b_shop_bg.x, b_shop_bg.y, b_shop_bg.width, b_shop_bg.height);

        switch (shopstate) {
            case Ball:
                for (ShopItem item : shop) {
                    if (item.type.equals(ShopItem.ItemType.ball)) {
                        drawShopItemUseable(item);
                    }
                }
                break;
            case Effect:
                for (ShopItem item : shop) {
                    if (item.type.equals(ShopItem.ItemType.effects)) {
                        drawShopItemExpandable(item);
                    }
                }
                break;
            case Background:
                for (ShopItem item : shop) {
                    if (item.type.equals(ShopItem.ItemType.background)) {
                        drawShopItemUseable(item);
                    }
                }
                break;
        }

    }

    /**
     * Draws an effect card with five gem slots, filled up to the number bought. While fewer than 5
     * are owned it shows the buy button with the price cost + 2000 * gems, so a 1000 card with 2
     * gems shows 5000; at 5 gems the button is hidden and touchUp refuses the buy.
     */
    private void drawShopItemExpandable(ShopItem item) {
        batch.draw(img_shop_itembg, item.rec_position.x + screenshiftX, item.rec_position.y, item.rec_position.width, item.rec_position.height);
        batch.draw(item.itemimg, item.rec_imgpos.x + screenshiftX, item.rec_imgpos.y, item.rec_imgpos.width, item.rec_imgpos.height);
        switch (item.EffectType) {
            case TIMESTOP:
                for (int i = 0; i < 5; i++) {
                    if (NUMBER_GEMS_TIMESTOP > i) {
                        batch.draw(img_gem, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    } else {
                        batch.draw(img_gem_none, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    }
                }
                if (NUMBER_GEMS_TIMESTOP < 5) {
                    batch.draw(img_purchase_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
                    fontsmall.draw(batch, (item.cost + NUMBER_GEMS_TIMESTOP * 2000) + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
                    batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
                }
                break;
            case FASTERBALL:
                for (int i = 0; i < 5; i++) {
                    if (NUMBER_GEMS_FASTERBALL > i) {
                        batch.draw(img_gem, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    } else {
                        batch.draw(img_gem_none, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    }
                }
                if (NUMBER_GEMS_FASTERBALL < 5) {
                    batch.draw(img_purchase_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
                    fontsmall.draw(batch, (item.cost + NUMBER_GEMS_FASTERBALL * 2000) + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
                    batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
                }
                break;
            case SLOWERBULLETS:
                for (int i = 0; i < 5; i++) {
                    if (NUMBER_GEMS_SLOWERBULLETS > i) {
                        batch.draw(img_gem, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    } else {
                        batch.draw(img_gem_none, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    }
                }
                if (NUMBER_GEMS_SLOWERBULLETS < 5) {
                    batch.draw(img_purchase_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
                    fontsmall.draw(batch, (item.cost + NUMBER_GEMS_SLOWERBULLETS * 2000) + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
                    batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
                }
                break;
            case TRANSPARENT:
                for (int i = 0; i < 5; i++) {
                    if (NUMBER_GEMS_TRANSPARENT > i) {
                        batch.draw(img_gem, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    } else {
                        batch.draw(img_gem_none, screenshiftX + item.rec_position.x + GEMS_X + i * (IMG_GEM_WIDTH + getX(5)), GEMS_Y, IMG_GEM_WIDTH, IMG_GEM_HEIGHT);
                    }
                }
                if (NUMBER_GEMS_TRANSPARENT < 5) {
                    batch.draw(img_purchase_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
                    fontsmall.draw(batch, (item.cost + NUMBER_GEMS_TRANSPARENT * 2000) + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
                    batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
                }
                break;
        }
    }

    /**
     * Draws a card with deactivate or activate when owned and purchase otherwise, with the cost
     * and coin icon in every case.
     */
    private void drawShopItemActivateable(ShopItem item) {
        batch.draw(img_shop_itembg, item.rec_position.x + screenshiftX, item.rec_position.y, item.rec_position.width, item.rec_position.height);
        batch.draw(item.itemimg, item.rec_imgpos.x + screenshiftX, item.rec_imgpos.y, item.rec_imgpos.width, item.rec_imgpos.height);
        if (item.purchased) {
            if (item.activ) {
                batch.draw(img_deactivate_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
            } else {
                batch.draw(img_activate_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
            }
        } else {
            batch.draw(img_purchase_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
        }
        fontsmall.draw(batch, item.cost + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
        batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
    }

    /**
     * Owned cards show a use button and others a purchase button; the price and coin icon are
     * drawn for owned cards as well.
     */
    private void drawShopItemUseable(ShopItem item) {
        batch.draw(img_shop_itembg, item.rec_position.x + screenshiftX, item.rec_position.y, item.rec_position.width, item.rec_position.height);
        batch.draw(item.itemimg, item.rec_imgpos.x + screenshiftX, item.rec_imgpos.y, item.rec_imgpos.width, item.rec_imgpos.height);
        if (item.purchased) {
            batch.draw(img_use_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
        } else {
            batch.draw(img_purchase_button, item.button.x + screenshiftX, item.button.y, item.button.width, item.button.height);
            fontsmall.draw(batch, item.cost + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
            batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
        }
        fontsmall.draw(batch, item.cost + "", item.button.x + screenshiftX + getX(50f), item.button.y + item.button.height + getY(50f));
        batch.draw(img_coin, item.button.x + screenshiftX, item.button.y + getY(120), r_coin.width, r_coin.height);
    }

    /**
     * Coin count text next to the coin icon in the top-left.
     */
    private void drawCoins() {
        fontsmall.draw(batch, ball.coins + "", v_coinvalue.x, v_coinvalue.y);
        batch.draw(img_coin, r_coin.x, r_coin.y, r_coin.width, r_coin.height);
    }

    private void drawPoints() {
        fontbig.draw(batch, points + "", v_points_pos.x, v_points_pos.y);
    }

    /**
     * Advances the game by delta seconds. The ball and pickup animation advance in every state,
     * while gameplay, the game-over slide and shop momentum each run only in their own state.
     */
    private void update(float delta) {
        ball.update(delta);
        anime_effekt_statetime += delta;
        switch (gamestate) {

            case InGame:
                updateItem(delta);
                // The spawn interval shortens as the score rises: over 100 points a cannon loads
                // every 0.8 s, over 200 every 0.6 s; nothing raises it again until restartGame.
                if (points > 200) {
                    INTERVALLLENGTH = 0.6f;
                } else if (points > 100) {
                    INTERVALLLENGTH = 0.8f;
                }

                // While time is stopped the load timer, bullets and cannons all stay frozen;
                // instead a standing ball on the bonus tile earns 5 coins and the tile jumps to a
                // new random cell.
                if (!timestop) {
                    intervall -= delta;
                    updateBullets(delta);
                    updateCanons(delta);
                } else {
                    //posbounds der coins -balls
                    if (ball.state.equals(Ball.State.STANDING)) {
                        if (r_coins.overlaps(ball.posbounds)) {
                            soundplayer.playGetPoint();
                            ball.coins += 5;
                            recalculateCoinsPosition();
                        }
                    }
                }

                // The ball moves toward the centre of its target cell, which touchUp or goahead
                // already advanced. Once it passes that centre it is snapped back onto it and
                // either stops or starts a queued move. At 500 units/s and 60 fps it covers about
                // 8.3 units a frame, so one 105-unit tile takes roughly 13 frames.
                if (ball.state.equals(Ball.State.MOVING)) {
                    switch (ball.dir) {
                        case UP:
                            ball.posbounds.y += ball.SPEEDY * delta;
                            // The crossing test is on the moving axis only; the other axis already
                            // sits on the cell centre.
                            if (ball.posbounds.y > lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2) {
                                ball.posbounds.y = lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2;
                                if (ball.nextdir == Ball.Direction.NONE) {
                                    ball.state = Ball.State.STANDING;
                                } else {
                                    goahead();
                                }
                            }
                            break;
                        case RIGHT:
                            ball.posbounds.x += ball.SPEEDX * delta;
                            if (ball.posbounds.x > leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2) {
                                ball.posbounds.x = leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2;
                                if (ball.nextdir == Ball.Direction.NONE) {
                                    ball.state = Ball.State.STANDING;
                                } else {
                                    goahead();
                                }
                            }
                            break;
                        case DOWN:
                            ball.posbounds.y -= ball.SPEEDY * delta;
                            if (ball.posbounds.y < lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2) {
                                ball.posbounds.y = lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2;
                                if (ball.nextdir == Ball.Direction.NONE) {
                                    ball.state = Ball.State.STANDING;
                                } else {
                                    goahead();
                                }
                            }
                            break;
                        case LEFT:
                            ball.posbounds.x -= ball.SPEEDX * delta;
                            if (ball.posbounds.x < leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2) {
                                ball.posbounds.x = leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2;
                                if (ball.nextdir == Ball.Direction.NONE) {
                                    ball.state = Ball.State.STANDING;
                                } else {
                                    goahead();
                                }
                            }
                            break;
                    }
                }
                break;
            case Lose:
                // Raises the panel by speed * delta each frame until it reaches gameoverY, which
                // unlocks the buttons.
                if (!animdonegameover) {
                    r_gameoverbg.y += gameOverScreenVelocity * delta;
                    if (r_gameoverbg.y >= gameoverY) {
                        animdonegameover = true;
                    }
                }
                break;
            case shop:
                // Momentum scrolling after a quick release: the shift grows by velocityscrolling
                // each frame while the speed decays by getX(10) toward zero. The fling stops early
                // when the first card would move right of centre or the last card of the category
                // left of centre, so the list never overshoots its ends.
                if (scrolling) {
                    //Nur scrollen wenns sinnvoll ist
                    if (shop[0].rec_position.x + screenshiftX + velocityscrolling > width / 2 - shop[0].rec_position.width / 2) {
                        scrolling = false;
                    } else if (shop[lastindex].rec_position.x + screenshiftX + velocityscrolling < width / 2 - shop[0].rec_position.width / 2) {
                        scrolling = false;
                    } else {
                        // The velocity is applied per frame, not scaled by delta.
                        screenshiftX += velocityscrolling;
                        if (scrollingleft) {
                            velocityscrolling += getX(10);
                            if (velocityscrolling >= 0) {
                                scrolling = false;
                            }
                        } else {
                            velocityscrolling -= getX(10);
                            if (velocityscrolling <= 0) {
                                scrolling = false;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The pickup cycles through three phases: absent (cooldown curcdtime runs down, then one
     * spawns), on the field (its time runs down until collected or expired) and active (activtime
     * runs down, then the effect is undone). Each path ending in Reset brings it back to the
     * absent phase.
     */
    private void updateItem(float delta) {
        //nichts vorhanden
        if (ingameitem.type.equals(Item.Type.NONE)) {
            ingameitem.curcdtime -= delta;

            if (ingameitem.curcdtime <= 0f) {
                //NEUES ITEM, RANDOMIZER
                int rnd = getRandomBetween(4, 0);
                // Avoids repeating the last effect: a repeat of 0 to 2 becomes the next index and
                // a repeat of 3 becomes 2. For example lastEffect 3 with draw 3 gives
                // TRANSPARENT's neighbour SLOWERBULLETS (2).
                if (lastEffect == rnd) {
                    if (rnd < 3) {
                        rnd = rnd + 1;
                    } else if (rnd > 0) {
                        rnd = rnd - 1;
                    }
                }
                //assign effekt to object
                assignEffect(rnd, leftcorner + getRandomBetween(4, 0) * TILE_WIDTH + TILE_WIDTH / 2 - getX(25), lowercorner + getRandomBetween(4, 0) * TILE_HEIGHT + TILE_HEIGHT / 2 - getY(25));
                // Restarts the spawn animation from its first frame.
                anime_effekt_statetime = 0f;
                lastEffect = rnd;
            }
            //objekt vorhanden, nicht aktiviert
        } else if (!ingameitem.activ) {

            // The pickup disappears when this runs out without the ball touching it.
            ingameitem.time -= delta;
            // Touching the pickup pays 10 coins and applies its effect at once; activtime was
            // filled by assignEffect, so the countdown starts from the full duration on the next
            // frame.
            if (ingameitem.posrect.overlaps(ball.posbounds)) {
                anime_effekt_statetime = 0f;
                ball.coins += 10;
                switch (ingameitem.type) {
                    case TIMESTOP:
                        timestop = true;
                        recalculateCoinsPosition();
                        break;
                    case FASTERBALL:
                        ball.SPEEDX = FASTER_BALLSPEED_X;
                        ball.SPEEDY = FASTER_BALLSPEED_Y;
                        break;
                    case SLOWERBULLETS:
                        ARROW_VELOCITY_X = SLOWER_ARROW_VELOCITY_X;
                        ARROW_VELOCITY_Y = SLOWER_ARROW_VELOCITY_Y;
                        // Bullets already in flight are re-sped too, keeping each one's direction,
                        // so the slowdown applies at once and not only to new shots.
                        for (int k = 0; k < 3; k++) {
                            if (bullets[k] != null) {
                                if (bullets[k].velocity.x > 0) {
                                    bullets[k].velocity.x = ARROW_VELOCITY_X;
                                } else if (bullets[k].velocity.x < 0) {
                                    bullets[k].velocity.x = -ARROW_VELOCITY_X;
                                } else if (bullets[k].velocity.y < 0) {
                                    bullets[k].velocity.y = -ARROW_VELOCITY_Y;
                                } else if (bullets[k].velocity.y > 0) {
                                    bullets[k].velocity.y = ARROW_VELOCITY_Y;
                                }
                            }
                        }
                        break;
                    case TRANSPARENT:
                        transparent = true;
                        break;
                }
                ingameitem.activ = true;
            }
            // Runs after the collection check, so a pickup touched on the frame its time expires
            // is still applied first before Reset.
            if (ingameitem.time <= 0f) {
                anime_effekt_statetime = 0f;
                ingameitem.Reset();
            }
        } else {
            //effekt wird gepufft, aktiv
            ingameitem.activtime -= delta;

            // Undoes exactly the effect that was active; slowed bullets in flight are brought back
            // to the default speed in their own direction.
            if (ingameitem.activtime <= 0f) {
                switch (ingameitem.type) {
                    case TIMESTOP:
                        timestop = false;
                        break;
                    case FASTERBALL:
                        ball.SPEEDX = DEFAULT_BALLSPEED_X;
                        ball.SPEEDY = DEFAULT_BALLSPEED_Y;
                        break;
                    case SLOWERBULLETS:
                        ARROW_VELOCITY_X = DEFAULT_ARROW_VELOCITY_X;
                        ARROW_VELOCITY_Y = DEFAULT_ARROW_VELOCITY_Y;
                        for (int k = 0; k < 3; k++) {
                            if (bullets[k] != null) {
                                if (bullets[k].velocity.x > 0) {
                                    bullets[k].velocity.x = ARROW_VELOCITY_X;
                                } else if (bullets[k].velocity.x < 0) {
                                    bullets[k].velocity.x = -ARROW_VELOCITY_X;
                                } else if (bullets[k].velocity.y < 0) {
                                    bullets[k].velocity.y = -ARROW_VELOCITY_Y;
                                } else if (bullets[k].velocity.y > 0) {
                                    bullets[k].velocity.y = ARROW_VELOCITY_Y;
                                }
                            }
                        }
                        break;
                    case TRANSPARENT:
                        transparent = false;
                        break;
                }
                ingameitem.Reset();
            }
        }
    }

    /**
     * Moves the bonus tile to a random cell in columns and rows 0 to 3 and gives it the full
     * scaled tile size.
     */
    private void recalculateCoinsPosition() {
        r_coins.set(leftcorner + getRandomBetween(4, 0) * TILE_WIDTH, lowercorner + getRandomBetween(4, 0) * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT);
    }

    /**
     * Places the pickup and maps rnd 0 to 3 onto TIMESTOP, FASTERBALL, SLOWERBULLETS and
     * TRANSPARENT. The duration comes from the current gem level, so gems bought in the shop apply
     * to the next spawn. A rnd outside 0 to 3 leaves type and duration unchanged.
     */
    private void assignEffect(int rnd, float x, float y) {
        ingameitem.posrect.x = x;
        ingameitem.posrect.y = y;

        if (rnd == 0) {
            ingameitem.type = Item.Type.TIMESTOP;
            ingameitem.maxActivTime = AKTIVTIME_TIME_TIMESTOP;
        } else if (rnd == 1) {
            ingameitem.type = Item.Type.FASTERBALL;
            ingameitem.maxActivTime = AKTIVTIME_TIME_FASTERBALL;
        } else if (rnd == 2) {
            ingameitem.type = Item.Type.SLOWERBULLETS;
            ingameitem.maxActivTime = AKTIVTIME_TIME_SLOWERBULLETS;
        } else if (rnd == 3) {
            ingameitem.type = Item.Type.TRANSPARENT;
            ingameitem.maxActivTime = AKTIVTIME_TIME_TRANSPARENT;
        }
        ingameitem.activtime = ingameitem.maxActivTime;
    }

    /**
     * Loads and fires cannons. When intervall expires, one random wall loads the cannon aligned
     * with the ball's current row (side walls) or column (top and bottom). Then every loaded
     * cannon counts down its cooldown and fires into the first free bullet slot.
     */
    private void updateCanons(float delta) {
        if (intervall <= 0) {

            // 1 to 4 for left, right, up, down; the ball's target cell picks the cannon, so the
            // shot always lines up with where the ball is or is heading.
            rnd1 = getRandomBetween(4, 1);
            if (rnd1 == 1) {
                //left
                if (getRandomBetween(1, 2) == 1) {
                    leftcanons[actualYPos].loadCanon(bullet.BulletType.BULLET);
                } else {
                    leftcanons[actualYPos].loadCanon(bullet.BulletType.ARROW);
                }
            } else if (rnd1 == 2) {
                //right
                if (getRandomBetween(1, 2) == 1) {
                    rightcanons[actualYPos].loadCanon(bullet.BulletType.BULLET);
                } else {
                    rightcanons[actualYPos].loadCanon(bullet.BulletType.ARROW);
                }
            } else if (rnd1 == 3) {
                //up
                if (getRandomBetween(1, 2) == 1) {
                    upcanons[actualXPos].loadCanon(bullet.BulletType.BULLET);
                } else {
                    upcanons[actualXPos].loadCanon(bullet.BulletType.ARROW);
                }
            } else if (rnd1 == 4) {
                //down
                if (getRandomBetween(1, 2) == 1) {
                    downcanons[actualXPos].loadCanon(bullet.BulletType.BULLET);
                } else {
                    downcanons[actualXPos].loadCanon(bullet.BulletType.ARROW);
                }
            }
            // The interval is refilled from INTERVALLLENGTH only after it expires, so a shorter
            // interval set by update takes effect from the next cycle.
            intervall = INTERVALLLENGTH;
        }

        int k;

        for (int i = 0; i < 5; i++) {
            //BulletGenerator
            //Left
            if (leftcanons[i].loaded) {
                leftcanons[i].cooldowntime -= delta;
                if (leftcanons[i].cooldowntime <= 0f) {
                    //fire left wall
                    for (k = 0; k < 3; k++) {
                        if (bullets[k] == null) {
                            // Horizontal shots are 56x8 units, centred on the cannon's row and
                            // starting at the cannon's x outside the field, moving at the current
                            // arrow speed.
                            bullets[k] = new bullet(leftcanons[i].bullettype, new Rectangle(leftcanons[i].posrect.x, leftcanons[i].posrect.y + leftcanons[i].posrect.height / 2 - getY(4), getX(56), getY(8)), new Vector2(ARROW_VELOCITY_X, 0));
                            leftcanons[i].loaded = false;
                            // A point and coins are granted when a cannon fires, not when the
                            // bullet leaves the field.
                            points++;
                            addCoins();
                            break;
                        }
                    }
                }
            }
            //Right
            if (rightcanons[i].loaded) {
                rightcanons[i].cooldowntime -= delta;
                if (rightcanons[i].cooldowntime <= 0f) {
                    //fire right wall
                    for (k = 0; k < 3; k++) {
                        if (bullets[k] == null) {
                            bullets[k] = new bullet(rightcanons[i].bullettype, new Rectangle(rightcanons[i].posrect.x, rightcanons[i].posrect.y + rightcanons[i].posrect.height / 2 - getY(4), getX(56), getY(8)), new Vector2(-ARROW_VELOCITY_X, 0));
                            rightcanons[i].loaded = false;
                            points++;
                            addCoins();
                            break;
                        }
                    }
                }
            }
            //Up
            if (upcanons[i].loaded) {
                upcanons[i].cooldowntime -= delta;
                if (upcanons[i].cooldowntime <= 0f) {
                    //fire upper wall
                    for (k = 0; k < 3; k++) {
                        if (bullets[k] == null) {
                            bullets[k] = new bullet(upcanons[i].bullettype, new Rectangle(upcanons[i].posrect.x + upcanons[i].posrect.width / 2 - getX(4), upcanons[i].posrect.y, getX(8), getY(56)), new Vector2(0, -ARROW_VELOCITY_Y));
                            upcanons[i].loaded = false;
                            points++;
                            addCoins();
                            break;
                        }
                    }
                }
            }
            //Down
            if (downcanons[i].loaded) {
                downcanons[i].cooldowntime -= delta;
                if (downcanons[i].cooldowntime <= 0f) {
                    //fire down wall
                    for (k = 0; k < 3; k++) {
                        if (bullets[k] == null) {
                            bullets[k] = new bullet(downcanons[i].bullettype, new Rectangle(downcanons[i].posrect.x + downcanons[i].posrect.width / 2 - getX(4), downcanons[i].posrect.y, getX(8), getY(56)), new Vector2(0, ARROW_VELOCITY_Y));
                            downcanons[i].loaded = false;
                            points++;
                            addCoins();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pays coins per shot by difficulty: 1 at the starting interval, 2 at 0.8 and 3 at 0.6. Exact
     * float comparison matches because INTERVALLLENGTH is only ever assigned these same literals.
     * At 150 points, for example, each shot pays 2 coins.
     */
    private void addCoins() {
        if (INTERVALLLENGTH == 0.6f) {
            ball.coins += 3;
        } else if (INTERVALLLENGTH == 0.8f) {
            ball.coins += 2;
        } else if (INTERVALLLENGTH == 1f) {
            ball.coins += 1;
        }
    }

    private void updateBullets(float delta) {
        int k;
        // Each bullet moves by velocity * delta and is freed once it has fully crossed the field,
        // judged on the edge facing its travel; otherwise it is tested against the ball's hitbox.
        for (k = 0; k < 3; k++) {
            if (bullets[k] != null) {
                //BULLET =================================================
                bullet bul = bullets[k];
                bul.posrec.x += bul.velocity.x * delta;
                bul.posrec.y += bul.velocity.y * delta;

                // A right-moving bullet goes when its left edge passes rightcorner, and a
                // left-moving one when its right edge passes leftcorner.
                if (bul.velocity.x > 0 && bul.posrec.x > rightcorner) {
                    bullets[k] = null;
                } else if (bul.velocity.x < 0 && bul.posrec.x < leftcorner - bul.posrec.width) {
                    bullets[k] = null;
                } else if (bul.velocity.y > 0 && bul.posrec.y > uppercorner) {
                    bullets[k] = null;
                } else if (bul.velocity.y < 0 && bul.posrec.y < lowercorner - bul.posrec.height) {
                    bullets[k] = null;
                } else {
                    //HIT?
                    if (ball.posbounds.overlaps(bul.posrec) && !transparent) {
                        // A hit is ignored while transparent is set. callGameOver empties every
                        // slot, so the later iterations of this loop find only nulls.
                        callGameOver();
                    }
                }
            }
        }
    }

    // erst wird in eine richtung geschaut dann dort wohin der Ball geschossen wurde geguckt ob da noch was ist.
    private void goahead() {
        // Called when the ball reaches a cell centre with a queued direction. If a cell exists
        // that way, the target advances and the ball keeps moving in the new direction; at the
        // field edge it is snapped to the centre and stands. The queue is cleared in every case.
        switch (ball.nextdir) {
            case UP:
                if (actualYPos < 4) {
                    actualYPos += 1;
                    ball.dir = Ball.Direction.UP;
                } else {
                    ball.posbounds.y = lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2;
                    ball.state = Ball.State.STANDING;
                }
                ball.nextdir = Ball.Direction.NONE;
                break;
            case RIGHT:
                if (actualXPos < 4) {
                    actualXPos += 1;
                    ball.dir = Ball.Direction.RIGHT;
                } else {
                    ball.posbounds.x = leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2;
                    ball.state = Ball.State.STANDING;
                }
                ball.nextdir = Ball.Direction.NONE;
                break;
            case DOWN:
                if (actualYPos > 0) {
                    actualYPos -= 1;
                    ball.dir = Ball.Direction.DOWN;
                } else {
                    ball.posbounds.y = lowercorner + actualYPos * TILE_HEIGHT + TILE_HEIGHT / 2 - ball.posbounds.height / 2;
                    ball.state = Ball.State.STANDING;
                }
                ball.nextdir = Ball.Direction.NONE;
                break;
            case LEFT:
                if (actualXPos > 0) {
                    actualXPos -= 1;
                    ball.dir = Ball.Direction.LEFT;
                } else {
                    ball.posbounds.x = leftcorner + actualXPos * TILE_WIDTH + TILE_WIDTH / 2 - ball.posbounds.width / 2;
                    ball.state = Ball.State.STANDING;
                }
                ball.nextdir = Ball.Direction.NONE;
                break;
        }
    }

    private void callGameOver() {
        //SOUND
        soundplayer.playHitWall();
        // Empties all bullet slots and unloads every cannon so nothing fires or moves on the
        // game-over screen.
        for (int k = 0; k < 3; k++) {
            bullets[k] = null;
        }
        for (int i = 0; i < 5; i++) {
            leftcanons[i].loaded = false;
            rightcanons[i].loaded = false;
            upcanons[i].loaded = false;
            downcanons[i].loaded = false;
        }

        // The ball switches to its dying animation from the start (stateTime 0); render keeps
        // drawing it in the Lose state.
        medals = 0;
        gamestate = GameState.Lose;
        ball.stateTime = 0f;
        ball.state = Ball.State.DYING;
        ball.velocity.y = 0f;

        // Lets the first touch on the game-over screen record a fresh scroll start, even when the
        // round ended mid-swipe.
        touchup = true;

        // The highscore changes only on a strictly higher score, and it is submitted only when the
        // platform reports a signed-in player.
        if (highscore < points) {
            highscore = points;
            if (platformInterface.getSignedIn()) {
                platformInterface.submitScore(highscore, leaderboardcode);
            }
        }

		/*BRONZEMEDAL ab 25*/
        if (points >= 25) {
            // The thresholds are tested in rising order and each match overwrites the previous
            // one, so the highest reached wins: 130 points ends as medaltype 2 with medals 2, and
            // under 25 leaves medals 0.
            medals = 1;
            medaltype = 1;
        }
        if (points >= 50) {
            medals = 2;
            medaltype = 1;
        }
        if (points >= 75) {
            medals = 3;
            medaltype = 1;
        }
		/*SILVERMEDAL ab 100*/
        if (points >= 100) {
            medals = 1;
            medaltype = 2;
        }
        if (points >= 125) {
            medals = 2;
            medaltype = 2;
        }
        if (points >= 150) {
            medals = 3;
            medaltype = 2;
        }
		/*GOLDMEDAL ab 175*/
        if (points >= 175) {
            medals = 1;
            medaltype = 3;
        }
        if (points >= 200) {
            medals = 2;
            medaltype = 3;
        }
        if (points >= 225) {
            medals = 3;
            medaltype = 3;
        }
		/*EMERALDMEDAL ab 250*/
        if (points >= 250) {
            medals = 1;
            medaltype = 4;
        }
        if (points >= 275) {
            medals = 2;
            medaltype = 4;
        }
        if (points >= 300) {
            medals = 3;
            medaltype = 4;
        }
        // played counts restarts since the last ad refresh, so the full-screen ad comes on the
        // game over that follows the 4th or 9th restart; every other loss shows the regular ad.
        if (played == 4 || played == 9) {
            platformInterface.showFullAd(true);
            platformInterface.showAd(false);
        } else {
            platformInterface.showAd(true);
        }

        // Every loss saves, so coins and highscore survive even if the app is killed later.
        saveGame();
    }

    @Override
    public void dispose() {
        // Saves before freeing the batch, atlas and sounds, then detaches this object from input
        // and ends the process.
        saveGame();
        batch.dispose();
        atlas.dispose();
        soundplayer.unload();
        Gdx.input.setInputProcessor(null);
        System.exit(0);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Saving on pause keeps coins and purchases when the app is sent to the background.
        saveGame();
    }

    @Override
    public void resume() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // In play, only the swipe start is recorded, with Y flipped to bottom-up. In Lose and shop
        // the X feeds touchDragged, and the fling start position and time are taken only when no
        // touch was already held.
        switch (gamestate) {
            case InGame:
                startTouchX = screenX;
                startTouchY = (int) (height - screenY);
                touchup = false;
                break;
            case Lose:
                touchstart = screenX;
                if (touchup) {
                    xTouchStartScrolling = screenX;
                    xTouchStartScrollingTime = System.currentTimeMillis();
                    touchup = false;
                }
                break;
            case shop:
                touchstart = screenX;
                if (touchup) {
                    xTouchStartScrolling = screenX;
                    xTouchStartScrollingTime = System.currentTimeMillis();
                    touchup = false;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean ret = false;

        // Flips Y once so every hit test below works in bottom-up coordinates.
        int screenY2 = (int) (height - screenY);
        endTouchX = screenX;
        endTouchY = screenY2;


        // A release within 10 scaled pixels of the scroll start counts as a tap; farther counts as
        // a drag and blocks the Lose and shop buttons.
        if (screenX > xTouchStartScrolling - getX(10) && screenX < xTouchStartScrolling + getX(10)) {
            scrolled = false;
        } else {
            scrolled = true;
        }

        // The music button is checked first and in every state, and consumes the touch so nothing
        // else reacts.
        if (b_music.contains(screenX, screenY2)) {
            soundplayer.toggleSound();
            ret = true;
        } else {

            // Marks the touch as ended so the next touchDown starts a new scroll record.
            touchup = true;

            switch (gamestate) {
                case Start:
                    // Any release on the Start screen that misses the music button starts the
                    // round.
                    startGame();
                    break;
                case InGame:

                    // VERTIKAL
                    if (endTouchY > startTouchY) { // wischt nach oben
                        // A swipe counts on its dominant axis only: up needs the vertical gain to
                        // exceed the horizontal distance, and the strict comparisons let at most
                        // one of the four directions fire. From (100, 200) to (130, 400), 200 >
                        // 30, so the move is up.
                        if (endTouchY - startTouchY > Math.abs(endTouchX - startTouchX)) {
                            if (actualYPos < 4) {
                                // A standing ball starts moving at once; a moving ball stores the
                                // direction in nextdir, and the latest swipe replaces an earlier
                                // queued one.
                                if (ball.state.equals(Ball.State.STANDING)) {
                                    ball.state = Ball.State.MOVING;
                                    actualYPos += 1;
                                    ball.dir = Ball.Direction.UP;
                                    ball.nextdir = Ball.Direction.NONE;
                                } else {
                                    ball.nextdir = Ball.Direction.UP;
                                }
                            }
                        }
                    }
                    // HORIZONTAL
                    if (endTouchX > startTouchX) { // wischt nach rechts
                        if (endTouchX - startTouchX > Math.abs(endTouchY - startTouchY)) {
                            if (actualXPos < 4) {
                                if (ball.state.equals(Ball.State.STANDING)) {
                                    ball.state = Ball.State.MOVING;
                                    actualXPos += 1;
                                    ball.dir = Ball.Direction.RIGHT;
                                    ball.nextdir = Ball.Direction.NONE;
                                } else {
                                    ball.nextdir = Ball.Direction.RIGHT;
                                }
                            }
                        }
                    }
                    if (startTouchY > endTouchY) { //wischt nach unten
                        if (startTouchY - endTouchY > Math.abs(endTouchX - startTouchX)) {
                            if (actualYPos > 0) {
                                if (ball.state.equals(Ball.State.STANDING)) {
                                    ball.state = Ball.State.MOVING;
                                    actualYPos -= 1;
                                    ball.dir = Ball.Direction.DOWN;
                                    ball.nextdir = Ball.Direction.NONE;
                                } else {
                                    ball.nextdir = Ball.Direction.DOWN;
                                }
                            }
                        }

                    }
                    if (startTouchX > endTouchX) { // wischt nach links
                        if (startTouchX - endTouchX > Math.abs(endTouchY - startTouchY)) {
                            if (actualXPos > 0) {
                                if (ball.state.equals(Ball.State.STANDING)) {
                                    ball.state = Ball.State.MOVING;
                                    actualXPos -= 1;
                                    ball.dir = Ball.Direction.LEFT;
                                    ball.nextdir = Ball.Direction.NONE;
                                } else {
                                    ball.nextdir = Ball.Direction.LEFT;
                                }
                            }
                        }
                    }
                    break;
                case Lose:
                    // Game-over buttons respond only after the panel has finished sliding and only
                    // to a tap, not the end of a drag.
                    if (animdonegameover && !scrolled) {
                        if (b_replay.contains(screenX, screenY2)) {
                            restartGame();
                            platformInterface.showAd(false);
                        }

                        if (b_shop.contains(screenX, screenY2)) {
                            // Opening the shop keeps the current category and scroll offset from
                            // the last visit.
                            gamestate = GameState.shop;
                            platformInterface.showAd(false);
                        }

                        if (b_share.contains(screenX, screenY2)) {
                            platformInterface.shareApp();
                        }

                        // When not signed in, the leaderboard button starts login instead of
                        // showing scores.
                        if (b_leaderboard.contains(screenX, screenY2)) {
                            if (platformInterface.getSignedIn()) {
                                platformInterface.showAd(false);
                                platformInterface.getScores(leaderboardcode);
                            } else {
                                platformInterface.Login();
                            }
                        }
                    }
                    break;
                case shop:
                    // Each card is hit-tested with the touch X moved back by screenshiftX to match
                    // its drawn position, and acts only for the category on screen, because cards
                    // of other categories share the same screen spots.
                    for (ShopItem item : shop) {
                        if (item.purchased) {
                            if (item.button.contains(screenX - screenshiftX, screenY2)) {
                                if (!scrolled) {
                                    switch (item.type) {
                                        case ball:
                                            if (shopstate.equals(ShopState.Ball)) {
                                                // Using a ball or background card applies the skin
                                                // number stored in the card and then restarts, which
                                                // leaves the shop for the Start screen.
                                                ball.loadAnimations(atlas, (int) (item.imgvalue));
                                                lastuseditem = (int) item.imgvalue;
                                                restartGame();
                                            }
                                            break;
                                        case background:
                                            if (shopstate.equals(ShopState.Background)) {
                                                Background = atlas.findRegion("background" + (int) item.imgvalue);
                                                bgid = (int) item.imgvalue;
                                                restartGame();
                                            }
                                            break;
                                        case effects:
                                            break;
                                    }
                                }
                            }
                        } else {

                            // Buying needs enough coins; on failure nothing changes. Balls and
                            // backgrounds become owned, and a bought background is also marked
                            // activ.
                            if (item.button.contains(screenX - screenshiftX, screenY2)) {
                                //kaufen

                                if (!scrolled) {
                                    switch (item.type) {
                                        case ball:
                                            if (shopstate.equals(ShopState.Ball)) {
                                                if (ball.coins >= item.cost) {
                                                    item.purchased = true;
                                                    ball.coins -= item.cost;
                                                }
                                            }
                                            break;
                                        case background:
                                            if (shopstate.equals(ShopState.Background)) {
                                                if (ball.coins >= item.cost) {
                                                    item.purchased = true;
                                                    item.activ = true;
                                                    ball.coins -= item.cost;
                                                }
                                            }
                                            break;
                                        case effects:
                                            // Effect cards never become owned (create resets
                                            // them), so every tap on their button lands here and
                                            // buys one more gem.
                                            if (shopstate.equals(ShopState.Effect)) {
                                                //Gemkaufen
                                                switch (item.EffectType) {
                                                    case TIMESTOP:
                                                        // The gem price rises 2000 per gem owned: with 3
                                                        // gems the next costs 1000 + 6000 = 7000 and raises
                                                        // the duration to 5 + 4 * 2 = 13 s. At 5 gems the
                                                        // purchase is refused.
                                                        if (NUMBER_GEMS_TIMESTOP < 5 && ball.coins >= item.cost + NUMBER_GEMS_TIMESTOP * 2000) {
                                                            ball.coins -= (item.cost + NUMBER_GEMS_TIMESTOP * 2000);
                                                            NUMBER_GEMS_TIMESTOP++;
                                                            AKTIVTIME_TIME_TIMESTOP = 5 + NUMBER_GEMS_TIMESTOP * 2;
                                                        }
                                                        break;
                                                    case FASTERBALL:
                                                        if (NUMBER_GEMS_FASTERBALL < 5 && ball.coins >= item.cost + NUMBER_GEMS_FASTERBALL * 2000) {
                                                            ball.coins -= (item.cost + NUMBER_GEMS_FASTERBALL * 2000);
                                                            NUMBER_GEMS_FASTERBALL++;
                                                            AKTIVTIME_TIME_FASTERBALL = 5 + NUMBER_GEMS_FASTERBALL * 2;
                                                        }
                                                        break;
                                                    case SLOWERBULLETS:
                                                        if (NUMBER_GEMS_SLOWERBULLETS < 5 && ball.coins >= item.cost + NUMBER_GEMS_SLOWERBULLETS * 2000) {
                                                            ball.coins -= (item.cost + NUMBER_GEMS_SLOWERBULLETS * 2000);
                                                            NUMBER_GEMS_SLOWERBULLETS++;
                                                            AKTIVTIME_TIME_SLOWERBULLETS = 5 + NUMBER_GEMS_SLOWERBULLETS * 2;
                                                        }
                                                        break;
                                                    case TRANSPARENT:
                                                        if (NUMBER_GEMS_TRANSPARENT < 5 && ball.coins >= item.cost + NUMBER_GEMS_TRANSPARENT * 2000) {
                                                            ball.coins -= (item.cost + NUMBER_GEMS_TRANSPARENT * 2000);
                                                            NUMBER_GEMS_TRANSPARENT++;
                                                            AKTIVTIME_TIME_TRANSPARENT = 5 + NUMBER_GEMS_TRANSPARENT * 2;
                                                        }
                                                        break;
                                                }

                                            }
                                            break;
                                    }
                                }

                            }
                        }
                    }

                    //back to the game over screen
                    if (b_replay.contains(screenX, screenY2)) {
                        // Going back shows the regular ad again and returns right away, skipping
                        // the tab checks and the fling start below.
                        if (!scrolled) {
                            ret = true;
                            platformInterface.showAd(true);
                            gamestate = GameState.Lose;
                            return ret;
                        }
                    }
                    //shopball
                    if (b_shop_ball.contains(screenX, screenY2)) {
                        // Switching category puts the list back at its first card and bounds
                        // scrolling by that category's last card.
                        if (!scrolled) {
                            screenshiftX = 0;
                            lastindex = lastindexballs;
                            shopstate = ShopState.Ball;
                        }
                    }
                    //shop effects
                    if (b_shop_canon.contains(screenX, screenY2)) {
                        if (!scrolled) {
                            screenshiftX = 0;
                            lastindex = lastindexeffects;
                            shopstate = ShopState.Effect;
                        }
                    }
                    //shopbg
                    if (b_shop_bg.contains(screenX, screenY2)) {
                        if (!scrolled) {
                            screenshiftX = 0;
                            lastindex = lastindexbgs;
                            shopstate = ShopState.Background;
                        }
                    }


                    // A release within 200 ms of the touchDown starts a fling whose per-frame
                    // speed is a third of the scaled horizontal distance. A -300 px swipe with
                    // mulScreenX 1 starts at -100 per frame and, decaying by 10 a frame, stops
                    // after about 10 frames.
                    if (!scrolling && System.currentTimeMillis() - xTouchStartScrollingTime < 200) {
                        scrolling = true;
                        velocityscrolling = getX(screenX - xTouchStartScrolling) / 3;
                        if (velocityscrolling < 0) {
                            scrollingleft = true;
                        } else {
                            scrollingleft = false;
                        }
                    }
                    break;
            }

        }
        return ret;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // The list follows the finger only if the move keeps the first card at or left of centre
        // and the category's last card at or right of centre; a rejected move leaves touchstart in
        // place, so the next drag event measures from the last accepted point.
        if (gamestate.equals(GameState.shop)) {
            if ((shop[0].rec_position.x + screenshiftX - (touchstart - screenX) <= width / 2 - shop[0].rec_position.width / 2)
                    && (shop[lastindex].rec_position.x + screenshiftX - (touchstart - screenX) >= width / 2 - shop[0].rec_position.width / 2)) {
                screenshiftX -= (touchstart - screenX);
                touchstart = screenX;
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Converts a design-space X (720-wide layout) to screen pixels.
     */
    public float getX(float x) {
        return mulScreenX * x;
    }

    /**
     * Converts a design-space Y (1280-high layout) to screen pixels.
     */
    public float getY(float y) {
        return mulScreenY * y;
    }

    /**
     * Inverse of getY: turns a screen-pixel Y back into design units.
     */
    private float getRotationY(float y) {
        return y / mulScreenY;
    }

    /**
     * Round lifecycle: Start goes to InGame on a tap, InGame to Lose in callGameOver, and Lose to
     * Start through restartGame or to shop through the shop button, which returns to Lose.
     */
    public enum GameState {
        Start, InGame, Lose, shop
    }

    /**
     * Selects which card category drawShop lists and which cards touchUp lets react.
     */
    public enum ShopState {
        Ball, Effect, Background
    }


}
