/*
 * Runs one 6x6 board of a colour snake game inside an engine activity. The snake's cells cycle
 * through three colours; it grows by stepping onto a dot of the colour due next and shrinks on a
 * star of that colour. Touches on the board become one-cell steps in verifyStep, which updates the
 * shared cell list vCaselle, ages the body through redrawCaselle and places new pickups through
 * colorDotRandom. A repeating timer asks checkStack whether any neighbour of the head can still be
 * entered. When none can, the timer saves the top five scores and the play count to the local
 * database, reports leaderboard, event and achievement progress, and slides in a game-over frame
 * with restart, exit, scores, achievements and leaderboard buttons. onLoadResources must compute
 * the layout before onLoadScene builds the board, because the scene code reads the cell size and
 * origin set there.
 */
package it.zaldalio.colorsnake;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.opengl.GLES20;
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

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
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

/**
 * Class for 6x6 gameboard handling
 */


public class J_Game6x6 extends GSBaseGameActivityAE implements QuestUpdateListener{
	
	
	//ADMOB
	private AdView adView;
	/*** Put here your own AdMob ID ***/
	private String MY_AD_BAN_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; 
	
	//ADMOB_INTERSTITIAL
	private InterstitialAd interstitial;
	/*** Put here your own AdMob ID ***/
	private String MY_AD_INT_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	/*** Graphic Resources and theme management START ***/
	private BitmapTextureAtlas mSnakeBitmapTextureAtlas;
	TextureRegion mSnakeTextureRegion;
	private BitmapTextureAtlas mBackgroundTexture;
	private BitmapTextureAtlas mIco1BitmapTextureAtlas;
	private BitmapTextureAtlas mIco2BitmapTextureAtlas;
	private BitmapTextureAtlas mIco3BitmapTextureAtlas;
	private BitmapTextureAtlas mIco4BitmapTextureAtlas;
	private BitmapTextureAtlas mIco5BitmapTextureAtlas;
	private BitmapTextureAtlas mIco6BitmapTextureAtlas;

	
	private BitmapTextureAtlas mWhiteBitmapTextureAtlas;
	private BitmapTextureAtlas mDotBitmapTextureAtlas;
	private BitmapTextureAtlas mStarBitmapTextureAtlas;
	private BitmapTextureAtlas mFrameBitmapTextureAtlas;
	
	
	/**
	 * Filled in onLoadResources, each from its own atlas at offset (0,0). The white square serves
	 * as the free-cell tile, as the invisible board hit box and as the transparent hit sprite of
	 * every button.
	 */
	TextureRegion mBgTexture;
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
	
	private BitmapTextureAtlas fontFTextureAtlas;
	private Font mFontF;
	private BitmapTextureAtlas fontPTextureAtlas;
	private Font mFontP;
	/*** Graphic Resources and theme management END ***/
	
	
	
	//CODE FOR GOOGLE PLAY SERVICES
	final int RC_RESOLVE = 5000; 
	/**
	 * Request code passed when starting the achievements and leaderboard screens in
	 * openAchievements and openLeaderboards.
	 */
	final int RC_UNUSED = 5001; 
	
	
	/*** Game sound resources handling START ***/
	int isMusicActive;
	/**
	 * Together with isMusicActive, holds the value read from the options table by initOptions: 1
	 * turns music or sound effects on, and any other value leaves them silent.
	 */
	int isSoundActive;
	private Music mygamemusic;
	private Sound mygamesound1;
	private Sound mygamesound2;
	/*** Game sound resources handling END ***/

	
	/*** Device parameters START ***/
	public GlobalParameters gParam;	
	/**
	 * Defaults only: onLoadEngine and onLoadResources replace both with the camera size from
	 * GlobalParameters. The fields are static, so every instance shares the last values set.
	 */
	private static int CAMERA_WIDTH = 720; 
	private static int CAMERA_HEIGHT = 1280;
	/*** Device parameters END ***/
	
	/*** Other parameters START ***/
	private static float TIME_MOVES = 0.6f;
	/**
	 * Swipe threshold on the scores panel, one tenth of the camera height (128 px for a 1280 px
	 * camera). onLoadEngine recomputes it because this initializer ran with the default height.
	 */
	private static float DISTANCE_MOVES = CAMERA_HEIGHT/10f;
	/**
	 * Alpha of a free cell; redrawCaselle and restartGame restore it whenever a cell leaves the
	 * snake.
	 */
	private static float ALPHA_CASELLE = 0.4f;
	
	/*** Other parameters END ***/
	
	
	
	private SmoothCamera mCamera;
	
	/**
	 * Board layout in camera pixels, computed in onLoadResources. startX and startY locate the
	 * top-left cell, larcas is a cell's side, margin the gap between cells, larbtnmenu the side of
	 * each square button and rifX the board side. lowerY is the bottom limit the portrait board is
	 * centred against.
	 */
	float startX; 
	float lowerY;
	float startY;
	float rifX;
	float margin;
	float larcas;
	float larbtnmenu;
	
	/**
	 * Red, green and blue of colour codes 1, 2 and 3. changeTheme overwrites them, and the dot and
	 * star sprites copy whatever values are current when they are created.
	 */
	float r1;
	float g1;
	float b1;
	float r2;
	float g2;
	float b2;
	float r3;
	float g3;
	float b3;
	
	/**
	 * ps1..ps3 count stars and pd1..pd3 count dots eaten per colour code in the current game. Each
	 * point adds to exactly one of them, so their sum equals points.
	 */
	int ps1;
	int ps2;
	int ps3;
	int pd1;
	int pd2;
	int pd3;
	
	Sprite spriteSnake;
	Sprite btnMenu;
	Sprite icoMenu;
	ChangeableText PointsText;
	Sprite btnRestart;
	Sprite icoRestart;
	Sprite btnExit;
	Sprite icoExit;
	Sprite btnScores;
	Sprite icoScores;
	Sprite btnAch;
	Sprite icoAch;
	Sprite btnLead;
	Sprite icoLead;
	int ActiveTheme;
	int numPlay;
	int numMedals;
	
	/*** Snake related parameters and functions START ***/
	Sprite sp1;
	Sprite sp2;
	Sprite sp3;
	Sprite sp4;
	Sprite sp5;
	Sprite sp6;
	
	
	/**
	 * Board side in cells: vCaselle holds caselle*caselle entries, and cell coordinates run
	 * 1..caselle.
	 */
	private final int caselle =6;
	private final int numProb = 28; //between 0-100
	
	/**
	 * Set in onLoadResources when the camera is wider than tall. It switches the board, the snake
	 * image, the font sizes and the finish buttons to their landscape layout.
	 */
	private boolean isHor = false;
	
	/**
	 * Cells in row-major order: cell (x, y), both 1-based, sits at index (y-1)*caselle + (x-1), so
	 * (3, 2) is at 8. Each cell carries a status and a colour code.
	 */
	ArrayList<ClassSpriteCasella> vCaselle = new ArrayList<ClassSpriteCasella>(caselle*caselle);
	
	/**
	 * One dot and one star sprite per colour code. Each sprite either sits over the cell holding
	 * that pickup or is parked at (CAMERA_WIDTH, CAMERA_HEIGHT), just outside the bottom-right
	 * corner of the camera.
	 */
	Sprite dot1;
	Sprite dot2;
	Sprite dot3;
	Sprite star1;
	Sprite star2;
	Sprite star3;
	/**
	 * Board hit box, registered as a scene touch area by inizializeGame and unregistered by
	 * loadfinishframe while the game-over frame is up.
	 */
	Sprite touchArea;
		
	RepeatingSpriteBackground mBackground;
	
	private final Scene scene = new Scene();
	
	/**
	 * isscoresopen decides what BACK does. isgamerunning gates both the board touches and the
	 * timer's stuck check.
	 */
	boolean isfinishopen=false;
	boolean isscoresopen=false;
	boolean isgamerunning = false;
	
	/**
	 * Denominator of the star chance in colorDotRandom, where a pickup is a star when
	 * random*totProb < numProb. The chance starts at 28/100 and falls as dots (+1) and stars (+2)
	 * are eaten, for example to 28/120 after 20 dots.
	 */
	int totProb = 100;
	/**
	 * Number of cells the snake keeps; redrawCaselle frees any cell whose age exceeds it. It
	 * starts at 3, grows by one per dot, and drops by two per star but not below 3.
	 */
	int lensnake;
	/**
	 * Head cell coordinates, 1-based, read by verifyStep, checkStack and colorDotRandom.
	 */
	int headX;
	int headY;
	/**
	 * Colour code 1..3 that the next entered cell takes. A dot or star can be eaten only when its
	 * colour equals this value, and after each accepted step it cycles 1, 2, 3, 1.
	 */
	int nextcolor;
	/**
	 * numstep counts accepted moves into another cell. numtouch counts touch-downs on the board.
	 * pointsinrow counts consecutive eating moves and is reset by a move onto a free cell.
	 */
	int numstep=0;
	int numtouch=0;
	int pointsinrow=0;
	int points;
	
	/**
	 * Top five scores for the 6x6 board, best first. getScoresfromDB loads them and savescores
	 * keeps them sorted; a record with no database row stays 0.
	 */
	int rec1;
	int rec2;
	int rec3;
	int rec4;
	int rec5;
	/**
	 * Game-over frame, rebuilt by loadfinishframe at each game over. The scores panel is one of
	 * its children, parked one camera height above it.
	 */
	Sprite spriteFinish;
	Sprite spriteScores;
	Sprite icoArrowUS;
	
	/**
	 * Snake lengths above which the 50% and 80% achievements unlock. onLoadResources sets them to
	 * 18 and 28 of the 36 cells.
	 */
	int pctlen50;
	int pctlen80;
	
	/*** Snake related parameters and functions END ***/
	
	
	//GOOGLE ANALYTICS START 
	@Override  
	public void onStart() {  
		// Analytics tracking is started here and stopped in onStop, alongside the activity's own
		// start and stop.
		super.onStart();  
		//GA stuff  
		EasyTracker.getInstance(this).activityStart(this);  
	}  

	@Override  
	public void onStop() {  
		super.onStop();  
		//GA stuff  
		EasyTracker.getInstance(this).activityStop(this);  
	}  

	//GOOGLE ANALYTICS END
	
	
	/*** SET ADMOB CONFIGURATION START ***/
	@Override
	protected void onSetContentView() {
		// Replaces the engine's default content view with a frame layout that holds the render
		// surface and, over it, a banner ad. The banner starts hidden and is shown only while the
		// game-over frame is open.
		Log.d("Pietro", "Start OCV");

		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams =
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
		
		 // Create the adView
		Log.d("Pietro", "Create ADVIEW");
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(MY_AD_BAN_UNIT_ID);
	    Log.d("Pietro", "ADVIEW CREATED");
		
	    //Create an ad request
	    AdRequest request = new AdRequest.Builder().build();

	    // Start loading the ad
	    adView.loadAd(request);
	    Log.d("Pietro", "ADREQUEST LOADED");
	    
		// The banner is sized to its content and pinned at the bottom centre. It is added after
		// the surface, so it draws above the game.
		final FrameLayout.LayoutParams bannerViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,	FrameLayout.LayoutParams.WRAP_CONTENT,	Gravity.BOTTOM|Gravity.CENTER);
		
		
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);

		// Reuses the base activity's surface layout params, converted to FrameLayout params.
		final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams =
				new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());
		frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, bannerViewLayoutParams);
		setContentView(frameLayout, frameLayoutLayoutParams);
				
		// set visibility
		setAdMobInvisible();
		
	    // Create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_AD_INT_UNIT_ID);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// The interstitial is loaded here, and again after each showing; it is shown only if
		// already loaded when restartGame asks for it.
		interstitial.loadAd(adRequest);
		
	}
	
	
	/**
	 * BACK first closes the scores panel if it is open. In any other state, including a game in
	 * progress, it ends the activity.
	 */
	@Override
	public void onBackPressed() {
		// pressed BACK: close scores or exit game
		if (isscoresopen) {
			isscoresopen=false;
			scoresclose();
		}
		else{
			finish();
		}
	}

	/**
	 * Music is paused only when it is enabled. onResume below restarts it from the beginning
	 * rather than from where it paused.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (isMusicActive==1) { this.mygamemusic.pause(); }
	}
	@Override
	public final void onResume() {
		super.onResume();
		if (isMusicActive==1) { 
			// The null check covers music that failed to load in onLoadResources, where the
			// exception is only printed.
			if (this.mygamemusic != null) {
				this.mygamemusic.seekTo(0);
				this.mygamemusic.play();
			}
		}
	}	
		
	 
	/**
	 * Builds a portrait engine with sound and music, a smooth camera sized from GlobalParameters
	 * and a ratio resolution policy on the device size. The static camera sizes and the swipe
	 * distance are refreshed here before any other code uses them.
	 */
	@Override
	public Engine onLoadEngine() {
		
		// GET Parameters related to Device
		gParam = new GlobalParameters(this);
		
		CAMERA_WIDTH=gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT=gParam.CAMERA_HEIGHT;
		DISTANCE_MOVES = CAMERA_HEIGHT/10f;
		
		this.mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, gParam.CAMERA_MAX_VELOCITY_X, gParam.CAMERA_MAX_VELOCITY_Y, gParam.CAMERA_MAX_VELOCITY_ZOOM);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(gParam.DEVICE_WIDTH, gParam.DEVICE_HEIGHT), this.mCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	

	@Override
	public void onLoadResources() {
		// Computes the board layout, the default colours and the length thresholds, then loads
		// every texture, both fonts and the audio. A failed music or sound load is only printed
		// and leaves that field null.
		CAMERA_WIDTH=gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT=gParam.CAMERA_HEIGHT;
		
		rifX = CAMERA_WIDTH;
		startX = 0.020f*rifX;
		lowerY = 0.97f*CAMERA_HEIGHT;
		margin = 0.0125f*rifX;
		// Cameras 240 px wide get fixed padding of 5 px and gaps of 4 px instead of the
		// percentages.
		if (rifX==240) { startX = 5f; margin = 10f/2.5f; }
		// Six cells and five gaps fill the width minus the side padding. For a 720x1280 camera:
		// startX 14.4, margin 9, larcas (720-28.8-45)/6 = 107.7, buttons 144, and startY = 144 +
		// (1241.6-144-720)/2 + 14.4 = 347.2. This centres the square board between the button band
		// and 97% of the height.
		larcas = (rifX-2*startX-5*margin)/6f;
		larbtnmenu = 0.2f*rifX;
		startY =  larbtnmenu + (lowerY-larbtnmenu-rifX)/2f + startX;
		
		isHor=false;
		// In landscape the board side is the camera height, centred horizontally with 2% padding
		// above and below. margin keeps the width-based value computed above.
		if (CAMERA_WIDTH>CAMERA_HEIGHT) { isHor = true; // / FOR LANDSCAPE MODE /
			rifX = CAMERA_HEIGHT;
			lowerY = CAMERA_HEIGHT;
			startX = (CAMERA_WIDTH-rifX)/2f;
			startY = 0.020f*rifX;
			larcas = (rifX-2*startY-5*margin)/6f;
			larbtnmenu = 0.2f*rifX;
		}

		pctlen50 = 18;
		pctlen80 = 28;
		
		// Theme 1 colours as defaults; changeTheme in onLoadScene replaces them for themes 2 to 6.
		r1=0.1f; g1=0.1f; b1=0.8f;
		r2=0.1f; g2=0.9f; b2=0.1f;
		r3=0.9f; g3=0.1f; b3=0.1f;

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

		// Points font height steps with camera width: 32 below 300, 48 below 400, 64 below 600,
		// 128 above 1000, otherwise 80. Landscape overrides it by camera height. Widths of 600 and
		// up switch the atlas to nearest filtering, and widths of 1000 and up also use a 1024
		// atlas.
		int fontPh = 80;
		if (CAMERA_WIDTH<300) { fontPh = 32; }
		else if (CAMERA_WIDTH<400) { fontPh = 48; }
		else if (CAMERA_WIDTH<600) { fontPh = 64; }
		else if (CAMERA_WIDTH>1000) { fontPh = 128; }
		if (isHor) { if (CAMERA_HEIGHT<600) { fontPh = 64; } else { fontPh = 80; }  }
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH<600) { fontPTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else if (CAMERA_WIDTH<1000) { fontPTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		else { fontPTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
	    mFontP = FontFactory.createFromAsset(fontPTextureAtlas, this, "ambambo.ttf", fontPh, true, Color.WHITE);
	    getEngine().getTextureManager().loadTexture(this.fontPTextureAtlas);
	    getEngine().getFontManager().loadFont(this.mFontP);
		
		// Same banding for the smaller font used on the game-over frame and scores panel: 18, 24,
		// 32, 64 or 48, with its own landscape override.
		int fontFh = 48;
		if (CAMERA_WIDTH<300) { fontFh = 18; }
		else if (CAMERA_WIDTH<400) { fontFh = 24; }
		else if (CAMERA_WIDTH<600) { fontFh = 32; }
		else if (CAMERA_WIDTH>1000) { fontFh = 64; }
		if (isHor) { if (CAMERA_HEIGHT<600) { fontFh = 24; } else { fontFh = 48; }  }
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH<600) { fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { fontFTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
	    mFontF = FontFactory.createFromAsset(fontFTextureAtlas, this, "ambambo.ttf", fontFh, true, Color.WHITE);
	    getEngine().getTextureManager().loadTexture(this.fontFTextureAtlas);
	    getEngine().getFontManager().loadFont(this.mFontF);
		
		this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "sfondo_azzurro.png", 0,0);
	    this.mEngine.getTextureManager().loadTextures(this.mBackgroundTexture);
		
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
	    try {
			this.mygamemusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gamemusic.mp3");
		} catch (final IOException e){
			e.printStackTrace();
		}
	    try {
			this.mygamesound1 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "success.mp3");
		} catch (final IOException e){
			e.printStackTrace();
		}
	    try {
			this.mygamesound2 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "gong.mp3");
		} catch (final IOException e){
			e.printStackTrace();
		}
	}

	
	@Override
	public Scene onLoadScene() {
		
		// display background image
		int bgFromX = Math.max(0, 1024 - Math.max(1024, CAMERA_WIDTH)); 
		int bgFromY = Math.max(0, 1024 - Math.max(1024, CAMERA_HEIGHT));
		Sprite bg = new Sprite(bgFromX, bgFromY, this.mBgTexture);
		bg.setWidth(CAMERA_WIDTH); bg.setHeight(CAMERA_HEIGHT);
		scene.setBackground(new SpriteBackground(bg));
		
		// Order matters here. initOptions reads the theme and sound flags, and changeTheme must
		// set the colours before loadDots and loadStars copy them. loadTouchArea must run before
		// inizializeGame registers the touch area, and loadTimer comes last so the stuck check
		// starts on a ready board.
		loadSnake();
		loadbtnMenu();
		initOptions();
		getScoresfromDB();
		
		changeTheme(ActiveTheme);
		loadCaselle();
		loadDots();
		loadStars();
		loadTouchArea();

		inizializeGame();
		
		loadPoints(points);
		
		loadTimer();
		
		return scene;
	}
	
	
	/**
	 * Starts looping music once the engine has finished loading, if music is enabled in the
	 * options.
	 */
	@Override
	public void onLoadComplete() {
		if (isMusicActive==1) {
			this.mygamemusic.setLooping(true); 
			this.mygamemusic.play();	}
	}
	
	
	/**
	 * Decorative snake image with z index -1000. In portrait it is a square of side startY,
	 * centred at the top in the band above the board. In landscape it is a square half as wide as
	 * the space beside the board, placed at the bottom-left.
	 */
	private void loadSnake() {
		//Adding snake image
		spriteSnake = new Sprite(0, 0, this.mSnakeTextureRegion);
		if (isHor) {
			spriteSnake.setWidth((CAMERA_WIDTH-rifX)*0.5f); spriteSnake.setHeight((CAMERA_WIDTH-rifX)*0.5f); spriteSnake.setPosition(0, CAMERA_HEIGHT-spriteSnake.getHeight());
		}
		else {
			spriteSnake.setWidth(startY); spriteSnake.setHeight(startY); spriteSnake.setPosition((CAMERA_WIDTH-startY)*0.5f, 0);
		}
		spriteSnake.setZIndex(-1000);
		spriteSnake.setAlpha(0.9f);
		scene.attachChild(spriteSnake);
		spriteSnake.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/*** Game Loop Timer START ***/
	private void loadTimer() {

		// Every 2.5 s while a game runs, checkStack decides whether the head can still move. The
		// first failed check ends the game once: gong, score save, play count, statistics and the
		// game-over frame. A stuck snake can therefore wait up to 2.5 s before the frame appears.
		scene.registerUpdateHandler(new TimerHandler(2.5f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (isgamerunning) {
					isgamerunning = checkStack();
					if (!isgamerunning) { 
						if (isSoundActive==1) { mygamesound2.play(); }
						savescores();
						// numPlay is raised before UpdateStat, so the stored count and the
						// play-count achievements include this game.
						numPlay++;
						UpdateStat();
						finishopen();
					}
				}
			} } ) ); }
	
	/**
	 * Runs once per finished game, from the timer. It stores the play count, submits the score,
	 * and turns this game's counters into events, incremental achievements and unlocks. It must
	 * read points, numstep, numtouch and the colour counters before restartGame resets them.
	 */
	private void UpdateStat() {
		
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		DatabaseScores.updOptions(db, "Play", numPlay);
		DatabaseScores.close();	
		
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (isSignedIn()) 
            	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_6x6), points);
              }
            });
		
		
		// Distance achievements grow by whole tens of steps: 47 steps add 4 to each of the four,
		// and the remaining 7 are dropped.
		int num10step = numstep / 10;
		
		if (num10step>0) { incrAchievement(getString(R.string.achievement_incr_meter), num10step); }
		if (num10step>0) { incrAchievement(getString(R.string.achievement_incr_10meter), num10step); }
		if (num10step>0) { incrAchievement(getString(R.string.achievement_incr_100meter), num10step); }
		if (num10step>0) { incrAchievement(getString(R.string.achievement_incr_1000meter), num10step); }
		
		int stelle = ps1+ps2+ps3;
		incrEvent(getString(R.string.event_stars_collected),stelle);
		incrEvent(getString(R.string.event_played_games),1);
		incrEvent(getString(R.string.event_6x6_played_games),1);
		incrEvent(getString(R.string.event_points_scored),points);
		
		
		// The play-count unlocks nest, so a player past 100 games requests all three at every game
		// over.
		if (numPlay>0) { setAchievement(getString(R.string.achievement_juststarted)); }
		if (numPlay>30) {
			setAchievement(getString(R.string.achievement_30play));
			if (numPlay>100) {
				setAchievement(getString(R.string.achievement_100play));
			}
		}
		if (numstep<30) { setAchievement(getString(R.string.achievement_30moves)); }
		if (points==0) { setAchievement(getString(R.string.achievement_0points)); }
		
		int maxdotcol = pd1;
		maxdotcol = Math.max( maxdotcol, pd2);
		maxdotcol = Math.max( maxdotcol, pd3);
		if (maxdotcol>9) { 
			setAchievement(getString(R.string.achievement_10dotcolor));
			if (maxdotcol>29) { 
				setAchievement(getString(R.string.achievement_30dotcolor));
			}
			if (maxdotcol>49) { 
				setAchievement(getString(R.string.achievement_50dotcolor));
			}
		 }
		int maxstarcol = ps1;
		maxstarcol = Math.max( maxstarcol, ps2);
		maxstarcol = Math.max( maxstarcol, ps3);
		if (maxstarcol>2) { 
			setAchievement(getString(R.string.achievement_3starcolor));
			if (maxstarcol>9) { 
				setAchievement(getString(R.string.achievement_10starcolor));
			}
		 }
		
		// With more than 9 points, checks whether one colour supplied over half of them. For
		// example, 12 points with 7 from colour 1 passes 7 > 6. Since the six counters sum to
		// points, fullcolor needs every point from one colour.
		if (points>9) {
			int maxpointcol = pd1+ps1;
			maxpointcol = Math.max( maxpointcol, pd2+ps2);
			maxpointcol = Math.max( maxpointcol, pd3+ps3);
			int halfpoints = points/2;
			if (maxpointcol>halfpoints) {
				setAchievement(getString(R.string.achievement_halfcolor));
				if (maxpointcol==points) { setAchievement(getString(R.string.achievement_fullcolor)); }
			}
		}
		
		// All six per-colour counters must exceed 9. The bitwise & on booleans evaluates every
		// term but gives the same result as &&.
		if (((pd1>9)&(ps1>9))&((pd2>9)&(ps2>9))&((pd3>9)&(ps3>9))) {
			setAchievement(getString(R.string.achievement_doubledigit));
		}
		
		// numtouch counts board touch-downs, so this unlocks when the whole game was played in a
		// single drag or without touching the board.
		if (numtouch < 2) { setAchievement(getString(R.string.achievement_onetouch)); }
		
		if ( points>35) { setAchievement(getString(R.string.achievement_6x6_36points)); }
		if ( (ps1+ps2+ps3)>19) { setAchievement(getString(R.string.achievement_6x6_20stars)); }
		// rec5 is non-zero once scoring results fill all five places; savescores has already
		// included this game.
		if ( rec5>0 ) { setAchievement(getString(R.string.achievement_6x6_5scores)); }
		
	}
	
	//Check if the snake can still move
	private boolean checkStack() {
		// Returns true when at least one of the head's four neighbours can be entered: a free
		// cell, or a dot or star (negative status) whose colour is nextcolor. The bounds checks
		// skip neighbours off the board. Snake cells, the tail included, count as blocked,
		// matching what verifyStep accepts.
		boolean resCheck = false;
		int vX = headX;
		int vY = headY;
		int st = 0;
		int i = 0;
		ClassSpriteCasella spCas;
		// Check LEFT
		if (headX>1) { 
			vX = headX-1; vY = headY;
			i = (vY-1)*caselle+(vX-1);
			spCas = vCaselle.get(i);
			st = spCas.getStatus();
			if ( st == 0) { resCheck = true; }
			else { if ((st<0)&(spCas.getColor() == nextcolor)) { resCheck = true; } }
		}
		// Check RIGHT
		if (headX<caselle) { vX = headX+1; vY = headY;
			i = (vY-1)*caselle+(vX-1);
			spCas = vCaselle.get(i);
			st = spCas.getStatus();
			if ( st == 0) { resCheck = true; }
			else { if ((st<0)&(spCas.getColor() == nextcolor)) { resCheck = true; } }
		}
		// Check ABOVE
		if (headY>1) { vX = headX; vY = headY-1;
			i = (vY-1)*caselle+(vX-1);
			spCas = vCaselle.get(i);
			st = spCas.getStatus();
			if ( st == 0) { resCheck = true; }
			else { if ((st<0)&(spCas.getColor() == nextcolor)) { resCheck = true; } }
		}
		// Check BELOW
		if (headY<caselle) { vX = headX; vY = headY+1;
			i = (vY-1)*caselle+(vX-1);
			spCas = vCaselle.get(i);
			st = spCas.getStatus();
			if ( st == 0) { resCheck = true; }
			else { if ((st<0)&(spCas.getColor() == nextcolor)) { resCheck = true; } }
		}
		return resCheck;
	}
	
	
	/**
	 * Creates the 36 cells row by row, so list order matches the index formula. Cell (x, y) sits
	 * at startX + (larcas+margin)(x-1), startY + (larcas+margin)(y-1); on a 720 px camera cell
	 * (2,1) is at startX + 116.7.
	 */
	private void loadCaselle() {
		for (int iY=1; iY<(caselle+1); iY++) {
			for (int iX=1; iX<(caselle+1); iX++) {
				ClassSpriteCasella cas = new ClassSpriteCasella(startX+((larcas+margin)*(iX-1)),startY+((larcas+margin)*(iY-1)),larcas,larcas,this.mWhiteTextureRegion,0,0);
				scene.attachChild(cas);
				vCaselle.add(cas);
				cas.setAlpha(ALPHA_CASELLE);
				cas.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}
	
	
	/**
	 * Dot sprites start parked outside the camera and take the theme colours now, which is why
	 * changeTheme has to run first.
	 */
	private void loadDots() {
		dot1 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mDotTextureRegion);
		dot1.setColor(r1,g1,b1); dot1.setAlpha(0.8f); dot1.setWidth(larcas); dot1.setHeight(larcas); scene.attachChild(dot1);
		dot2 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mDotTextureRegion);
		dot2.setColor(r2,g2,b2); dot2.setAlpha(0.8f); dot2.setWidth(larcas); dot2.setHeight(larcas); scene.attachChild(dot2);
		dot3 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mDotTextureRegion);
		dot3.setColor(r3,g3,b3); dot3.setAlpha(0.8f); dot3.setWidth(larcas); dot3.setHeight(larcas); scene.attachChild(dot3);
	}
	
	/**
	 * Star sprites, built the same way as the dots: parked, coloured from the current theme and
	 * one cell wide.
	 */
	private void loadStars() {
		star1 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mStarTextureRegion);
		star1.setColor(r1,g1,b1); star1.setAlpha(0.8f); star1.setWidth(larcas); star1.setHeight(larcas); scene.attachChild(star1);
		star2 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mStarTextureRegion);
		star2.setColor(r2,g2,b2); star2.setAlpha(0.8f); star2.setWidth(larcas); star2.setHeight(larcas); scene.attachChild(star2);
		star3 = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT, mStarTextureRegion);
		star3.setColor(r3,g3,b3); star3.setAlpha(0.8f); star3.setWidth(larcas); star3.setHeight(larcas); scene.attachChild(star3);
	}
	
	
	/**
	 * The hit box spans the grid from (startX, startY) with side 6*(larcas+margin)-1, so a touch
	 * on it maps to a cell number within 1..6. A touch in the gap after a cell counts as that
	 * cell. A touch-down on the head or on a legal neighbour starts a drag, and each move event
	 * during the drag tries the step under the finger.
	 */
	private void loadTouchArea() {
		this.touchArea = new Sprite(0, 0, this.mWhiteTextureRegion) {
			int casX;
			int casY;
			
			float origX; float origY;
			boolean moving = false; 
			
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// If Player still playing
					if (isgamerunning) {
						numtouch++;
						// vedo se uno spostamento passa a casella adiacente
						origX = pSceneTouchEvent.getX();
						origY = pSceneTouchEvent.getY();
						// Cell number from scene position. With cells 116.7 px apart starting at
						// 14.4, a touch at x = 300 gives (300-14.4)/116.7 + 1 = 3.45, truncated to
						// column 3.
						casX = (int) (((origX - startX) / (larcas+margin)) + 1);
						casY = (int) (((origY - startY) / (larcas+margin)) + 1);
						// se rimane nella stessa casella non fa nulla
						if ( (casX == headX)&(casY == headY) ) {
							// Touching the head itself starts a drag without any move.
							moving = true;
						}
						// altrimenti determina azione
						else { moving = verifyStep(casX, casY); }
						
					}
					break;
				case TouchEvent.ACTION_MOVE:
					if (moving&isgamerunning) {
						origX = pSceneTouchEvent.getX();
						origY = pSceneTouchEvent.getY();
						casX = (int) (((origX - startX) / (larcas+margin)) + 1);
						casY = (int) (((origY - startY) / (larcas+margin)) + 1);
						moving = verifyStep(casX, casY);
						// verifyStep's result is overwritten here. A refused step (a body cell, a
						// wrong-colour pickup or a jump of two cells) therefore leaves the drag
						// alive, and a later move event can still reach a legal neighbour.
						moving = true;
					}
					break;
				case TouchEvent.ACTION_UP:
					// Lifting the finger ends the drag; the next drag must begin again on the head
					// or on a neighbour it can enter.
					if (moving) { moving = false; }
					break;						
				}
				return true;
			}		
		};
		touchArea.setPosition(startX,  startY);
		touchArea.setWidth(larcas*caselle+margin*caselle-1f);
		touchArea.setHeight(larcas*caselle+margin*caselle-1f);
	}
	
	
	/*** Snake movement and logic START ***/
	private boolean verifyStep(int vX, int vY) {
		// Applies one step to cell (vX, vY) and reports whether that finger position is
		// acceptable. It returns true for the head itself or a legal move. For a diagonal,
		// distant, body or wrong-colour cell it returns false and changes nothing.
		boolean ver = false;
		// se va nella stessa casella
		if ( (vX == headX)&(vY == headY) ){ ver = true; } 
		else {
				// se muove di una casella
				boolean check1 = false;
				// Exactly one coordinate may differ, and by one: from (3,3), both (4,3) and (3,2)
				// pass, while (4,4) fails both branches.
				if ( (Math.abs(vX-headX)) == 1 )  { if (vY == headY)  { check1 = true; }  } 
				else if ( (Math.abs(vY-headY)) == 1 ) { if (vX == headX)  { check1 = true; }  }
				
				if (check1) {
					int i = (vY-1)*caselle+(vX-1);
					ClassSpriteCasella spCas = vCaselle.get(i);
					int st = spCas.getStatus();
					// se è libera
					if ( st == 0 ) {
						// Attach cell as HEAD of Snake
						spCas.setStatus(1, nextcolor);
						redrawCaselle(i);
						nextcolor++;
						if (nextcolor==4) { nextcolor=1; }
						numstep++;
						pointsinrow=0;
						headX = vX;
						headY = vY;
						ver = true;
					}
					else {
						// se è un punto controllo il colore
						if ((st==-1)&(spCas.getColor() == nextcolor)){
							// Attach cell as HEAD of Snake
							spCas.setStatus(1, nextcolor);
							// lensnake grows before redrawCaselle, so no tail cell is freed this
							// time and the snake ends one cell longer.
							lensnake++;
							redrawCaselle(i);
							// The head moves before colorDotRandom runs, so while the snake is
							// shorter than 20 the new pickup avoids the new head's row and column.
							// The eaten cell already has status 1 and cannot be chosen.
							headX = vX;
							headY = vY;
							// Generate random DOT or STAR
							colorDotRandom(nextcolor);
							points++;
							// Each dot eaten lowers the chance that later pickups are stars.
							totProb++;
							pointsinrow++;
							if (pointsinrow>2) { setAchievement(getString(R.string.achievement_3inrow)); }
							if (nextcolor==1) { pd1++; }
							else if (nextcolor==2) {pd2++; }
							else if (nextcolor==3) {pd3++; }
							nextcolor++;
							if (nextcolor==4) { nextcolor=1; }
							numstep++;
							ver=true;
							reloadPoints(points);
						}
						else {
							// se è una stella controllo il colore
							if ((st==-2)&(spCas.getColor() == nextcolor)) {
								// Attach cell as HEAD of Snake
								if (isSoundActive==1) { mygamesound1.play(); }
								spCas.setStatus(1, nextcolor);
								// For example, lensnake 6 becomes 4 and redrawCaselle then frees
								// every cell aged 5 or more. From 4 or 3 it stays 3.
								lensnake=Math.max(lensnake-2,3);
								redrawCaselle(i);
								headX = vX;
								headY = vY;
								colorDotRandom(nextcolor);
								points++;
								// A star lowers the star chance twice as much as a dot.
								totProb = totProb+2;
								pointsinrow++;
								if (pointsinrow>2) { setAchievement(getString(R.string.achievement_3inrow)); }
								if (nextcolor==1) { ps1++; }
								else if (nextcolor==2) {ps2++; }
								else if (nextcolor==3) {ps3++; }
								nextcolor++;
								if (nextcolor==4) { nextcolor=1; }
								numstep++;
								ver=true;
								// update Points display
								reloadPoints(points);
							}
						}  
					}
					// The length achievements are checked after any accepted move into another
					// cell, against the thresholds in pctlen50 and pctlen80.
					if ((ver)&(lensnake>pctlen50)) { setAchievement(getString(R.string.achievement_50pct));
						if (lensnake>pctlen80) { setAchievement(getString(R.string.achievement_80pct)); }
					}
				}
		}
		return ver;
	}
	
	
	// Reinitialize Game
	private void inizializeGame() {
		// Starts a game on an all-free board: head at (1,1) with colour 1, length 3, next colour
		// 2, all counters zeroed and one dot of each colour placed. points is zeroed before
		// colorDotRandom, so these first pickups are dots, never stars. It also re-registers the
		// board touch area that loadfinishframe removed.
		ClassSpriteCasella spCas = vCaselle.get(0);
		spCas.setStatus(1,1); // set HEAD
		headX = 1;
		headY = 1;
		lensnake = 3;
		nextcolor = 2;
		numstep = 0;
		numtouch=0;
		pointsinrow=0;
		points=0;
		totProb = 100;
		pd1=0; pd2=0; pd3=0; ps1=0; ps2=0; ps3=0;
		colorDotRandom(1);
		colorDotRandom(2);
		colorDotRandom(3);
		redrawCaselle(0);
		scene.registerTouchArea(touchArea);
		isgamerunning=true;
	}
	
	
	//Interstitial display Function
	private void showInterstitial() {
	    // When no interstitial has finished loading, nothing is shown and this game over passes
	    // without one.
	    if (interstitial.isLoaded()) { 
        interstitial.show();
        interstitial.loadAd(new AdRequest.Builder().build()); // a shown ad is used up: load the next
	    }
	}
	
	
	// Restart Game
	private void restartGame() {
		// An interstitial is shown when numPlay is a multiple of 10 above 50, so at 60 and 70 but
		// not at 50 or 55. numPlay was already raised at game over.
		int minhistint = 50;
		int frqhistint = 10;
		int n1 = numPlay/frqhistint;
		int n2 = numPlay-frqhistint*n1;
		if ((n2==0)&(numPlay>minhistint))  { showInterstitial(); }
		// Every cell goes back to free, white and base alpha, and all six pickup sprites are
		// parked before inizializeGame places fresh ones.
		for (int i=1;i<(caselle*caselle+1);i++) {
			ClassSpriteCasella spCas = vCaselle.get(i-1); // retrieve the Sprite Casella
			spCas.setStatus(0, 0); // reset for choose
			spCas.setColor(1.0f,1.0f,1.0f); // reset for choose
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
	 * Places the dot or star of colour dcolor on a random free cell. Status codes: 0 is free, -1
	 * is a dot, -2 is a star, and a positive value is a snake cell, counting its age from the head
	 * (1). The loop keeps drawing random cells until one is accepted; with no free
	 * cell left it places nothing.
	 */
	private void colorDotRandom(int dcolor) {
		// choose the status for the box (0: free; -1: dot; -2: star)
		
	    int i;
	    // totalfree is the exit flag: it becomes 1 once a pickup is placed, or once none can be,
	    // and that ends the loop.
	    int totalfree = 0;
	    int totCas = vCaselle.size();
	    int modCas;
	    double rand;
	    // Below this snake length, pickups keep out of the head's row and column.
	    int limitlen = 20; //over which any free box can be chosen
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
	    	rand = Math.random();
	    	modCas = (int)(totCas*rand);
	    	// Clamps the index to the last cell in case the product rounds up to 36.
	    	if (modCas==totCas) { modCas=totCas-1; }
	    	ClassSpriteCasella spCas = vCaselle.get(modCas); // retrieve the Sprite Casella
	    	if (spCas.getStatus()==0) // sceglie un box a caso e controlla se è libera
	    	{
	    		if ((lensnake<limitlen)) {
	    			// If snake len is short => avoid the head row and column
	    			i = (int)(modCas/caselle)+1;
	    			int nX = modCas-(i-1)*caselle+1;
	    			int nY = i;
	    			// The cell must share neither row nor column with the head; otherwise the draw
	    			// is discarded and the loop draws again. With the head at (1,1), 25 of the 36
	    			// cells qualify.
	    			if ( (nX != headX) & (nY != headY) ) {
	    				// numProb/totProb chance to have a STAR
	    				if ((Math.random()*totProb)<numProb & points>0) { 
	    					// Each colour has at most one pickup on the board, so placing one kind
	    					// parks the sprite of the other kind for this colour.
	    					spCas.setStatus(-2, dcolor);
	        				// Attach star to corresponding dot
	    					if (dcolor==1) {
	    						//reload star on board
	    						star1.setPosition(spCas.getX(), spCas.getY());
	    						// delete dot from the current one
	    						dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    					}
	    					else if (dcolor==2) {
	    						//reload star on board
	    						star2.setPosition(spCas.getX(), spCas.getY());
	    						// delete dot from the current one
	    						dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    					}
	    					else if (dcolor==3) {
	    						//reload star on board
	    						star3.setPosition(spCas.getX(), spCas.getY());
	    						// delete dot from the current one
	    						dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    					}
	    					totalfree++; // esce
	    				}
	    				else {
	    					// re-attach corresponing dot
	    					spCas.setStatus(-1, dcolor);
	    					if (dcolor==1) {
	    						//reload dot on board
	    						dot1.setPosition(spCas.getX(), spCas.getY());
	    						// delete star from current position
	    						star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    					}
	    					else if (dcolor==2) {
	    						//reload dot on board
	    						dot2.setPosition(spCas.getX(), spCas.getY());
	    						// delete star from current position
	    						star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    					}
	    					else if (dcolor==3) {
	    						//reload dot on board
	    						dot3.setPosition(spCas.getX(), spCas.getY());
	    						// delete star from current position
	    						star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    					}
	    					totalfree++;
	    				}
	    			}	// fine verifica se non è davanti alla testa
	    		}
	    		else { // try to put a star
	    			if ((Math.random()*totProb)<numProb & points>0) { 
						spCas.setStatus(-2, dcolor);
	    				// Attach star to corresponding dot
						if (dcolor==1) {
							//reload star on board
							star1.setPosition(spCas.getX(), spCas.getY());
							// delete dot from the current one
							dot1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
						}
						else if (dcolor==2) {
							//reload star on board
							star2.setPosition(spCas.getX(), spCas.getY());
							// delete dot from the current one
							dot2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
						}
						else if (dcolor==3) {
							//reload star on board
							star3.setPosition(spCas.getX(), spCas.getY());
							// delete dot from the current one
							dot3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
						}
						totalfree++; // esce
	    			}
	    			else {
	    				// re-attach corresponing dot
	    				spCas.setStatus(-1, dcolor);
	    				if (dcolor==1) {
							//reload dot on board
							dot1.setPosition(spCas.getX(), spCas.getY());
							// delete star from current position
							star1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    				}
	    				else if (dcolor==2) {
							//reload dot on board
							dot2.setPosition(spCas.getX(), spCas.getY());
							// delete star from current position
							star2.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    				}
	    				else if (dcolor==3) {
							//reload dot on board
							dot3.setPosition(spCas.getX(), spCas.getY());
							// delete star from current position
							star3.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT);
	    				}
	    				totalfree++;
	    			}
	    		}
	    	}// fine ricerca oggetti non vuoti
	    } } // fine loop per tot dots
  
	
	/**
	 * Ages every snake cell except the new head at index headN, frees any cell whose age now
	 * exceeds lensnake, and recolours the rest. With lensnake 3, ages 1, 2 and 3 become 2, 3 and
	 * 4, and the fourth cell is freed.
	 */
	private void redrawCaselle(int headN) {
		
		for (int i=1;i<(caselle*caselle+1);i++) {
			ClassSpriteCasella spCas = vCaselle.get(i-1); // retrieve the Sprite Casella
			int currstatus = spCas.getStatus();
			
			if (currstatus>0) {
				// i runs 1..36 while the list is 0-based, hence the comparison with headN+1.
				// currstatus is raised alongside, so the length test uses the new age.
				if (i!=(headN+1)) { spCas.statusIncrease(); currstatus++; }
				if (currstatus>lensnake) { spCas.setStatus(0, 0); spCas.setColor(1.0f,1.0f,1.0f); spCas.setAlpha(ALPHA_CASELLE); }
				else {
					int currcolor = spCas.getColor();
					if (currcolor==1) { spCas.setColor(r1, g1, b1); }
					else if (currcolor==2) { spCas.setColor(r2, g2, b2); }
					else if (currcolor==3) { spCas.setColor(r3, g3, b3); }
					// The head gets alpha 0.85, then each age step fades by 0.05: age 2 is 0.70,
					// age 7 is 0.45, and older cells stay at 0.45.
					if (currstatus==1) { spCas.setAlpha(0.85f); }
					else if (currstatus<8) { spCas.setAlpha(0.80f-0.05f*currstatus); }
					else { spCas.setAlpha(0.45f); }
				}
			}
	}
	}
	/*** Snake movement and logic END ***/
	
	/*** Display Buttons and Points START ***/
	private void loadbtnMenu() {
		// The hit box is only registered as a touch area and never attached, so only the icon
		// shows. A touch-down pulses the icon, pauses 500 ms and ends the activity, even in the
		// middle of a game.
		btnMenu = new Sprite(0, 0, mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					icoMenu.registerEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(0.3f, 1.0f, 1.2f, getWidth()/2.0f, getHeight()/2.0f), 
							new ScaleAtModifier(0.2f, 1.2f, 1.0f, getWidth()/2.0f, getHeight()/2.0f) ) );
					SystemClock.sleep(500);
					finish();
					break;
				case TouchEvent.ACTION_UP:
					break;
				}
				return true;
			}
		};
		btnMenu.setPosition(0, 0);
		btnMenu.setWidth(larbtnmenu); btnMenu.setHeight(larbtnmenu);
		scene.registerTouchArea(btnMenu);
		icoMenu = new Sprite(0, 0, mIco1TextureRegion);
		icoMenu.setWidth(larbtnmenu); icoMenu.setHeight(larbtnmenu); icoMenu.setPosition(0, 0); icoMenu.setAlpha(0.9f);
		scene.attachChild(icoMenu);
	}
	
	/**
	 * Score text, right-aligned 3*margin from the right edge and vertically centred in the top
	 * button band of height larbtnmenu.
	 */
	private void loadPoints(int pPoints) {
		
		String pointstring = Integer.toString(pPoints);
		PointsText = new ChangeableText(0,0,mFontP,pointstring);
		PointsText.setColor(0,0,0);
		PointsText.setPosition(CAMERA_WIDTH-PointsText.getWidth()-3*margin, larbtnmenu/2f-PointsText.getHeight()/2f);
		scene.attachChild(PointsText);
	}
	private void reloadPoints(int pPoints) {
		
		// A new text is created for each value, so its width, and with it the right alignment,
		// fits the digit count. The previous text is moved to twice the camera size, out of view,
		// and remains in the scene.
		PointsText.setPosition(CAMERA_WIDTH*2,CAMERA_HEIGHT*2);
		String pointstring = Integer.toString(pPoints);
		PointsText = new ChangeableText(0,0,mFontP,pointstring);
		PointsText.setColor(0,0,0);
		PointsText.setPosition(CAMERA_WIDTH-PointsText.getWidth()-3*margin, larbtnmenu/2f-PointsText.getHeight()/2f);
		scene.attachChild(PointsText);
	}
	/*** Display Buttons and Points END ***/
	
	
	/*** Finish-GAMEOVER related logic START ***/
	private void finishopen() {
		// Builds a fresh game-over frame, then fades it in from alpha 0 to 0.9 while sliding it
		// from one camera height above the view down to y = larbtnmenu over TIME_MOVES (0.6 s).
		// The banner appears with it.
		loadfinishframe();
		spriteFinish.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteFinish.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0f, 0.9f),
				(new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu))))); 
		SystemClock.sleep(200);
		setAdMobVisible();
		isfinishopen = true;
	}
	
	private void finishclose() {
		// Reverse of finishopen: the flag is cleared first, the frame fades out and slides back
		// above the view, and the banner is hidden.
		isfinishopen = false;
		spriteFinish.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteFinish.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0.9f, 0f),
				(new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), -CAMERA_HEIGHT))))); 
		setAdMobInvisible();
		SystemClock.sleep(200);
	}
	
	private void scoresopen() {
		// The scores panel is a child placed one camera height above the frame. Moving the frame
		// to larbtnmenu + CAMERA_HEIGHT brings the panel exactly to y = larbtnmenu, where the
		// frame was, while the frame leaves downward and fades out.
		spriteFinish.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteScores.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteFinish.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0.9f, 0f),
				(new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu+CAMERA_HEIGHT))))); 
		SystemClock.sleep(200);
		isscoresopen = true;
	}
	
	private void scoresclose() {
		// Moves the frame back to y = larbtnmenu and fades it in, which lifts the scores panel one
		// camera height above the view again.
		isscoresopen = false;
		spriteFinish.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteScores.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteFinish.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(TIME_MOVES, 0f, 0.9f),
				(new MoveModifier(TIME_MOVES, spriteFinish.getX(), spriteFinish.getX(), spriteFinish.getY(), larbtnmenu)))));  
		SystemClock.sleep(200);

	}
	
	
	
	private void loadfinishframe() {
		// Builds the game-over frame off screen (y = -CAMERA_HEIGHT, alpha 0) with its summary and
		// buttons. Everything is added as a child, so it moves with the frame.
		spriteFinish = new Sprite(0, 0, mFrameTextureRegion);
		spriteFinish.setPosition(CAMERA_WIDTH*0.05f, -CAMERA_HEIGHT); spriteFinish.setWidth(CAMERA_WIDTH*0.9f); spriteFinish.setHeight(CAMERA_HEIGHT*0.9f-larbtnmenu);
		spriteFinish.setAlpha(0.0f);
		spriteFinish.setZIndex(-100);
		
		Text spriteFinishText0 = new Text(0, 0, mFontF, getResources().getString(R.string.GAME_over) , HorizontalAlign.CENTER);
		sp1 = new Sprite(0, 0, mDotTextureRegion);
		sp2 = new Sprite(0, 0, mDotTextureRegion);
		sp3 = new Sprite(0, 0, mDotTextureRegion);
		sp4 = new Sprite(0, 0, mStarTextureRegion);
		sp5 = new Sprite(0, 0, mStarTextureRegion);
		sp6 = new Sprite(0, 0, mStarTextureRegion);
		
		// The counts are captured as text now. Because the frame is rebuilt at each game over,
		// they show the game just finished.
		Text spriteFinishTextd1 = new Text(0, 0, mFontF, Integer.toString(pd1), HorizontalAlign.CENTER);
		Text spriteFinishTextd2 = new Text(0, 0, mFontF, Integer.toString(pd2), HorizontalAlign.CENTER);
		Text spriteFinishTextd3 = new Text(0, 0, mFontF, Integer.toString(pd3), HorizontalAlign.CENTER);
		Text spriteFinishTexts1 = new Text(0, 0, mFontF, Integer.toString(ps1), HorizontalAlign.CENTER);
		Text spriteFinishTexts2 = new Text(0, 0, mFontF, Integer.toString(ps2), HorizontalAlign.CENTER);
		Text spriteFinishTexts3 = new Text(0, 0, mFontF, Integer.toString(ps3), HorizontalAlign.CENTER);
		Text spriteFinishText2 = new Text(0, 0, mFontF, Integer.toString(points)+" "+getResources().getString(R.string.GAME_points), HorizontalAlign.CENTER);
		
		
		spriteFinishText0.setColor(0,0,0);
		sp1.setColor(r1,g1,b1); sp2.setColor(r2,g2,b2); sp3.setColor(r3,g3,b3); 
		sp4.setColor(r1,g1,b1); sp5.setColor(r2,g2,b2); sp6.setColor(r3,g3,b3);
		spriteFinishTextd1.setColor(0,0,0); spriteFinishTextd2.setColor(0,0,0); spriteFinishTextd3.setColor(0,0,0);
		spriteFinishTexts1.setColor(0,0,0); spriteFinishTexts2.setColor(0,0,0); spriteFinishTexts3.setColor(0,0,0);
		spriteFinishText2.setColor(0,0,0);
		
		// Dot and star icons are sized to the text height so they line up with their counts.
		float dotH = spriteFinishTextd1.getHeight();
		sp1.setWidth(dotH); sp1.setHeight(dotH);
		sp2.setWidth(dotH); sp2.setHeight(dotH);
		sp3.setWidth(dotH); sp3.setHeight(dotH);
		sp4.setWidth(dotH); sp4.setHeight(dotH);
		sp5.setWidth(dotH); sp5.setHeight(dotH);
		sp6.setWidth(dotH); sp6.setHeight(dotH);
		
		
		//Position Sprites
		spriteFinishText0.setPosition(spriteFinish.getWidth()/2f-spriteFinishText0.getWidth()/2f, spriteFinish.getHeight()*0.08f);
		
		// Three rows at 20%, 29% and 38% of the frame height, one per colour code. The dot count
		// is centred on the quarter line with its dot one icon width to the right; the star count
		// is centred on the two-thirds line with its star placed the same way.
		sp1.setPosition(spriteFinish.getWidth()/4f+sp1.getWidth(), spriteFinish.getHeight()*0.20f);
		sp2.setPosition(spriteFinish.getWidth()/4f+sp2.getWidth(), spriteFinish.getHeight()*0.29f);
		sp3.setPosition(spriteFinish.getWidth()/4f+sp3.getWidth(), spriteFinish.getHeight()*0.38f);
		
		spriteFinishTextd1.setPosition(spriteFinish.getWidth()/4f-spriteFinishTextd1.getWidth()/2f, spriteFinish.getHeight()*0.20f);
		spriteFinishTextd2.setPosition(spriteFinish.getWidth()/4f-spriteFinishTextd2.getWidth()/2f, spriteFinish.getHeight()*0.29f);
		spriteFinishTextd3.setPosition(spriteFinish.getWidth()/4f-spriteFinishTextd3.getWidth()/2f, spriteFinish.getHeight()*0.38f);
		
		sp4.setPosition(spriteFinish.getWidth()*2.0f/3f+sp4.getWidth(), spriteFinish.getHeight()*0.20f);
		sp5.setPosition(spriteFinish.getWidth()*2.0f/3f+sp5.getWidth(), spriteFinish.getHeight()*0.29f);
		sp6.setPosition(spriteFinish.getWidth()*2.0f/3f+sp6.getWidth(), spriteFinish.getHeight()*0.38f);
		
		spriteFinishTexts1.setPosition(spriteFinish.getWidth()*2.0f/3f-spriteFinishTexts1.getWidth()/2f, spriteFinish.getHeight()*0.20f);
		spriteFinishTexts2.setPosition(spriteFinish.getWidth()*2.0f/3f-spriteFinishTexts2.getWidth()/2f, spriteFinish.getHeight()*0.29f);
		spriteFinishTexts3.setPosition(spriteFinish.getWidth()*2.0f/3f-spriteFinishTexts3.getWidth()/2f, spriteFinish.getHeight()*0.38f);
		
		spriteFinishText2.setPosition(spriteFinish.getWidth()/2f-spriteFinishText2.getWidth()/2f, spriteFinish.getHeight()*0.51f);
		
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
		
		// The finished board stops taking touches until inizializeGame registers it again.
		scene.unregisterTouchArea(touchArea);
		
		// In the top row, restart is centred with exit and scores 0.3 button widths away on either
		// side; in landscape the row sits 0.1*larbtnmenu lower. Achievements and leaderboard are
		// placed symmetrically one button height above the bottom edge.
		if (isHor) {
			loadbtnExit(spriteFinish.getWidth()*0.5f-larbtnmenu*1.8f, spriteFinish.getHeight()-1.8f*larbtnmenu);
			loadbtnRestart(spriteFinish.getWidth()*0.5f-larbtnmenu*0.5f, spriteFinish.getHeight()-1.8f*larbtnmenu);
			loadbtnScores(spriteFinish.getWidth()*0.5f+larbtnmenu*0.8f, spriteFinish.getHeight()-1.8f*larbtnmenu);
		}
		else {
			loadbtnExit(spriteFinish.getWidth()*0.5f-larbtnmenu*1.8f, spriteFinish.getHeight()-1.9f*larbtnmenu);
			loadbtnRestart(spriteFinish.getWidth()*0.5f-larbtnmenu*0.5f, spriteFinish.getHeight()-1.9f*larbtnmenu);
			loadbtnScores(spriteFinish.getWidth()*0.5f+larbtnmenu*0.8f, spriteFinish.getHeight()-1.9f*larbtnmenu);
		}
		loadbtnAch(spriteFinish.getWidth()*0.5f-larbtnmenu*1.15f, spriteFinish.getHeight()-larbtnmenu);
		loadbtnLead(spriteFinish.getWidth()*0.5f+larbtnmenu*0.15f, spriteFinish.getHeight()-larbtnmenu);
		
		loadscoresframe();
		
		// Attached last, once all its children are in place.
		scene.attachChild(spriteFinish);
		
	}
	
	
	
	private void loadbtnRestart(float posX, float posY) {
		// Each button pairs a transparent hit sprite with an icon at the same spot, both children
		// of the frame, and the hit sprite is registered with the scene. On touch-down: pulse the
		// icon, play the success sound if enabled, close the frame and start a new game. Sleeps of
		// 250 ms, then 200 ms inside finishclose, then 450 ms block the calling thread between
		// these steps.
		btnRestart = new Sprite(0, 0, mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					icoRestart.registerEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(0.3f, 1.0f, 1.4f, getWidth()/2.0f, getHeight()/2.0f), 
							new ScaleAtModifier(0.2f, 1.4f, 1.0f, getWidth()/2.0f, getHeight()/2.0f) ) );
					// play sound and restart game
					if (isSoundActive==1) { mygamesound1.play(); }
					SystemClock.sleep(250);
					finishclose();
					SystemClock.sleep(450);
					restartGame();
					
					break;
				case TouchEvent.ACTION_UP:
					break;
				}
				return true;
			}
		};
		btnRestart.setPosition(posX, posY);
		btnRestart.setWidth(larbtnmenu); btnRestart.setHeight(larbtnmenu);
		btnRestart.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnRestart.setAlpha(0.0f);
		spriteFinish.attachChild(btnRestart);
		scene.registerTouchArea(btnRestart);
		icoRestart = new Sprite(0, 0, mIco2TextureRegion);
		icoRestart.setPosition(posX, posY); icoRestart.setWidth(larbtnmenu); icoRestart.setHeight(larbtnmenu); icoRestart.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); icoRestart.setAlpha(0.9f); 
		spriteFinish.attachChild(icoRestart);
	}
	
	private void loadbtnExit(float posX, float posY) {
		// Touch-down pulses the icon, waits 500 ms and ends the activity.
		btnExit = new Sprite(0, 0, mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					icoExit.registerEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(0.3f, 1.0f, 1.4f, getWidth()/2.0f, getHeight()/2.0f), 
							new ScaleAtModifier(0.2f, 1.4f, 1.0f, getWidth()/2.0f, getHeight()/2.0f) ) );
					SystemClock.sleep(500);
					finish();
					break;
				case TouchEvent.ACTION_UP:
					break;
				}
				return true;
			}
		};
		btnExit.setPosition(posX, posY);
		btnExit.setWidth(larbtnmenu); btnExit.setHeight(larbtnmenu);
		btnExit.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnExit.setAlpha(0.0f);
		spriteFinish.attachChild(btnExit);
		scene.registerTouchArea(btnExit);
		icoExit = new Sprite(0, 0, mIco1TextureRegion);
		icoExit.setPosition(posX, posY); icoExit.setWidth(larbtnmenu); icoExit.setHeight(larbtnmenu); icoExit.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); icoExit.setAlpha(0.9f); 
		spriteFinish.attachChild(icoExit);
	}
	
	
	private void loadbtnScores(float posX, float posY) {
		// Touch-down pulses the icon, waits 350 ms and slides the scores panel in.
		btnScores = new Sprite(0, 0, mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					icoScores.registerEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(0.3f, 1.0f, 1.4f, getWidth()/2.0f, getHeight()/2.0f), 
							new ScaleAtModifier(0.2f, 1.4f, 1.0f, getWidth()/2.0f, getHeight()/2.0f) ) );
					// open scores
					SystemClock.sleep(350);
					scoresopen(); 
					
					break;
				case TouchEvent.ACTION_UP:
					break;
				}
				return true;
			}
		};
		btnScores.setPosition(posX, posY);
		btnScores.setWidth(larbtnmenu); btnScores.setHeight(larbtnmenu);
		btnScores.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnScores.setAlpha(0.0f);
		spriteFinish.attachChild(btnScores);
		scene.registerTouchArea(btnScores);
		icoScores = new Sprite(0, 0, mIco3TextureRegion);
		icoScores.setPosition(posX, posY); icoScores.setWidth(larbtnmenu); icoScores.setHeight(larbtnmenu); icoScores.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); icoScores.setAlpha(0.9f); 
		spriteFinish.attachChild(icoScores);
	}
	
	
	
	private void loadbtnLead(float posX, float posY) {
		// The icon starts dimmed at 0.3 and is raised to 0.9 on the UI thread if the player is
		// signed in when the frame is built. When signed out, a touch does nothing, because both
		// the pulse and openLeaderboards sit behind the same check.
		btnLead = new Sprite(0, 0, mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					
					runOnUiThread(new Runnable() {
			                @Override
			                public void run() {
			                	if (isSignedIn()) {
									icoLead.registerEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(0.3f, 1.0f, 1.4f, icoLead.getWidth()/2.0f, icoLead.getHeight()/2.0f), 
												new ScaleAtModifier(0.2f, 1.4f, 1.0f, icoLead.getWidth()/2.0f, icoLead.getHeight()/2.0f) ) );
										// open leaderboards
									SystemClock.sleep(350);
									openLeaderboards(); 
			                	}
			                  }
			                });

					break;
				case TouchEvent.ACTION_UP:
					break;
				}
				return true;
			}
		};
		btnLead.setPosition(posX, posY);
		btnLead.setWidth(larbtnmenu); btnLead.setHeight(larbtnmenu);
		btnLead.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnLead.setAlpha(0.0f);
		spriteFinish.attachChild(btnLead);
		scene.registerTouchArea(btnLead);
		icoLead = new Sprite(0, 0, mIco6TextureRegion);
		icoLead.setPosition(posX, posY); icoLead.setWidth(larbtnmenu); icoLead.setHeight(larbtnmenu); icoLead.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); icoLead.setAlpha(0.3f); 
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (isSignedIn()) { icoLead.setAlpha(0.9f); }
              }
            });
		spriteFinish.attachChild(icoLead);
	}
	
	
	private void loadbtnAch(float posX, float posY) {
		// Same pattern as the leaderboard button, opening the achievements screen instead.
		btnAch = new Sprite(0, 0, mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					
					runOnUiThread(new Runnable() {
			                @Override
			                public void run() {
			                	if (isSignedIn()) {
									icoAch.registerEntityModifier(new SequenceEntityModifier(new ScaleAtModifier(0.3f, 1.0f, 1.4f, icoAch.getWidth()/2.0f, icoAch.getHeight()/2.0f), 
												new ScaleAtModifier(0.2f, 1.4f, 1.0f, icoAch.getWidth()/2.0f, icoAch.getHeight()/2.0f) ) );
										// open achievements
									SystemClock.sleep(350);
									openAchievements(); 
			                	}
			                  }
			                });
				
					break;
				case TouchEvent.ACTION_UP:
					break;
				}
				return true;
			}
		};
		btnAch.setPosition(posX, posY);
		btnAch.setWidth(larbtnmenu); btnAch.setHeight(larbtnmenu);
		btnAch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnAch.setAlpha(0.0f);
		spriteFinish.attachChild(btnAch);
		scene.registerTouchArea(btnAch);
		icoAch = new Sprite(0, 0, mIco5TextureRegion);
		icoAch.setPosition(posX, posY); icoAch.setWidth(larbtnmenu); icoAch.setHeight(larbtnmenu); icoAch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); icoAch.setAlpha(0.3f); 
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (isSignedIn()) { icoAch.setAlpha(0.9f); }
              }
            });
		spriteFinish.attachChild(icoAch);
	}
	
	
	
	private void loadscoresframe() {
		// The panel's own startX and startY fields shadow the board layout fields of the same
		// name; inside this sprite they hold where a touch began. A tap, or an upward swipe longer
		// than DISTANCE_MOVES, closes the panel, while horizontal and downward swipes are used up
		// with no effect.
		spriteScores = new Sprite(0, 0, mFrameTextureRegion) {
			
			boolean moved = true;
			float startX; float startY;
			
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				float X; float Y;
				
				switch(pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_DOWN:
					startX = pSceneTouchEvent.getX();
					startY = pSceneTouchEvent.getY();
					moved = false;
					break;
				case TouchEvent.ACTION_UP:
					if (!moved) {
						moved = true; scoresclose(); SystemClock.sleep(400);
					}
					break;
				case TouchEvent.ACTION_MOVE:
					if (!moved) {
						X = pSceneTouchEvent.getX()-startX; Y = pSceneTouchEvent.getY()-startY;
						// Left to Right
						if ( ( (X>DISTANCE_MOVES) ) & (Math.abs(X)>Math.abs(Y)) ){
							moved = true;
						}
						else { //Right to Left
							if ( ((X<-DISTANCE_MOVES) ) & (Math.abs(X)>Math.abs(Y)) ) {
								moved = true;
							}
							else { // Top to Bottom
								if ( (Y>DISTANCE_MOVES)  ) {
									moved = true;
								}
								else { // Bottom to Top
									if ( (Y<-DISTANCE_MOVES) ) {
										moved = true; scoresclose(); SystemClock.sleep(400);
									}
								}
							}
						}
					}
					break;
				}
				return true;
			}
			
		};
		
		// Placed one camera height above its parent's origin, so while the frame is open at y =
		// larbtnmenu the panel is out of view above the screen.
		spriteScores.setPosition(0, -CAMERA_HEIGHT); spriteScores.setWidth(CAMERA_WIDTH*0.9f); spriteScores.setHeight(CAMERA_HEIGHT*0.9f-larbtnmenu);
		spriteScores.setAlpha(0.9f);
		spriteScores.setZIndex(-100);
		
		Text spriteScoresText0 = new Text(0, 0, mFontF, "TOP 5" , HorizontalAlign.CENTER);
		Text spriteScoresText1 = new Text(0, 0, mFontF, "1.  "+Integer.toString(rec1)+" pts" , HorizontalAlign.CENTER);
		Text spriteScoresText2 = new Text(0, 0, mFontF, "2.  "+Integer.toString(rec2)+" pts" , HorizontalAlign.CENTER);
		Text spriteScoresText3 = new Text(0, 0, mFontF, "3.  "+Integer.toString(rec3)+" pts" , HorizontalAlign.CENTER);
		Text spriteScoresText4 = new Text(0, 0, mFontF, "4.  "+Integer.toString(rec4)+" pts" , HorizontalAlign.CENTER);
		Text spriteScoresText5 = new Text(0, 0, mFontF, "5.  "+Integer.toString(rec5)+" pts" , HorizontalAlign.CENTER);
		
		
		spriteScoresText0.setColor(0,0,0);
		spriteScoresText1.setColor(0,0,0);
		spriteScoresText2.setColor(0,0,0);
		spriteScoresText3.setColor(0,0,0);
		spriteScoresText4.setColor(0,0,0);
		spriteScoresText5.setColor(0,0,0);
		
		//Position Sprites
		spriteScoresText0.setPosition(spriteScores.getWidth()/2f-spriteScoresText0.getWidth()/2f, spriteScores.getHeight()*0.10f);
		spriteScoresText1.setPosition(spriteScores.getWidth()/2f-spriteScoresText1.getWidth()/2f, spriteScores.getHeight()*0.25f);
		spriteScoresText2.setPosition(spriteScores.getWidth()/2f-spriteScoresText2.getWidth()/2f, spriteScores.getHeight()*0.35f);
		spriteScoresText3.setPosition(spriteScores.getWidth()/2f-spriteScoresText3.getWidth()/2f, spriteScores.getHeight()*0.45f);
		spriteScoresText4.setPosition(spriteScores.getWidth()/2f-spriteScoresText4.getWidth()/2f, spriteScores.getHeight()*0.55f);
		spriteScoresText5.setPosition(spriteScores.getWidth()/2f-spriteScoresText5.getWidth()/2f, spriteScores.getHeight()*0.65f);
		
		spriteScores.attachChild(spriteScoresText0);
		spriteScores.attachChild(spriteScoresText1);
		spriteScores.attachChild(spriteScoresText2);
		spriteScores.attachChild(spriteScoresText3);
		spriteScores.attachChild(spriteScoresText4);
		spriteScores.attachChild(spriteScoresText5);
		
		spriteFinish.attachChild(spriteScores);
		scene.registerTouchArea(spriteScores);
		
		//ARROW
		icoArrowUS = new Sprite(0, 0, mIco4TextureRegion);
		// Up arrow centred near the panel's bottom edge, matching the upward swipe that closes it.
		icoArrowUS.setWidth(larbtnmenu); icoArrowUS.setHeight(larbtnmenu); icoArrowUS.setPosition(spriteScores.getWidth()/2f-larbtnmenu/2f, spriteScores.getHeight()*1.02f-larbtnmenu); 
		icoArrowUS.setAlpha(0.8f); 
		spriteScores.attachChild(icoArrowUS);
	}
	
	
	/*** Other functions (Init, change Theme, get-save Score, add Achievements) START ***/
	private void initOptions() {
		// Reads option rows by name (column 2) and value (column 3) into the music, sound, theme,
		// play-count and medal fields; names not listed are ignored. numMedals starts at -1 as a
		// not-found marker, and a missing Medals row is created with 0.
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getOptions();
		numMedals = -1;
		try {
			while (cursor.moveToNext()) {
				String Oparam = cursor.getString(2);
				if (Oparam.equals("Music")) { isMusicActive = cursor.getInt(3); }
				if (Oparam.equals("Sound")) { isSoundActive = cursor.getInt(3); }
				if (Oparam.equals("Theme")) { ActiveTheme = cursor.getInt(3); }
				if (Oparam.equals("Play")) { numPlay = cursor.getInt(3); }
				if (Oparam.equals("Medals")) { numMedals = cursor.getInt(3); }
			}
		} finally { cursor.close(); }
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		if (numMedals==-1) { 
			numMedals = 0;
			DatabaseScores.inserisciScore(db, 0, "Medals", 0);
		}
		DatabaseScores.close();
	}
	
	/**
	 * Themes 1 to 6 set all nine colour components. Any other value leaves the current colours,
	 * which after onLoadResources are theme 1's.
	 */
	private void changeTheme(int pTheme) {
		// theme 1: blue, green, red
		ActiveTheme = pTheme;
		if (ActiveTheme==1) { r1=0.1f; g1=0.1f; b1=0.8f; r2=0.1f; g2=0.9f; b2=0.1f; r3=0.9f; g3=0.1f; b3=0.1f; }
		else if (ActiveTheme==2) { r1=1.0f; g1=0.9f; b1=0.25f; r2=1.0f; g2=0.35f; b2=0.35f; r3=0.2f; g3=0.9f; b3=0.9f; }
		else if (ActiveTheme==3) { r1=0.28f; g1=0.0f; b1=1.0f; r2=0.7f; g2=0.0f; b2=1.0f; r3=1.0f; g3=0.55f; b3=0.08f;  }
		else if (ActiveTheme==4) { r1=0.9f; g1=0.8f; b1=0.05f; r2=0.1f; g2=0.1f; b2=0.1f; r3=0.0f; g3=0.5f; b3=0.28f; }
		else if (ActiveTheme==5) { r1=0.1f; g1=0.9f; b1=0.1f; r2=1.0f; g2=0.55f; b2=0.08f; r3=0.2f; g3=0.9f; b3=0.9f; }
		else if (ActiveTheme==6) { r1=0.60f; g1=0.68f; b1=0.40f; r2=0.22f; g2=0.38f; b2=0.57f; r3=0.6f; g3=0.57f; b3=0.63f; }
	}
	
	/**
	 * Loads the board-6 rows named Score1 to Score5 into rec1 to rec5. A missing row leaves that
	 * record at its current value, which is 0 on the first load.
	 */
	private void getScoresfromDB() {
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getScores(6);
		try {
			while (cursor.moveToNext()) {
				String Oparam = cursor.getString(2);
				if (Oparam.equals("Score1")) { rec1 = cursor.getInt(3); }
				else if (Oparam.equals("Score2")) { rec2 = cursor.getInt(3); }
				else if (Oparam.equals("Score3")) { rec3 = cursor.getInt(3); }
				else if (Oparam.equals("Score4")) { rec4 = cursor.getInt(3); }
				else if (Oparam.equals("Score5")) { rec5 = cursor.getInt(3); }
			}
		} finally { cursor.close(); }
		DatabaseScores.close();
	}
	
	/**
	 * A score is stored only if it beats the fifth record; it goes in at its rank and the lower
	 * records shift down. For example, records 20, 15, 10, 5, 3 with 12 points become 20, 15, 12,
	 * 10, 5. A score equal to a record goes below it because every test is strict. All five rows
	 * are then rewritten.
	 */
	private void savescores() {
		if (points > rec5) {
			DatabaseHelper DatabaseScores = new DatabaseHelper(this);
			SQLiteDatabase db = DatabaseScores.getWritableDatabase();
			if (points>rec1) { rec5=rec4; rec4=rec3; rec3=rec2; rec2=rec1; rec1=points; }
			else {
				if (points>rec2) { rec5=rec4; rec4=rec3; rec3=rec2; rec2=points; } 
				else {
					if (points>rec3) { rec5=rec4; rec4=rec3; rec3=points; } 
					else {
						if (points>rec4) { rec5=rec4; rec4=points;  } 
						else { if (points>rec5) { rec5=points;  } }
					}
				}
			}
			DatabaseScores.updScores(db, 6, "Score1", rec1);
			DatabaseScores.updScores(db, 6, "Score2", rec2);
			DatabaseScores.updScores(db, 6, "Score3", rec3);
			DatabaseScores.updScores(db, 6, "Score4", rec4);
			DatabaseScores.updScores(db, 6, "Score5", rec5);
			DatabaseScores.close();
		}
	}
	
	
	
	/* FUNCTIONS FOR ACHIEVEMENT MANAGEMENT AND ADMOB */
	// Update Achievement (myACH is fetched by getString(R.string.[achievement_id])
	public void setAchievement(final String strAch)
	{
	// Posted to the UI thread because callers include the engine's timer. It is dropped silently
	// when the player is not signed in.
	runOnUiThread(new Runnable() {
		public void run() {
			if (isSignedIn()) {
				Games.Achievements.unlock(getApiClient(), strAch);
			}
	} });}
	
	// Update Incrementa Achievement (myACH is fetched by getString(R.string.[achievement_id])
	public void incrAchievement(final String strAch,final int numsteps)
	{
	// Adds numsteps to an incremental achievement, on the UI thread and only when signed in.
	runOnUiThread(new Runnable() {
		public void run() {
			if (isSignedIn()) {
				Games.Achievements.increment(getApiClient(), strAch, numsteps);
			}
		}
	});}

	// Update Event
	public void incrEvent(final String eventId, final int numsteps)
	{
	// Adds numsteps to a Play Games event, on the UI thread and only when signed in.
	runOnUiThread(new Runnable() {
		public void run() {
			if (isSignedIn()) {
				Games.Events.increment(getApiClient(), eventId, numsteps);
			}
		}
	});}
	
	// manage ACH windows
	public void openAchievements()
	{
	// Opens the achievements screen with RC_UNUSED as request code, or shows an alert when signed
	// out.
	runOnUiThread(new Runnable() {
		public void run() {
			if (isSignedIn()) {
				startActivityForResult(
	                Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
			}
			else {
				showAlert(getString(R.string.achievements_not_available));
			}
		}
	}); }
	
	// manage LEAD windows
	public void openLeaderboards()
	{
	// Opens the 6x6 leaderboard the same way, with its own signed-out alert.
	runOnUiThread(new Runnable() {
		public void run() {
			if (isSignedIn()) {
				startActivityForResult(
	                Games.Leaderboards.getLeaderboardIntent(getApiClient(),
	                getString(R.string.leaderboard_6x6)), RC_UNUSED);
			}
			else {
				showAlert(getString(R.string.leaderboards_not_available));
			}
		}
	}); }
	
	
	// Manage AdMob Invisibile
	public void setAdMobInvisible()
	{
	// View visibility changes run on the UI thread, since finishopen and finishclose are called
	// from engine callbacks.
	runOnUiThread(new Runnable() {
		public void run() {
			adView.setVisibility(View.GONE);
		}
	}); }

	// Manage AdMob Visible
	public void setAdMobVisible()
	{
	runOnUiThread(new Runnable() {
		public void run() {
			adView.setVisibility(View.VISIBLE);
		}
	}); }
	
	/**
	 * Nothing to do on a failed sign-in: the buttons and the reporting methods check isSignedIn
	 * themselves.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		// register listener so we are notified if we finish a quest
		Games.Quests.registerQuestUpdateListener(getApiClient(), this);
	}
	
	/**
	 * Adds to the medal count loaded by initOptions and writes the new total to the Medals option
	 * row.
	 */
	private void addMedals(int stars) {
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		numMedals=numMedals+stars;
		DatabaseScores.updOptions(db, "Medals", numMedals);
		DatabaseScores.close();
	}

	/**
	 * Claims the current milestone, reads its reward bytes as UTF-8 JSON and adds the bonusStars
	 * value to the medals. optInt gives 0 for a missing key, and unparsable data leaves the bonus
	 * at 0, so addMedals still runs with nothing to add.
	 */
	@Override
	public void onQuestCompleted(Quest quest) {
		 Log.d("Pietro", "on quest completed...");
		 Games.Quests.claim(getApiClient(), quest.getQuestId(), 
		 quest.getCurrentMilestone().getMilestoneId());
		 String reward = new String(
		 quest.getCurrentMilestone().getCompletionRewardData(),
		 Charset.forName("UTF-8"));
		 String message = "You successfully completed quest " +
					quest.getName() + " - Reward: " + reward;
		 Log.i("Pietro", message);
		 Log.d("Pietro", "Claiming reward...");
		 int bonusstars = 0;
		 try {
			bonusstars = new JSONObject(reward).optInt("bonusStars");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 addMedals(bonusstars);
	}
	
}
