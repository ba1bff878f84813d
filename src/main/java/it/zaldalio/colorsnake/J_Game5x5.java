/*
 * Runs one round of a snake-style game on a 5x5 board, using AndEngine inside an Android activity
 * that also carries ads. The engine callbacks run in order: onLoadEngine, onLoadResources,
 * onLoadScene, onLoadComplete. The first two fix the camera size, board geometry, textures, fonts
 * and sounds; the scene step builds the cell grid, the colored pickups and the touch layer, then
 * starts a round. Board touches go through verifyStep, which moves the head one cell at a time in
 * a repeating color order and collects dots and stars, while redrawCaselle ages and trims the body
 * after each step. A repeating timer calls checkStack; once the head has no legal neighbour, the
 * round's scores and play count go to SQLite, the statistics go to Play Games, and a game-over
 * frame slides in with restart, exit, scores, achievements and leaderboard buttons.
 */
package it.zaldalio.colorsnake;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class J_Game5x5 extends GSBaseGameActivityAE implements QuestUpdateListener {
	
	/**************************************** ct *******************************************/ 
	private static int CAMERA_WIDTH = 720;
	private static int CAMERA_HEIGHT = 1280;
	
	/**
	 * Duration in seconds of each fade-and-slide animation of the game-over and scores frames.
	 */
	private static float TIME_MOVES= 0.60f;
	/**
	 * A tenth of the camera height, worked out again in onLoadEngine once the height is known.
	 * It is the swipe threshold used in the scores frame.
	 */
	private static float DISTANCE_MOVES = CAMERA_HEIGHT/10;
	/**
	 * Alpha of an empty cell; restartGame and redrawCaselle set it back whenever a cell becomes
	 * empty again.
	 */
	private static float ALPHA_CASELLE = 0.40f;
	
	/**************************************** ad mob ****************************************/
	private AdView adView;
	private String MY_AD_BAN_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private String MY_AD_INT_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private InterstitialAd interstitial;
	
	/************************************ play for achievements ******************************/

	/**
	 * Request code for the Play Games Services UI.
	 */
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	
	/**************************************** access ga **************************************/
	// Provides access to global parameters
	public GlobalParameters gParam;
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports the activity start to the analytics tracker; onStop reports the matching stop.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Replaces the default content with a FrameLayout that stacks the engine's render surface and
	 * an ad banner anchored at the bottom centre. The banner starts hidden and is shown only while
	 * the game-over frame is open.
	 */
	@Override
	protected void onSetContentView() {
		
		// Create the UI
		final FrameLayout frameLayout = new FrameLayout(this);

		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(MY_AD_BAN_UNIT_ID);
	    AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		final FrameLayout.LayoutParams bannerViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
	    frameLayout.addView(adView, bannerViewLayoutParams);

	    setContentView(frameLayout, frameLayoutLayoutParams);
		
		// Hidden right after being added; finishopen makes the banner visible and finishclose
		// hides it again.
		setAdMobInvisible();
		
		// Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(MY_AD_INT_UNIT_ID);

	    // Create ad request
	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    // The interstitial is requested here so that showInterstitial, called from restartGame,
	    // can find one already loaded.
	    interstitial.loadAd(adRequest2);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the scores panel if it is open; only a press with the panel closed
		// ends the activity.
		if (isscoresopen) {
			isscoresopen = false;
			scoresclose();
		} else
			finish();
	}

	// Pausa la musica quando si "nasconde" l'applicazione
	@Override
	public final void onPause() {
		super.onPause();
        // Music is only started when the stored Music option is 1, so pausing is guarded by the
        // same flag.
        if (isMusicActive == 1) mygamemusic.pause();
	}
	
	// Riavvia la musica dall'inizio alla ripresa - onPause - onResume
	@Override
	public final void onResume(){
		super.onResume();
		if (isMusicActive == 1) {
			if (mygamemusic != null) {
				// Playback restarts from the beginning, not from the paused position.
				mygamemusic.seekTo(0);
				mygamemusic.play();
			}
		}
	}
	
	@Override
	public Engine onLoadEngine() {
		// GlobalParameters is built here because onLoadResources and the later steps read gParam,
		// and this callback runs before them.
		gParam = new GlobalParameters(this);
		
		CAMERA_WIDTH = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT = gParam.CAMERA_HEIGHT;
		// Recomputed because the static initializer used the 1280 default. This is integer
		// division, so a height of 1280 gives a swipe threshold of 128.
		DISTANCE_MOVES = CAMERA_HEIGHT/10;
		this.mCamera = new SmoothCamera(0, 0, J_Game5x5.CAMERA_WIDTH, J_Game5x5.CAMERA_HEIGHT, gParam.CAMERA_MAX_VELOCITY_X, gParam.CAMERA_MAX_VELOCITY_Y, gParam.CAMERA_MAX_VELOCITY_ZOOM);
		// Portrait and full screen. RatioResolutionPolicy keeps the device's aspect ratio, while
		// the scene is laid out in camera units.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(gParam.DEVICE_WIDTH, gParam.DEVICE_HEIGHT), this.mCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	
	/**
	 * Computes the board geometry from the camera size, then loads every texture, the two fonts,
	 * the music and the sounds. The layout values set here (startX, startY, larcas, margin,
	 * larbtnmenu, isHor) are read by every load method called from onLoadScene, so this must run
	 * first.
	 */
	@Override
	public void onLoadResources() {
    	CAMERA_WIDTH = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT = gParam.CAMERA_HEIGHT;
		
		// rifX is the side length the 5x5 board is fitted into: the camera width in portrait and,
		// further down, the height in landscape.
		rifX = CAMERA_WIDTH;
		startX = 0.02f * rifX;
		lowerY = 0.97f * CAMERA_HEIGHT; 
		margin = 0.015f * rifX;
		// On a 240-wide camera, the side margin and the gap are fixed at 7 and 4 units instead of
		// the 2% and 1.5% proportions.
		if (rifX == 240) {
			startX = 7;
			margin = 4;
		}
		// Five cells and four gaps fill the width minus the two side margins. With a 720x1280
		// camera, startX is 14.4, margin is 10.8 and larcas is (720 - 28.8 - 43.2) / 5 = 129.6, so
		// the board is 691.2 wide and centred.
		larcas = (rifX - 2 * startX - 4 * margin) / 5;
		larbtnmenu = 0.20f * rifX;
		// Centres the board vertically between the top button bar (larbtnmenu high) and lowerY,
		// then adds startX. For 720x1280 this gives 144 + (1241.6 - 144 - 720) / 2 + 14.4 = 347.2.
		startY = larbtnmenu + (lowerY - larbtnmenu - rifX) / 2 + startX;
		
		isHor = false;
		// Landscape: the board is sized to the height and pushed right by half the spare width.
		// margin keeps the value derived from the width above. For 1280x720 that is 19.2, giving
		// startX 280, startY 14.4 and larcas (720 - 28.8 - 76.8) / 5 = 122.88.
		if (CAMERA_WIDTH > CAMERA_HEIGHT) {
			// tablet orizzontale
			isHor = true;
			rifX = CAMERA_HEIGHT;
			lowerY = CAMERA_HEIGHT;
			
			startX = (CAMERA_WIDTH - rifX) / 2;
			startY = 0.02f * rifX; 
			larcas = (rifX - 2 * startY - 4 * margin) / 5;
			larbtnmenu = 0.20f * rifX;
		}
		
		// Body-length thresholds for the two length achievements in verifyStep: a length above 12
		// unlocks the first and above 19 the second, out of the 25 board cells.
		pctlen50 = 12; 
		pctlen80 = 20;
		pctlen80 = pctlen80 - 1; // test max len
		
		// colori di default dei punti
		r1 = 0.1f; g1 = 0.1f; b1 = 0.8f;
		r2 = 0.1f; g2 = 0.9f; b2 = 0.1f;
		r3 = 0.9f; g3 = 0.1f; b3 = 0.1f;
		
		// Each image gets its own atlas, sized to hold it, and is loaded into the texture manager
		// at once; the load methods build sprites from these regions.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mSnakeBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSnakeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSnakeBitmapTextureAtlas, this, "snakesfondo.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mSnakeBitmapTextureAtlas);
		
		this.mWhiteBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mWhiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWhiteBitmapTextureAtlas, this, "square_white.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mWhiteBitmapTextureAtlas);
		
		// punti
		this.mDotBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mDotTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mDotBitmapTextureAtlas, this, "dot.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mDotBitmapTextureAtlas);
			
		// stelle
		this.mStarBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mStarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mStarBitmapTextureAtlas, this, "star.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mStarBitmapTextureAtlas);
			
		// cornice fullscreen
		this.mFrameBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFrameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFrameBitmapTextureAtlas, this, "frame_white.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mFrameBitmapTextureAtlas);
			
		// ico menu
		this.mIco1BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco1BitmapTextureAtlas, this, "H_menu.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco1BitmapTextureAtlas);
			
		// ico restart
		this.mIco2BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco2BitmapTextureAtlas, this, "H_restart.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco2BitmapTextureAtlas);
			
		// ico scores
		this.mIco3BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco3BitmapTextureAtlas, this, "H_scores.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco3BitmapTextureAtlas);
			
		// ico frecciaup
		this.mIco4BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco4BitmapTextureAtlas, this, "H_arrowU.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco4BitmapTextureAtlas);
		
		// ico achievement
		this.mIco5BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco5BitmapTextureAtlas, this, "HC_ach.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco5BitmapTextureAtlas);
		
		// ico leaderboard
		this.mIco6BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco6BitmapTextureAtlas, this, "HC_lead.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco6BitmapTextureAtlas);
		
		// Size of the large font used for the score: 32, 48, 64, 80 or 128 depending on camera
		// width, for example 80 for a width of 720.
		int Fontsize0 = 80;
		if (CAMERA_WIDTH < 300) Fontsize0 = 32;
		else if (CAMERA_WIDTH < 400) Fontsize0 = 48;
		else if (CAMERA_WIDTH < 600) Fontsize0 = 64;
		else if (CAMERA_WIDTH > 1000) Fontsize0 = 128;
		// The else belongs to the inner if. In portrait the width-based size stands; in landscape
		// the height alone decides, 64 below 600 and 80 otherwise.
		if (isHor)
		  if (CAMERA_HEIGHT < 600) Fontsize0 = 64;
		  else Fontsize0 = 80;
		
		FontFactory.setAssetBasePath("font/");
		// Cameras narrower than 600 get bilinear filtering. From 600 up, nearest filtering is
		// used, and above 1000 the atlas doubles to 1024 to hold glyphs drawn at 128.
		if (CAMERA_WIDTH < 600) {
			this.fontPTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		}
		else {
			if (CAMERA_WIDTH < 1000) this.fontPTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		    else this.fontPTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		}
		this.mFontP = FontFactory.createFromAsset(this.fontPTextureAtlas, this, "ambambo.ttf", Fontsize0, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontPTextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontP);

		// Size of the smaller font used in the game-over and scores frames, bucketed the same way:
		// 18, 24, 32, 48 or 64. In landscape it is 24 below a height of 600 and 48 otherwise.
		int Fontsize1 = 48;
		if (CAMERA_WIDTH < 300) Fontsize1 = 18;
		else if (CAMERA_WIDTH < 400) Fontsize1=24;
		else if (CAMERA_WIDTH < 600) Fontsize1=32;
		else if (CAMERA_WIDTH > 1000) Fontsize1=64;
		if (isHor)
			  if (CAMERA_HEIGHT < 600) Fontsize1 = 24;
			  else Fontsize1 = 48;
		
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH < 600) {
			this.fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		}
		else {
		  this.fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		}
		this.mFontF = FontFactory.createFromAsset(this.fontFTextureAtlas, this, "ambambo.ttf", Fontsize1, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontFTextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontF);
		
		this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "sfondo_azzurro.png", 0, 0);
		this.mEngine.getTextureManager().loadTextures(this.mBackgroundTexture);
		
		SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        // A failed load is only printed and the field stays null. Every play call on these fields
        // is guarded by the Music or Sound option being 1.
        try
        {
            this.mygamemusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gamemusic.mp3");
        } 
        catch (final IOException e) 
        {
            e.printStackTrace();
        }

        try
        {
        	// The success sound plays when a star is collected and when Restart is tapped; the
        	// gong plays when a round ends.
        	this.mygamesound1 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "success.mp3");
        } 
        catch (final IOException e) 
        {
            e.printStackTrace();
        }
        try
        {
        	this.mygamesound2 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "gong.mp3");
        } 
        catch (final IOException e) 
        {
            e.printStackTrace();
        }
        
        
	}

	/**
	 * The call order matters here. initOptions loads ActiveTheme before changeTheme sets the
	 * colors that loadCaselle, loadDots and loadStars paint with. loadTouchArea, loadDots and
	 * loadStars must run before inizializeGame, which registers the touch layer and places the
	 * first pickups.
	 */
	@Override
	public Scene onLoadScene() {
		// max(1024, size) is never below 1024, so both offsets come out as 0; the sprite is then
		// stretched to the camera size.
		final int bgFromX = Math.max(0, 1024 - Math.max(1024, CAMERA_WIDTH));
		final int bgFromY = Math.max(0, 1024 - Math.max(1024, CAMERA_HEIGHT));
		Sprite bg = new Sprite(bgFromX, bgFromY, this.mBgTexture);
		bg.setWidth(CAMERA_WIDTH);
		bg.setHeight(CAMERA_HEIGHT);
		this.scene.setBackground(new SpriteBackground(bg));
		
		loadSnake();

		loadbtnMenu();
		
		initOptions();
		
		// The stored top five are read now, because savescores and loadscoresframe use rec1 to
		// rec5 at the end of each round.
		getScoresfromDB();
		
		changeTheme(ActiveTheme);
        
		loadCaselle();
		
		loadDots();
		
		loadStars();
		
		loadTouchArea();
		
		inizializeGame();
		
		// points is 0 at this point, having been reset by inizializeGame.
		loadPoints(points);
		
		loadTimer();
		
		return scene;
	}
	
	/**
	 * Looping music starts only once the scene is ready, and only when the Music option is 1.
	 */
	@Override
	public void onLoadComplete() {
		if (isMusicActive == 1) {
			mygamemusic.setLooping(true);
		    mygamemusic.play();
		}
	}

	/**
	 * Decorative image. In portrait it is a square of side startY, centred in the strip above the
	 * board. In landscape it takes half the spare width left of the board and sits in the
	 * bottom-left corner.
	 */
	private void loadSnake() {
		spriteSnake = new Sprite(0,0,this.mSnakeTextureRegion);
		if (isHor) {
			spriteSnake.setWidth((CAMERA_WIDTH - rifX) * 0.50f);
			spriteSnake.setHeight((CAMERA_WIDTH - rifX) * 0.50f);
			spriteSnake.setPosition(0,CAMERA_HEIGHT - spriteSnake.getHeight());
		}
		else {
			spriteSnake.setWidth(startY);
			spriteSnake.setHeight(startY);
			spriteSnake.setPosition((CAMERA_WIDTH - startY)*0.50f, 0);
		}
		spriteSnake.setZIndex(-1000);
		spriteSnake.setAlpha(0.90f);
		scene.attachChild(spriteSnake);
		spriteSnake.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	private void loadTimer() {
		// Every 2.5 seconds, while a round runs, checks whether the head can still move. The end
		// of a round is therefore noticed up to 2.5 seconds after the last step.
		scene.registerUpdateHandler(new TimerHandler(2.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (isgamerunning) {
					// Once false, isgamerunning stays false until inizializeGame sets it again, so
					// the end sequence below runs once per round.
					isgamerunning = checkStack();
					if (!isgamerunning) {
						if (isSoundActive == 1) mygamesound2.play();
						// savescores runs before finishopen because the scores panel built there
						// shows rec1 to rec5. numPlay is raised before UpdateStat, which stores it
						// and checks play-count achievements against it.
						savescores();
						numPlay++;
						UpdateStat();
						finishopen();
					}
				}
			}
		  }));
	}
	

	/**************************************** game ************************************/
    // numero di righe e colonne della scacchiera
	private final int caselle = 5;
		
	/**
	 * Top-left corner of the first cell in camera units, set in onLoadResources; the touch mapping
	 * and cell placement both start from here.
	 */
	float startX;
	float startY;
	
	float lowerY;
	/**
	 * Side of one square cell; margin is the gap between neighbouring cells.
	 */
	float larcas; 
	float margin;
		
	/**
	 * Side of every square button and the height of the top bar, 20% of rifX.
	 */
	float larbtnmenu;

	/**
	 * Row-major list of the 25 cells, filled once by loadCaselle. The cell at 1-based column x and
	 * row y sits at index (y-1)*5 + (x-1), so column 3, row 2 is index 7. Status 0 means empty, -1
	 * a dot and -2 a star. A positive status is a body segment's age, with 1 for the head.
	 * getColor gives the segment's or pickup's color, 1 to 3.
	 */
	ArrayList<ClassSpriteCasella> vCaselle = new ArrayList<ClassSpriteCasella>(caselle*caselle);
		
	RepeatingSpriteBackground mBackground;
    private final Scene scene = new Scene();
       
    private BitmapTextureAtlas mBackgroundTexture;
    private BitmapTextureAtlas mSnakeBitmapTextureAtlas;
    private BitmapTextureAtlas mWhiteBitmapTextureAtlas;
    private BitmapTextureAtlas mDotBitmapTextureAtlas;
    private BitmapTextureAtlas mStarBitmapTextureAtlas;
    private BitmapTextureAtlas mFrameBitmapTextureAtlas;
    private BitmapTextureAtlas mIco1BitmapTextureAtlas;
    private BitmapTextureAtlas mIco2BitmapTextureAtlas;
    private BitmapTextureAtlas mIco3BitmapTextureAtlas;
    private BitmapTextureAtlas mIco4BitmapTextureAtlas;
    private BitmapTextureAtlas mIco5BitmapTextureAtlas;
    private BitmapTextureAtlas mIco6BitmapTextureAtlas;
    
    private BitmapTextureAtlas fontPTextureAtlas;
    private BitmapTextureAtlas fontFTextureAtlas;
    
    private SmoothCamera mCamera;
    
    TextureRegion mBgTexture;
    TextureRegion mSnakeTextureRegion;
    TextureRegion mWhiteTextureRegion;
    TextureRegion mDotTextureRegion;
    TextureRegion mStarTextureRegion;
    TextureRegion mFrameTextureRegion;
    TextureRegion mIco1TextureRegion;
    TextureRegion mIco2TextureRegion;
    TextureRegion mIco3TextureRegion;
    TextureRegion mIco4TextureRegion;
    TextureRegion mIco5TextureRegion;
    TextureRegion mIco6TextureRegion;
    Sprite btnMenu, spriteSnake, touchArea;
    Sprite btnRestart, btnExit, btnScores, spriteFinish, spriteScores, dot1, dot2, dot3, sp1, sp2, sp3, star1, star2, star3, sp4, sp5, sp6;
    Sprite icoMenu, icoRestart, icoExit, icoScores, icoArrowUS, btnLead, btnAch, icoLead, icoAch;

    private Font mFontP, mFontF;
    
    private boolean isHor = false;
    boolean 
   	  isfinishopen = false,
      isscoresopen = false;
    
    /**
     * Numerator of the star chance in colorDotRandom: a new pickup is a star when Math.random() *
     * totProb is below 33.
     */
    private final int numProb = 33;
    
    boolean isgamerunning = false;
       
    /**
     * Denominator of that chance. It starts at 100 and rises by 1 per dot and 2 per star, so stars
     * grow rarer: after 10 dots and 5 stars it is 120, making the chance 33/120, about 27.5%.
     */
    int totProb = 100;
    /**
     * Accepted steps onto another cell; UpdateStat turns each ten of them into progress on the
     * distance achievements.
     */
    int numstep = 0;
    /**
     * Finger-down presses on the board during a round, checked against the one-touch achievement.
     */
    int numtouch = 0;
    /**
     * Pickups collected without stepping on an empty cell in between; the third in a row unlocks
     * an achievement.
     */
    int pointsinrow = 0;
    /**
     * lensnake is the number of body cells kept, nextcolor is the color (1 to 3) the next cell
     * will take, and headX, headY give the head's 1-based position.
     */
    int 
        lensnake,
        nextcolor,
        headX, headY;
    int pctlen50, pctlen80;
    
    int points = 0;
    ChangeableText PointsText;
    
    float rifX;
    
    float 
       r1 = 0.1f, g1 = 0.1f, b1 = 0.8f,
       r2 = 0.1f, g2 = 0.9f, b2 = 0.1f,
       r3 = 0.9f, g3 = 0.1f, b3 = 0.1f;
    /**
     * Dots (pd) and stars (ps) collected per color in this round. They are shown on the game-over
     * frame and fed to the achievements.
     */
    int pd1 = 0, pd2 = 0, pd3 = 0, ps1 = 0, ps2 = 0, ps3 = 0;
	/**
	 * Options read by initOptions. 1 means on; any other value, including the 0 left when the
	 * option row is absent, means off.
	 */
	int isMusicActive, isSoundActive;
	private Music mygamemusic;
    private Sound mygamesound1;
    private Sound mygamesound2;
    
    int ActiveTheme;
    /**
     * rec1 to rec5 hold the top five scores, best first. numPlay counts finished rounds, and
     * numMedals is the total stored under the Medals option.
     */
    int rec1, rec2, rec3, rec4, rec5, numPlay, numMedals;

	
    /**
     * Builds the grid row by row, so list order matches the index formula. Each cell is offset
     * from startX and startY by (larcas + margin) per column or row; in the 720 layout, column 2
     * starts at 14.4 + 140.4 = 154.8.
     */
    private void loadCaselle() {
        for (int iY=1; iY<=caselle; iY++) {
            for (int iX=1; iX<=caselle; iX++) {
			   ClassSpriteCasella cas = new ClassSpriteCasella(startX + (larcas + margin) * (iX-1), startY + (larcas+margin)* (iY-1), larcas, larcas, mWhiteTextureRegion, 0, 0);
			   scene.attachChild(cas);
			   vCaselle.add(cas);
			   cas.setAlpha(ALPHA_CASELLE);
			   cas.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                }
        }
    }
    
    /**
     * Creates one dot sprite per color, sized to a cell and placed at (CAMERA_WIDTH,
     * CAMERA_HEIGHT), just past the bottom-right corner. That point is where the code parks every
     * pickup sprite that is not on the board; colorDotRandom moves the sprites onto cells.
     */
    private void loadDots() {
    	 dot1 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, this.mDotTextureRegion);
    	 dot1.setColor(r1, g1, b1);
    	 dot1.setAlpha(0.80f);
    	 dot1.setWidth(larcas);
	     dot1.setHeight(larcas);
	     scene.attachChild(dot1);
    	 
    	 dot2 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, this.mDotTextureRegion);
    	 dot2.setColor(r2, g2, b2);
    	 dot2.setAlpha(0.80f);
    	 dot2.setWidth(larcas);
	     dot2.setHeight(larcas);
	     scene.attachChild(dot2);

    	 dot3 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, this.mDotTextureRegion);
    	 dot3.setColor(r3, g3, b3);
    	 dot3.setAlpha(0.80f);
    	 dot3.setWidth(larcas);
	     dot3.setHeight(larcas);
	     scene.attachChild(dot3);
    }
    
    /**
     * Same scheme for stars. For each color, only one of its dot and star is on the board at any
     * time.
     */
    private void loadStars() {
   	 star1 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, this.mStarTextureRegion);
   	 star1.setColor(r1, g1, b1);
   	 star1.setAlpha(0.80f);
   	 star1.setWidth(larcas);
	     star1.setHeight(larcas);
	     scene.attachChild(star1);
   	 
   	 star2 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, this.mStarTextureRegion);
   	 star2.setColor(r2, g2, b2);
   	 star2.setAlpha(0.80f);
   	 star2.setWidth(larcas);
	     star2.setHeight(larcas);
	     scene.attachChild(star2);

   	 star3 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, this.mStarTextureRegion);
   	 star3.setColor(r3, g3, b3);
   	 star3.setAlpha(0.80f);
   	 star3.setWidth(larcas);
	     star3.setHeight(larcas);
	     scene.attachChild(star3);
   }

   /**
    * Tries to move the head to cell (vX, vY) and returns whether the touch is accepted. Touching
    * the head itself is accepted with no change. Otherwise only the four orthogonal neighbours
    * count. The move succeeds onto an empty cell, or onto a dot or star whose color equals
    * nextcolor. A body cell, or a pickup of another color, is refused and leaves everything
    * unchanged.
    */
   private boolean verifyStep(int vX, int vY) {
	  boolean ver = false;
	  boolean check1 = false;
	  if ((vX == headX) & (vY == headY)) ver = true;
	  else {
		 if ((Math.abs(vX-headX) == 1) & (vY == headY)) check1 = true;
		 else if ((Math.abs(vY - headY) == 1) & (vX == headX)) check1 = true;
		 if (check1) {
			 int index = (vY-1) * caselle + vX - 1; 
			 ClassSpriteCasella spCas = vCaselle.get(index);
			 int status = spCas.getStatus();
			 if (status == 0) {
		        // Step onto an empty cell: the new head takes nextcolor, redrawCaselle ages the
		        // rest and drops the segment beyond lensnake, and the pickup streak resets. No
		        // point is scored.
		        spCas.setStatus(1, nextcolor);
			    redrawCaselle(index);
			    // Colors cycle 1, 2, 3, 1, and so on.
			    nextcolor += 1;
			    if (nextcolor == 4) nextcolor = 1;
		        numstep++;
		        pointsinrow = 0;
		        headX = vX; headY = vY;
		        ver = true;
			 } // passo su casella vuota
			 else if ((status == -1) & (spCas.getColor() == nextcolor)) {
			    spCas.setStatus(1, nextcolor);
			    // The length grows before redrawCaselle runs, so no segment is dropped on this
			    // step. With length 3 and ages 1, 2, 3, eating a dot gives length 4 and ages 1 to
			    // 4.
			    lensnake++;
		        redrawCaselle(index);
		        headX = vX; headY = vY;
		        // Called after the cell became body and the head moved, so the new pickup of this
		        // color lands elsewhere and, while the snake is short, avoids the new head's row
		        // and column.
		        colorDotRandom(nextcolor);
		        points++;
		        totProb++;
		        pointsinrow++;
				if (pointsinrow > 2) setAchievement(getString(R.string.achievement_3inrow));
				if (nextcolor == 1) pd1++;
				else if (nextcolor == 2) pd2++;
				else if (nextcolor == 3) pd3++;
		        nextcolor += 1;
		        if (nextcolor == 4) nextcolor = 1;
		        numstep++;
		        ver = true;
			    reloadPoints(points);
			 } // passo su dot dello stesso colore
			 else if ((status == -2) & (spCas.getColor() == nextcolor)) {
			    if (isSoundActive == 1) mygamesound1.play();
				spCas.setStatus(1, nextcolor);
			    // A star shortens the body by two but never below 3: length 7 becomes 5 and length
			    // 4 becomes 3. redrawCaselle then clears the segments that are now too old.
			    lensnake = Math.max(lensnake - 2, 3);
			    redrawCaselle(index);
			    headX = vX; headY = vY;
		        colorDotRandom(nextcolor);
		        points++;
		        totProb += 2;
		        pointsinrow++;
				if (pointsinrow > 2) setAchievement(getString(R.string.achievement_3inrow)); 
				if (nextcolor == 1) ps1++;
				else if (nextcolor == 2) ps2++;
				else if (nextcolor == 3) ps3++;
			    nextcolor += 1;
			    if (nextcolor == 4) nextcolor = 1;
		        numstep++;
		        ver = true;
			    reloadPoints(points);
			 } // passo su star dello stesso colore
			 // The length achievements are checked after every accepted step: above 12 for the
			 // first and above 19 for the second.
			 if (ver) {
				 // check achievement lunghezza serpente
				 if (lensnake > pctlen50) {
					 setAchievement(getString(R.string.achievement_50pct));
					 if (lensnake > pctlen80)
					   setAchievement(getString(R.string.achievement_80pct));
				 }
			 }
		 }
	 } // controllo correttezza mossa
	 return ver;
 }

   /**
    * Starts a round with a one-cell snake at column 1, row 1 in color 1, so the first step must
    * take color 2. The body length is 3 and fills up as the first steps add cells. points is 0, so
    * the three first pickups are always dots, and since length 3 is below 11 they avoid row 1 and
    * column 1.
    */
   private void inizializeGame() {
   	  ClassSpriteCasella spCas = vCaselle.get(0);
      spCas.setStatus(1, 1);
      headX = 1; headY = 1;
      lensnake = 3;
      nextcolor = 2; 
      numstep = 0;
      numtouch = 0;
      pointsinrow = 0;
      points = 0;
      totProb = 100;
      pd1 = 0; pd2 = 0; pd3 = 0;
      ps1 = 0; ps2 = 0; ps3 = 0;
      colorDotRandom(1);
      colorDotRandom(2);
      colorDotRandom(3);
      redrawCaselle(0);
      // Board touches resume; loadfinishframe unregisters this touch layer at the end of each
      // round.
      scene.registerTouchArea(touchArea);
      // Set last, once the board is ready, because both the timer and the touch handler check this
      // flag.
      isgamerunning = true;
   }
    
    private void showInterstitial()
    {
    	if (interstitial.isLoaded()) {
    		interstitial.show();
    		interstitial.loadAd(new AdRequest.Builder().build()); // a shown ad is used up: load the next
    	}
    }
    
    /**
     * Shows an interstitial on every tenth finished round once more than 50 have been played. n2
     * is numPlay modulo 10, so 60 and 70 show one but 50 does not.
     */
    private void restartGame() {
    	int freq = 10;
        int n1=this.numPlay/freq;
        int n2=this.numPlay-freq * n1;
        if ((n2 == 0) & (this.numPlay > 50)) showInterstitial();
        // Clears every cell and parks all six pickup sprites off-screen before inizializeGame
        // places a fresh set.
        for (int i=1; i<=caselle*caselle; i++) {
   		  ClassSpriteCasella spCas = vCaselle.get(i - 1);
   		  spCas.setStatus(0, 0);
   		  spCas.setColor(1.0f, 1.0f, 1.0f);
   		  spCas.setAlpha(ALPHA_CASELLE);
   	    }
	  	dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	  	dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	  	dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	  	star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	  	star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	  	star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
      inizializeGame();
      // Shows the reset score of 0.
      reloadPoints(points);
    }

    /**
     * An invisible sprite over the board turns touches into steps. It is registered as a touch
     * area but never attached to the scene, so it is never drawn. A press on the head starts a
     * drag; a press on any other cell tries a single step there. While dragging, each move event
     * maps the finger to a cell and tries a step, and staying inside the head cell is accepted
     * with no change.
     */
    private void loadTouchArea() {
    	touchArea = new Sprite(0, 0, this.mWhiteTextureRegion) {
    	   boolean moving = false;
    	   float origX;
    	   float origY;
    	   int casX, casY;
    	   @Override
    	   public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
	    	   switch(pSceneTouchEvent.getAction()) {
		           case TouchEvent.ACTION_DOWN:
	     	          if (isgamerunning) {
	     	        	  numtouch++;
	     	        	  origX = pSceneTouchEvent.getX();
	     	        	  origY = pSceneTouchEvent.getY();
	    			      // Maps a scene point to a 1-based cell; a touch in the gap after a cell
	    			      // maps to that cell. In the 720 layout a touch at x 300 gives (300 -
	    			      // 14.4) / 140.4 + 1 = 3.03, which is column 3.
	    			      casX = (int) ((origX - startX) / (larcas + margin) + 1);
	    			      casY = (int) ((origY - startY) / (larcas + margin) + 1);
	    			      if ((casX == headX) & (casY == headY)) moving = true;
	    			      else moving = verifyStep(casX, casY);
	     	          } break;
		           case TouchEvent.ACTION_UP: if (moving) moving = false;
		              break;
		           case TouchEvent.ACTION_MOVE: 
		        	   if ((moving) & isgamerunning) {
		        		  origX = pSceneTouchEvent.getX();
		        	      origY = pSceneTouchEvent.getY();
		        	      casX = (int) ((origX - startX) / (larcas + margin) + 1);
		        	      casY = (int) ((origY - startY) / (larcas + margin) + 1);
		        	      moving = verifyStep(casX, casY);
		        	      moving = true;
		        	   } break;
		       }
               // Returning true consumes every event on the board.
               return true; 
           }
        };
       
        touchArea.setPosition(startX, startY);
        // The area is five steps of (larcas + margin) wide, minus 1, so the mapped column and row
        // never reach 6. At the far edge, (5 * 140.4 - 1) / 140.4 + 1 is just under 6.
        touchArea.setWidth(larcas * caselle + margin * caselle - 1);
        touchArea.setHeight(larcas * caselle + margin * caselle - 1);
    }
    
    /**
     * Returns true when at least one orthogonal neighbour of the head is empty or holds a dot or
     * star of nextcolor, which are the same targets verifyStep accepts. Each neighbour is read
     * only when it lies on the board, so the index never wraps into the row above or below.
     */
    private boolean checkStack() {
   	    boolean resCheck = false;
   	    ClassSpriteCasella spCas;
		if (headX > 1) {
			// Neighbour indexes are derived from the head's position: left is (headY-1)*5 + headX
			// - 2, right is (headY-1)*5 + headX, above is (headY-2)*5 + headX - 1, and below is
			// headY*5 + headX - 1. For a head at column 1, row 1, only right (index 1) and below
			// (index 5) are checked.
			spCas = vCaselle.get((((headY-1) * caselle + headX- 1) - 1));
		    int status = spCas.getStatus();
		    if (status == 0) resCheck = true;
		    else {
			   boolean coloresatto = (spCas.getColor()==nextcolor);
			   if ((status < 0) & coloresatto) resCheck = true;
		    }
		}
	    if (headX < caselle) {
			spCas = vCaselle.get((((headY-1) * caselle + headX+ 1) - 1));
	        int status = spCas.getStatus();
		    if (status == 0) resCheck = true;
		    else {
			   boolean coloresatto = (spCas.getColor()==nextcolor);
			   if ((status < 0) & coloresatto) resCheck = true;
		    }
		}
	    if (headY > 1) {
		   spCas = vCaselle.get((((headY-1-1) * caselle + headX)- 1));
		   int status = spCas.getStatus();
		   if (status == 0) resCheck = true;
		   else {
			   boolean coloresatto = (spCas.getColor()==nextcolor);
			   if ((status < 0) & coloresatto) resCheck = true;
		    }
		}
	    if (headY < caselle) {
		   spCas = vCaselle.get(((headY+1-1) * caselle + headX)- 1);
		   int status = spCas.getStatus();
		   if (status == 0) resCheck = true;
		   else {
			   boolean coloresatto = (spCas.getColor()==nextcolor);
			   if ((status < 0) & coloresatto) resCheck = true;
		    }
		}
        return resCheck;
    }

    /**
     * This places the pickup of color dcolor on a random empty cell, retrying until one is found.
     * With no empty cell left it places nothing. While the snake is shorter than
     * 11, cells in the head's row or column are rejected. Only one sprite per color is shown, so
     * placing a dot hides that color's star, and placing a star hides that color's dot.
     */
    private void colorDotRandom(int dcolor) {
        int totalfree = 0;
        int totCas = vCaselle.size();
        // Below this length, a candidate sharing the head's row or column is rejected, so a new
        // pickup is never in a straight line with the head of a short snake.
        int limitlen = 11;
        // With no free cell left (snake and the other pickups fill the board) the search would
        // never end: the pickup then stays off the board, its sprites parked.
        boolean anyfree = false;
        for (ClassSpriteCasella cas : vCaselle) { if (cas.getStatus() == 0) { anyfree = true; } }
        if (!anyfree) {
        	if (dcolor == 1) { dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); }
        	else if (dcolor == 2) { dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); }
        	else if (dcolor == 3) { dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT); }
        	// totalfree doubles as the done flag, so raising it here skips the search.
        	totalfree++;
        }
        // Each pass draws one random cell; the loop ends as soon as a cell is accepted and filled.
        while (totalfree == 0) {
            double rand = Math.random();
            // Picks an index from 0 to 24 uniformly. Math.random() is below 1, so the next line
            // only guards the top edge.
            int modCas = (int) (totCas * rand);
         	if (modCas == totCas) modCas = totCas - 1;
     	    ClassSpriteCasella spCas;
     	    spCas = vCaselle.get(modCas);

            if (spCas.getStatus() == 0) {
            	if (lensnake < limitlen) {
            		// con serpente corto evita riga e colonna della testa
        			int nY = (modCas / caselle) + 1;
        			// Converts the index back to a 1-based position: index 13 gives row 13 / 5 + 1
        			// = 3 and column 13 - 10 + 1 = 4.
        			int nX = (modCas - (nY - 1) * caselle) + 1;
            		// Both the row and the column must differ from the head's.
            		if ((nX != headX) & (nY != headY)) {
            			// No star can appear before the first point; after that the chance is
            			// numProb / totProb, which is 33% at the start.
            			boolean iscolorstar = ((Math.random() * totProb < numProb) & (points > 0));
                        if (!iscolorstar)
                            {
                      	     // Marks the cell and moves this color's dot onto it, sending the star
                      	     // of the same color off the board.
                      	     spCas.setStatus(-1, dcolor); // dot
                      	     if (dcolor == 1) {
                      	    	 dot1.setPosition(spCas.getX(), spCas.getY());
                      	    	 star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
                      	     }
                      	     else if (dcolor == 2) {
                      	    	 dot2.setPosition(spCas.getX(), spCas.getY());
                     	    	 star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
                      	     }
                      	     else if (dcolor == 3) {
                      	    	 dot3.setPosition(spCas.getX(), spCas.getY());
                     	    	 star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
                      	     }
                      	     totalfree++;
                        }
                        else
                        {
                	       spCas.setStatus(-2, dcolor); // star
                	       if (dcolor == 1) {
                     	    	 star1.setPosition(spCas.getX(), spCas.getY());
                     	    	 dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);}
                     	     else if (dcolor == 2) {
                     	    	 star2.setPosition(spCas.getX(), spCas.getY());
                     	    	 dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);}
                     	     else if (dcolor == 3) {
                     	    	 star3.setPosition(spCas.getX(), spCas.getY());
                     	    	 dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);}
                	       totalfree++;
                        }
            		}
            	}
            	else {
            		// From length 11 on, any empty cell is accepted; the dot-or-star choice is the
            		// same as in the branch above.
            		boolean iscolorstar = ((Math.random() * totProb < numProb) & (points > 0));
                    if (!iscolorstar)
                    {
              	     spCas.setStatus(-1, dcolor); // dot
              	     if (dcolor == 1) {
              	    	 dot1.setPosition(spCas.getX(), spCas.getY());
              	    	 star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
              	     }
              	     else if (dcolor == 2) {
              	    	 dot2.setPosition(spCas.getX(), spCas.getY());
             	    	 star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
              	     }
              	     else if (dcolor == 3) {
              	    	 dot3.setPosition(spCas.getX(), spCas.getY());
             	    	 star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
              	     }
              	     totalfree++;
                }
                else
                {
        	       spCas.setStatus(-2, dcolor); // star
        	       if (dcolor == 1) {
             	    	 star1.setPosition(spCas.getX(), spCas.getY());
             	    	 dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);}
             	     else if (dcolor == 2) {
             	    	 star2.setPosition(spCas.getX(), spCas.getY());
             	    	 dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);}
             	     else if (dcolor == 3) {
             	    	 star3.setPosition(spCas.getX(), spCas.getY());
             	    	 dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);}
        	       totalfree++;
                }
            	}
            }
        }
    }
 
    /**
     * Ages the body after the head moved to index headN, then recolors it. Every positive cell
     * except the new head has its age raised by one. A cell whose age then exceeds lensnake is
     * cleared, so the body keeps lensnake cells. The remaining cells take their color from the
     * theme and an alpha that fades with age.
     */
    private void redrawCaselle(int headN) {
    	for (int i=1; i<=caselle*caselle; i++) {
    		ClassSpriteCasella spCas = vCaselle.get(i - 1);
    		int currstatus = spCas.getStatus();
    		if (currstatus > 0) {
    			// i is 1-based, hence headN + 1.
    			if (i != (headN + 1)) {
    				spCas.statusIncrease();
    				currstatus++;
    			}
    			if  (currstatus > lensnake) {
    				spCas.setStatus(0, 0);
        			spCas.setColor(1.0f, 1.0f, 1.0f);
        			spCas.setAlpha(ALPHA_CASELLE);
    			}
    			else {
    				int currcolor = spCas.getColor();
    				if (currcolor == 1) spCas.setColor(r1, g1, b1);
    				else if (currcolor == 2) spCas.setColor(r2, g2, b2);
    				else if (currcolor == 3) spCas.setColor(r3, g3, b3);
    				if (currstatus == 1) {
    					spCas.setAlpha(0.85f); // testa
    				}
    				else {
    				  // Age 2 gives 0.70 and age 7 gives 0.45; from 8 on the alpha stays at 0.45,
    				  // the same value the formula reaches at 7.
    				  if (currstatus < 8)  spCas.setAlpha(0.8f - 0.05f * currstatus); // colore corpo
    				  else spCas.setAlpha(0.45f); // alpha finale
    				}
    			}
    		}
    	}
    }

    /**
     * Top-left menu button. An unattached white sprite receives the touch, while the icon drawn at
     * the same place animates.
     */
    private void loadbtnMenu() {
		btnMenu = new Sprite(0, 0, this.mWhiteTextureRegion) {
		          @Override
			   	  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
			    	   switch(pSceneTouchEvent.getAction()) {
				           case TouchEvent.ACTION_DOWN:
				        	   SequenceEntityModifier smModifier = new SequenceEntityModifier(new ScaleAtModifier(0.30f, 1, 1.20f, this.getWidth() / 2, this.getHeight() / 2),new ScaleAtModifier(0.20f, 1.20f, 1.0f, this.getWidth() / 2, this.getHeight() / 2));
				        	   icoMenu.registerEntityModifier(smModifier);
	     	        	      	SystemClock.sleep(500);
	     	        	      	// Touch down alone ends the activity, after a 500 ms pause.
	     	        	      	finish(); break;
			       		  }
			               return true; 
			           }
		        };
		        btnMenu.setPosition(0, 0);
		        btnMenu.setWidth(larbtnmenu);
		        btnMenu.setHeight(larbtnmenu);
		        this.scene.registerTouchArea(btnMenu);
		        
		        icoMenu = new Sprite(0, 0, this.mIco1TextureRegion);
		        icoMenu.setWidth(larbtnmenu);
		        icoMenu.setHeight(larbtnmenu);
		        icoMenu.setPosition(0, 0);
		        icoMenu.setAlpha(0.90f);
		        scene.attachChild(icoMenu);
   }
    
   /**
    * Draws the score in black, right-aligned three margins from the right edge and centred
    * vertically in the top bar of height larbtnmenu.
    */
   private void loadPoints(int pPoints) {
		 String pointstring = Integer.toString(pPoints);
		 PointsText = new ChangeableText(0, 0, this.mFontP, pointstring);
		 PointsText.setColor(0f, 0f, 0f);
		 PointsText.setPosition(CAMERA_WIDTH-PointsText.getWidth()-3 * margin, larbtnmenu / 2 - PointsText.getHeight()/2);
		 scene.attachChild(PointsText);
   }
	
   /**
    * The position is computed from the new string's width, so a new text is built for each score.
    * The earlier text is moved far off-screen and stays attached.
    */
   private void reloadPoints(int pPoints) {
		 PointsText.setPosition(2 * CAMERA_WIDTH, 2 * CAMERA_HEIGHT);
		 String pointstring = Integer.toString(pPoints);
		 PointsText = new ChangeableText(0, 0, this.mFontP, pointstring);
		 PointsText.setColor(0f, 0f, 0f);
		 PointsText.setPosition(CAMERA_WIDTH-PointsText.getWidth()-3 * margin, larbtnmenu / 2 - PointsText.getHeight()/2);
		 scene.attachChild(PointsText);
   }
    
   /**
    * Builds the game-over frame above the screen, then slides it from y = -CAMERA_HEIGHT to y =
    * larbtnmenu while fading it in over TIME_MOVES, and shows the ad banner.
    */
   private void finishopen() {
	  loadfinishframe();
	  spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      ParallelEntityModifier lSM = new ParallelEntityModifier(
    		       new AlphaModifier(TIME_MOVES, 0f, 0.9f),
	               new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu));
      SequenceEntityModifier smModifier = new SequenceEntityModifier(lSM);
      spriteFinish.registerEntityModifier(smModifier);
      SystemClock.sleep(200);
      setAdMobVisible();
      isfinishopen = true;
   }
   
   /**
    * Reverses finishopen: fades the frame out while sliding it back to -CAMERA_HEIGHT, and hides
    * the banner.
    */
   private void finishclose() {
	  isfinishopen = false;
	  spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      ParallelEntityModifier lSM = new ParallelEntityModifier(
    		       new AlphaModifier(TIME_MOVES, 0.9f, 0f),
	               new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), -CAMERA_HEIGHT));
      SequenceEntityModifier smModifier = new SequenceEntityModifier(lSM);
      spriteFinish.registerEntityModifier(smModifier);
      setAdMobInvisible();
      SystemClock.sleep(200);
   }
   
   /**
    * The scores panel is a child of the game-over frame, placed one camera height above it.
    * Sliding the frame down to larbtnmenu + CAMERA_HEIGHT moves the frame off the bottom and
    * brings the panel to screen y = -CAMERA_HEIGHT + larbtnmenu + CAMERA_HEIGHT = larbtnmenu. The
    * frame fades out as it moves.
    */
   private void scoresopen() {
	  spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	  spriteScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      ParallelEntityModifier lSM = new ParallelEntityModifier(
    		       new AlphaModifier(TIME_MOVES, 0.90f, 0f),
	               new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu + CAMERA_HEIGHT));
      SequenceEntityModifier smModifier = new SequenceEntityModifier(lSM);
      spriteFinish.registerEntityModifier(smModifier);
	  SystemClock.sleep(200);
      isscoresopen = true;
   }
   
   /**
    * Slides the frame back to larbtnmenu and fades it in, which carries the scores panel back
    * above the screen.
    */
   private void scoresclose() {
	  isscoresopen = false;
	  spriteFinish.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	  spriteScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      ParallelEntityModifier lSM = new ParallelEntityModifier(
    		       new AlphaModifier(TIME_MOVES, 0f, 0.90f),
	               new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu));
      SequenceEntityModifier smModifier = new SequenceEntityModifier(lSM);
      spriteFinish.registerEntityModifier(smModifier);
      SystemClock.sleep(200);
   }
   
   /**
    * Builds the game-over frame for the round just ended. It holds a title, the dot and star
    * counts per color, the total points, a row of exit, restart and scores buttons, a row of
    * achievements and leaderboard buttons, and the scores panel. Child positions are local to the
    * frame. A new frame is built at each round end, so the counts shown belong to that round.
    */
   private void loadfinishframe() {
	    spriteFinish = new Sprite(0,0,this.mFrameTextureRegion);
	    // Starts one camera height above the screen and fully transparent; finishopen slides it
	    // in. At 90% of the width, it leaves 5% on each side.
	    spriteFinish.setPosition(CAMERA_WIDTH * 0.05f, -CAMERA_HEIGHT);
	    spriteFinish.setWidth(CAMERA_WIDTH * 0.90f);
	    spriteFinish.setHeight(CAMERA_HEIGHT * 0.88f - larbtnmenu);
	    spriteFinish.setAlpha(0.0f);
	    spriteFinish.setZIndex(-100);
	    Text spriteFinishText0 = new Text(0, 0, this.mFontF, getResources().getString(R.string.GAME_over), HorizontalAlign.CENTER);
	    sp1 = new Sprite(0,0,this.mDotTextureRegion);
	    sp2 = new Sprite(0,0,this.mDotTextureRegion);
	    sp3 = new Sprite(0,0,this.mDotTextureRegion);
	    sp4 = new Sprite(0,0,this.mStarTextureRegion);
	    sp5 = new Sprite(0,0,this.mStarTextureRegion);
	    sp6 = new Sprite(0,0,this.mStarTextureRegion);
	    Text spriteFinishTextd1 = new Text(0, 0, this.mFontF, Integer.toString(pd1), HorizontalAlign.CENTER);
	    Text spriteFinishTextd2 = new Text(0, 0, this.mFontF, Integer.toString(pd2), HorizontalAlign.CENTER);
	    Text spriteFinishTextd3 = new Text(0, 0, this.mFontF, Integer.toString(pd3), HorizontalAlign.CENTER);
	    Text spriteFinishTexts1 = new Text(0, 0, this.mFontF, Integer.toString(ps1), HorizontalAlign.CENTER);
	    Text spriteFinishTexts2 = new Text(0, 0, this.mFontF, Integer.toString(ps2), HorizontalAlign.CENTER);
	    Text spriteFinishTexts3 = new Text(0, 0, this.mFontF, Integer.toString(ps3), HorizontalAlign.CENTER);
	    Text spriteFinishText2 = new Text(0, 0, this.mFontF, Integer.toString(points) + " " + getResources().getString(R.string.GAME_points), HorizontalAlign.CENTER);
	    spriteFinishText0.setColor(0f, 0f, 0f);
	    sp1.setColor(r1, g1, b1);
	    sp2.setColor(r2, g2, b2);
	    sp3.setColor(r3, g3, b3);
	    sp4.setColor(r1, g1, b1);
	    sp5.setColor(r2, g2, b2);
	    sp6.setColor(r3, g3, b3);
	    spriteFinishTextd1.setColor(0f, 0f, 0f);
	    spriteFinishTextd2.setColor(0f, 0f, 0f);
	    spriteFinishTextd3.setColor(0f, 0f, 0f);
	    spriteFinishTexts1.setColor(0f, 0f, 0f);
	    spriteFinishTexts2.setColor(0f, 0f, 0f);
	    spriteFinishTexts3.setColor(0f, 0f, 0f);
	    spriteFinishText2.setColor(0f, 0f, 0f);
	    
	    // Dot and star icons are sized to the text height, so each icon matches its count.
	    float dotH = spriteFinishTextd1.getHeight();
	    sp1.setWidth(dotH); sp1.setHeight(dotH);
	    sp2.setWidth(dotH); sp2.setHeight(dotH);
	    sp3.setWidth(dotH); sp3.setHeight(dotH);
	    sp4.setWidth(dotH); sp4.setHeight(dotH);
	    sp5.setWidth(dotH); sp5.setHeight(dotH);
	    sp6.setWidth(dotH); sp6.setHeight(dotH);
	   
	    spriteFinishText0.setPosition(spriteFinish.getWidth()/2-spriteFinishText0.getWidth()/2, spriteFinish.getHeight()*0.08f);
	    // Dot counts are centred on a quarter of the frame width, with the dot icon one icon-width
	    // to their right; star counts use two thirds of the width. The three rows sit at 20%, 29%
	    // and 38% of the frame height, one per color.
	    sp1.setPosition(spriteFinish.getWidth()/4 + sp1.getWidth(), spriteFinish.getHeight()*0.20f);
	    sp2.setPosition(spriteFinish.getWidth()/4 + sp2.getWidth(), spriteFinish.getHeight()*0.29f);
	    sp3.setPosition(spriteFinish.getWidth()/4 + sp3.getWidth(), spriteFinish.getHeight()*0.38f);
	    spriteFinishTextd1.setPosition(spriteFinish.getWidth()/4-spriteFinishTextd1.getWidth()/2, spriteFinish.getHeight()*0.20f);
	    spriteFinishTextd2.setPosition(spriteFinish.getWidth()/4-spriteFinishTextd2.getWidth()/2, spriteFinish.getHeight()*0.29f);
	    spriteFinishTextd3.setPosition(spriteFinish.getWidth()/4-spriteFinishTextd3.getWidth()/2, spriteFinish.getHeight()*0.38f);
	    sp4.setPosition(spriteFinish.getWidth()*2/3 + sp4.getWidth(), spriteFinish.getHeight()*0.20f);
	    sp5.setPosition(spriteFinish.getWidth()*2/3 + sp5.getWidth(), spriteFinish.getHeight()*0.29f);
	    sp6.setPosition(spriteFinish.getWidth()*2/3 + sp6.getWidth(), spriteFinish.getHeight()*0.38f);
	    spriteFinishTexts1.setPosition(spriteFinish.getWidth()*2/3-spriteFinishTexts1.getWidth()/2, spriteFinish.getHeight()*0.20f);
	    spriteFinishTexts2.setPosition(spriteFinish.getWidth()*2/3-spriteFinishTexts2.getWidth()/2, spriteFinish.getHeight()*0.29f);
	    spriteFinishTexts3.setPosition(spriteFinish.getWidth()*2/3-spriteFinishTexts3.getWidth()/2, spriteFinish.getHeight()*0.38f);
	    spriteFinishText2.setPosition(spriteFinish.getWidth()/2-spriteFinishText2.getWidth()/2, spriteFinish.getHeight()*0.51f);
	    // In landscape, the total moves up to 30% of the frame height.
	    if (isHor) spriteFinishText2.setPosition(spriteFinish.getWidth()/2-spriteFinishText2.getWidth()/2, spriteFinish.getHeight()*0.30f);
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
	    
	    
        // The board stops taking touches while the frame is up; inizializeGame registers it again.
        scene.unregisterTouchArea(touchArea);
        if (isHor) {
	       // Three larbtnmenu-wide buttons, centred on the frame. They start at -1.8, -0.5 and
	       // +0.8 larbtnmenu from the centre, so the gaps are 0.3 each and the row spans -1.8 to
	       // +1.8.
	       loadbtnExit(spriteFinish.getWidth()*0.5f-larbtnmenu*1.80f, spriteFinish.getHeight() - 1.80f * larbtnmenu);
	       loadbtnRestart(spriteFinish.getWidth()*0.5f-larbtnmenu*0.50f, spriteFinish.getHeight() - 1.80f * larbtnmenu);
	       loadbtnScores(spriteFinish.getWidth()*0.5f+larbtnmenu*0.80f, spriteFinish.getHeight() - 1.80f * larbtnmenu);
        }
        else {
   	       loadbtnExit(spriteFinish.getWidth()*0.5f-larbtnmenu*1.80f, spriteFinish.getHeight() - 1.90f * larbtnmenu);
   	       loadbtnRestart(spriteFinish.getWidth()*0.5f-larbtnmenu*0.50f, spriteFinish.getHeight() - 1.90f * larbtnmenu);
   	       loadbtnScores(spriteFinish.getWidth()*0.5f+larbtnmenu*0.80f, spriteFinish.getHeight() - 1.90f * larbtnmenu);
        }
		// Second row: -1.15 to -0.15 and +0.15 to +1.15 larbtnmenu from the centre, one larbtnmenu
		// above the frame's bottom edge.
		loadbtnAch(spriteFinish.getWidth()*0.5f-larbtnmenu*1.15f, spriteFinish.getHeight() - larbtnmenu);
		loadbtnLead(spriteFinish.getWidth()*0.5f+larbtnmenu*0.15f, spriteFinish.getHeight() - larbtnmenu);
        
        // Needs spriteFinish to exist, because the scores panel is attached to it. The frame
        // itself is attached to the scene last, once all its children are in place.
        loadscoresframe();
        scene.attachChild(spriteFinish);
    }
   
   /**
    * Each frame button is a transparent hit sprite (alpha 0) with an icon sprite on top at the
    * same local position, both children of the frame. Only the hit sprite is registered as a touch
    * area.
    */
   private void loadbtnRestart(final float posX,final float posY) {
		btnRestart = new Sprite(0, 0, this.mWhiteTextureRegion) {
         @Override
	 	  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
	  	   switch(pSceneTouchEvent.getAction()) {
		           case TouchEvent.ACTION_DOWN:
		        	   SequenceEntityModifier smModifier = new SequenceEntityModifier(new ScaleAtModifier(0.30f, 1, 1.40f, this.getWidth() / 2, this.getHeight() / 2),new ScaleAtModifier(0.20f, 1.40f, 1.0f, this.getWidth() / 2, this.getHeight() / 2));
		        	   icoRestart.registerEntityModifier(smModifier);
		        	   if (isSoundActive == 1) mygamesound1.play();
	    	           SystemClock.sleep(250);
		        	   // The frame slides away before restartGame resets the board and re-enables
		        	   // board touches.
		        	   finishclose();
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
		       this.scene.registerTouchArea(btnRestart);
			       
			   icoRestart = new Sprite(0, 0, this.mIco2TextureRegion);
			   icoRestart.setPosition(posX, posY);
			   icoRestart.setWidth(larbtnmenu);
		       icoRestart.setHeight(larbtnmenu);
		       icoRestart.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		       icoRestart.setAlpha(0.90f);
			   spriteFinish.attachChild(icoRestart);
   }
   
   /**
    * Exit button, drawn with the menu icon; touching it ends the activity after a 500 ms pause.
    */
   private void loadbtnExit(final float posX,final float posY) {
		btnExit = new Sprite(0, 0, this.mWhiteTextureRegion) {
         @Override
	 	  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
	  	   switch(pSceneTouchEvent.getAction()) {
		           case TouchEvent.ACTION_DOWN:
		        	   SequenceEntityModifier smModifier = new SequenceEntityModifier(new ScaleAtModifier(0.30f, 1, 1.40f, this.getWidth() / 2, this.getHeight() / 2),new ScaleAtModifier(0.20f, 1.40f, 1.0f, this.getWidth() / 2, this.getHeight() / 2));
		        	   icoExit.registerEntityModifier(smModifier);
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
		       this.scene.registerTouchArea(btnExit);
			       
			   icoExit = new Sprite(0, 0, this.mIco1TextureRegion);
			   icoExit.setPosition(posX, posY);
			   icoExit.setWidth(larbtnmenu);
		       icoExit.setHeight(larbtnmenu);
		       icoExit.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		       icoExit.setAlpha(0.90f);
			   spriteFinish.attachChild(icoExit);
  }
   
   /**
    * Opens the scores panel on touch down.
    */
   private void loadbtnScores(final float posX,final float posY) {
		btnScores = new Sprite(0, 0, this.mWhiteTextureRegion) {
           @Override
	 	   public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
	  	   switch(pSceneTouchEvent.getAction()) {
		            case TouchEvent.ACTION_DOWN:
	  				   SequenceEntityModifier smModifier = new SequenceEntityModifier(new ScaleAtModifier(0.30f, 1, 1.40f, this.getWidth() / 2, this.getHeight() / 2),new ScaleAtModifier(0.20f, 1.40f, 1.0f, this.getWidth() / 2, this.getHeight() / 2));
	  					   icoScores.registerEntityModifier(smModifier);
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
		       this.scene.registerTouchArea(btnScores);
			       
			   icoScores = new Sprite(0, 0, this.mIco3TextureRegion);
			   icoScores.setPosition(posX, posY);
			   icoScores.setWidth(larbtnmenu);
		       icoScores.setHeight(larbtnmenu);
		       icoScores.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		       icoScores.setAlpha(0.90f);
			   spriteFinish.attachChild(icoScores);
 }
   
   /**
    * The sign-in check and the leaderboard screen both run on the UI thread, and a tap does
    * nothing when the player is not signed in. The icon starts dimmed at 0.30 and is raised to
    * 0.90 only if the player is signed in when the button is built.
    */
   private void loadbtnLead(final float posX,final float posY) {
		btnLead = new Sprite(0, 0, this.mWhiteTextureRegion) {
         @Override
	 	  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
	  	   switch(pSceneTouchEvent.getAction()) {
		           case TouchEvent.ACTION_DOWN:
				      runOnUiThread(new Runnable() {
				         @Override
				         public void run() {
				   		   if (isSignedIn()) {
				   			   SequenceEntityModifier smModifier = new SequenceEntityModifier(new ScaleAtModifier(0.30f, 1, 1.40f, icoLead.getWidth() / 2, icoLead.getHeight() / 2),new ScaleAtModifier(0.20f, 1.40f, 1.0f, icoLead.getWidth() / 2, icoLead.getHeight() / 2));
				  		       icoLead.registerEntityModifier(smModifier);
				        	   SystemClock.sleep(350);
				        	   openLeaderboards();
				   		   }
				      	}});break;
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
		       this.scene.registerTouchArea(btnLead);

			   icoLead = new Sprite(0, 0, this.mIco6TextureRegion);
			   icoLead.setPosition(posX, posY);
			   icoLead.setWidth(larbtnmenu);
		       icoLead.setHeight(larbtnmenu);
		       icoLead.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		       icoLead.setAlpha(0.30f);
		       runOnUiThread(new Runnable() {
			         @Override
			         public void run() {
			   		   if (isSignedIn()) {
			   			 icoLead.setAlpha(0.90f);
			   		   }
			      }});
			   spriteFinish.attachChild(icoLead);
		}
	   
   /**
    * Same scheme as the leaderboard button, but it opens the achievements screen.
    */
   private void loadbtnAch(final float posX,final float posY) {
		btnAch = new Sprite(0, 0, this.mWhiteTextureRegion) {
         @Override
	 	  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
	  	   switch(pSceneTouchEvent.getAction()) {
		           case TouchEvent.ACTION_DOWN: 
		        	   runOnUiThread(new Runnable() {
					         @Override
					         public void run() {
					   		   if (isSignedIn()) {
					   		       SequenceEntityModifier smModifier = new SequenceEntityModifier(new ScaleAtModifier(0.30f, 1, 1.40f, icoAch.getWidth() / 2, icoAch.getHeight() / 2),new ScaleAtModifier(0.20f, 1.40f, 1.0f, icoAch.getWidth() / 2, icoAch.getHeight() / 2));
					  		       icoAch.registerEntityModifier(smModifier);
					        	   SystemClock.sleep(350);
					        	   openAchievements();}}});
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
		       this.scene.registerTouchArea(btnAch);
				   icoAch = new Sprite(0, 0, this.mIco5TextureRegion);
				   icoAch.setPosition(posX, posY);
				   icoAch.setWidth(larbtnmenu);
			       icoAch.setHeight(larbtnmenu);
			       icoAch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			       icoAch.setAlpha(0.30f);
			       runOnUiThread(new Runnable() {
				         @Override
				         public void run() {
				   		   if (isSignedIn()) {
				   			 icoAch.setAlpha(0.90f);
				   		   }
				      }});
				   spriteFinish.attachChild(icoAch);
  }
   
   /**
    * Builds the top-five panel as a child of the game-over frame, at local y -CAMERA_HEIGHT, so it
    * stays out of view until scoresopen moves the frame. Inside this anonymous class, startX and
    * startY are the touch start point, not the board origin.
    */
   private void loadscoresframe() {
	    spriteScores = new Sprite(0,0,this.mFrameTextureRegion){
	    	   float startX, startY;
	    	   boolean moved = true;
	    	   @Override
			   public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
			    	   switch(pSceneTouchEvent.getAction()) {
				           case TouchEvent.ACTION_DOWN:
				        	   // A press arms the gesture; moved = false means nothing has been
				        	   // decided yet.
				        	   startX = pSceneTouchEvent.getX();
		      	               startY = pSceneTouchEvent.getY();
		      	               moved = false;
		     	        	   break;
				           case TouchEvent.ACTION_UP:
				        	   // A release with no recognised swipe counts as a tap and closes the
				        	   // panel.
				        	   if (!moved) {
				        		 moved = true;
				        	     scoresclose();
				        	   	 SystemClock.sleep(400);
				        	   }
				      	       break;
				           case TouchEvent.ACTION_MOVE: 
				        	   if (!moved) {
				        	      float X = pSceneTouchEvent.getX() - startX;
				        	      float Y = pSceneTouchEvent.getY() - startY;
				        	      // A move past DISTANCE_MOVES decides the gesture once. Sideways
				        	      // swipes (when horizontal travel dominates) and downward swipes
				        	      // are consumed without closing; an upward swipe closes the
				        	      // panel. With a height of 1280 the threshold is 128: dragging
				        	      // 150 up closes, while 200 right with 50 down does nothing and
				        	      // the later release is ignored.
				        	      if ((X > DISTANCE_MOVES) & (Math.abs(X) > Math.abs(Y))) {
				        	    	 moved = true;
				         	      }
				        	     else if ((X < -DISTANCE_MOVES) & (Math.abs(X) > Math.abs(Y))) {
			        	    	       moved = true;
			         	          }
				        	      else if (Y > DISTANCE_MOVES) {
				        	    	   moved = true;
				         	       }
				        	       else if (Y < -DISTANCE_MOVES) {
				        	    	   moved = true;
				        	           scoresclose();
				        	   	       SystemClock.sleep(400);
				         	       }
				        	    }
				        	    break;
			       		  }
			               return true; 
			           }}; // frame scores
	    // Both coordinates are local to the frame, so the panel shares the frame's left edge and
	    // width.
	    spriteScores.setPosition(0, -CAMERA_HEIGHT);
	    spriteScores.setWidth(CAMERA_WIDTH * 0.90f);
	    spriteScores.setHeight(CAMERA_HEIGHT * 0.88f - larbtnmenu);
	    spriteScores.setAlpha(0.90f);
	    spriteScores.setZIndex(-100);
	    // The ranks show rec1 to rec5 as loaded by getScoresfromDB and updated by savescores
	    // before this frame was built.
	    Text spriteScoresText0 = new Text(0, 0, this.mFontF, "TOP 5", HorizontalAlign.CENTER);
	    Text spriteScoresText1 = new Text(0, 0, this.mFontF, "1.  " + Integer.toString(rec1) + " pts", HorizontalAlign.CENTER);
	    Text spriteScoresText2 = new Text(0, 0, this.mFontF, "2.  " + Integer.toString(rec2) + " pts", HorizontalAlign.CENTER);
	    Text spriteScoresText3 = new Text(0, 0, this.mFontF, "3.  " + Integer.toString(rec3) + " pts", HorizontalAlign.CENTER);
	    Text spriteScoresText4 = new Text(0, 0, this.mFontF, "4.  " + Integer.toString(rec4) + " pts", HorizontalAlign.CENTER);
	    Text spriteScoresText5 = new Text(0, 0, this.mFontF, "5.  " + Integer.toString(rec5) + " pts", HorizontalAlign.CENTER);
	    
	    spriteScoresText0.setColor(0f, 0f, 0f);
	    spriteScoresText1.setColor(0f, 0f, 0f);
	    spriteScoresText2.setColor(0f, 0f, 0f);
	    spriteScoresText3.setColor(0f, 0f, 0f);
	    spriteScoresText4.setColor(0f, 0f, 0f);
	    spriteScoresText5.setColor(0f, 0f, 0f);
	    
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
	    
	    icoArrowUS = new Sprite(0,0,this.mIco4TextureRegion);
	    icoArrowUS.setWidth(larbtnmenu);
	    icoArrowUS.setHeight(larbtnmenu);
	    
	    // The arrow sits at the bottom centre, with its lower edge 2% of the panel height below
	    // the panel.
	    icoArrowUS.setPosition(spriteScores.getWidth()/2 - larbtnmenu/2, spriteScores.getHeight()*1.02f - larbtnmenu);
	    icoArrowUS.setAlpha(0.8f);
	    spriteScores.attachChild(icoArrowUS);
	    
    }

   /**
    * Reads the option rows (name in column 2, value in column 3) into fields; an option with no
    * row keeps its field's default of 0. numMedals uses -1 to mean not found.
    */
   private void initOptions() {
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getOptions();
		numMedals = -1;
		try 
		{
			while (cursor.moveToNext()) 
			{
				String Oparam = cursor.getString(2);
				if (Oparam.equals("Music")) isMusicActive = cursor.getInt(3);
				if (Oparam.equals("Sound")) isSoundActive = cursor.getInt(3);
			    if (Oparam.equals("Theme")) ActiveTheme = cursor.getInt(3);
			    if (Oparam.equals("Play")) numPlay = cursor.getInt(3);
			    if (Oparam.equals("Medals")) numMedals = cursor.getInt(3);
			}
		} finally {
			// The cursor is closed even if reading throws.
			cursor.close();
		}
   		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
   		// When no Medals row was found, one is inserted with value 0 and the count starts at 0.
   		if (numMedals == -1) {
   			numMedals = 0;
   			DatabaseScores.inserisciScore(db, 0, "Medals", 0);
   		}
   		DatabaseScores.close();
	}
   
   /**
    * Sets the three piece colors for themes 1 to 6. Any other value leaves the current colors,
    * which onLoadResources set to the theme-1 values. It must run before loadCaselle, loadDots and
    * loadStars, which read r1 to b3.
    */
   private void changeTheme(final int pTheme) {
		ActiveTheme = pTheme;
		// aggiorna i colori presenti in gioco
		if (ActiveTheme == 1) {
			// default
			// colori di default dei punti
			this.r1 = 0.1f; this.g1 = 0.1f; this.b1 = 0.8f;
			this.r2 = 0.1f; this.g2 = 0.9f; this.b2 = 0.1f;
			this.r3 = 0.9f; this.g3 = 0.1f; this.b3 = 0.1f;
		}
		else if (ActiveTheme == 2) {
			// giallo - rosso - verde	
			this.r1 = 1.0f; this.g1 = 0.90f; this.b1 = 0.25f;
			this.r2 = 1.0f; this.g2 = 0.35f; this.b2 = 0.35f;
			this.r3 = 0.20f; this.g3 = 0.90f; this.b3 = 0.9f;
		}
		else if (ActiveTheme == 3) {
			// blue - purple - orange
			this.r1 = 0.28f; this.g1 = 0f; this.b1 = 1.0f;
			this.r2 = 0.70f; this.g2 = 0f; this.b2 = 1.0f;
			this.r3 = 1.0f; this.g3 = 0.55f; this.b3 = 0.08f;
		}
		else if (ActiveTheme == 4) {
			// yellow - blak - green
			this.r1 = 0.9f; this.g1 = 0.80f; this.b1 = 0.05f;
			this.r2 = 0.1f; this.g2 = 0.1f; this.b2 = 0.1f;
			this.r3 = 0f; this.g3 = 0.5f; this.b3 = 0.28f;
		}
		else if (ActiveTheme == 5) {
			// blue - green - orange
			this.r1 = 0.10f; this.g1 = 0.90f; this.b1 = 0.1f;
			this.r2 = 1.0f; this.g2 = 0.55f; this.b2 = 0.08f;
			this.r3 = 0.20f; this.g3 = 0.90f; this.b3 = 0.9f;
		}
		else if (ActiveTheme == 6) {
			// peace
			this.r1 = 0.6f; this.g1 = 0.68f; this.b1 = 0.40f;
			this.r2 = 0.22f; this.g2 = 0.38f; this.b2 = 0.57f;
			this.r3 = 0.6f; this.g3 = 0.57f; this.b3 = 0.63f;
		}
	}
   
   /**
    * Loads Score1 to Score5 into rec1 to rec5; a missing row leaves its field at 0.
    */
   private void getScoresfromDB() {
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getScores(5);
		try 
		{
			while (cursor.moveToNext()) 
			{
				String Oparam = cursor.getString(2);
				if (Oparam.equals("Score1")) rec1 = cursor.getInt(3);
				else if (Oparam.equals("Score2")) rec2 = cursor.getInt(3);
				else if (Oparam.equals("Score3")) rec3 = cursor.getInt(3);
				else if (Oparam.equals("Score4")) rec4 = cursor.getInt(3);
				else if (Oparam.equals("Score5")) rec5 = cursor.getInt(3); 
			}
		} finally {
			cursor.close();
		}
		DatabaseScores.close();
   }
   
   /**
    * Inserts the round's points into the descending top five by shifting the lower entries down. A
    * score equal to an existing one goes below it, and one equal to rec5 is not kept. For example,
    * 50, 40, 30, 20, 10 with 35 points becomes 50, 40, 35, 30, 20. All five rows are then written
    * back.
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
				  }
			  else if (points > rec2) {
				  rec5 = rec4;
				  rec4 = rec3;
				  rec3 = rec2;
				  rec2 = points;
			  }
			  else if (points > rec3) {
				  rec5 = rec4;
				  rec4 = rec3;
				  rec3 = points;
			  }
			  else if (points > rec4) {
				  rec5 = rec4;
				  rec4 = points;
			  }
			  else if (points > rec5)
				  rec5 = points;
			  DatabaseScores.updScores(db, 5, "Score1", rec1);
			  DatabaseScores.updScores(db, 5, "Score2", rec2);
			  DatabaseScores.updScores(db, 5, "Score3", rec3);
			  DatabaseScores.updScores(db, 5, "Score4", rec4);
			  DatabaseScores.updScores(db, 5, "Score5", rec5);
			  DatabaseScores.close();
		}
   }
   
   /**
    * Stores the play count, then reports the round to Play Games: the leaderboard score, the
    * incremental distance achievements, the events and the one-off achievements. Every Play Games
    * call is posted to the UI thread and skipped when the player is not signed in.
    */
   private void UpdateStat() {
	    DatabaseHelper DatabaseScores = new DatabaseHelper(this);
   		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
   		DatabaseScores.updOptions(db, "Play", numPlay);
   		DatabaseScores.close();
   		
   		runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
			   if (isSignedIn()) Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_5x5), points);
      }});
	    
		// collect progressive achievement
   		int num10step = numstep / 10;
		// One increment per ten steps, rounded down: 47 steps give 4, and fewer than 10 give none.
		if (num10step > 0) incrAchievement(getString(R.string.achievement_incr_meter), num10step);
		if (num10step > 0) incrAchievement(getString(R.string.achievement_incr_10meter), num10step);
		if (num10step > 0) incrAchievement(getString(R.string.achievement_incr_100meter), num10step);
		if (num10step > 0) incrAchievement(getString(R.string.achievement_incr_1000meter), num10step);
			
		// save to events
			
		int stelle = ps1 + ps2 + ps3;
        // Event totals: the stars from this round, one game overall, one 5x5 game, and the points
        // scored.
        incrEvent(getString(R.string.event_stars_collected), stelle);
		incrEvent(getString(R.string.event_played_games), 1);
		incrEvent(getString(R.string.event_5x5_played_games), 1);
		incrEvent(getString(R.string.event_points_scored), points);
			
		// set immediate achievement
		if (numPlay > 0) setAchievement(getString(R.string.achievement_juststarted));
		// numPlay already includes this round here; the thresholds are above 30 and above 100
		// finished rounds.
		if (numPlay > 30) {
		  setAchievement(getString(R.string.achievement_30play));
		  if (numPlay > 100) 
		      setAchievement(getString(R.string.achievement_100play));
		}
		// A round ending in fewer than 30 steps unlocks its own achievement.
		if (numstep < 30) setAchievement(getString(R.string.achievement_30moves));
		if (points == 0) setAchievement(getString(R.string.achievement_0points));
		int maxdotcol = pd1;
		maxdotcol = Math.max(maxdotcol, pd2);
		maxdotcol = Math.max(maxdotcol, pd3);
		// The best single color's dot count is checked against three nested thresholds: above 9,
		// above 29 and above 49.
		if (maxdotcol > 9)  {
			setAchievement(getString(R.string.achievement_10dotcolor));
			if (maxdotcol > 29) 
			    setAchievement(getString(R.string.achievement_30dotcolor));
			if (maxdotcol > 49)
				setAchievement(getString(R.string.achievement_50dotcolor));
		}
        int maxstarcol = ps1;
	    maxstarcol = Math.max(maxstarcol, ps2);
		maxstarcol = Math.max(maxstarcol, ps3);
		if (maxstarcol > 2)  {
			setAchievement(getString(R.string.achievement_3starcolor));
			if (maxstarcol > 9) 
				setAchievement(getString(R.string.achievement_10starcolor));
		}
		// Only for rounds of at least 10 points. One color supplying more than half of the pickups
		// unlocks one achievement, and supplying all of them unlocks another. With 15 points,
		// halfpoints is 7, so 8 pickups of one color are needed.
		if (points > 9) {
		   int maxpointcol = pd1 + ps1; 
		   maxpointcol = Math.max(maxpointcol, pd2 + ps2);
		   maxpointcol = Math.max(maxpointcol, pd3 + ps3);
		   int halfpoints = points/2;
		   if (maxpointcol > halfpoints) {
			   setAchievement(getString(R.string.achievement_halfcolor));
		       if (maxpointcol == points)
		           setAchievement(getString(R.string.achievement_fullcolor));
		   }
		}
		// All six per-color counters must be 10 or more.
		if (((pd1 > 9) & (ps1 > 9)) & ((pd2 > 9) & (ps2 > 9)) & ((pd3 > 9) & (ps3 > 9)))
	          setAchievement(getString(R.string.achievement_doubledigit));
		// Fewer than two presses means the whole round was played in one drag.
		if (numtouch < 2) setAchievement(getString(R.string.achievement_onetouch));
		if (points > 24) setAchievement(getString(R.string.achievement_5x5_25points));
		if (ps1 + ps2 + ps3 > 9) setAchievement(getString(R.string.achievement_5x5_10stars));
		// rec5 above 0 means all five top scores are positive.
		if (rec5 > 0) setAchievement(getString(R.string.achievement_5x5_5scores));
   }
   
    /* Play Games Service */
    public void setAchievement(final String strAch) {
    	// Posted to the UI thread and dropped silently when the player is not signed in;
    	// incrAchievement and incrEvent follow the same pattern.
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
      		   if (isSignedIn()) {
      			 Games.Achievements.unlock(getApiClient(), strAch);
      		   }
         }});
    }
    
    public void incrAchievement(final String strAch, final int numsteps) {
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
    	       if (isSignedIn()) {
        	     Games.Achievements.increment(getApiClient(), strAch, numsteps);
    	       }
         }});
     }
           
    public void incrEvent(final String eventId, final int numsteps) {
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
      		   if (isSignedIn()) {
      			 Games.Events.increment(getApiClient(), eventId, numsteps);
      		   }
         }});
     }
            
    /**
     * Unlike the unlock calls, this shows an alert when the player is not signed in.
     */
    public void openAchievements() {
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
		   if (isSignedIn()) {
			   startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
		   } else {
		      showAlert(getString(R.string.achievements_not_available));
		   }
	     }});
	   }
       
    public void openLeaderboards() {
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
		   if (isSignedIn()) {
			   startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_5x5)), RC_UNUSED);
		   } else {
		      showAlert(getString(R.string.leaderboards_not_available));
		   }
	     }});
	   }
       
    /**
     * View changes must be made on the UI thread, and these methods are called from engine timer
     * and touch callbacks.
     */
    public void setAdMobInvisible() {
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
	    	   adView.setVisibility(View.GONE);
	    }});
       }
       
    public void setAdMobVisible() {
    	runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
	    	   adView.setVisibility(View.VISIBLE);
	    }});
       }
        
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		// Quest completion callbacks arrive only after this registration.
		Games.Quests.registerQuestUpdateListener(getApiClient(), this);
	}
	
	/**
	 * Adds to the in-memory count and writes the new total to the Medals option.
	 */
	private void addMedals(int stars) {
      DatabaseHelper DatabaseScores = new DatabaseHelper(this);
      SQLiteDatabase db = DatabaseScores.getWritableDatabase();
   	  numMedals += stars;
   	  DatabaseScores.updOptions(db, "Medals", numMedals);
   	  DatabaseScores.close();
    }

	/**
	 * Claims the current milestone, decodes its reward bytes as UTF-8 JSON and adds the bonusStars
	 * value to the stored medals. optInt gives 0 when the key is missing, and invalid JSON is
	 * printed and also adds 0. For example, a reward of {"bonusStars":3} adds 3.
	 */
	@Override
	public void onQuestCompleted(Quest quest) {
	    Log.d("Alex", "on quest completed...");
	    String msg;
	    Games.Quests.claim(getApiClient(), quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());
	    String reward =
	        new String(quest.getCurrentMilestone().getCompletionRewardData(), Charset.forName("UTF-8"));
	    msg = "You successfully completed quest " + quest.getName() + " - Reward: " + reward;
	    Log.i("Alex", msg);
	    Log.d("Alex", "Claiming reward...");
	    
	    // la ricompensa è un JSON con il numero di medaglie bonus
	    int bonusstars = 0;
	    try {
	      bonusstars = new JSONObject(reward).optInt("bonusStars");

	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    addMedals(bonusstars);
	  }
	
}
