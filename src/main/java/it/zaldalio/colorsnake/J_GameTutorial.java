/*
 * Plays an animated, five-page tutorial for a color-snake game on a grid of seven columns by five
 * rows of tiles, built on AndEngine. The engine lifecycle runs setup in order: onLoadEngine builds
 * the camera from GlobalParameters, onLoadResources sizes the grid and loads textures, fonts and
 * audio, onLoadScene reads saved options and assembles the scene, and onLoadComplete starts the
 * music and a repeating half-second timer. Each tick calls gonextstep for the current page, which
 * advances that page's step counter and hands a scripted tile to verifyStep. verifyStep moves the
 * head there when the move is allowed, and redrawCaselle ages and fades the body. Tapping the Next
 * area changes tutorialpage, which the timer picks up on its next tick, and closes the activity on
 * page five.
 */
package it.zaldalio.colorsnake;

import android.database.Cursor;
import android.os.SystemClock;

import com.google.analytics.tracking.android.EasyTracker;

import it.zaldalio.colorsnake.db.DatabaseHelper;
import it.zaldalio.colorsnake.global.ClassSpriteCasella;
import it.zaldalio.colorsnake.global.GlobalParameters;

import java.io.IOException;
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
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.RepeatingSpriteBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class J_GameTutorial extends GSBaseGameActivityAE {
	/**
	 * Portrait defaults only; onLoadEngine and onLoadResources overwrite both sizes from
	 * GlobalParameters before the grid and sprites are laid out.
	 */
	private static int CAMERA_WIDTH = 720;  // Default, replaced in onLoadEngine
	private static int CAMERA_HEIGHT = 1280;
	/**
	 * Base duration in seconds for the hand animation on page two: 3 × 0.6 = 1.8 s across, then
	 * 2.5 × 0.6 = 1.5 s down.
	 */
	private static float TIME_MOVES=0.6f;
	private static float DISTANCE_MOVES=CAMERA_HEIGHT/10.0f;   
	/**
	 * Alpha of an empty tile; grid creation, level reloads and tail trimming all return tiles to
	 * this value.
	 */
	private static float ALPHA_CASELLE=0.4f;
	public GlobalParameters gParam;	

	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;		
	// Caselle
	private final int caselle=7;
	private final int numProb=26;
	/**
	 * All grid tiles in row-major order, at index (y-1)*7 + (x-1) for 1-based x and y. loadCaselle
	 * fills 35 of them (five rows of seven), which is why the reset and redraw loops run ii from 1
	 * to 35.
	 */
	ArrayList<ClassSpriteCasella> vCaselle = new ArrayList<ClassSpriteCasella>(49);
	private final Scene scene=new Scene();
	private boolean isHor = false;
	
	/**
	 * Layout values set in onLoadResources: rifX is the side the grid is fitted to, startX and
	 * startY the top-left corner of the first tile, margin the gap between tiles and larcas the
	 * tile side.
	 */
	float rifX;
	float startX;
	float startY;
	float margin;	
	float larcas;
	
	/**
	 * Height of the bottom button strip, 20% of rifX; it also sizes the hand and the snake sprite
	 * and sets the vertical position of the page text.
	 */
	float larbtnmenu;
	int pctlen50;
	int pctlen80;

	private BitmapTextureAtlas mWhiteBitmapTextureAtlas;
	TextureRegion mWhiteTextureRegion;
	private BitmapTextureAtlas mBackgroundTexture;
	TextureRegion mBgTexture;
	private BitmapTextureAtlas mSnakeBitmapTextureAtlas;
	TextureRegion mSnakeTextureRegion;
	private BitmapTextureAtlas mHandBitmapTextureAtlas;
	TextureRegion mHandTextureRegion;
	private BitmapTextureAtlas mDotBitmapTextureAtlas;
	TextureRegion mDotTextureRegion;
	private BitmapTextureAtlas mStarBitmapTextureAtlas;
	TextureRegion mStarTextureRegion;
	private BitmapTextureAtlas mIco1BitmapTextureAtlas;
	TextureRegion mIco1TextureRegion;
	private BitmapTextureAtlas mIco2BitmapTextureAtlas;
	TextureRegion mIco2TextureRegion;	
	
	private BitmapTextureAtlas mIco4BitmapTextureAtlas;
	TextureRegion mIco4TextureRegion;		
	private BitmapTextureAtlas mIco7BitmapTextureAtlas;
	TextureRegion mIco7TextureRegion;		
	private BitmapTextureAtlas mIco8BitmapTextureAtlas;
	TextureRegion mIco8TextureRegion;
	
	private BitmapTextureAtlas fontNTextureAtlas;
	private Font mFontN;	
	private BitmapTextureAtlas fontFTextureAtlas;
	private Font mFontF;
	RepeatingSpriteBackground mBackground;
	
	Sprite icoMenu;
	Sprite icoAch;
	Sprite icoScores;
	Sprite icoLead;
	Sprite icoRestart;
	
	Sprite icoArrowUS;
	Sprite btnMenu;
	Sprite btnAch;
	Sprite btnScores;
	Sprite btnLead;
	Sprite btnNext;
	Sprite btnRestart;
	Sprite btnExit;	
	Sprite spriteFinish;
	Sprite spriteScores;
	Sprite spriteHand;
	Sprite spriteSnake;
	Sprite icoExit;
	Sprite icoArrowR;
	Text TutorialText;
	Text NextText;

	int ActiveTheme;
	/**
	 * Palette for snake colors 1, 2 and 3, filled by onLoadResources and then by changeTheme;
	 * dots, stars and body tiles are tinted from it.
	 */
	float r1,g1,b1;
	float r2,g2,b2;
	float r3,g3,b3;
	
	Sprite touchArea;
	boolean isfinishopen=false;
	boolean isscoresopen=false;
	boolean isgamerunning=false;

	int points;
	float lowerY;
	
	int rec1;
	int rec2;
	int rec3;
	int rec4;
	int rec5;
	
	/**
	 * Option flags read by initOptions; only the value 1 turns music or sound on.
	 */
	int isMusicActive,isSoundActive;
	private org.anddev.andengine.engine.camera.SmoothCamera mCamera;
	private Sound mygamesound1,mygamesound2;
	private Music mygamemusic;
	int numPlay;
	/**
	 * Current tutorial page, 1 to 5; the timer passes it to gonextstep and the Next button
	 * advances it.
	 */
	int tutorialpage;
	
	// Logic
	int lensnake;
	/**
	 * Color the next entered tile takes, cycling 1, 2, 3, 1; a dot or star can only be eaten when
	 * its color equals this value.
	 */
	int nextcolor;
	/**
	 * 1-based grid coordinates of the snake head; verifyStep only accepts tiles one step away from
	 * here, horizontally or vertically.
	 */
	int headX,headY;
	int totProb = 100;
	int numstep=0;
	int numtouch=0;
	int pointsinrow=0;
	/**
	 * Per-page step counters, each raised once per timer tick while its page is shown. The first
	 * starts at -4, so page one idles for four ticks (about two seconds) and loadLevel1 runs on
	 * the fifth; on the idle ticks verifyStep(1,1) meets a head still at (0,0), which is not
	 * adjacent, so nothing changes.
	 */
	int steprunning1=-4;
	int steprunning2=0;
	int steprunning3=0;
	int steprunning4=0;
	int steprunning5=0;
	
	// Dots
	int pd1,pd2,pd3;
	/**
	 * One dot sprite per color, so at most one dot of each color is visible; colorDot moves it
	 * onto a tile and colorStar parks it off-screen.
	 */
	Sprite dot1;
	Sprite dot2;
	Sprite dot3;
	// Stars
	int ps1,ps2,ps3;
	/**
	 * One star sprite per color, placed by colorStar and parked off-screen by colorDot.
	 */
	Sprite star1;
	Sprite star2;
	Sprite star3;
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports the activity start to Google Analytics through EasyTracker; onStop reports the
		// matching stop.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the tutorial at once, whatever page is showing.
		this.finish();
	} 
	
	@Override
	public final void onPause() {	
		super.onPause();
		// Music is only paused here; onResume restarts it from the beginning rather than resuming.
		if (this.isMusicActive==1) mygamemusic.pause();
	}

	@Override
	public final void onResume() {
		// called every time we pass back onto the screen
		super.onResume();
		// The null check covers music that failed to load, since creation errors in
		// onLoadResources are only printed.
		if (this.isMusicActive==1 && this.mygamemusic!=null) {
			this.mygamemusic.seekTo(0);
			this.mygamemusic.play();
		}
	}	
	
	@Override
	public org.anddev.andengine.engine.Engine onLoadEngine() {		
		// gParam is created here and read again in onLoadResources, so this must run first.
		gParam = new GlobalParameters(this);
		CAMERA_WIDTH = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT = gParam.CAMERA_HEIGHT;
		
		this.mCamera = new org.anddev.andengine.engine.camera.SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, gParam.CAMERA_MAX_VELOCITY_X, gParam.CAMERA_MAX_VELOCITY_Y, gParam.CAMERA_MAX_VELOCITY_ZOOM);
		// Portrait, full screen, scaled to the device's aspect ratio; sound and music are enabled
		// because onLoadResources creates both through the engine's managers.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(gParam.DEVICE_WIDTH, gParam.DEVICE_HEIGHT), this.mCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	
	@Override
	public void onLoadResources() {
		CAMERA_WIDTH = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT = gParam.CAMERA_HEIGHT;	
		
		// Dimensiona le caselle
		this.rifX= CAMERA_WIDTH; 
		this.startX=rifX*0.02f;
		margin=rifX*0.01f;
		
		// On a 240-wide camera the percentage-based offsets are replaced by fixed pixel values.
		if (rifX==240) { this.startX = 3; this.margin = 4; }
		
		// Seven tiles plus six gaps fill the width between the two side offsets. For a 720×1280
		// camera: startX = 14.4, margin = 7.2, larcas = (720 − 28.8 − 43.2) / 7 ≈ 92.6.
		larcas = (rifX - 2*startX - margin*6)/7;
		larbtnmenu = rifX*0.2f;
		lowerY=CAMERA_HEIGHT-larbtnmenu;
		// Centers the grid vertically between two button heights from the top and the bottom
		// strip, using rifX*5/7 as the grid height, then adds startX. For 720×1280: larbtnmenu =
		// 144, lowerY = 1136, startY = 288 + (1136 − 288 − 514.3) / 2 + 14.4 ≈ 469.3.
		startY=larbtnmenu*2 + (lowerY-larbtnmenu*2-rifX*5/7)/2 + startX;
		isHor=false;
		
		// Se il cel è orizzontale
		if (CAMERA_WIDTH>CAMERA_HEIGHT) {
			// In landscape the grid is fitted to the height instead: rifX becomes the height,
			// startX centers a rifX-wide square horizontally and startY takes the 2% offset, while
			// margin keeps its width-based value.
			isHor=true;
			rifX=CAMERA_HEIGHT; 	
			lowerY=CAMERA_HEIGHT;
			startX=(CAMERA_WIDTH-rifX)/2;
			startY=rifX*0.02f;
			larcas=(rifX-2*startY - margin*6) / 7; 
			larbtnmenu=rifX*0.2f;
		}
		
		pctlen50=24;
		pctlen80=39;

		// Colori del tema di default
		r1=0.1f;g1=0.1f;b1=0.8f;
		r2=0.1f;g2=0.9f;b2=0.1f;
		r3=0.9f;g3=0.1f;b3=0.1f;

		///////////
		// SNAKE //
		///////////
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");		
		// Snake sprite
		this.mSnakeBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSnakeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSnakeBitmapTextureAtlas, this, "snakesfondo.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mSnakeBitmapTextureAtlas);
		// Hand (click sprite)
		this.mHandBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mHandTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHandBitmapTextureAtlas, this, "hand.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mHandBitmapTextureAtlas);	
		
		////////////
		// Colori //
		////////////	
		// Loading sprites (files must be converted to power of 2) 
		this.mWhiteBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mWhiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWhiteBitmapTextureAtlas, this, "square_white.png", 0, 0);		
		this.mEngine.getTextureManager().loadTexture(this.mWhiteBitmapTextureAtlas);
		// Loading sprites (files must be converted to power of 2) - 			
		this.mDotBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mDotTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mDotBitmapTextureAtlas, this, "dot.png", 0, 0);		
		this.mEngine.getTextureManager().loadTexture(this.mDotBitmapTextureAtlas);
		// Loading sprites (files must be converted to power of 2) - 			
		this.mStarBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mStarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mStarBitmapTextureAtlas, this, "star.png", 0, 0);		
		this.mEngine.getTextureManager().loadTexture(this.mStarBitmapTextureAtlas);
		
		// Menu - Ico - Resume -Next
		this.mIco1BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco1BitmapTextureAtlas, this, "H_menu.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco1BitmapTextureAtlas);		
		// Restart - Ico
		this.mIco2BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco2BitmapTextureAtlas, this, "H_restart.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco2BitmapTextureAtlas);	
		// H_ArrowU - Ico
		this.mIco4BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco4BitmapTextureAtlas, this, "H_arrowU.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco4BitmapTextureAtlas);	
		// H_arrowL - Ico
		this.mIco7BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco7TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco7BitmapTextureAtlas, this, "H_arrowL.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco7BitmapTextureAtlas);
		// H_ArrowR - Ico
		this.mIco8BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco8TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco8BitmapTextureAtlas, this, "H_arrowR.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco8BitmapTextureAtlas);		
		
		///////////
		// FONTS //
		///////////
		//    setting font sizes:
		int fontFh;
		// FONT for NARROW (small Devices: <300)
		int fontNh=42;
		// Text size steps with camera width: below 300 gives 18, below 400 gives 24, below 600
		// gives 32, above 1000 gives 64, otherwise 42 (48 for the second font). Landscape replaces
		// this with a choice by height.
		if (CAMERA_WIDTH<300) fontNh=18;
		else if (CAMERA_WIDTH<400) fontNh=24;
		else if (CAMERA_WIDTH<600) fontNh=32;
		else if (CAMERA_WIDTH>1000) fontNh=64;
		// Orientation HORIZONTAL
		if (isHor) {
			if (CAMERA_HEIGHT<600) fontNh=24;
			else fontNh=42; }
		
		// Smooth Fonts on Small Devices (<600) - BILINEAR_PREMULTIPLYALPHA
		FontFactory.setAssetBasePath("font/");
		// Widths under 600 use bilinear filtering so the smaller glyphs look smooth; wider screens
		// use nearest filtering.
		if (CAMERA_WIDTH<600) this.fontNTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		else this.fontNTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		//The color is definedinside that, not in setColor
		this.mFontN = FontFactory.createFromAsset(this.fontNTextureAtlas, this, "ambambo.ttf", fontNh, true, -1);
		// Atlas and font are both registered with the engine before any Text is built from them in
		// onLoadScene.
		this.getEngine().getTextureManager().loadTexture(this.fontNTextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontN);
		
		// FONT for FAT
		fontFh=48;
		if (CAMERA_WIDTH<300) fontFh=18;
		else if (CAMERA_WIDTH<400) fontFh=24;
		else if (CAMERA_WIDTH<600) fontFh=32;
		else if (CAMERA_WIDTH>1000) fontFh=64;
		// Orientation HORIZONTAL
		if (isHor) {
			if (CAMERA_HEIGHT<600) fontFh=24;
			else fontFh=48; }	
		
		// Smooth Fonts on Small Devices (<600) - BILINEAR_PREMULTIPLYALPHA
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH<600) this.fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		else this.fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		//The color is definedinside that, not in setColor
		this.mFontF = FontFactory.createFromAsset(this.fontFTextureAtlas, this, "ambambo.ttf", fontFh, true, -1);
		this.getEngine().getTextureManager().loadTexture(this.fontFTextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontF);
		
		/////////////
		// SFONDO  //
		/////////////
	    this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	    
	    this.mBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "sfondo_azzurro.png", 0, 0);			
	    this.mEngine.getTextureManager().loadTextures( this.mBackgroundTexture);
		    
	    //////////
	    // MFX  //
	    //////////	
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		try {
			// Each audio file is loaded in its own try block, so one failure leaves only that
			// field null and the others still load.
			this.mygamemusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gamemusic.mp3");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			this.mygamesound1 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "success.mp3");
		} catch (IOException e) { e.printStackTrace(); }
		try {
			this.mygamesound2 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "gong.mp3");
		} catch (IOException e) { e.printStackTrace(); }		

	}

	@Override
	public Scene onLoadScene() {		
		// MUSICA  - See on resume	    
	    int bgFromX = Math.max(0 , 1024 - Math.max(1024 , CAMERA_WIDTH));
	    int bgFromY = Math.max(0 , 1024 - Math.max(1024 , CAMERA_HEIGHT));
	    Sprite bg = new Sprite(bgFromX, bgFromY, mBgTexture);
	    bg.setWidth(CAMERA_WIDTH); 
	    bg.setHeight(CAMERA_HEIGHT);	    
	    this.scene.setBackground(new SpriteBackground(bg));
	    
	    // Options must be read before changeTheme so the saved theme applies, and the theme must
	    // be set before loadDots and loadStars, which copy the palette into their tints when
	    // created.
	    initOptions();
	    changeTheme(ActiveTheme);
	    
		///////////
		// SNAKE //
		///////////
		loadCaselle();
	    loadDots();
	    loadStars();
	    loadSnake();
	    // spriteHand must exist before the timer starts, because loadLevel2 and loadLevel3 use it.
	    loadHand();
	    
	    // Starts on page one; reloadpagetext reads this to pick the caption.
	    tutorialpage=1;
	    reloadpagetext();
	    loadbtnNext();
	    
		return scene;
	}

	@Override
	public void onSignInFailed() { }

	@Override
	public void onSignInSucceeded() { }
	
	@Override
	public void onLoadComplete() {		
		// Looping is set here rather than at creation, then playback starts if the music option is
		// on.
		if (isMusicActive==1) {
			this.mygamemusic.setLooping(true);
			mygamemusic.play();
		}
		// Starting the step timer only now means the tiles and sprites it touches are already
		// built.
		loadListener();
	}
	
	private void loadListener() {
		
		// Fires every 0.5 s and repeats; each tick runs one scripted step of the current page.
		scene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
		     // -- run 

				gonextstep(tutorialpage);
				// gonextstep has no branch for 5, so page five replays page four's script,
				// continuing from whatever step page four reached.
				if (tutorialpage==5) gonextstep(4);
			}
		}));

	}

	////////////
	// LOGIC  //
	// 		 //
	// _LEVEL //
	////////////
	private void loadLevel1() {
		// Resets all 35 tiles to empty white at the base alpha, so whatever the previous page left
		// behind disappears, then puts a one-tile snake at (1,1) with length 8 and color 2 next.
		isgamerunning=true;		
		
		// Step 1 - Inizializza la posizione iniziale e il serpente (1,1)
		for (int ii=1; ii<36; ii++) {
			ClassSpriteCasella spCas = vCaselle.get(ii-1);	
			spCas.setStatus(0,0);
			spCas.setColor(1,1,1);
			spCas.setAlpha(ALPHA_CASELLE);
		}
		// Status 1 marks the head; redrawCaselle(0) below skips index 0 when ageing, so the head
		// keeps status 1.
		ClassSpriteCasella spCas = vCaselle.get(0);	
		spCas.setStatus(1,1);
		headX=1;
		headY=1;
		lensnake=8;
		nextcolor=2;
		
		// Redraw
		redrawCaselle(0);
	}	
	
	private void loadLevel2() {
		// Same reset as loadLevel1, but with a length of five.
		isgamerunning=true;		
		
		// Step 1 - Inizializza la posizione iniziale e il serpente (1,1)
		for (int ii=1; ii<36; ii++) {
			ClassSpriteCasella spCas = vCaselle.get(ii-1);	
			spCas.setStatus(0,0);
			spCas.setColor(1,1,1);
			spCas.setAlpha(ALPHA_CASELLE);
		}
		ClassSpriteCasella spCas = vCaselle.get(0);	
		spCas.setStatus(1,1);
		headX=1;
		headY=1;
		lensnake=5;
		nextcolor=2;
		
		// Redraw
		redrawCaselle(0);
		
		// The hand is placed just below the head tile on every reload, so each loop replays the
		// same gesture from the same start.
		spriteHand.setPosition(spCas.getX(), spCas.getY()+spCas.getHeight()*0.4f);
	    spriteHand.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		// Two moves in sequence: across to half the camera width plus half a tile over 1.8 s, then
		// straight down by 3.2 tile heights over 1.5 s with x held fixed.
		spriteHand.registerEntityModifier(new SequenceEntityModifier( new MoveModifier(3*TIME_MOVES, spriteHand.getX(), CAMERA_WIDTH*0.5f+spCas.getWidth()*0.5f, spriteHand.getY(), spriteHand.getY()), new MoveModifier(2.5f*TIME_MOVES, CAMERA_WIDTH*0.5f+spCas.getWidth()*0.5f, CAMERA_WIDTH*0.5f+spCas.getWidth()*0.5f, spriteHand.getY(), spriteHand.getY()+spCas.getHeight()*3.2f))); 
	}
	
	private void loadLevel3() {
		isgamerunning=true;		
		
		// Step 1 - Inizializza la posizione iniziale e il serpente (1,1)
		for (int ii=1; ii<36; ii++) {
			ClassSpriteCasella spCas = vCaselle.get(ii-1);	
			spCas.setStatus(0,0);
			spCas.setColor(1,1,1);
			spCas.setAlpha(ALPHA_CASELLE);
		}
		ClassSpriteCasella spCas = vCaselle.get(0);	
		spCas.setStatus(1,1);
		headX=1;
		headY=1;
		lensnake=5;
		nextcolor=2;
		
		// Color-1 dot at (2,3), color 2 at (6,1), color 3 at (5,4); each call marks its tile with
		// status -1 and the dot's color.
		colorDot(1,2,3);	
		colorDot(2,6,1);
		colorDot(3,5,4);
		// Redraw
		redrawCaselle(0);	
	    // Hides the hand left over from page two.
	    spriteHand.setAlpha(0.0f);		
	}	
	
	private void loadLevel4() {
		isgamerunning=true;		
		
		// Step 1 - Inizializza la posizione iniziale e il serpente (1,1)
		for (int ii=1; ii<36; ii++) {
			ClassSpriteCasella spCas = vCaselle.get(ii-1);	
			spCas.setStatus(0,0);
			spCas.setColor(1,1,1);
			spCas.setAlpha(ALPHA_CASELLE);
		}
		ClassSpriteCasella spCas = vCaselle.get(0);	
		spCas.setStatus(1,1);
		headX=1;
		headY=1;
		lensnake=3;
		nextcolor=2;
		
		// Color-1 dot at (5,3), color-2 star at (1,3), color-3 dot at (6,1); the scripted path in
		// gonextstep reaches each one exactly when its color is next.
		colorDot(1,5,3);
		colorStar(2,1,3);
		colorDot(3,6,1);
		
		// Redraw
		redrawCaselle(0);
	}	
	

	
	////////////////
	// Logic gray //
	////////////////
	private void gonextstep(final int pLevel) {
		// Steps with no entry keep these defaults, and (1,1) is not adjacent to the head at those
		// points, so verifyStep changes nothing and the snake pauses for a tick.
		int x1=1, y1=1;
		
		if (pLevel==1) { 
			steprunning1++;
			
			// Step 1 builds the board; steps 2 to 23 walk a fixed closed path back to (1,1). Step
			// 23 resets the counter to 1, so the next tick continues at step 2 and the path loops
			// without reloading.
			if (steprunning1==1) loadLevel1();
			else if (steprunning1==2) { x1=2; y1=1; }
			else if (steprunning1==3) { x1=3; y1=1; }
			else if (steprunning1==4) { x1=4; y1=1; }
			else if (steprunning1==5) { x1=5; y1=1; }
			else if (steprunning1==6) { x1=5; y1=2; }
			else if (steprunning1==7) { x1=5; y1=3; }
			else if (steprunning1==8) { x1=4; y1=3; }
			else if (steprunning1==9) { x1=4; y1=4; }
			else if (steprunning1==10) { x1=4; y1=5; }
			else if (steprunning1==11) { x1=5; y1=5; }
			else if (steprunning1==12) { x1=6; y1=5; }
			else if (steprunning1==13) { x1=7; y1=5; }
			else if (steprunning1==14) { x1=7; y1=4; }
			else if (steprunning1==15) { x1=7; y1=3; }
			else if (steprunning1==16) { x1=7; y1=2; }
			else if (steprunning1==17) { x1=6; y1=2; }
			else if (steprunning1==18) { x1=5; y1=2; }
			else if (steprunning1==19) { x1=4; y1=2; }
			else if (steprunning1==20) { x1=3; y1=2; }
			else if (steprunning1==21) { x1=2; y1=2; }
			else if (steprunning1==22) { x1=1; y1=2; }		
			else if (steprunning1==23) { x1=1; y1=1; steprunning1=1; }
			
			verifyStep(x1,y1);
		}
		else if (pLevel==2) { 
			steprunning2++;
			
			// Page two never returns to (1,1) by moving: steps 9 to 11 idle with the head at
			// (5,4), and step 11 sets the counter to 0 so the next tick reloads the level and
			// restarts the hand gesture.
			if (steprunning2==1) loadLevel2();
			else if (steprunning2==2) { x1=2; y1=1; }
			else if (steprunning2==3) { x1=3; y1=1; }
			else if (steprunning2==4) { x1=4; y1=1; }
			else if (steprunning2==5) { x1=5; y1=1; }
			else if (steprunning2==6) { x1=5; y1=2; }
			else if (steprunning2==7) { x1=5; y1=3; }
			else if (steprunning2==8) { x1=5; y1=4; }
			else if (steprunning2==11) { x1=1; y1=1; steprunning2=0; }
			
			verifyStep(x1,y1);
		}
		else if (pLevel==3) { 
			steprunning3++;
			
			// Steps 6–7 and 10–11 have no target and act as pauses. On the first pass the head
			// takes colors 2, 3, 1, 2 along row 1, then 3, 1, 2, 3 through (5,2), (5,3), (4,3),
			// (3,3); at step 14 nextcolor is 1, so the color-1 dot at (2,3) is eaten, after that
			// step has already marked (4,1) with a new dot that the head eats at step 4 of the
			// next pass.
			if (steprunning3==1) loadLevel3();
			else if (steprunning3==2) { x1=2; y1=1; }
			else if (steprunning3==3) { x1=3; y1=1; }
			else if (steprunning3==4) { x1=4; y1=1; colorDot(1,2,3); }
			else if (steprunning3==5) { x1=5; y1=1; }
			else if (steprunning3==8) { x1=5; y1=2; }
			else if (steprunning3==9) { x1=5; y1=3; }
			else if (steprunning3==12) { x1=4; y1=3; }
			else if (steprunning3==13) { x1=3; y1=3; }
			else if (steprunning3==14) { x1=2; y1=3; colorDot(1,4,1); }
			else if (steprunning3==15) { x1=1; y1=3; }
			else if (steprunning3==16) { x1=1; y1=2; }
			else if (steprunning3==17) { x1=1; y1=1; steprunning3=1; }
			
			verifyStep(x1,y1);
		}
		else if (pLevel==4) { 
			steprunning4++;
			
			// First pass: nextcolor is 3 on entering (6,1), so the color-3 dot is eaten at step 6
			// and the length grows to 4; it is 1 at (5,3) for the color-1 dot at step 13 (length
			// 5); it is 2 at (1,3) for the star at step 17, which plays the success sound and cuts
			// the length by two to 3. Eaten sprites fade to alpha 0 and back a few steps later;
			// step 19 resets the counter to 1, so loadLevel4 is not called again.
			if (steprunning4==1) loadLevel4();
			else if (steprunning4==2) { x1=2; y1=1; }
			else if (steprunning4==3) { x1=3; y1=1; star2.setAlpha(0.8f); }
			else if (steprunning4==4) { x1=4; y1=1; }
			else if (steprunning4==5) { x1=5; y1=1; }
			else if (steprunning4==6) { x1=6; y1=1; lensnake++; dot3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); dot3.setAlpha(0.0f); }
			else if (steprunning4==7) { x1=6; y1=2; }
			else if (steprunning4==8) { x1=6; y1=3; }
			else if (steprunning4==9) { x1=6; y1=4; }
			else if (steprunning4==10) { x1=6; y1=5; }
			else if (steprunning4==11) { x1=5; y1=5; dot3.setAlpha(0.8f); }
			else if (steprunning4==12) { x1=5; y1=4; }
			else if (steprunning4==13) { x1=5; y1=3; lensnake++; dot1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); dot1.setAlpha(0.0f); }
			else if (steprunning4==14) { x1=4; y1=3; }
			else if (steprunning4==15) { x1=3; y1=3; }
			else if (steprunning4==16) { x1=2; y1=3; }
			else if (steprunning4==17) { x1=1; y1=3; lensnake=lensnake-2; star2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); star2.setAlpha(0.0f); if (isSoundActive == 1) mygamesound1.play(); }
			else if (steprunning4==18) { x1=1; y1=2; dot1.setAlpha(0.8f); }
			else if (steprunning4==19) { x1=1; y1=1; steprunning4=1; }
			
			verifyStep(x1,y1);
		}		
	}
	
	
	// Verifica l'esito del comando passato x e y sulla matrice delle posizioni
	//////////////////////////////////////////////////////////////////////////
	private boolean verifyStep(final int vX, final int vY) {
		// Returns true when the target is the head itself or the move was taken, false otherwise;
		// gonextstep ignores the result.
		boolean ver=false;		
		boolean check1=false;
		
		// Single-pass loop: the early break handles the head case and the final break ends it
		// after one pass.
		while (true) {
			// Head Position
			if (vX==headX & vY==headY) { 		
				ver=true;
				break; 
			}					
			// LEFT Right than HEAD RIGHT - UP - DOWN than HEAD
			if (Math.abs(vX-headX)==1 & vY==headY) { 	check1=true; }
			else if (Math.abs(vY-headY)==1 & vX==headX) { 	check1=true; }
			// controlla se la posizione č adiacente alla testa
			if (check1) {					
				// Cerca l'oggetto su quella casella
				int i1 = ((vY-1)*caselle)+vX-1; // Calcola la posizione del vettore dalle coordinate
				// Row-major index of the target tile; for (5,3) it is 2*7 + 4 = 18. Only
				// orthogonal neighbours reach here: a diagonal target has both offsets equal to 1
				// and fails both tests.
				ClassSpriteCasella spCas = vCaselle.get(i1);	
				int st=spCas.getStatus();
				
				// Vuota - va sostituita al TAIL con lo stesso colore
				if (st==0) {	
					// An empty tile becomes the new head (status 1) in the next color;
					// redrawCaselle then ages every other body tile and trims any past lensnake.
					spCas.setStatus(1,nextcolor);
					redrawCaselle(i1);
					
					nextcolor++;
					if (nextcolor==4) nextcolor=1;
					headX=vX; headY=vY;
					ver=true;
				}
				// Con un oggetto - solo se č uguale al prossimo colore da mangiare (Magnete)
				else if (st==-1 & spCas.getColor()==nextcolor) {	
					spCas.setStatus(1,nextcolor);
					redrawCaselle(i1);

					headX=vX; headY=vY;
					nextcolor++;
					if (nextcolor==4) nextcolor=1;
					ver=true;					
				}
				// Con una stella del prossimo colore
				else if (st==-2 & spCas.getColor()==nextcolor) {	
					if (isSoundActive == 1) mygamesound1.play();
					spCas.setStatus(1,nextcolor);
					redrawCaselle(i1);

					headX=vX; headY=vY;
					if (nextcolor==1) ps1++;
					else if (nextcolor==2) ps2++;
					else if (nextcolor==3) ps3++;
					nextcolor++;
					if (nextcolor==4) nextcolor=1;
					ver=true;
				}
			}
			
			break;
		}
		
		return ver;
	}	
	
	private void loadSnake() {
		// Decorative sprite in the bottom-left corner, two button heights square, drawn half
		// transparent.
		this.spriteSnake = new Sprite(0, 0, this.mSnakeTextureRegion);
		this.spriteSnake.setWidth(larbtnmenu*2);
		this.spriteSnake.setHeight(larbtnmenu*2);
		this.spriteSnake.setPosition(0, CAMERA_HEIGHT-larbtnmenu*2);
		this.spriteSnake.setZIndex(-1000);
		this.spriteSnake.setAlpha(0.5f);
		this.scene.attachChild(this.spriteSnake);	
		// Alpha blending
	    spriteSnake.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	}	
	
	private void loadHand() {
		this.spriteHand = new Sprite(0, 0, this.mHandTextureRegion);
		this.spriteHand.setWidth(larbtnmenu*1);
		this.spriteHand.setHeight(larbtnmenu*1);
		// The hand starts with its corner at the bottom-right of the camera, outside the visible
		// area, until loadLevel2 moves it onto the grid.
		this.spriteHand.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
		this.spriteHand.setZIndex(-1000);
		this.spriteHand.setAlpha(0.5f);
		this.scene.attachChild(this.spriteHand);	
		// Alpha blending
	    spriteHand.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	}		
	
	private void reloadpagetext()  {

		// Any page outside 1 to 5 leaves the caption empty.
		String tutstring="";
		if (tutorialpage==1) tutstring=getResources().getString(R.string.TUT_page1);
		else if (tutorialpage==2) tutstring=getResources().getString(R.string.TUT_page2);
		else if (tutorialpage==3) tutstring=getResources().getString(R.string.TUT_page3);
		else if (tutorialpage==4) tutstring=getResources().getString(R.string.TUT_page4);
		else if (tutorialpage==5) tutstring=getResources().getString(R.string.TUT_page5);
		
		// A new Text is created for every page; the Next handler moves the old one off-screen
		// before this runs, and it stays attached to the scene.
		this.TutorialText = new Text(0, 0, mFontF, tutstring, HorizontalAlign.CENTER);
		this.TutorialText.setColor(0, 0, 0);
		// Centered horizontally and vertically centered on y = larbtnmenu.
		TutorialText.setPosition(CAMERA_WIDTH/2.0f-TutorialText.getWidth()/2, larbtnmenu-TutorialText.getHeight()/2);
		this.scene.attachChild(this.TutorialText);	
	}
	
	
	/**
	 * Builds the 5×7 grid row by row, adding each tile to the scene and to vCaselle in the same
	 * order, which fixes the row-major index used by verifyStep, colorDot and colorStar.
	 */
	private void loadCaselle() {
		for (int iY=1; iY<6 ; iY++) {
			for (int iX=1; iX<caselle+1 ; iX++) {
				// Tile position is the corner plus one tile-and-gap step per column or row: tile
				// (3,2) sits at startX + 2(larcas+margin), startY + (larcas+margin).
				final ClassSpriteCasella cas = new ClassSpriteCasella(startX+(larcas+margin)*(iX-1),
						startY+(larcas+margin)*(iY-1),
						larcas,
						larcas,
						this.mWhiteTextureRegion, 0, 0);
				this.scene.attachChild(cas);
				this.vCaselle.add(cas);	
				cas.setAlpha(ALPHA_CASELLE);
				// Alpha blending
				cas.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
			}
		}		
	}
	/**
	 * Creates one dot per color, tinted from the current palette and parked at (CAMERA_WIDTH,
	 * CAMERA_HEIGHT), just outside the camera, until colorDot places it.
	 */
	private void loadDots() {
	    // 1° DOT
		dot1= new Sprite(CAMERA_WIDTH,CAMERA_HEIGHT, mDotTextureRegion);
		this.dot1.setColor(r1, g1, b1);
	    this.dot1.setAlpha(0.8f);
	    dot1.setWidth(larcas); 
	    dot1.setHeight(larcas);
	    this.scene.attachChild(dot1);
	    // 2° DOT
		dot2= new Sprite(CAMERA_WIDTH,CAMERA_HEIGHT, mDotTextureRegion);
		this.dot2.setColor(r2, g2, b2);
	    this.dot2.setAlpha(0.8f);
	    dot2.setWidth(larcas); 
	    dot2.setHeight(larcas);
	    this.scene.attachChild(dot2);
	    // 3° DOT
		dot3= new Sprite(CAMERA_WIDTH,CAMERA_HEIGHT, mDotTextureRegion);
		this.dot3.setColor(r3, g3, b3);
	    this.dot3.setAlpha(0.8f);
	    dot3.setWidth(larcas); 
	    dot3.setHeight(larcas);
	    this.scene.attachChild(dot3);	    
	}
	/**
	 * Same as loadDots for the three stars; colorStar places them.
	 */
	private void loadStars() {
	    // 1° Star
		star1= new Sprite(CAMERA_WIDTH,CAMERA_HEIGHT, mStarTextureRegion);
		this.star1.setColor(r1, g1, b1);
	    this.star1.setAlpha(0.8f);
	    star1.setWidth(larcas); 
	    star1.setHeight(larcas);
	    this.scene.attachChild(star1);
	    // 2° Star
		star2= new Sprite(CAMERA_WIDTH,CAMERA_HEIGHT, mStarTextureRegion);
		this.star2.setColor(r2, g2, b2);
	    this.star2.setAlpha(0.8f);
	    star2.setWidth(larcas); 
	    star2.setHeight(larcas);
	    this.scene.attachChild(star2);
	    // 3° Star
		star3= new Sprite(CAMERA_WIDTH,CAMERA_HEIGHT, mStarTextureRegion);
		this.star3.setColor(r3, g3, b3);
	    this.star3.setAlpha(0.8f);
	    star3.setWidth(larcas); 
	    star3.setHeight(larcas);
	    this.scene.attachChild(star3);
	}

	/**
	 * Marks tile (pnX, pnY) with status -1 and color dcolor, moves that color's dot onto it and
	 * parks the same color's star off-screen. A dcolor outside 1 to 3 still marks the tile but
	 * moves no sprite.
	 */
	private void colorDot(final int dcolor,final int pnX, final int pnY) {
		// Mette il punto del colore sulla casella e nasconde la stella
		int i1 = ((pnY-1)*caselle)+pnX-1; // Calcola la posizione del vettore dalle coordinate
		ClassSpriteCasella spCas = vCaselle.get(i1);
		
		spCas.setStatus(-1, dcolor);
		if  (dcolor == 1) { dot1.setPosition(spCas.getX(), spCas.getY()); star1.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT); }
		else if  (dcolor == 2) { dot2.setPosition(spCas.getX(), spCas.getY()); star2.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT); }
		else if  (dcolor == 3) { dot3.setPosition(spCas.getX(), spCas.getY()); star3.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT); }

	}	
	/**
	 * Mirror of colorDot: the tile also gets status -1, the star is shown and the same color's dot
	 * is parked.
	 */
	private void colorStar(final int dcolor,final int pnX, final int pnY) {
		// Mette la stella del colore sulla casella e nasconde il punto
		int i1 = ((pnY-1)*caselle)+pnX-1; // Calcola la posizione del vettore dalle coordinate
		ClassSpriteCasella spCas = vCaselle.get(i1);
		
		spCas.setStatus(-1, dcolor);
		if  (dcolor == 1) { star1.setPosition(spCas.getX(), spCas.getY()); dot1.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT); }
		else if  (dcolor == 2) { star2.setPosition(spCas.getX(), spCas.getY()); dot2.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT); }
		else if  (dcolor == 3) { star3.setPosition(spCas.getX(), spCas.getY()); dot3.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT); }
	}
	
	/**
	 * Ages the snake after a move: every body tile except the new head at vector index headN has
	 * its status raised by one, so status counts how many moves ago the head was there. Tiles
	 * whose status passes lensnake are cleared; the rest are tinted with their color and faded by
	 * age.
	 */
	private void redrawCaselle(final int headN) {
		for (int ii=1; ii<36; ii++) {
			ClassSpriteCasella spCas = vCaselle.get(ii-1);	
			
			int currstatus=spCas.getStatus();			
			// Se la casella č del tail
			if (currstatus>0) {
				// ii is 1-based, so headN+1 is the head's position in this loop.
				if (ii != headN+1) { 
				spCas.statusIncrease(); 
				currstatus++;
				}
				// se eccede la lunghezza
				if (currstatus>lensnake) {
					spCas.setStatus(0,0);
					spCas.setColor(1,1,1);
					spCas.setAlpha(ALPHA_CASELLE);					
				}
				// Altrimenti cambia trasparenza
				else {
					int currcolor=spCas.getColor();
					if (currcolor==1) { spCas.setColor(r1, g1, b1); }
					else if (currcolor==2) spCas.setColor(r2, g2, b2);
					else if (currcolor==3) spCas.setColor(r3, g3, b3);
					//Redraw alpha
					if (currstatus==1) spCas.setAlpha(0.85f);		
					else if (currstatus<8) spCas.setAlpha(0.8f-0.05f*currstatus);
					else { spCas.setAlpha(0.45f); }
				}
			}
		}
	}
	
    /////////////////
    // NEXT BUTTON //
    /////////////////
    private void loadbtnNext() {
		
        // Invisible touch area over the right three quarters of the bottom strip; its handler
        // turns the page.
        this.btnNext = new Sprite(0, 0, mWhiteTextureRegion){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Only ACTION_DOWN is handled, but true is returned for every action, so the
					// area consumes the whole gesture.
					switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								// Pulses the arrow from 1.0 to 1.4 over 0.3 s and back over 0.2 s,
								// scaled about its center.
								icoArrowR.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1.0f, 1.4f, icoArrowR.getWidth()/2, icoArrowR.getHeight()/2), new ScaleAtModifier(0.2f, 1.4f, 1.0f, icoArrowR.getWidth()/2, icoArrowR.getHeight()/2)));
								
								// Holds the calling thread for 500 ms before acting on the touch.
								SystemClock.sleep(500);
								// On the last page the tap closes the activity; otherwise the new
								// page's counter, starting at 0, makes its first tick load that
								// page's board.
								if (tutorialpage==5) finish();
								else {
									tutorialpage++;
									// The old caption is moved off-screen rather than detached,
									// then reloadpagetext attaches the caption for the new page.
									TutorialText.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT);
									reloadpagetext();
								}
					}
					return true;
						
				}
        };

        this.btnNext.setPosition(CAMERA_WIDTH/4.0f, CAMERA_HEIGHT-larbtnmenu);
        this.btnNext.setWidth(CAMERA_WIDTH*3.0f/4.0f); 
        this.btnNext.setHeight(larbtnmenu);        
        this.btnNext.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Alpha 0 keeps the button invisible; only NextText and icoArrowR show where to tap.
        this.btnNext.setAlpha(0.0f);
    	this.scene.attachChild(this.btnNext);
    	// Registering the sprite as a touch area is what makes onAreaTouched fire.
    	this.scene.registerTouchArea(this.btnNext);   

    	// Menu string
		this.NextText = new Text(0, 0, mFontN, getResources().getString(R.string.TUT_next), HorizontalAlign.CENTER);
		this.NextText.setColor(0, 0, 0);
    	// Centers the label inside the button's rectangle.
    	NextText.setPosition(btnNext.getX()+btnNext.getWidth()/2-NextText.getWidth()/2, btnNext.getY()+btnNext.getHeight()/2-NextText.getHeight()/2);
    	this.scene.attachChild(this.NextText);	

    	// Menu Ico
        this.icoArrowR = new Sprite(0, 0, mIco8TextureRegion);
        // Arrow icon sits in the bottom-right corner, one button height square, inside the area
        // covered by btnNext.
        this.icoArrowR.setPosition(CAMERA_WIDTH-larbtnmenu,CAMERA_HEIGHT-larbtnmenu);
        this.icoArrowR.setWidth(larbtnmenu);
        this.icoArrowR.setHeight(larbtnmenu);
        this.icoArrowR.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.icoArrowR.setAlpha(0.9f);
        this.scene.attachChild(this.icoArrowR);
    }	
	
    private void initOptions() {
		String Oparam;
		// Loads saved settings from the options table: column 2 holds the option name and column 3
		// its integer value. Names not listed here are ignored, and a missing option leaves its
		// field at 0.
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getOptions();
		try {
			while (cursor.moveToNext()) {
				Oparam=cursor.getString(2);
				if (Oparam.equals("Music")) isMusicActive=cursor.getInt(3);
				if (Oparam.equals("Sound")) isSoundActive=cursor.getInt(3);
				if (Oparam.equals("Theme")) ActiveTheme=cursor.getInt(3);
				if (Oparam.equals("Play")) numPlay=cursor.getInt(3);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws; the helper
			// is closed afterwards.
			cursor.close();
		}
		DatabaseScores.close();	
    }
    private void changeTheme(int pTheme) {
    	// Themes 1 to 6 each set all three colors; any other value, such as 0 when no Theme option
    	// is stored, keeps the palette set in onLoadResources, which matches theme 1.
    	ActiveTheme=pTheme;
    	if (ActiveTheme==1) { 
			r1=0.1f;g1=0.1f;b1=0.8f;
			r2=0.1f;g2=0.9f;b2=0.1f;
			r3=0.9f;g3=0.1f;b3=0.1f;
    	}
    	else if (ActiveTheme==2) { 
			r1=1f;g1=0.9f;b1=0.25f;
			r2=1f;g2=0.35f;b2=0.35f;
			r3=0.2f;g3=0.9f;b3=0.9f;
    	}
    	else if (ActiveTheme==3) {
			r1=0.28f;g1=0.0f;b1=1f;
			r2=0.7f;g2=0.0f;b2=1f;
			r3=1f;g3=0.55f;b3=0.08f;   		
    	}
    	else if (ActiveTheme==4) {
			r1=0.9f;g1=0.8f;b1=0.05f;
			r2=0.1f;g2=0.1f;b2=0.1f;
			r3=0.0f;g3=0.5f;b3=0.28f;    	
    	}
    	else if (ActiveTheme==5) { 
			r1=0.1f;g1=0.9f;b1=0.1f;
			r2=1f;g2=0.55f;b2=0.08f;
			r3=0.2f;g3=0.9f;b3=0.9f;
    	}
    	else if (ActiveTheme==6) { 
    		// Pastel Colors
			r1=0.6f;g1=0.68f;b1=0.4f;
			r2=0.22f;g2=0.38f;b2=0.57f;
			r3=0.6f;g3=0.57f;b3=0.63f;
    	}    	
    }
    
    
}
