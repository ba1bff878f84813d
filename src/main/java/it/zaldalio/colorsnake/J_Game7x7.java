/*
 * A 7x7 colour-snake game screen built on AndEngine with Google Play Games and AdMob. onLoadEngine
 * sizes the camera, onLoadResources works out the board geometry and loads textures, fonts and
 * audio, and onLoadScene builds the board, the three coloured pickups, the touch area and a
 * repeating 2.5 s timer. The board is vCaselle, 49 cells in row-major order whose status is 0 when
 * empty, positive for a snake segment's age (1 is the head), -1 for a dot or -2 for a star, each
 * with a colour index 1 to 3. Dragging from the head into a neighbouring cell runs verifyStep,
 * which ages the body through redrawCaselle and respawns eaten pickups through colorDotRandom. The
 * timer polls checkStack and, once the head has no legal move, saves the top-5 scores, reports
 * stats to Play Games and slides in a game-over frame whose buttons restart, show scores, exit or
 * open the achievements and leaderboards.
 */
package it.zaldalio.colorsnake;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;

import it.zaldalio.colorsnake.db.DatabaseHelper;
import it.zaldalio.colorsnake.global.ClassSpriteCasella;
import it.zaldalio.colorsnake.global.GlobalParameters;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.RepeatingSpriteBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.util.HorizontalAlign;
import org.json.JSONException;
import org.json.JSONObject;

public class J_Game7x7 extends GSBaseGameActivityAE implements QuestUpdateListener {

	
	/**
	 * Ad unit ids handed to the banner AdView and to the InterstitialAd in onSetContentView.
	 */
	private String MY_AD_BAN_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private String MY_AD_INT_UNIT_ID  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
    private AdView adView;
    private InterstitialAd interstitial;

    /**
     * RC_UNUSED is the request code passed with the achievements and leaderboard intents in
     * openAchievements and openLeaderboards.
     */
    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
    
	    
    /**
     * Starting values only: onLoadEngine and onLoadResources overwrite both sizes with the ones
     * GlobalParameters reports, and every layout value below is derived from those.
     */
    private static int CAMERA_WIDTH  = 720;   //default value
	private static int CAMERA_HEIGHT = 1280;  //default value
	/**
	 * Seconds taken by each slide-and-fade of the game-over frame in finishopen, finishclose,
	 * scoresopen and scoresclose.
	 */
	private static float TIME_MOVES = 0.6f;
	/**
	 * A tenth of the camera height, worked out again in onLoadEngine once the height is known.
	 */
	private static float DISTANCE_MOVES = CAMERA_HEIGHT/10;
	/**
	 * Alpha given to every empty cell; redrawCaselle and restartGame set it again whenever a cell
	 * goes back to empty.
	 */
	private static float ALPHA_CASELLE = 0.4f;
	/**
	 * Side of the square board; the grid index (y-1)*caselle+(x-1), the 49-cell loops and the
	 * length thresholds all derive from it.
	 */
	private final int caselle = 7;
	/**
	 * Numerator of the star chance in colorDotRandom: a star is placed when Math.random()*totProb
	 * < numProb, so with totProb at its starting 100 the chance is 25/100, and after 25 dots raise
	 * totProb to 125 it drops to 20%.
	 */
	private final int numProb = 5*5;
	/**
	 * Board geometry in camera pixels: rifX is the side the board must fit in, startX and startY
	 * the board's top-left corner, lowerY the lowest usable y and margin the gap between cells.
	 */
	float rifX, startX, lowerY, startY, margin;
	/**
	 * larcas is the side of one square cell and larbtnmenu the side of every square menu button,
	 * 20% of rifX.
	 */
	float larcas, larbtnmenu;
	
	/**
	 * Cells in row-major order: the cell at 1-based column x and row y is at index (y-1)*caselle +
	 * (x-1), the formula checkStack, verifyStep and colorDotRandom all use.
	 */
	ArrayList<ClassSpriteCasella> vCaselle = new ArrayList<ClassSpriteCasella>(caselle*caselle);

    
    // Misc
    private final Scene scene = new Scene();
    private SmoothCamera mCamera;
    
    
    /**
     * True when the camera is wider than tall; set in onLoadResources and used to switch the board
     * layout, the snake sprite placement, font sizes and the game-over button rows.
     */
    private boolean isHor = false;
    
    // Game variables
    boolean isfinishopen = false, isscoresopen = false, isgamerunning = false;
    /**
     * Number of cells the body keeps: redrawCaselle empties any segment whose age goes past it.
     * Starts at 3, grows by 1 per dot and shrinks by 2 per star but never below 3.
     */
    int lensnake;
    /**
     * headX and headY are the 1-based column and row of the head; nextcolor is the colour (1 to 3)
     * the next entered cell gets and a pickup must match, cycling 1, 2, 3, 1.
     */
    int headX, headY, nextcolor;
    /**
     * RGB components of colours 1, 2 and 3, set from the chosen theme by changeTheme and used for
     * cells, pickups and the game-over icons.
     */
    float r1, g1, b1, r2, g2, b2, r3, g3, b3;
    /**
     * points counts pickups eaten, one per dot or star; totProb is the denominator of the star
     * chance, +1 per dot and +2 per star, so stars get rarer as the game goes on.
     */
    int points, totProb = 100;
    /**
     * pd1..pd3 and ps1..ps3 count dots and stars eaten per colour; rec1..rec5 hold the stored
     * top-5 in descending order; pctlen50 and pctlen80 are the length thresholds for the length
     * achievements.
     */
    int pd1, pd2, pd3, ps1, ps2, ps3, rec1, rec2, rec3, rec4, rec5, pctlen50, pctlen80;
    /**
     * numstep counts accepted moves, numtouch the presses on the board during a game and
     * pointsinrow the pickups eaten without an empty-cell step in between.
     */
    int numstep=0, numtouch=0, pointsinrow=0;
    /**
     * numPlay is the stored play count (option "Play"), numMedals the stored medal count (option
     * "Medals").
     */
    int numPlay, numMedals;
    /**
     * Option values read by initOptions; for music and sound 1 means on, and ActiveTheme selects a
     * palette in changeTheme.
     */
    int ActiveTheme;
	int isMusicActive, isSoundActive;
	
	// Game Objects
	public GlobalParameters gParam;
	/**
	 * spriteSnake fills the free space beside the board; spriteFinish is the game-over frame and
	 * spriteScores the top-5 panel carried as its child.
	 */
	Sprite spriteSnake, spriteFinish, spriteScores;
	/**
	 * Dot (sp1-sp3) and star (sp4-sp6) icons shown next to the per-colour counts on the game-over
	 * frame.
	 */
	Sprite sp1, sp2, sp3, sp4, sp5, sp6;
	Sprite dot1, dot2, dot3, icoMenu, icoRestart, icoExit, icoScores, icoArrowUS;
	Sprite star1, star2, star3, icoLead, icoAch;
	Sprite btnMenu, btnRestart, btnExit, btnScores, btnLead, btnAch, touchArea;
	/**
	 * Score label in the top strip; reloadPoints replaces it with a new object on every change, so
	 * this field always refers to the one currently shown.
	 */
	ChangeableText PointsText;
	

	
	
	// Textures
	private BitmapTextureAtlas mSnakeBitmapTextureAtlas, mWhiteBitmapTextureAtlas, mFrameBitmapTextureAtlas, mBackgroundTexture;
	TextureRegion mSnakeTextureRegion, mWhiteTextureRegion, mFrameTextureRegion, mBgTexture;
	private BitmapTextureAtlas mIco1BitmapTextureAtlas, mIco2BitmapTextureAtlas, mIco3BitmapTextureAtlas, mIco4BitmapTextureAtlas, mIco5BitmapTextureAtlas, mIco6BitmapTextureAtlas, mDotBitmapTextureAtlas, mStarBitmapTextureAtlas;
	TextureRegion mIco1TextureRegion, mIco2TextureRegion, mIco3TextureRegion, mIco4TextureRegion, mIco5TextureRegion, mIco6TextureRegion, mDotTextureRegion, mStarTextureRegion;

	// Other
	RepeatingSpriteBackground mBackground;
	/**
	 * mFontP draws the score counter, mFontF all texts on the game-over and scores frames.
	 */
	private Font mFontP, mFontF;
	private BitmapTextureAtlas fontPTextureAtlas, fontFTextureAtlas;
	
	
    // Media
    private Music mygamemusic;
    /**
     * mygamesound1 plays on a star pickup and on restart, mygamesound2 at game over; each stays
     * null if its asset failed to load.
     */
    private Sound mygamesound1, mygamesound2;



	/**
	 * Starts and stops analytics activity tracking in step with the activity's visible lifetime.
	 */
	@Override public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	@Override public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	/**
	 * Replaces the engine's default content view with a FrameLayout that stacks the render surface
	 * and a bottom-centred banner, so the ad can float over the game. The banner starts hidden and
	 * the interstitial starts loading at once so it can be ready by the time restartGame asks for
	 * it.
	 */
	@Override
	protected void onSetContentView() {
		Log.d("SnakeLog", "Start OCV");
	    // Create the frame layout
	    final FrameLayout frameLayout = new FrameLayout(this);
	    // Create the layout parameters
	    final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

	    // Create AdView
	    Log.d("SnakeLog", "Create ADVIEW");
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(MY_AD_BAN_UNIT_ID);

	    Log.d("SnakeLog", "ADVIEW CREATED");
	    // AdMob Call 
	    AdRequest request = new AdRequest.Builder().build();
	    adView.loadAd(request);
	    Log.d("SnakeLog", "ADREQUEST LOADED");
	    // Create AdView Layout Parameters
	    final FrameLayout.LayoutParams bannerViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	    // Instantiate RenderSurfaceView
	    this.mRenderSurfaceView = new RenderSurfaceView(this);
	    // The surface must have the engine as its renderer before it is added to the layout, or
	    // nothing is drawn.
	    this.mRenderSurfaceView.setRenderer(this.mEngine);
	    // Instantiate RenderSurfaceView Layout Parameters
	    final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

	    frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
	    frameLayout.addView(adView, bannerViewLayoutParams);

	    this.setContentView(frameLayout, frameLayoutLayoutParams);
	    // Hide AdView
	    this.setAdMobInvisible();
	    // Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(MY_AD_INT_UNIT_ID);

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);

	}	
	
	   /**
	    * With the scores panel open, back slides it away and returns to the game-over frame; in
	    * every other state it leaves the activity.
	    */
	   @Override
	   public void onBackPressed() {
	      if (isscoresopen) {
	    	  isscoresopen = false;
	    	  scoresclose();
	      } else
	    	  finish();
	   }
    
    /**
     * Pauses the music only when the option is on.
     */
    @Override
    public final void onPause() {
		super.onPause();
		if (this.isMusicActive == 1)
			this.mygamemusic.pause();        
    }
    /**
     * On resume the track restarts from the beginning; the null check covers a failed music load
     * in onLoadResources, which leaves the field null.
     */
    @Override
    public final void onResume() {
 		super.onResume();
		if (this.isMusicActive == 1)
			if (this.mygamemusic != null) {
				this.mygamemusic.seekTo(0);
				this.mygamemusic.play();
			}
    }
    
    /**
     * First lifecycle step: reads the screen sizes from GlobalParameters and builds the camera.
     * DISTANCE_MOVES is recomputed here because its static initialiser used the default height;
     * with integer division a 1280 height gives 128 and an 854 height gives 85.
     */
    @Override
	public Engine onLoadEngine() {
    	gParam = new GlobalParameters(this);
		CAMERA_WIDTH  = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT  = gParam.CAMERA_HEIGHT;
		DISTANCE_MOVES = CAMERA_HEIGHT/10;
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, gParam.CAMERA_MAX_VELOCITY_X, gParam.CAMERA_MAX_VELOCITY_Y, gParam.CAMERA_MAX_VELOCITY_ZOOM);
		// Create engine
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(gParam.DEVICE_WIDTH, gParam.DEVICE_HEIGHT), mCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		
				
		return new Engine(engineOptions);
	}


	/**
	 * Runs after onLoadEngine, so gParam is already set. For a 720x1280 portrait camera: rifX 720,
	 * startX 14.4, margin 7.2, lowerY 1241.6, larcas (720-28.8-43.2)/7 ≈ 92.57, larbtnmenu 144 and
	 * startY 144 + (1241.6-144-720)/2 + 14.4 = 347.2, centring the square board between the top
	 * button strip and lowerY.
	 */
	@Override
	public void onLoadResources() {
		
		//Obtain global parameters 
		CAMERA_WIDTH  = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT  = gParam.CAMERA_HEIGHT;
		
	    // ymin diventa importante solo per le orizzontali
		// calcolare startX e la lunghezza delle caselle quadrate
		rifX = CAMERA_WIDTH;
		startX = (float)0.02*rifX;
		lowerY = (float)0.97*CAMERA_HEIGHT;
		margin = (float)0.01*rifX;
		// On a 240-wide camera the rounded values are replaced: larcas becomes (240-6-24)/7 = 30
		// exactly.
		if (rifX == 240) {
			startX = 3;
			margin = 4;
		}
		larcas =  (rifX - 2 * startX - margin * (caselle-1)) / caselle;
		larbtnmenu = (float)0.20*rifX;
		startY = larbtnmenu + (lowerY - larbtnmenu - rifX)/2 + startX;
		
		//caso orizzontale
		isHor = false;
		// Landscape fits the board to the height and centres it horizontally; margin keeps its
		// width-based value. For 1280x720: startX (1280-720)/2 = 280, startY 14.4, margin 12.8 and
		// larcas (720-28.8-76.8)/7 ≈ 87.77.
		if (CAMERA_WIDTH > CAMERA_HEIGHT) {
			isHor = true;
			rifX = CAMERA_HEIGHT;
			lowerY = CAMERA_HEIGHT;
			startX = (CAMERA_WIDTH - rifX) / 2;
			startY = (float)0.02*rifX;
			larcas = (rifX - 2*startY - margin * (caselle-1)) / caselle;
			larbtnmenu = (float)0.20*rifX;
		}

		
		// soglie 50% e 80%
		pctlen50 = (caselle * caselle) / 2;
		pctlen80 = (caselle * caselle) * 8/10;
		
		// Palette of theme 1; changeTheme in onLoadScene sets it again, and these values stay in
		// place when the stored theme matches none of the six palettes.
		r1 = 0.1f; g1 = 0.1f; b1 = 0.8f;
		r2 = 0.1f; g2 = 0.9f; b2 = 0.1f;
		r3 = 0.9f; g3 = 0.1f; b3 = 0.1f;
		
		
		
	    // Each image gets its own atlas, is read from the gfx/ asset folder and is loaded into the
	    // texture manager before any sprite uses it.
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

	    this.mSnakeBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mSnakeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSnakeBitmapTextureAtlas, this, "snakesfondo.png", 0, 0);
	    this.mEngine.getTextureManager().loadTexture(this.mSnakeBitmapTextureAtlas);        		

	    this.mWhiteBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mWhiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWhiteBitmapTextureAtlas, this, "square_white.png", 0, 0);
	    this.mEngine.getTextureManager().loadTexture(this.mWhiteBitmapTextureAtlas);        	    


	    this.mDotBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mDotTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mDotBitmapTextureAtlas, this, "dot.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mDotBitmapTextureAtlas);        	    

	    this.mStarBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mStarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mStarBitmapTextureAtlas, this, "star.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mStarBitmapTextureAtlas);        	    

	    this.mFrameBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mFrameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFrameBitmapTextureAtlas, this, "frame_white.png", 0, 0);
	    this.mEngine.getTextureManager().loadTexture(this.mFrameBitmapTextureAtlas);        	    
	    

	    this.mIco1BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mIco1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco1BitmapTextureAtlas, this, "H_menu.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mIco1BitmapTextureAtlas);        	    
	    this.mIco2BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mIco2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco2BitmapTextureAtlas, this, "H_restart.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mIco2BitmapTextureAtlas);        	    
	    this.mIco3BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mIco3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco3BitmapTextureAtlas, this, "H_scores.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mIco3BitmapTextureAtlas);        	    
	    this.mIco4BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mIco4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco4BitmapTextureAtlas, this, "H_arrowU.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mIco4BitmapTextureAtlas);        
	    this.mIco5BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mIco5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco5BitmapTextureAtlas, this, "HC_ach.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mIco5BitmapTextureAtlas);        
	    this.mIco6BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mIco6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco6BitmapTextureAtlas, this, "HC_lead.png", 0, 0);   
	    this.mEngine.getTextureManager().loadTexture(this.mIco6BitmapTextureAtlas);        
	    
	    
	    // Score font height by camera width: under 300 → 32, under 400 → 48, under 600 → 64, over
	    // 1000 → 128, otherwise 80 (a width of exactly 1000 keeps 80). In landscape the height
	    // decides instead: under 600 → 64, else 80.
	    int fontPh = 80, fontFh = 48;
	    
	    if (CAMERA_WIDTH < 300) {
			fontPh = 32; 
		} else if (CAMERA_WIDTH < 400) { 
			fontPh = 48; 
		} else if (CAMERA_WIDTH < 600) { 
			fontPh = 64; 
		} else if (CAMERA_WIDTH > 1000) {
			fontPh = 128; 
		}
	    if (isHor) {
	    	if (CAMERA_HEIGHT < 600) {
	    		fontPh = 64; 
	    	} else {
	    		fontPh = 80; 	    		
	    	}
	    }
		FontFactory.setAssetBasePath("font/");
		// Small screens get a 512 atlas with bilinear filtering; wider ones nearest filtering,
		// with a 1024 atlas above width 1000 for the larger glyphs.
		if (CAMERA_WIDTH < 600) {
			fontPTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else if (CAMERA_WIDTH < 1000) {
			fontPTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		} else {
			fontPTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		}
		this.mFontP = FontFactory.createFromAsset(fontPTextureAtlas, this, "ambambo.ttf", fontPh, true, Color.WHITE);
	    this.getEngine().getTextureManager().loadTexture(fontPTextureAtlas);
	    this.getEngine().getFontManager().loadFont(this.mFontP);
	    
	    
	    
	    // Frame font heights follow the same width bands: 18, 24, 32, default 48, and 64 above
	    // 1000; landscape uses 24 under height 600, else 48.
	    if (CAMERA_WIDTH < 300) {
			fontFh = 18; 
		} else if (CAMERA_WIDTH < 400) { 
			fontFh = 24; 
		} else if (CAMERA_WIDTH < 600) { 
			fontFh = 32; 
		} else if (CAMERA_WIDTH > 1000) {
			fontFh = 64; 
		}
	    if (isHor) {
	    	if (CAMERA_HEIGHT < 600) {
	    		fontFh = 24; 
	    	} else {
	    		fontFh = 48; 	    		
	    	}
	    }
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH < 600) {
			fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else {
			fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		}
		this.mFontF = FontFactory.createFromAsset(fontFTextureAtlas, this, "ambambo.ttf", fontFh, true, Color.WHITE);
	    this.getEngine().getTextureManager().loadTexture(fontFTextureAtlas);
	    this.getEngine().getFontManager().loadFont(this.mFontF);
	    
	    
	    // The 1024 background texture is stretched over the whole camera in onLoadScene.
	    this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "sfondo_azzurro.png", 0, 0);  
	    
	    this.mEngine.getTextureManager().loadTextures(this.mBackgroundTexture);

		// Load sounds and music
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// Each asset load catches its own IOException so one missing file does not stop the
		// others; a failed load leaves that field null.
		try {	mygamemusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gamemusic.mp3"); } catch (final IOException e) {e.printStackTrace();}
        try {	mygamesound1 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "success.mp3"); } catch (final IOException e) {e.printStackTrace();}
        try {	mygamesound2 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "gong.mp3"); } catch (final IOException e) {e.printStackTrace();}

		
	}

	/**
	 * Builds the scene in an order the steps depend on: options come before changeTheme, which
	 * needs ActiveTheme; the theme colours come before the cells, dots and stars that copy them;
	 * the touch area exists before inizializeGame registers it; and the score label is made after
	 * the reset so it shows 0.
	 */
	@Override
	public Scene onLoadScene() {
        
		// Both offsets come out as 0 for any camera size, because 1024 - max(1024, size) is never
		// positive; the background sprite therefore starts at the origin and is stretched to the
		// camera.
		int bgFromX = Math.max(0, 1024 - Math.max(1024, CAMERA_WIDTH));
		int bgFromY = Math.max(0, 1024 - Math.max(1024,CAMERA_HEIGHT));
		
        Sprite bg = new Sprite(bgFromX, bgFromY, mBgTexture);
        bg.setWidth(CAMERA_WIDTH);
        bg.setHeight(CAMERA_HEIGHT);

   
        this.scene.setBackground(new SpriteBackground(bg));
        
        // Snake
        loadSnake();
        
        // Menu Objects
        loadbtnMenu();
       
    	// Get options / scores 
        initOptions();
		getScoresfromDB();
		changeTheme(ActiveTheme);
		
    	// load caselle / colori 
		loadCaselle();
		loadDots();
		loadStars();
		
		// touch area
		loadTouchArea();
				
		// Generate stack
		inizializeGame();
		loadPoints(points);
	      
		
        // timer
        loadTimer();
        
        return this.scene;

	}
	    
    /**
     * Starts the looping music once the scene is ready, only when the option is on.
     */
    @Override
	public void onLoadComplete() {
    	if (this.isMusicActive == 1) {
    		mygamemusic.setLooping(true);
    		mygamemusic.play();
	    }	
	}



	/**
	 * In portrait the sprite is a square of side startY centred in the strip above the board
	 * (347.2 wide at x 186.4 on 720x1280); in landscape its side is half the free width beside the
	 * board ((1280-720)*0.5 = 280) and it sits in the bottom-left corner.
	 */
	private void loadSnake() {
	    spriteSnake = new Sprite(0, 0, this.mSnakeTextureRegion);
	    if (isHor) {
	    	spriteSnake.setWidth((CAMERA_WIDTH - rifX)*0.5f);
	    	spriteSnake.setHeight((CAMERA_WIDTH - rifX)*0.5f);
	    	spriteSnake.setPosition(0, CAMERA_HEIGHT - spriteSnake.getHeight());
	    } else {
			spriteSnake.setWidth(startY);
			spriteSnake.setHeight(startY);
			spriteSnake.setPosition((CAMERA_WIDTH - startY)*0.5f, 0);
	    }
	    spriteSnake.setZIndex(-1000);
	    spriteSnake.setAlpha(0.9f);
        scene.attachChild(spriteSnake);
        spriteSnake.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	} 
	
	
    /**
     * Game-over check every 2.5 s, repeating, so the end can show up to 2.5 s after the last move.
     * On game over savescores runs before UpdateStat, which reads the updated rec5, and numPlay is
     * raised first so the stored count and achievements include this game; finishopen then builds
     * the frame from the final counts.
     */
    private void loadTimer() {
    	this.scene.registerUpdateHandler(new TimerHandler(2.5f, true, new ITimerCallback() {                      
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
            	if (isgamerunning) {
            		isgamerunning =  checkStack();
            		if (isgamerunning==false) {
            			if (isSoundActive==1) {mygamesound2.play();}	
            			savescores();
            			numPlay++;
            			UpdateStat();
                		finishopen();
            		}
            	}
                    
            }
    	}));    	
    }
	
    /**
     * Stores the play count, then reports this game to Play Games: the leaderboard score is posted
     * on the UI thread, as are the achievement and event calls below.
     */
    private void UpdateStat() {
	DatabaseHelper DatabaseScores = new DatabaseHelper(this);
	SQLiteDatabase db = DatabaseScores.getWritableDatabase();
	DatabaseScores.updOptions(db, "Play", numPlay);
	DatabaseScores.close();
       // mainActivity post score 

       runOnUiThread(new Runnable() {
			@Override public void run() {
				if (isSignedIn()) {
					Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_7x7), points);
        		}
        	}});
	
		// Distance achievements advance in units of ten moves by integer division: 47 moves add 4
		// to each of the four, and fewer than 10 moves add nothing.
		int num10step = numstep / 10;
		if ( num10step > 0)
			incrAchievement(getString(R.string.achievement_incr_meter), num10step);
		if ( num10step > 0)
			incrAchievement(getString(R.string.achievement_incr_10meter), num10step);
		if ( num10step > 0)
			incrAchievement(getString(R.string.achievement_incr_100meter), num10step);
		if ( num10step > 0)
			incrAchievement(getString(R.string.achievement_incr_1000meter), num10step);

		// Events add the stars eaten in this game, one game played in total and on 7x7, and the
		// points scored.
		int stelle = ps1 + ps2 + ps3;
		incrEvent(getString(R.string.event_stars_collected), stelle);
		incrEvent(getString(R.string.event_played_games), 1);
		incrEvent(getString(R.string.event_7x7_played_games), 1);
		incrEvent(getString(R.string.event_points_scored), points);
		
		// Play-count thresholds are strict: more than 30 and more than 100 games.
		if (numPlay > 0)
			setAchievement(getString(R.string.achievement_juststarted));
		if (numPlay > 30)
			setAchievement(getString(R.string.achievement_30play));
		if (numPlay > 100)
			setAchievement(getString(R.string.achievement_100play));
		// Both unlock at game over: fewer than 30 moves in the game, or a game ending with no
		// points.
		if (numstep < 30)
			setAchievement(getString(R.string.achievement_30moves));
		if (points == 0)
			setAchievement(getString(R.string.achievement_0points));
		// Largest dot count of any single colour; more than 9, 29 and 49 unlock the 10, 30 and 50
		// dot achievements.
		int maxdotcol = pd1;
		maxdotcol = Math.max(maxdotcol, pd2);
		maxdotcol = Math.max(maxdotcol, pd3);
		if (maxdotcol > 9)
			setAchievement(getString(R.string.achievement_10dotcolor));
		if (maxdotcol > 29)
			setAchievement(getString(R.string.achievement_30dotcolor));
		if (maxdotcol > 49)
			setAchievement(getString(R.string.achievement_50dotcolor));
		// Largest star count of any single colour; more than 2 and more than 9 unlock the 3 and 10
		// star achievements.
		int maxstarcol = ps1;
		maxstarcol = Math.max(maxstarcol, ps2);
		maxstarcol = Math.max(maxstarcol, ps3);
		if (maxstarcol > 2)
			setAchievement(getString(R.string.achievement_3starcolor));
		if (maxstarcol > 9)
			setAchievement(getString(R.string.achievement_10starcolor));
		// Each point comes from exactly one dot or star, so the three pd+ps sums add up to points.
		// With 20 points and 12 in one colour, 12 > 10 unlocks halfcolor; fullcolor needs every
		// point in that one colour.
		if (points > 9) {
			int maxpointcol = pd1 + ps1;
			maxpointcol = Math.max(maxpointcol, pd2 + ps2);
			maxpointcol = Math.max(maxpointcol, pd3 + ps3);
			int halfpoints = points / 2;
			if (maxpointcol > halfpoints) {
				setAchievement(getString(R.string.achievement_halfcolor));
				if (maxpointcol == points)
					setAchievement(getString(R.string.achievement_fullcolor));
			}
		}
		// Non-short-circuit & is used, so all six counters are tested; every colour needs at least
		// 10 dots and 10 stars.
		if (((pd1 > 9) & (ps1 > 9)) & ((pd2 > 9) & (ps2 > 9)) & ((pd3 > 9) & (ps3 > 9)) )
			setAchievement(getString(R.string.achievement_doubledigit));
		// At most one press on the board during the whole game.
		if (numtouch < 2)
			setAchievement(getString(R.string.achievement_onetouch));
		// Unlocks at 49 points or more, the cell count of the board; rec5 > 0 means the stored
		// top-5 holds five non-zero scores after this game's savescores.
		if (points > 48)
			setAchievement(getString(R.string.achievement_7x7_49points));
		if (ps1 + ps2 + ps3 > 29)
			setAchievement(getString(R.string.achievement_7x7_30stars));
		if (rec5 > 0)
			setAchievement(getString(R.string.achievement_7x7_5scores));
    }
    
    /**
     * Returns whether the head has any legal move: each of the up to four orthogonal neighbours
     * inside the board is checked, and a move exists when one is empty or holds a pickup (status
     * below 0) of colour nextcolor. Body cells block, as do pickups of the wrong colour. For a
     * head in the corner (1,1) only (2,1) and (1,2) are looked at.
     */
    private boolean checkStack() {
    	boolean resCheck = false;
 
    	ClassSpriteCasella spCas;
    	int st, vX, vY;
    	
    	if (headX > 1) {
    		    		
    		vX = headX - 1;
    		vY = headY;
        	spCas   = vCaselle.get((vY - 1) * caselle + vX - 1);
    	    st = spCas.getStatus();
    		if (st == 0) {
    			resCheck = true;
    		} else if (st < 0 & spCas.getColor()==nextcolor) {
    			resCheck = true;
    		}
    	}
    	
    	if (headX < caselle) {
    		
    		vX = headX + 1;
    		vY = headY;
        	spCas   = vCaselle.get((vY - 1) * caselle + vX - 1);
    	    st = spCas.getStatus();
    		if (st == 0) {
    			resCheck = true;
    		} else if (st < 0 & spCas.getColor()==nextcolor) {
    			resCheck = true;
    		}
    	}
    	
    	if (headY > 1) {
    		
    		vX = headX;
    		vY = headY - 1;
        	spCas   = vCaselle.get((vY - 1) * caselle + vX - 1);
    	    st = spCas.getStatus();
    		if (st == 0) {
    			resCheck = true;
    		} else if (st < 0 & spCas.getColor()==nextcolor) {
    			resCheck = true;
    		}
    	}
    	
    	if (headY < caselle) {
    		
    		vX = headX;
    		vY = headY + 1;
        	spCas   = vCaselle.get((vY - 1) * caselle + vX - 1);
    	    st = spCas.getStatus();
    		if (st == 0) {
    			resCheck = true;
    		} else if (st < 0  & spCas.getColor()==nextcolor) {
    			resCheck = true;
    		}
    	}
    	
    	return resCheck;
    }
	
    /**
     * Builds the 49 cells row by row, so list order matches the (y-1)*caselle+(x-1) index; cell x
     * is startX + (larcas+margin)*(column-1), e.g. column 2 on a 720-wide screen starts at 14.4 +
     * 99.77 ≈ 114.2.
     */
    private void loadCaselle() {
    	
    	for (int iY=1; iY < caselle+1; iY++) {
        	for (int iX=1; iX < caselle+1; iX++) {
			    ClassSpriteCasella cas = new ClassSpriteCasella((float)(startX + (larcas + margin) * (iX-1)), (float)(startY + (larcas + margin) * (iY-1)), (float)larcas, (float)larcas, this.mWhiteTextureRegion, 0, 0);
			    this.scene.attachChild(cas);
			    this.vCaselle.add(cas);
			    cas.setAlpha(ALPHA_CASELLE);
        		cas.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        	}
    	}

    }
    

    /**
     * One dot sprite per colour, created at (CAMERA_WIDTH, CAMERA_HEIGHT), just past the
     * bottom-right corner of the view; that spot is where unused pickups are parked throughout the
     * code. colorDotRandom moves a dot onto its cell's corner, and its larcas size then covers the
     * cell exactly.
     */
    private void loadDots() {

	    dot1 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mDotTextureRegion);
	    dot1.setColor(this.r1, this.g1, this.b1);
	    dot1.setAlpha(0.8f);
	    dot1.setWidth(larcas);
	    dot1.setHeight(larcas);
	    this.scene.attachChild(dot1);

	    dot2 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mDotTextureRegion);
	    dot2.setColor(this.r2, this.g2, this.b2);
	    dot2.setAlpha(0.8f);
    	dot2.setWidth(larcas);
	    dot2.setHeight(larcas);
	    this.scene.attachChild(dot2);

	    dot3 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mDotTextureRegion);
	    dot3.setColor(this.r3, this.g3, this.b3);
	    dot3.setAlpha(0.8f);
	    dot3.setWidth(larcas);
	    dot3.setHeight(larcas);
	    this.scene.attachChild(dot3);
    	
    }
    
    /**
     * Stars follow the same scheme as the dots: one per colour, parked out of view until
     * colorDotRandom places it.
     */
    private void loadStars() {
    	
	    star1 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mStarTextureRegion);
	    star1.setColor(this.r1, this.g1, this.b1);
	    star1.setAlpha(0.8f);
	    star1.setWidth(larcas);
	    star1.setHeight(larcas);
	    this.scene.attachChild(star1);

	    star2 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mStarTextureRegion);
	    star2.setColor(this.r2, this.g2, this.b2);
	    star2.setAlpha(0.8f);
    	star2.setWidth(larcas);
	    star2.setHeight(larcas);
	    this.scene.attachChild(star2);

	    star3 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mStarTextureRegion);
	    star3.setColor(this.r3, this.g3, this.b3);
	    star3.setAlpha(0.8f);
	    star3.setWidth(larcas);
	    star3.setHeight(larcas);
	    this.scene.attachChild(star3);
	
    }
    
    /**
     * Hit area over the board: it is registered as a touch area but never attached, so it is not
     * drawn. A press arms dragging, and each move event passes the cell under the finger to
     * verifyStep, so the snake follows the finger one cell at a time.
     */
    private void loadTouchArea() {
    	touchArea = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		boolean moving = false;
    		int casX, casY;
    		float origX, origY;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				float fX = pSceneTouchEvent.getX(), fY = pSceneTouchEvent.getY();
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						
						if (isgamerunning) {
							numtouch++;
							origX = pSceneTouchEvent.getX();
							origY = pSceneTouchEvent.getY();
							// Scene coordinate to 1-based cell: on a 720-wide screen x = 120 gives
							// (120-14.4)/99.77 + 1 ≈ 2.06, so column 2; a touch in the gap after a
							// cell maps to that cell.
							casX = (int)((origX - startX) / (larcas+margin) + 1);
							casY = (int)((origY - startY) / (larcas+margin) + 1);
							// Pressing the head arms dragging without moving; pressing a neighbour
							// steps at once, and dragging is armed only if that step was accepted.
							if ((casX == headX) & (casY == headY))
								moving = true;
							else
								moving = verifyStep(casX, casY);
						}
						
						break;
					
					// ------	
						
					case TouchEvent.ACTION_UP:
							if (moving) {
								moving = false;
							}
						break;

						
						
					// Each move event offers the current cell to verifyStep, which does nothing
					// for the head's own cell or for cells that are not neighbours. Dragging then
					// stays armed even after a refused cell, so the finger can slide on to a valid
					// cell.
					case TouchEvent.ACTION_MOVE:
							if (moving) {
								if (isgamerunning) {
									origX = pSceneTouchEvent.getX();
									origY = pSceneTouchEvent.getY();
									casX = (int)((origX - startX) / (larcas+margin) + 1);
									casY = (int)((origY - startY) / (larcas+margin) + 1);
									moving = verifyStep(casX, casY);
									moving = true;
								}
							}
						break;
				}
				return true;
			}
		};
		
	    touchArea.setPosition(startX, startY);
	    // The area is larcas*7 + margin*7 - 1 wide, about one gap wider than the board: 648 + 50.4
	    // - 1 = 697.4 against 691.2 on a 720-wide screen.
	    touchArea.setWidth(larcas*caselle + margin*caselle -1);
	    touchArea.setHeight(larcas*caselle + margin*caselle -1);
	    
	    
    }

    /**
     * Tries to move the head to (vX, vY) and returns true when the cell is the head itself (no
     * change) or when a step was made. Only orthogonal neighbours qualify; diagonals and farther
     * cells return false. The new head gets status 1 and colour nextcolor before redrawCaselle
     * ages the rest, and the head index is passed so the new head is not aged.
     */
    private boolean verifyStep(int vX, int vY) {
    	boolean check1 = false, ver = false;
    	ClassSpriteCasella spCas;
    	
    	if ((vX==headX) & (vY==headY)) {
			check1 = false;
			ver = true;
		} else {
			if ((Math.abs(vX - headX)==1) & (vY==headY))	{
				check1 = true;				
			} else if ((Math.abs(vY - headY)==1) & (vX==headX)) {
				check1 = true;				
		    }	
	    	if (check1) {
	        	spCas   = vCaselle.get((vY - 1) * caselle + vX - 1);
	    	    int st = spCas.getStatus();
    			// Plain step: with lensnake 3 and ages 1,2,3, the others become 2,3,4 and the 4 is
    			// emptied, so the length stays 3. A plain step also breaks the pickup streak.
    			if (st == 0) {   // empty cell
    				// move head
					spCas.setStatus(1, nextcolor);
					redrawCaselle((vY - 1) * caselle + vX - 1);
    				nextcolor++;
					if (nextcolor==4)  nextcolor=1;	
    				numstep++;
    				pointsinrow=0;
    				ver = true;
			    	headX = vX;
					headY = vY;
    				
    			} else if (st == -1 & spCas.getColor()==nextcolor) {   // dot
    				spCas.setStatus(1, nextcolor);
    				lensnake++;
					// colore ok
			    	redrawCaselle((vY - 1) * caselle + vX - 1);
			    	headX = vX;
					headY = vY;
			    	colorDotRandom(nextcolor);
			    	points++;
			    	totProb++;
			    	pointsinrow++;
			    	if (pointsinrow > 2)
						setAchievement(getString(R.string.achievement_3inrow));
			    	//punti colori
			    	if (nextcolor==1) pd1++;
			    	else if (nextcolor==2) pd2++;
			    	else if (nextcolor==3) pd3++;
			    	nextcolor++;
					if (nextcolor==4)  nextcolor=1;	
    				numstep++;
    				ver = true;
					reloadPoints(points);
    				
    			} else if (st == -2 & spCas.getColor()==nextcolor) {  // star
    				if (isSoundActive==1) {mygamesound1.play();}
					spCas.setStatus(1, nextcolor);
					// accorcia di due, minimo 3
					lensnake = lensnake - 2;
					lensnake = Math.max(lensnake, 3);
					redrawCaselle((vY - 1) * caselle + vX - 1);
			    	headX = vX;
					headY = vY;
					colorDotRandom(nextcolor);
			    	points+=1;
			    	totProb+=2;
			    	pointsinrow++;
			    	if (pointsinrow > 2)
						setAchievement(getString(R.string.achievement_3inrow));
			    	//punti colori
			    	if (nextcolor==1) ps1++;
			    	else if (nextcolor==2) ps2++;
			    	else if (nextcolor==3) ps3++;
			    	
			    	nextcolor++;
					if (nextcolor==4)  nextcolor=1;	
    				numstep++;
    				ver = true;
					reloadPoints(points);
    				
    			}
    			// Length achievements are checked after each accepted step, including a press on
    			// the head itself.
    			if (ver) {
    				// check achievement
    				if (lensnake > pctlen50) {
						setAchievement(getString(R.string.achievement_50pct));
						if (lensnake > pctlen80)
							setAchievement(getString(R.string.achievement_80pct));
    				}
    			}
			}
		} 

    	
		return ver;
    }
    

    
	/**
	 * Sets up a new game: the head is cell 0, the top-left corner, in colour 1, and nextcolor 2
	 * gives the next cell colour 2. lensnake starts at 3 although only one cell is filled, so the
	 * body grows over the first moves. With points at 0 the star test fails and the three first
	 * pickups are all dots. Registering touchArea undoes the unregister done by loadfinishframe at
	 * game over.
	 */
	private void inizializeGame() {
    	ClassSpriteCasella spCas   = vCaselle.get(0);
    	spCas.setStatus(1,1);
    	headX=1; headY=1;
    	lensnake=3;
    	nextcolor=2;
    	numstep=0;
    	numtouch=0;
    	pointsinrow=0;
    	points=0;
    	totProb = 100;
    	pd1=0; pd2=0; pd3=0; 
    	ps1=0; ps2=0; ps3=0;
    	colorDotRandom(1);
    	colorDotRandom(2);
    	colorDotRandom(3);
    	redrawCaselle(0);
    	
    	scene.registerTouchArea(touchArea);
    	
    	isgamerunning=true;
    }
    
    /**
     * Shows the interstitial only when one has finished loading; otherwise nothing happens.
     */
    private void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.loadAd(new AdRequest.Builder().build()); // a shown ad is used up: load the next
        }
    }

	/**
	 * The interstitial shows on every tenth game after the fiftieth: n1*10 equals numPlay only for
	 * multiples of 10, and the test is strict, so 60 shows one and 50 or 65 do not. Every cell
	 * must be emptied and all six pickups parked before inizializeGame, since colorDotRandom and
	 * checkStack read the cell statuses.
	 */
	private void restartGame() {
		int n1, n2;
		n1 = numPlay/10;
		n2 = (n1 * 10);
		if ((n2==numPlay) & (numPlay > 50))
			showInterstitial();

		for (int i = 1; i < caselle*caselle+1; i++) {
	       	ClassSpriteCasella spCas   = vCaselle.get(i - 1);
	       	spCas.setStatus(0,0);
	       	spCas.setColor(1,1,1);
    	    spCas.setAlpha(ALPHA_CASELLE);
		}
		
    	dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
    	dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
    	dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
    	star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
    	star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
    	star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
    	
    	inizializeGame();
	    reloadPoints(points);
    		
	}

    /**
     * Keeps picking random cells until an empty one is found, then puts a dot or star of the given
     * colour there; with no empty cell left it puts none. Stars are possible only after the first
     * point.
     */
    private void colorDotRandom(int dcolor) {    	
    	// non dentro il corpo!!
    	
    	boolean check1 = false;
    	// totalfree works as a found flag: the loop ends once it becomes non-zero.
    	int totalfree = 0;
		int totCas = vCaselle.size();
		// While the snake is shorter than 31 cells, a new pickup may not share the head's row or
		// column; from length 31 on, any empty cell is accepted.
		int limitlen = 31;
		int modCas, nX, nY;
		double rand;
    	ClassSpriteCasella spCas;
    	
    	// With no free cell left (snake and the other pickups fill the board) the search would
    	// never end: the pickup then stays off the board, its sprites parked.
    	boolean anyfree = false;
    	for (ClassSpriteCasella cas : vCaselle) { if (cas.getStatus()==0) { anyfree = true; } }
    	if (!anyfree) {
    		if (dcolor==1) { dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); }
    		else if (dcolor==2) { dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); }
    		else if (dcolor==3) { dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); }
    		totalfree++;
    	}
    	while (totalfree==0) {
        	rand = Math.random() ;
        	// Uniform index 0..48; the equality guard keeps the index in range.
        	modCas  = (int) (totCas * rand);
        	if (modCas==totCas) { modCas = totCas - 1;}
        	spCas   = vCaselle.get(modCas);
		    int st = spCas.getStatus();
		    if (st == 0) {
				if (lensnake < limitlen) {
				    
				    // Index to 1-based cell: index 17 gives row 17/7 + 1 = 3 and column 17 - 14 +
				    // 1 = 4.
				    nY = (modCas / caselle) + 1;
				    nX = modCas  - (nY - 1) * caselle + 1;
		    	    // check1 ends up true only when the cell differs from the head in both column
		    	    // and row.
		    	    check1=false;
					if (nX != headX) check1 = true;
		    	    if (nY == headY) check1 = false;
					if (check1) {
				    	// prob stella check	
						if (((Math.random() * totProb < numProb)) & (points > 0)) {
							spCas.setStatus(-2, dcolor);
					    	if (dcolor==1) {
					    		star1.setPosition(spCas.getX(), spCas.getY());
					    		dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
					    	} else if (dcolor==2) { 
					    		star2.setPosition(spCas.getX(), spCas.getY());
					    		dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
					    	} else if (dcolor==3) {
					    		star3.setPosition(spCas.getX(), spCas.getY());
					    		dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
					    	}						    
					    	totalfree+=1;
						} else {
							spCas.setStatus(-1, dcolor);
						    	if (dcolor==1) {
						    		dot1.setPosition(spCas.getX(), spCas.getY());
						    		star1.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
						    	} else if (dcolor==2) { 
						    		dot2.setPosition(spCas.getX(), spCas.getY());
						    		star2.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
						    	} else if (dcolor==3) {
						    		dot3.setPosition(spCas.getX(), spCas.getY());
						    		star3.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
						    	}
						    totalfree+=1;
						}
					}
				
		    	} else {
					if ((((Math.random() * totProb < numProb)) & (points > 0))) {
							spCas.setStatus(-2, dcolor);
					    	if (dcolor==1) {
					    		star1.setPosition(spCas.getX(), spCas.getY());
					    		dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
					    	} else if (dcolor==2) { 
					    		star2.setPosition(spCas.getX(), spCas.getY());
					    		dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
					    	} else if (dcolor==3) {
					    		star3.setPosition(spCas.getX(), spCas.getY());
					    		dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
					    	}						    
					    	totalfree+=1;
					} else {
			    		spCas.setStatus(-1, dcolor);
				    	if (dcolor==1) {
				    		dot1.setPosition(spCas.getX(), spCas.getY());
				    		star1.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
				    	} else if (dcolor==2) { 
				    		dot2.setPosition(spCas.getX(), spCas.getY());
				    		star2.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
				    	} else if (dcolor==3) {
				    		dot3.setPosition(spCas.getX(), spCas.getY());
				    		star3.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
				    	}
					    totalfree+=1;
					}
				}
				
		    }
    	}

    }
    
    
    /**
     * Ages the snake after the head moved to index headN: every positive cell except the head
     * (compared 1-based as headN+1) moves one step older, and the local copy is raised alongside
     * so the checks below see the new age. A cell older than lensnake is emptied; the others are
     * coloured by their colour index and faded by age: 1 → 0.85, 2..7 → 0.8 - 0.05*age (0.70 down
     * to 0.45), 8 or more → 0.45.
     */
    private void redrawCaselle(int headN) {
       	for (int i = 1; i < caselle*caselle+1; i++) {
           	ClassSpriteCasella spCas   = vCaselle.get(i - 1);
    	    int currstatus = spCas.getStatus();
		    if (currstatus > 0) {
		    	if (i != (headN+1)) {
		    		spCas.statusIncrease();
		    		currstatus+=1;	
		    	}
		    	if (currstatus > lensnake) {
		    		spCas.setStatus(0,0);
		    		spCas.setColor(1.0f,1.0f,1.0f);
		    	    spCas.setAlpha(ALPHA_CASELLE);
		    	} else {
		    		int currcolor = spCas.getColor();
		    		if (currcolor==1) { spCas.setColor(this.r1, this.g1, this.b1); }
		    		else if (currcolor==2) {spCas.setColor(this.r2, this.g2, this.b2); }
		    		else if (currcolor==3) {spCas.setColor(this.r3, this.g3, this.b3); }
		    		
		    		if (currstatus == 1) {
		    			spCas.setAlpha(0.85f);
		    		} else if (currstatus < 8) {
		    			spCas.setAlpha(0.8f - 0.05f*currstatus);
		    		} else {
		    			spCas.setAlpha(0.45f);
		    		}
		    	}
		    }
	    }
    }
    
    /**
     * Top-left menu button: btnMenu is only a registered hit area of side larbtnmenu and icoMenu
     * is the drawn icon. A press pulses the icon to 1.2x and back, waits 500 ms and closes the
     * activity.
     */
    private void loadbtnMenu() {
    	
    	btnMenu = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						icoMenu.registerEntityModifier( new SequenceEntityModifier( new ScaleAtModifier(.3f, 1, 1.2f, getWidth() / 2, getHeight() / 2),
					              new ScaleAtModifier(.2f, 1.2f, 1, getWidth() / 2, getHeight() / 2)));   
							SystemClock.sleep(500);  // tenuta
					    finish();
						break;
				}
				return true;
			}
		};
		
	    btnMenu.setPosition(0, 0);
	    btnMenu.setWidth(larbtnmenu);
	    btnMenu.setHeight(larbtnmenu);
    	scene.registerTouchArea(btnMenu);    
    	
		
	    icoMenu = new Sprite(0, 0, this.mIco1TextureRegion);
	    icoMenu.setWidth(larbtnmenu);
	    icoMenu.setHeight(larbtnmenu);
	    icoMenu.setPosition(0, 0);   
	    icoMenu.setAlpha(0.9f);
        scene.attachChild(icoMenu);

    }

	/**
	 * Right-aligns the score 3*margin from the right edge and centres it vertically in the top
	 * strip of height larbtnmenu.
	 */
	private void loadPoints(int pPoints) {
		// Edit Points string		
		String pointstring = Integer.toString(pPoints);
		this.PointsText = new ChangeableText(0, 0, this.mFontP, pointstring);
		this.PointsText.setColor(0,0,0);
		this.PointsText.setPosition(CAMERA_WIDTH - PointsText.getWidth() - (3*margin), larbtnmenu / 2 - PointsText.getHeight() / 2);
        this.scene.attachChild(this.PointsText);
	}

	/**
	 * The old label is moved out of view at twice the camera size and a new one is attached, so
	 * each score's width is measured again for the right alignment.
	 */
	private void reloadPoints(int pPoints) {
		this.PointsText.setPosition(CAMERA_WIDTH*2, CAMERA_HEIGHT*2);
		// Edit Points string		
		String pointstring = Integer.toString(pPoints);
		this.PointsText = new ChangeableText(0, 0, this.mFontP, pointstring);
		this.PointsText.setColor(0,0,0);
		this.PointsText.setPosition(CAMERA_WIDTH - PointsText.getWidth() - (3*margin), larbtnmenu / 2 - PointsText.getHeight() / 2);
        this.scene.attachChild(this.PointsText);
	}


	
	/**
	 * Builds a fresh game-over frame from this game's counts, then fades it in to 0.9 while
	 * sliding it down from -CAMERA_HEIGHT to y = larbtnmenu, and shows the banner.
	 */
	private void finishopen() {
		// animate on scene
		loadfinishframe();
		spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    spriteFinish.registerEntityModifier( new SequenceEntityModifier(
	    			(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0.0f, 0.9f), new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu)
		            )))); 
	    SystemClock.sleep(200);
	    this.setAdMobVisible();
	    isfinishopen=true;
	} 	

	/**
	 * Reverses finishopen: fades the frame out while sliding it back up to -CAMERA_HEIGHT and
	 * hides the banner.
	 */
	private void finishclose() {
		isfinishopen=false;
		spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    spriteFinish.registerEntityModifier( new SequenceEntityModifier(
	    			(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0.9f, 0.0f), new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), -CAMERA_HEIGHT)
		            ))));
	    this.setAdMobInvisible();
	    SystemClock.sleep(200);
	} 

	/**
	 * The scores panel is a child of the frame at local y -CAMERA_HEIGHT, so moving the frame to
	 * larbtnmenu + CAMERA_HEIGHT brings the panel to screen y larbtnmenu while the frame itself
	 * leaves the view downwards.
	 */
	private void scoresopen() {
		
		spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spriteScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    spriteFinish.registerEntityModifier( new SequenceEntityModifier(
	    			(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0.9f, 0.0f), new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu+ CAMERA_HEIGHT)
		            ))));
	    SystemClock.sleep(200);
	    isscoresopen=true;
	} 	

	/**
	 * Moves the frame back to y = larbtnmenu, which lifts the scores panel out of view again.
	 */
	private void scoresclose() {
		
		isscoresopen=false;
		spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spriteScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    spriteFinish.registerEntityModifier( new SequenceEntityModifier(
	    			(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0.0f, 0.9f), new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu)
		            ))));
	    SystemClock.sleep(200);
	} 	
	
	/**
	 * Frame 0.9 of the camera wide (x 0.05W, centred) and 0.9H - larbtnmenu high, e.g. 648 x 1008
	 * on 720x1280, starting one screen above the view. Dot counts sit in a column at a quarter of
	 * its width and star counts at two thirds, in rows at 20%, 29% and 38% of its height; each
	 * icon is sized to the text height and placed one icon width right of its column.
	 */
	private void loadfinishframe() {
		spriteFinish = new Sprite(0, 0, mFrameTextureRegion);
		spriteFinish.setPosition(CAMERA_WIDTH*0.05f, -CAMERA_HEIGHT);
		spriteFinish.setWidth(CAMERA_WIDTH*0.9f);
		spriteFinish.setHeight(CAMERA_HEIGHT*0.90f - larbtnmenu);
		spriteFinish.setAlpha(0.0f);
		spriteFinish.setZIndex(-100);

		
		// Texts and sprites
		Text spriteFinishText0       = new Text(0, 0, mFontF, this.getResources().getString(R.string.GAME_over), HorizontalAlign.CENTER);
		sp1	        = new Sprite(0, 0, this.mDotTextureRegion);
		sp2	        = new Sprite(0, 0, this.mDotTextureRegion);
		sp3	        = new Sprite(0, 0, this.mDotTextureRegion);
		sp4	        = new Sprite(0, 0, this.mStarTextureRegion);
		sp5	        = new Sprite(0, 0, this.mStarTextureRegion);
		sp6	        = new Sprite(0, 0, this.mStarTextureRegion);
		Text spriteFinishTextd1      = new Text(0, 0, mFontF, Integer.toString(pd1), HorizontalAlign.CENTER);
		Text spriteFinishTextd2      = new Text(0, 0, mFontF, Integer.toString(pd2), HorizontalAlign.CENTER);
		Text spriteFinishTextd3      = new Text(0, 0, mFontF, Integer.toString(pd3), HorizontalAlign.CENTER);
		Text spriteFinishTexts1      = new Text(0, 0, mFontF, Integer.toString(ps1), HorizontalAlign.CENTER);
		Text spriteFinishTexts2      = new Text(0, 0, mFontF, Integer.toString(ps2), HorizontalAlign.CENTER);
		Text spriteFinishTexts3      = new Text(0, 0, mFontF, Integer.toString(ps3), HorizontalAlign.CENTER);
		
		Text spriteFinishText2		 = new Text(0, 0, mFontF, Integer.toString(points) + " "+this.getResources().getString(R.string.GAME_points), HorizontalAlign.CENTER);
		
		
		spriteFinishText0.setColor(0,0,0);
		sp1.setColor(this.r1, this.g1, this.b1);
		sp2.setColor(this.r2, this.g2, this.b2);
		sp3.setColor(this.r3, this.g3, this.b3);
		sp4.setColor(this.r1, this.g1, this.b1);
		sp5.setColor(this.r2, this.g2, this.b2);
		sp6.setColor(this.r3, this.g3, this.b3);
		spriteFinishTextd1.setColor(0,0,0);
		spriteFinishTextd2.setColor(0,0,0);
		spriteFinishTextd3.setColor(0,0,0);
		spriteFinishTexts1.setColor(0,0,0);
		spriteFinishTexts2.setColor(0,0,0);
		spriteFinishTexts3.setColor(0,0,0);
		spriteFinishText2.setColor(0,0,0);
		float dotH = spriteFinishTextd1.getHeight();
		sp1.setWidth(dotH);
		sp1.setHeight(dotH);
		sp2.setWidth(dotH);
		sp2.setHeight(dotH);
		sp3.setWidth(dotH);
		sp3.setHeight(dotH);
		sp4.setWidth(dotH);
		sp4.setHeight(dotH);
		sp5.setWidth(dotH);
		sp5.setHeight(dotH);
		sp6.setWidth(dotH);
		sp6.setHeight(dotH);

		
		spriteFinishText0.setPosition(spriteFinish.getWidth() / 2 - spriteFinishText0.getWidth() / 2, spriteFinish.getHeight() * 0.08f);
		spriteFinishTextd1.setPosition(spriteFinish.getWidth() /4  - spriteFinishTextd1.getWidth() / 2, spriteFinish.getHeight() * 0.2f);
		spriteFinishTextd2.setPosition(spriteFinish.getWidth() /4  - spriteFinishTextd2.getWidth() / 2, spriteFinish.getHeight() * 0.29f);
		spriteFinishTextd3.setPosition(spriteFinish.getWidth() /4  - spriteFinishTextd3.getWidth() / 2, spriteFinish.getHeight() * 0.38f);
		spriteFinishTexts1.setPosition(spriteFinish.getWidth() *2/3 - spriteFinishTexts1.getWidth() / 2, spriteFinish.getHeight() * 0.2f);
		spriteFinishTexts2.setPosition(spriteFinish.getWidth() *2/3 - spriteFinishTexts2.getWidth() / 2, spriteFinish.getHeight() * 0.29f);
		spriteFinishTexts3.setPosition(spriteFinish.getWidth() *2/3 - spriteFinishTexts3.getWidth() / 2, spriteFinish.getHeight() * 0.38f);
		sp1.setPosition(spriteFinish.getWidth() /4 + sp1.getWidth() , spriteFinish.getHeight() * 0.2f);
		sp2.setPosition(spriteFinish.getWidth() /4 + sp2.getWidth() , spriteFinish.getHeight() * 0.29f);
		sp3.setPosition(spriteFinish.getWidth() /4 + sp3.getWidth() , spriteFinish.getHeight() * 0.38f);
		sp4.setPosition(spriteFinish.getWidth() *2/3 + sp4.getWidth() , spriteFinish.getHeight() * 0.2f);
		sp5.setPosition(spriteFinish.getWidth() *2/3 + sp5.getWidth() , spriteFinish.getHeight() * 0.29f);
		sp6.setPosition(spriteFinish.getWidth() *2/3 + sp6.getWidth() , spriteFinish.getHeight() * 0.38f);

		spriteFinishText2.setPosition(spriteFinish.getWidth() / 2 - spriteFinishText2.getWidth() / 2, spriteFinish.getHeight() * 0.51f);
		spriteFinish.attachChild(spriteFinishText0);
		spriteFinish.attachChild(sp1);
		spriteFinish.attachChild(sp2);
		spriteFinish.attachChild(sp3);
		spriteFinish.attachChild(sp4);
		spriteFinish.attachChild(sp5);
		spriteFinish.attachChild(sp6);
		spriteFinish.attachChild(spriteFinishTextd1);
		spriteFinish.attachChild(spriteFinishTextd2);
		spriteFinish.attachChild(spriteFinishTextd3);
		spriteFinish.attachChild(spriteFinishTexts1);
		spriteFinish.attachChild(spriteFinishTexts2);
		spriteFinish.attachChild(spriteFinishTexts3);
		spriteFinish.attachChild(spriteFinishText2);
		
		// Board touches stop while the frame is up; inizializeGame registers the area again on
		// restart.
		scene.unregisterTouchArea(touchArea);
		
		
		// Exit, restart and scores sit in a row centred on the frame at -1.8, -0.5 and +0.8 button
		// widths, leaving 0.3-width gaps; achievements and leaderboard take a lower row.
		if (isHor) {		
			this.loadbtnExit(spriteFinish.getWidth()*0.5f - larbtnmenu*1.8f, spriteFinish.getHeight()-1.8f*larbtnmenu);
			this.loadbtnRestart(spriteFinish.getWidth()*0.5f - larbtnmenu*0.5f, spriteFinish.getHeight()-1.8f*larbtnmenu);
			this.loadbtnScores(spriteFinish.getWidth()*0.5f + larbtnmenu*0.8f, spriteFinish.getHeight()-1.8f*larbtnmenu);
		} else {
			this.loadbtnExit(spriteFinish.getWidth()*0.5f - larbtnmenu*1.8f, spriteFinish.getHeight()-1.9f*larbtnmenu);
			this.loadbtnRestart(spriteFinish.getWidth()*0.5f - larbtnmenu*0.5f, spriteFinish.getHeight()-1.9f*larbtnmenu);
			this.loadbtnScores(spriteFinish.getWidth()*0.5f + larbtnmenu*0.8f, spriteFinish.getHeight()-1.9f*larbtnmenu);
		}
		this.loadbtnAch(spriteFinish.getWidth()*0.5f - larbtnmenu*1.15f, spriteFinish.getHeight()-larbtnmenu);
		this.loadbtnLead( spriteFinish.getWidth()*0.5f + larbtnmenu*0.15f, spriteFinish.getHeight()-larbtnmenu);
		this.loadscoresframe();
		
		scene.attachChild(spriteFinish);
		
	}
	
    /**
     * Each frame button is a transparent sprite (alpha 0) that takes the touches, with a separate
     * icon drawn at the same spot. Restart pulses its icon, plays the success sound, closes the
     * frame (which also hides the banner) and starts a new game.
     */
    private void loadbtnRestart(float posX, float posY) {
    	btnRestart = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
					    icoRestart.registerEntityModifier( new SequenceEntityModifier( new ScaleAtModifier(.3f, 1, 1.4f, getWidth() / 2, getHeight() / 2),
					              new ScaleAtModifier(.2f, 1.4f, 1, getWidth() / 2, getHeight() / 2)));
					    if (isSoundActive==1) {mygamesound1.play();}	
					    SystemClock.sleep(250);
					    finishclose();    //per togliere AD
					    SystemClock.sleep(450);
					    restartGame();
						break;
				}
				return true;
			}
		};
		btnRestart.setPosition(posX, posY);
		btnRestart.setWidth(larbtnmenu);
		btnRestart.setHeight(larbtnmenu);
		btnRestart.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		btnRestart.setAlpha(0.0f);
	    spriteFinish.attachChild(btnRestart);
    	scene.registerTouchArea(btnRestart);    
    	
    	icoRestart = new Sprite(0, 0, this.mIco2TextureRegion);
	    icoRestart.setPosition(posX, posY);  
	    icoRestart.setWidth(larbtnmenu);
	    icoRestart.setHeight(larbtnmenu);
        icoRestart.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    icoRestart.setAlpha(0.9f);
        spriteFinish.attachChild(icoRestart);
		
	}

    /**
     * Exit pulses its icon, waits 500 ms and closes the activity.
     */
    private void loadbtnExit(float posX, float posY) {
    	btnExit = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						icoExit.registerEntityModifier( new SequenceEntityModifier( new ScaleAtModifier(.3f, 1, 1.4f, getWidth() / 2, getHeight() / 2),
					              new ScaleAtModifier(.2f, 1.4f, 1, getWidth() / 2, getHeight() / 2)));   
							SystemClock.sleep(500);
						    finish();

						break;
				}
				return true;
			}
		};
		btnExit.setPosition(posX, posY);
		btnExit.setWidth(larbtnmenu);
		btnExit.setHeight(larbtnmenu);
        btnExit.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		btnExit.setAlpha(0.0f);
	    spriteFinish.attachChild(btnExit);
	    
    	scene.registerTouchArea(btnExit);    
    	
    	icoExit = new Sprite(0, 0, this.mIco1TextureRegion);
	    icoExit.setPosition(posX, posY);
	    icoExit.setWidth(larbtnmenu);
	    icoExit.setHeight(larbtnmenu);
        icoExit.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    icoExit.setAlpha(0.9f);
        spriteFinish.attachChild(icoExit);
		
	}

    /**
     * Scores pulses its icon, waits 350 ms and slides the top-5 panel into view.
     */
    private void loadbtnScores(float posX, float posY) {
    	btnScores = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						icoScores.registerEntityModifier( new SequenceEntityModifier( new ScaleAtModifier(.3f, 1, 1.4f, getWidth() / 2, getHeight() / 2),
					              new ScaleAtModifier(.2f, 1.4f, 1, getWidth() / 2, getHeight() / 2)));   
						SystemClock.sleep(350);
					    scoresopen();
						break;
				}
				return true;
			}
		};
		btnScores.setPosition(posX, posY);
		btnScores.setWidth(larbtnmenu);
		btnScores.setHeight(larbtnmenu);
        btnScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		btnScores.setAlpha(0.0f);
	    spriteFinish.attachChild(btnScores);
	    
    	scene.registerTouchArea(btnScores);    
		
    	icoScores = new Sprite(0, 0, this.mIco3TextureRegion);   
	    icoScores.setPosition(posX, posY);
	    icoScores.setWidth(larbtnmenu);
	    icoScores.setHeight(larbtnmenu);
        icoScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    icoScores.setAlpha(0.9f);
        spriteFinish.attachChild(icoScores);
		
	}

    /**
     * The leaderboard press is handled on the UI thread, where the sign-in check runs; without
     * sign-in it does nothing. The icon starts dimmed at 0.3 and is raised to 0.9 if the player is
     * signed in when the frame is built.
     */
    private void loadbtnLead(float posX, float posY) {
    	btnLead = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						J_Game7x7.this.runOnUiThread(new Runnable() {
							@Override public void run() {
								if (isSignedIn()) {
									icoLead.registerEntityModifier( new SequenceEntityModifier( new ScaleAtModifier(.3f, 1, 1.4f, icoLead.getWidth() / 2, icoLead.getHeight() / 2),
											new ScaleAtModifier(.2f, 1.4f, 1, icoLead.getWidth() / 2, icoLead.getHeight() / 2)));   
									SystemClock.sleep(350);
								    openLeaderboards();
					        	}
					    }});	
						break;
				}
				return true;
			}
		};
		btnLead.setPosition(posX, posY);
		btnLead.setWidth(larbtnmenu);
		btnLead.setHeight(larbtnmenu);
        btnLead.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		btnLead.setAlpha(0.0f);
	    spriteFinish.attachChild(btnLead);
	    
    	scene.registerTouchArea(btnLead);    
		
    	icoLead = new Sprite(0, 0, this.mIco6TextureRegion);
	    icoLead.setPosition(posX, posY);
	    icoLead.setWidth(larbtnmenu);
	    icoLead.setHeight(larbtnmenu);
        icoLead.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    icoLead.setAlpha(0.3f);
	    runOnUiThread(new Runnable() {
			@Override public void run() {
				if (isSignedIn()) {
					icoLead.setAlpha(0.9f);
	        	}
			}});	
        spriteFinish.attachChild(icoLead);
		
	}

    /**
     * Same scheme as the leaderboard button, opening the achievements screen instead.
     */
    private void loadbtnAch(float posX, float posY) {
    	btnAch = new Sprite(0, 0, this.mWhiteTextureRegion) {
    		@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()){
					case TouchEvent.ACTION_DOWN:
						J_Game7x7.this.runOnUiThread(new Runnable() {
							@Override public void run() {
								if (isSignedIn()) {
									icoAch.registerEntityModifier( new SequenceEntityModifier( new ScaleAtModifier(.3f, 1, 1.4f, icoAch.getWidth() / 2, icoAch.getHeight() / 2),
									new ScaleAtModifier(.2f, 1.4f, 1, icoAch.getWidth() / 2, icoAch.getHeight() / 2)));   
									SystemClock.sleep(350);
								    openAchievements();
					        	}
					    }});	
						break;
				}
				return true;
			}
		};
		btnAch.setPosition(posX, posY);
		btnAch.setWidth(larbtnmenu);
		btnAch.setHeight(larbtnmenu);
        btnAch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		btnAch.setAlpha(0.0f);
	    spriteFinish.attachChild(btnAch);
	    
    	scene.registerTouchArea(btnAch);    
		
    	icoAch = new Sprite(0, 0, this.mIco5TextureRegion);
	    icoAch.setPosition(posX, posY);
	    icoAch.setWidth(larbtnmenu);
	    icoAch.setHeight(larbtnmenu);
        icoAch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    icoAch.setAlpha(0.3f);
	    runOnUiThread(new Runnable() {
			@Override public void run() {
				if (isSignedIn()) {
					icoAch.setAlpha(0.9f);
	        	}
			}});	
        spriteFinish.attachChild(icoAch);
		
	}

	/**
	 * Top-5 panel: a tap (press then release with no move past DISTANCE_MOVES) or an upward swipe
	 * past DISTANCE_MOVES closes it. The first move past the threshold in any direction latches
	 * moved, so a sideways or downward swipe ends the gesture without closing. With DISTANCE_MOVES
	 * 128, dragging 130 px up closes it, while 130 px right does not, nor does the release that
	 * follows. Its startX and startY hide the board geometry fields inside this class.
	 */
	private void loadscoresframe() {
		spriteScores = new Sprite(0, 0, mFrameTextureRegion) {
	   	    float startX, startY;
	    	boolean moved = true;
	   		@Override
	   		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	   			float fX = pSceneTouchEvent.getX(), fY = pSceneTouchEvent.getY();
	   			float X, Y;
	   				switch(pSceneTouchEvent.getAction()){
	   					case TouchEvent.ACTION_DOWN:
					   		startX = pSceneTouchEvent.getX();
					   		startY = pSceneTouchEvent.getY();
					     	moved = false;
	   						break;
					   case TouchEvent.ACTION_MOVE:
					    	if (moved==false) {
						   		X = fX - startX;
						   		Y = fY - startY;
						   		// Horizontal swipes count only when they are mostly horizontal
						   		// (|X| > |Y|); the vertical tests have no such condition.
						   		if (X > DISTANCE_MOVES & Math.abs(X) > Math.abs(Y)) {
						   			moved=true;
						   		} else if (X < -DISTANCE_MOVES & Math.abs(X) > Math.abs(Y)) {
						   			moved=true;
						   		} else if (Y > DISTANCE_MOVES) {
						   			moved=true;
						   		} else if (Y < -DISTANCE_MOVES) {
						   			moved=true;
						   			J_Game7x7.this.scoresclose(); 
						   			SystemClock.sleep(400);
						   		}
					    	}
						   	break;
					   case TouchEvent.ACTION_UP:
					    	if (moved==false) {
					    		moved=true;
					    		J_Game7x7.this.scoresclose(); 
					    		SystemClock.sleep(400);
					    	}
					    	break;
	   				}
	   				return true;
			}
		};
		// Placed one full screen above the frame in the frame's local coordinates; scoresopen and
		// scoresclose rely on this offset.
		spriteScores.setPosition(0, -CAMERA_HEIGHT);
		spriteScores.setWidth(CAMERA_WIDTH*0.9f);
		spriteScores.setHeight(CAMERA_HEIGHT*0.90f - larbtnmenu);
		spriteScores.setAlpha(0.9f);
		spriteScores.setZIndex(-100);
		
		    Text spriteScoresText0 = new Text(0, 0, mFontF, "TOP 5", HorizontalAlign.CENTER);
		    Text spriteScoresText1 = new Text(0, 0, mFontF, "1.  " + Integer.toString(rec1) + " pts", HorizontalAlign.CENTER);
		    Text spriteScoresText2 = new Text(0, 0, mFontF, "2.  " + Integer.toString(rec2) + " pts", HorizontalAlign.CENTER);
		    Text spriteScoresText3 = new Text(0, 0, mFontF, "3.  " + Integer.toString(rec3) + " pts", HorizontalAlign.CENTER);
		    Text spriteScoresText4 = new Text(0, 0, mFontF, "4.  " + Integer.toString(rec4) + " pts", HorizontalAlign.CENTER);
		    Text spriteScoresText5 = new Text(0, 0, mFontF, "5.  " + Integer.toString(rec5) + " pts", HorizontalAlign.CENTER);
			spriteScoresText0.setColor(0,0,0);
			spriteScoresText1.setColor(0,0,0);
			spriteScoresText2.setColor(0,0,0);
			spriteScoresText3.setColor(0,0,0);
			spriteScoresText4.setColor(0,0,0);
			spriteScoresText5.setColor(0,0,0);
			
		
			spriteScoresText0.setPosition(spriteScores.getWidth() / 2 - spriteScoresText0.getWidth() / 2, spriteScores.getHeight() * 0.10f);
			spriteScoresText1.setPosition(spriteScores.getWidth() / 2 - spriteScoresText1.getWidth() / 2, spriteScores.getHeight() * 0.25f);
			spriteScoresText2.setPosition(spriteScores.getWidth() / 2 - spriteScoresText2.getWidth() / 2, spriteScores.getHeight() * 0.35f);
			spriteScoresText3.setPosition(spriteScores.getWidth() / 2 - spriteScoresText3.getWidth() / 2, spriteScores.getHeight() * 0.45f);
			spriteScoresText4.setPosition(spriteScores.getWidth() / 2 - spriteScoresText4.getWidth() / 2, spriteScores.getHeight() * 0.55f);
			spriteScoresText5.setPosition(spriteScores.getWidth() / 2 - spriteScoresText5.getWidth() / 2, spriteScores.getHeight() * 0.65f);
			spriteScores.attachChild(spriteScoresText0);
			spriteScores.attachChild(spriteScoresText1);
			spriteScores.attachChild(spriteScoresText2);
			spriteScores.attachChild(spriteScoresText3);
			spriteScores.attachChild(spriteScoresText4);
			spriteScores.attachChild(spriteScoresText5);
			spriteFinish.attachChild(spriteScores);
			this.scene.registerTouchArea(spriteScores);
			
		
			// add arrow up scores
			icoArrowUS = new Sprite(0,0, this.mIco4TextureRegion);
			icoArrowUS.setWidth(larbtnmenu);
			icoArrowUS.setHeight(larbtnmenu);
		    // Arrow centred near the panel's bottom edge at 1.02*height - larbtnmenu.
		    icoArrowUS.setPosition(spriteScores.getWidth()/2 - larbtnmenu/2, spriteScores.getHeight() * 1.02f - larbtnmenu);
	        icoArrowUS.setAlpha(0.8f);
			spriteScores.attachChild(icoArrowUS);
	
	}
	
	
	/**
	 * Reads every option row (key in column 2, value in column 3). numMedals starts at -1 to
	 * detect a missing "Medals" row, which is then inserted with 0. Options with no row keep their
	 * Java default of 0, which leaves music and sound off and matches no theme palette.
	 */
	private void initOptions() {
		// init
		String Oparam;
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getOptions();
		this.numMedals = -1;
		try {
			while (cursor.moveToNext()) {
			   Oparam = cursor.getString(2);
			   if (Oparam.equals("Music")) this.isMusicActive = cursor.getInt(3); 
			   if (Oparam.equals("Sound")) this.isSoundActive = cursor.getInt(3); 
			   if (Oparam.equals("Theme")) this.ActiveTheme = cursor.getInt(3);
			   if (Oparam.equals("Play")) this.numPlay = cursor.getInt(3);
			   if (Oparam.equals("Medals")) this.numMedals = cursor.getInt(3);
			}
		} finally {
		  cursor.close();
		}
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		if (this.numMedals == -1) {
			this.numMedals = 0;
			DatabaseScores.inserisciScore(db, 0, "Medals", 0);
		}
		DatabaseScores.close();
		
	}

	/**
	 * Six fixed palettes for the three game colours; any other theme value leaves the current RGB
	 * values as they are.
	 */
	private void changeTheme(int pTheme) {
		this.ActiveTheme = pTheme;
		if (this.ActiveTheme==1) {
			this.r1 = 0.1f; this.g1 = 0.1f; this.b1 = 0.8f;
			this.r2 = 0.1f; this.g2 = 0.9f; this.b2 = 0.1f;
			this.r3 = 0.9f; this.g3 = 0.1f; this.b3 = 0.1f;
		} else if (this.ActiveTheme==2) {
			this.r1 = 1.0f; this.g1 = 0.9f; this.b1 = 0.25f;
			this.r2 = 1.0f; this.g2 = 0.35f; this.b2 = 0.35f;
			this.r3 = 0.2f; this.g3 = 0.9f; this.b3 = 0.9f;
		} else if (this.ActiveTheme==3) {
			this.r1 = 0.28f; this.g1 = 0.0f; this.b1 = 1.0f;
			this.r2 = 0.7f; this.g2 = 0.0f; this.b2 = 1.0f;
			this.r3 = 1.0f; this.g3 = 0.55f; this.b3 = 0.08f;
		} else if (this.ActiveTheme==4) {
			this.r1 = 0.9f; this.g1 = 0.8f; this.b1 = 0.05f;
			this.r2 = 0.1f; this.g2 = 0.1f; this.b2 = 0.1f;
			this.r3 = 0.0f; this.g3 = 0.5f; this.b3 = 0.28f;
		} else if (this.ActiveTheme==5) {
			this.r1 = 0.1f; this.g1 = 0.9f; this.b1 = 0.1f;
			this.r2 = 1.0f; this.g2 = 0.55f; this.b2 = 0.08f;
			this.r3 = 0.2f; this.g3 = 0.9f; this.b3 = 0.9f;
		} else if (this.ActiveTheme==6) {
			this.r1 = 0.6f; this.g1 = 0.68f; this.b1 = 0.4f;
			this.r2 = 0.22f; this.g2 = 0.38f; this.b2 = 0.57f;
			this.r3 = 0.6f; this.g3 = 0.57f; this.b3 = 0.63f;
		}

		
	}
	
	/**
	 * Loads this board's stored top-5 (board key 7) by the keys Score1 to Score5; a missing row
	 * leaves its value at 0.
	 */
	private void getScoresfromDB() {
		// init
		String Oparam;
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getScores(7);
		try {
			while (cursor.moveToNext()) {
			   Oparam = cursor.getString(2);
			   if (Oparam.equals("Score1")) this.rec1 = cursor.getInt(3); 
			   else if (Oparam.equals("Score2")) this.rec2 = cursor.getInt(3); 
			   else if (Oparam.equals("Score3")) this.rec3 = cursor.getInt(3); 
			   else if (Oparam.equals("Score4")) this.rec4 = cursor.getInt(3); 
			   else if (Oparam.equals("Score5")) this.rec5 = cursor.getInt(3); 
			}
		} finally {
		  cursor.close();
		}
		DatabaseScores.close();
	}

	/**
	 * Inserts points into the descending top-5 when it beats rec5: lower entries shift down one
	 * place and the old rec5 drops out. From 30,20,15,10,5 a score of 18 gives 30,20,18,15,10. A
	 * score equal to rec5 is not stored, and one equal to a higher entry goes below it. All five
	 * rows are then written back.
	 */
	private void savescores() {
		if (points > rec5) {
			DatabaseHelper DatabaseScores = new DatabaseHelper(this);
			SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		
			if (points > rec1) {
				rec5 = rec4;
				rec4 = rec3;
				rec3 = rec2;
				rec2 = rec1;
				rec1 = points;
			} else if (points > rec2) {
				rec5 = rec4;
				rec4 = rec3;
				rec3 = rec2;
				rec2 = points;
			} else if (points > rec3) {
				rec5 = rec4;
				rec4 = rec3;
				rec3 = points;
			} else if (points > rec4) {
				rec5 = rec4;
				rec4 = points;
			} else if (points > rec5) {
				rec5 = points;
			}
			//update scores
			DatabaseScores.updScores(db, 7, "Score1", rec1); 
			DatabaseScores.updScores(db, 7, "Score2", rec2); 
			DatabaseScores.updScores(db, 7, "Score3", rec3); 
			DatabaseScores.updScores(db, 7, "Score4", rec4); 
			DatabaseScores.updScores(db, 7, "Score5", rec5);
			DatabaseScores.close();
		}
	}
	
   /**
    * These Play Games helpers can be called from engine threads: the work is posted to the UI
    * thread and silently skipped when the player is not signed in.
    */
   public void setAchievement(final String strAch) {
       runOnUiThread(new Runnable() {
		@Override public void run() {
			if (isSignedIn())
				Games.Achievements.unlock(getApiClient(), strAch);
		}});	
   }
   
   public void incrAchievement(final String strAch, final int numsteps) {
       runOnUiThread(new Runnable() {
			@Override public void run() {
				if (isSignedIn())
					Games.Achievements.increment(getApiClient(), strAch, numsteps);
			}});	
   }
   
   public void incrEvent(final String eventId, final int numsteps) {
	   runOnUiThread(new Runnable() {
		   	@Override public void run() {
		   		if (isSignedIn())
		   			Games.Events.increment(getApiClient(), eventId, numsteps);
		   	}
		});	
   }
   
   /**
    * Opens the achievements screen if signed in, otherwise shows an alert.
    */
   public void openAchievements() {
       runOnUiThread(new Runnable() {
		@Override public void run() {
			if (isSignedIn())
				J_Game7x7.this.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),RC_UNUSED);
            else
				showAlert(getString(R.string.achievements_not_available));
		}});
	} 
   
   /**
    * Opens the 7x7 leaderboard if signed in, otherwise shows an alert.
    */
   public void openLeaderboards() {
    	runOnUiThread(new Runnable() {
 			@Override public void run() {
				if (isSignedIn()) {
					J_Game7x7.this.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_7x7)), RC_UNUSED);
                } else {
                	showAlert(getString(R.string.leaderboards_not_available));
                }	
        	}});
	}
   
   /**
    * View visibility must change on the UI thread, so finishopen and finishclose, which run from
    * engine threads, post it here.
    */
   public void setAdMobInvisible() {
       runOnUiThread(new Runnable() {
		@Override public void run() {
		    adView.setVisibility(AdView.GONE);
		    }
		});	
   }   
   
   public void setAdMobVisible() {
       runOnUiThread(new Runnable() {
		@Override public void run() {
		    adView.setVisibility(AdView.VISIBLE);
		    }
		});	
   }   	
	@Override
	public void onSignInFailed() {
	}

	/**
	 * Quest completion callbacks are registered only after sign-in, since they need the connected
	 * API client.
	 */
	@Override
	public void onSignInSucceeded() {
		Games.Quests.registerQuestUpdateListener(getApiClient(), this);
	}
	
	/**
	 * Adds the stars to the medal count and stores the new total under "Medals".
	 */
	private void addMedals(int stars) {
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		this.numMedals += stars;
		DatabaseScores.updOptions(db, "Medals", this.numMedals);
		DatabaseScores.close();
	}

	/**
	 * Claims the completed milestone, then reads its reward bytes as UTF-8 JSON and takes
	 * "bonusStars" via optInt, which gives 0 when the key is absent. Malformed JSON also leaves 0,
	 * and addMedals still stores the unchanged count.
	 */
	@Override
	public void onQuestCompleted(Quest quest) {
	    // Claim the quest reward.
		Log.d("SnakeLog", "on quest completed...");
	    Games.Quests.claim(getApiClient(), quest.getQuestId(),
	    		quest.getCurrentMilestone().getMilestoneId());

	    // Get and log the reward associated with this quest 
	    String reward = new String(quest.getCurrentMilestone().getCompletionRewardData(), Charset.forName("UTF-8"));
	    String message = "You successfully completed quest " +
	                quest.getName() + " - Reward: " + reward;
	    Log.i("SnakeLog", message);
	    Log.d("SnakeLog", "Claiming reward...");
	    
	    int bonusstars = 0;
		try {
		  JSONObject jObject  = new JSONObject(reward);
		  bonusstars = jObject.optInt("bonusStars");
		} catch (JSONException e) {
		   e.printStackTrace();
		}
	    addMedals(bonusstars);
	}

}
