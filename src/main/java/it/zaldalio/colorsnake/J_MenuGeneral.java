/*
 * Runs the game's main menu as an AndEngine scene: four large tiles start the 5x5, 6x6 and 7x7
 * games or open an options panel, a small tile toggles a credits panel, and Play Games tiles swap
 * places with a sign-in tile once the player is signed in. The code relies on the order
 * onLoadEngine, onLoadResources, onLoadScene, onLoadComplete: camera first, then sizes, textures,
 * fonts and audio, then sprites and stored settings, then music. Settings are read once by
 * initOptions, and each change is written back through DatabaseHelper.updOptions. Quest rewards
 * add bonus stars to the stored medal total.
 */
package it.zaldalio.colorsnake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;

import it.zaldalio.colorsnake.db.DatabaseHelper;
import it.zaldalio.colorsnake.global.GlobalParameters;

import java.io.IOException;
import java.nio.charset.Charset;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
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
 * Implements QuestUpdateListener so that onQuestCompleted is called once onSignInSucceeded has
 * registered this activity with the quests API; sign-in state itself comes from the base activity
 * through isSignedIn, getApiClient and the onSignIn callbacks.
 */
public class J_MenuGeneral extends GSBaseGameActivityAE implements QuestUpdateListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static int CAMERA_WIDTH = 720;
	/**
	 * Default camera width and height, replaced in onLoadEngine and again in onLoadResources by
	 * the sizes from GlobalParameters; being static, the values are shared by every instance of
	 * the activity.
	 */
	private static int CAMERA_HEIGHT = 1280;

	/**
	 * Duration in seconds of the panel slide-and-fade and of the sliding Play Games tiles.
	 */
	private static float TIME_MOVES = 0.6f;
	/**
	 * The swipe threshold in the frames: a tenth of the camera height, worked out again in
	 * onLoadEngine once the height is known.
	 */
	private static float DISTANCE_MOVES = CAMERA_HEIGHT / 10.0f;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	/**
	 * Banner view built in onSetContentView; its visibility is changed only through runOnUiThread,
	 * because it is an Android view, not an engine entity.
	 */
	private AdView adView;
	
	/**
	 * Created in onLoadEngine; onLoadResources reads it, so it must not be used before the engine
	 * has been loaded.
	 */
	public GlobalParameters gParam;

	/**
	 * Camera covering the whole CAMERA_WIDTH by CAMERA_HEIGHT scene, so scene coordinates equal
	 * camera pixels.
	 */
	private SmoothCamera mCamera;

	RepeatingSpriteBackground mBackground;
	
	/**
	 * One atlas per image, with its region always placed at 0,0, so each atlas only needs room for
	 * that single image.
	 */
	private BitmapTextureAtlas mWhiteBitmapTextureAtlas;
	private BitmapTextureAtlas mFrameBitmapTextureAtlas;
	private BitmapTextureAtlas mMusicBitmapTextureAtlas;
	private BitmapTextureAtlas mSoundBitmapTextureAtlas;
	private BitmapTextureAtlas mIco1BitmapTextureAtlas;
	private BitmapTextureAtlas mIco2BitmapTextureAtlas;
	private BitmapTextureAtlas mIco3BitmapTextureAtlas;
	private BitmapTextureAtlas mIco4BitmapTextureAtlas;
	private BitmapTextureAtlas mIco5BitmapTextureAtlas;
	private BitmapTextureAtlas mIco6BitmapTextureAtlas;
	private BitmapTextureAtlas mIco7BitmapTextureAtlas;
	private BitmapTextureAtlas mIco8BitmapTextureAtlas;
	private BitmapTextureAtlas mIco9BitmapTextureAtlas;
	private BitmapTextureAtlas mIco10BitmapTextureAtlas;
	private BitmapTextureAtlas mIco11BitmapTextureAtlas;
	private BitmapTextureAtlas mIco12BitmapTextureAtlas;
	private BitmapTextureAtlas mSnakeBitmapTextureAtlas;

	private BitmapTextureAtlas mGP1BitmapTextureAtlas;
	private BitmapTextureAtlas mGP2BitmapTextureAtlas;
	private BitmapTextureAtlas mStarYBitmapTextureAtlas;
	private BitmapTextureAtlas mArrowLBitmapTextureAtlas;
	private BitmapTextureAtlas mArrowRBitmapTextureAtlas;

	/**
	 * Atlas for the backdrop image, 1024 pixels square; the sprite using it is stretched to the
	 * camera size in onLoadScene.
	 */
	private BitmapTextureAtlas mBackgroundTexture;

	/**
	 * One atlas per font, since each font renders its glyphs into a texture of its own.
	 */
	private BitmapTextureAtlas fontMenu2TextureAtlas;
	private BitmapTextureAtlas fontMenu3TextureAtlas;
	private BitmapTextureAtlas fontMenu5TextureAtlas;
	private BitmapTextureAtlas fontTutTextureAtlas;
	private BitmapTextureAtlas fontTut2TextureAtlas;
	private BitmapTextureAtlas fontATextureAtlas;

	/**
	 * All six fonts use the same typeface at different sizes picked from the camera size in
	 * onLoadResources; mFontMenu5 is the only black one.
	 */
	private Font mFontMenu2;
	private Font mFontMenu3;
	private Font mFontMenu5;
	private Font mFontMenuT;
	private Font mFontTut;
	private Font mFontA;

	/**
	 * The single scene returned by onLoadScene; every sprite hangs from it, directly or through a
	 * panel, and every touch area is registered on it.
	 */
	private final Scene scene = new Scene();

	/**
	 * Regions are filled in onLoadResources and every sprite built in onLoadScene depends on them,
	 * so the order of these callbacks matters.
	 */
	TextureRegion mBgTexture;
	TextureRegion mSnakeTextureRegion;
	TextureRegion mWhiteTextureRegion;
	TextureRegion mFrameTextureRegion;
	TextureRegion mMusicTextureRegion;
	TextureRegion mSoundTextureRegion;
	TextureRegion mIco1TextureRegion;
	TextureRegion mIco2TextureRegion;
	TextureRegion mIco3TextureRegion;
	TextureRegion mIco4TextureRegion;
	TextureRegion mIco5TextureRegion;
	TextureRegion mIco6TextureRegion;
	TextureRegion mIco7TextureRegion;
	TextureRegion mIco8TextureRegion;
	TextureRegion mIco9TextureRegion;
	TextureRegion mIco10TextureRegion;
	TextureRegion mIco11TextureRegion;
	TextureRegion mIco12TextureRegion;

	TextureRegion mGP1TextureRegion;
	TextureRegion mGP2TextureRegion;
	TextureRegion mStarYTextureRegion;
	TextureRegion mArrowLTextureRegion;
	TextureRegion mArrowRTextureRegion;

	/**
	 * True when the camera is wider than tall; it switches several positions and font sizes to
	 * landscape values.
	 */
	private boolean isHor = false;

	/**
	 * With a 720 by 1280 camera rifX is 720 and a large tile is 240 pixels wide; in landscape the
	 * height is used instead.
	 */
	float rifX; // riferimento = dimensione minima
	/**
	 * startY is the fraction of the camera height where the top row of tiles begins; marginY is
	 * the vertical gap between tile rows in pixels.
	 */
	float startY;
	float marginY;

	/**
	 * Sizes in pixels, all fixed fractions of rifX: side strip square, small top tile, large tile,
	 * colour swatch, music and sound button.
	 */
	float larbtnlat;
	float larbtndown;
	float larbtn;
	float larbtncolor;
	float larbtnmusic;

	float marginX;
	float marginY2;

	/**
	 * Colours of the three theme swatches; changeTheme replaces the r, g and b values, while the
	 * alphas stay at 0.7.
	 */
	float r1;
	float g1;
	float b1;
	float alpha1;

	float r2;
	float g2;
	float b2;
	float alpha2;

	float r3;
	float g3;
	float b3;
	float alpha3;

	/**
	 * Column edges x1 to x4 and row tops y1 to y4 of the zig-zag tile grid, all set in
	 * onLoadResources.
	 */
	float x1;
	float x2;
	float x3;
	float x4;

	float y1;
	float y2;
	float y3;
	float y4;

	
    /**
     * Request codes for startActivityForResult; RC_UNUSED is passed when the achievements and
     * leaderboards screens are opened.
     */
    final int RC_RESOLVE = 5000;
    final int RC_UNUSED = 5001;
	
	/**
	 * Sprites rebuilt by the panel loaders (swatches, arrows, sign-in buttons) are held here, so
	 * changeTheme, hideConsole and showConsole reach the most recently built copies.
	 */
	Sprite oColor1;
	Sprite oColor2;
	Sprite oColor3;
	Sprite oSignin;
	Sprite oSignout;

	Sprite oArrowL;
	Sprite oArrowR;
	Sprite icoArrowL;
	Sprite icoArrowR;

	/**
	 * Each large tile pairs a white touch square (btnPlayN or btnOptions) with an icon sprite
	 * drawn at the same place, plus three small side squares tinted by changeTheme.
	 */
	Sprite btnPlay;
	Sprite icoPlay;
	Sprite btnlat11;
	Sprite btnlat12;
	Sprite btnlat13;

	Sprite btnPlay2;
	Sprite icoPlay2;
	Sprite btnlat21;
	Sprite btnlat22;
	Sprite btnlat23;

	Sprite btnPlay3;
	Sprite icoPlay3;
	Sprite btnlat31;
	Sprite btnlat32;
	Sprite btnlat33;

	Sprite btnOptions;
	Sprite icoOptions;
	Sprite btnlat41;
	Sprite btnlat42;
	Sprite btnlat43;

	Sprite btnInfo;
	Sprite icoInfo;

	/**
	 * The console tile starts visible at the top, while the achievements, leaderboards and quests
	 * tiles start above the screen; hideConsole and showConsole swap them.
	 */
	Sprite btnConsole;
	Sprite btnAch;
	Sprite btnLead;
	Sprite btnQuests;

	Sprite icoConsole;
	Sprite icoAch;
	Sprite icoLead;
	Sprite icoQuests;

	Sprite gStarL;
	Sprite gStarR;
	Sprite gArrowL;
	Sprite gArrowR;
	Sprite icoArrowUC;
	Sprite icoArrowUO;

	Sprite spriteSnake;
	Sprite spriteCredits;
	Sprite spriteOptions;
	Sprite spriteMusic;
	Sprite spriteSound;
	Sprite cRate;
	Sprite cOther;

	/**
	 * Stay null when their asset fails to load in onLoadResources.
	 */
	private Music mygamemusic;
	private Sound mygamesound1;

	/**
	 * Stored as ints where 0 means off and anything above 0 means on, which is how the checks in
	 * onPause and onResume treat them.
	 */
	int isMusicActive = 1;
	int isSoundActive = 1;
	/**
	 * ActiveTheme ranges from 1 to numThemes; numThemes stays 1 until the first changeTheme call
	 * sets it to 6.
	 */
	int ActiveTheme = 1;
	int numThemes = 1;
	/**
	 * Stored play count; zero keeps the ad hidden and makes a play tile also start the tutorial.
	 */
	int numPlay = 0;
	/**
	 * Rating state read from the "Rated" option and incremented on each scene load; -1 and -2 are
	 * written by the rating dialog, 0 by its later button.
	 */
	int idRated = -1;
	/**
	 * Holding -1 after initOptions has read the rows means no "Medals" row was found, so one is
	 * inserted with 0.
	 */
	int numMedals; //Numero medaglie totali
	
	/**
	 * Which panel is showing; onBackPressed and the tile handlers use these to close one panel
	 * before opening the other.
	 */
	boolean iscreditsopen = false;
	boolean isoptionsopen = false;
	
	/**
	 * Set to 1 by onLoadComplete; onSignInSucceeded moves the console sprites only after that.
	 */
	int finishload = 0;
	/**
	 * isoptionsloaded is set the first time optionsopen runs and lets changeTheme recolour the
	 * swatches; iscreditsloaded is set the same way by creditsopen.
	 */
	boolean iscreditsloaded = false;
	boolean isoptionsloaded = false;
	
	/**
	 * Keeps the tutorial from being started more than once while this activity lives, even though
	 * numPlay stays 0 in memory.
	 */
	boolean seenTutorial = false;
	
	
	// ===========================================================
	// Controls
	// ===========================================================

	@Override
	public void onStart() {
		super.onStart();
		// Starts analytics tracking for this activity; onStop ends it, so the two calls stay
		// paired.
		EasyTracker.getInstance(J_MenuGeneral.this).activityStart(this); 
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(J_MenuGeneral.this).activityStop(this); 
	}

	@Override
	protected void onSetContentView() {
		// Builds the content view by hand so the ad banner can sit in the same FrameLayout on top
		// of the engine's render surface.
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams =
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);

		// Banner-size ad view with the unit id from the field; the request is sent straight away
		// even though the banner is hidden below.
		this.adView = new AdView(this);
		this.adView.setAdSize(AdSize.BANNER);
		this.adView.setAdUnitId(MY_AD_UNIT_ID);

		final AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		final FrameLayout.LayoutParams bannerViewLayoutParams =
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );

		// EngineOpenGLSurfaceView
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// The engine renders into this surface, so mEngine must already have been set by
		// onLoadEngine.
		mRenderSurfaceView.setRenderer(mEngine);

		// Reuses the surface layout parameters computed by the base activity, copied into
		// FrameLayout parameters so they fit this container.
		final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams( (ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams() );
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		// Added after the surface, so the banner is drawn above the game view, at the bottom
		// centre.
		frameLayout.addView(this.adView, bannerViewLayoutParams);
		this.setContentView(frameLayout, frameLayoutLayoutParams);

		// Hidden until onLoadScene finds a play count above zero.
		setAdMobInvisible();

	}

	@Override
	public void onBackPressed() {

		// Back first closes whichever panel is open and finishes the activity only when neither
		// is; credits are checked first.
		if (iscreditsopen) {
			iscreditsopen = false;
			creditsclose();
		} 
		else if (isoptionsopen) {
			isoptionsopen = false;
			optionsclose();
		} 
		else {
			this.finish();
		}

	}

	@Override
	public final void onPause() {

		super.onPause();

		// Blocks the UI thread for half a second before pausing; the music is paused only when
		// enabled, and a null track from a failed load is skipped.
		SystemClock.sleep(500);

		if (this.mygamemusic != null) {
			if (isMusicActive > 0) {
				this.mygamemusic.pause();
			}                       
		}

	}

	@Override
	public final void onResume() {

		super.onResume();

		SystemClock.sleep(500);

		if (this.mygamemusic != null) {
			if (isMusicActive > 0) {
				// Restarts the track from its start instead of resuming where it paused.
				this.mygamemusic.seekTo(0);
				this.mygamemusic.play();
			}                       
		}

	}

	@Override
	public Engine onLoadEngine() {

		// GlobalParameters is built here because this is the first callback of the load sequence
		// and every later one reads its sizes.
		gParam = new GlobalParameters(this);		

		CAMERA_WIDTH = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT = gParam.CAMERA_HEIGHT;
		// Recomputed from the real height; with 1280 the swipe threshold is 128 pixels.
		DISTANCE_MOVES = CAMERA_HEIGHT / 10.0f;

		// SmoothCamera limits how fast the view can move and zoom to the maximum velocities in
		// GlobalParameters.
		this.mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, gParam.CAMERA_MAX_VELOCITY_X, gParam.CAMERA_MAX_VELOCITY_Y, gParam.CAMERA_MAX_VELOCITY_ZOOM);

		// Full-screen portrait engine; RatioResolutionPolicy scales the camera into the device
		// size while keeping the device's aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(gParam.DEVICE_WIDTH, gParam.DEVICE_HEIGHT), this.mCamera);
		// Both managers are needed by the SoundFactory and MusicFactory calls at the end of
		// onLoadResources.
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		return new Engine(engineOptions); 

	}

	@Override
	public void onLoadResources() {

		// Read again from GlobalParameters so the layout below uses the current device values.
		CAMERA_WIDTH = gParam.CAMERA_WIDTH;
		CAMERA_HEIGHT = gParam.CAMERA_HEIGHT;
		
		// Layout rules: portrait uses the width as reference, starts the grid at 22% of the height
		// and leaves 7% of the height between rows; landscape uses the height and tighter values;
		// a portrait camera less than 1.5 times as tall as it is wide uses 18% and 4%.
		rifX = CAMERA_WIDTH;
		startY = 0.22f;
		marginY = 0.07f * CAMERA_HEIGHT;
		isHor = false;
		if (CAMERA_WIDTH > CAMERA_HEIGHT) { //Landscape
			isHor = true;
			rifX = CAMERA_HEIGHT;
			startY = 0.1f;
			marginY = 0.03f * CAMERA_HEIGHT;
		}
		else if (CAMERA_HEIGHT < CAMERA_WIDTH * 1.5f) {
			// Example: an 800 by 1100 camera is portrait and 1100 is below 1200, so the grid
			// starts at 198 pixels and rows are 44 pixels apart.
			startY = 0.18f;
			marginY = 0.04f * CAMERA_HEIGHT;
		}
		
		// With rifX 720: large tile 240, side square 72, top tile 129.6, swatch 108, music button
		// 120.
		larbtn = rifX / 3;
		larbtnlat = 0.1f * rifX;
		larbtndown = 0.18f * rifX;
		larbtncolor = 0.15f * rifX;
		larbtnmusic = rifX / 6;

		// marginX separates a side strip from its tile; marginY2 separates the three squares of a
		// strip, 12 pixels when rifX is 720.
		marginX = 0.02f * rifX;
		marginY2 = rifX / 60;

		// Each row starts half a tile plus half a margin below the last, and the columns alternate
		// left and right, so the tiles form a zig-zag. For 720 by 1280: y1 281.6, y2 446.4, y3
		// 611.2, y4 776.
		y1 = startY * CAMERA_HEIGHT;
		y2 = y1 + larbtn * 0.5f + marginY * 0.5f;
		y3 = y1 + larbtn + marginY;
		y4 = y1 + larbtn * 1.5f + marginY * 1.5f;

		// Left tiles sit right of a side strip at the left edge, and right tiles mirror them. For
		// width 720: x1 0, x2 86.4, x3 393.6, x4 648, and 393.6 + 240 + 14.4 + 72 = 720 reaches
		// the right edge.
		x1 = 0.0f * rifX;
		x2 = x1 + larbtnlat + marginX;
		x3 = CAMERA_WIDTH - x2 - larbtn;
		x4 = CAMERA_WIDTH - x1 - larbtnlat;

		// Starts with the theme 1 colours; changeTheme later replaces them with the stored theme.
		r1 = 0.1f;
		g1 = 0.1f;
		b1 = 0.8f;
		alpha1 = 0.7f;

		r2 = 0.1f;
		g2 = 0.9f;
		b2 = 0.1f;
		alpha2 = 0.7f;

		r3 = 0.9f;
		g3 = 0.1f;
		b3 = 0.1f;
		alpha3 = 0.7f;


		// Every image below is loaded from assets under gfx/ and handed to the texture manager
		// right after its region is created.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mSnakeBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSnakeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSnakeBitmapTextureAtlas, this, "snakesfondo.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mSnakeBitmapTextureAtlas);

		this.mWhiteBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mWhiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWhiteBitmapTextureAtlas, this, "square_white.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mWhiteBitmapTextureAtlas);

		this.mFrameBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFrameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFrameBitmapTextureAtlas, this, "frame_white.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mFrameBitmapTextureAtlas);

		this.mMusicBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMusicTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMusicBitmapTextureAtlas, this, "music.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mMusicBitmapTextureAtlas);

		this.mSoundBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSoundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSoundBitmapTextureAtlas, this, "sound.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mSoundBitmapTextureAtlas);

		// Cameras narrower than 600 pixels take the 128-pixel versions of the three grid icons
		// with 128 atlases to match; wider ones take the 256-pixel versions.
		if (CAMERA_WIDTH < 600) {
			this.mIco1BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mIco1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco1BitmapTextureAtlas, this, "H_5x5_128.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mIco1BitmapTextureAtlas);

			this.mIco2BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mIco2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco2BitmapTextureAtlas, this, "H_6x6_128.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mIco2BitmapTextureAtlas);

			this.mIco3BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mIco3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco3BitmapTextureAtlas, this, "H_7x7_128.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mIco3BitmapTextureAtlas);
		}
		else {
			this.mIco1BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mIco1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco1BitmapTextureAtlas, this, "H_5x5_256.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mIco1BitmapTextureAtlas);

			this.mIco2BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mIco2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco2BitmapTextureAtlas, this, "H_6x6_256.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mIco2BitmapTextureAtlas);

			this.mIco3BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mIco3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco3BitmapTextureAtlas, this, "H_7x7_256.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(this.mIco3BitmapTextureAtlas);
		}

		this.mIco4BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco4BitmapTextureAtlas, this, "H_gear.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco4BitmapTextureAtlas);

		this.mIco5BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco5BitmapTextureAtlas, this, "HC_info.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco5BitmapTextureAtlas);

		this.mIco6BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco6TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco6BitmapTextureAtlas, this, "HC_console.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco6BitmapTextureAtlas);

		this.mIco7BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco7TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco7BitmapTextureAtlas, this, "H_arrowL.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco7BitmapTextureAtlas);

		this.mIco8BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco8TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco8BitmapTextureAtlas, this, "H_arrowR.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco8BitmapTextureAtlas);

		this.mIco9BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco9TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco9BitmapTextureAtlas, this, "HC_ach.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco9BitmapTextureAtlas);

		this.mIco10BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco10TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco10BitmapTextureAtlas, this, "HC_lead.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco10BitmapTextureAtlas);

		this.mIco11BitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco11TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco11BitmapTextureAtlas, this, "H_arrowU.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco11BitmapTextureAtlas);

		this.mIco12BitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mIco12TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mIco12BitmapTextureAtlas, this, "HC_quests.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mIco12BitmapTextureAtlas);
		
		this.mGP1BitmapTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mGP1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGP1BitmapTextureAtlas, this, "GP_signin.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mGP1BitmapTextureAtlas);

		this.mGP2BitmapTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mGP2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mGP2BitmapTextureAtlas, this, "GP_signout.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mGP2BitmapTextureAtlas);

		this.mStarYBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mStarYTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mStarYBitmapTextureAtlas, this, "star_yellow.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mStarYBitmapTextureAtlas);

		this.mArrowLBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mArrowLTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mArrowLBitmapTextureAtlas, this, "arrow_left.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mArrowLBitmapTextureAtlas);

		this.mArrowRBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mArrowRTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mArrowRBitmapTextureAtlas, this, "arrow_right.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mArrowRBitmapTextureAtlas);



		// Font sizes come in tiers by camera width, and landscape then overrides them by height.
		// Example: width 720 keeps 24, width 480 gives 16, width 1080 gives 35, a landscape camera
		// 480 tall gives 14.
		int font2h = 24; //schermo big
		if (CAMERA_WIDTH < 300) { font2h = 9; } //schermo low 240
		else if (CAMERA_WIDTH < 400) { font2h = 14; } //schermo low 320 (high 400)
		else if (CAMERA_WIDTH < 600) { font2h = 16; } //schermo low 480 (high 600)
		else if (CAMERA_WIDTH > 1000) { font2h = 35; } //Schermo exbig 1080

		if (isHor) { //landscape
			if (CAMERA_HEIGHT < 600) { font2h = 14; } //schermo low 320 (high 400)
			else { font2h = 18; }
		}

		FontFactory.setAssetBasePath("font/");
		// Smaller cameras use bilinear filtering for the glyph texture, larger ones
		// nearest-neighbour.
		if (CAMERA_WIDTH < 600) { this.fontMenu2TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { this.fontMenu2TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		// The font is loaded by both the texture manager and the font manager before any Text can
		// use it.
		this.mFontMenu2 = FontFactory.createFromAsset(this.fontMenu2TextureAtlas, this, "ambambo.ttf", font2h, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontMenu2TextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontMenu2);


		int font3h = 64; //schermo big
		if (CAMERA_WIDTH < 300) { font3h = 20; } //schermo low 240
		else if (CAMERA_WIDTH < 400) { font3h = 28; } //schermo low 320 (high 400)
		else if (CAMERA_WIDTH < 600) { font3h = 38; } //schermo low 480 (high 600)
		else if (CAMERA_WIDTH > 1000) { font3h = 85; } //Schermo exbig 1080

		// Landscape uses one fixed size for this font whatever the height.
		if (isHor) { //landscape
			font3h = 32;
		}
		
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH < 600) { this.fontMenu3TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { this.fontMenu3TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		this.mFontMenu3 = FontFactory.createFromAsset(this.fontMenu3TextureAtlas, this, "ambambo.ttf", font3h, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontMenu3TextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontMenu3);


		int font5h = 54; //schermo big
		if (CAMERA_WIDTH < 300) { font5h = 18; } //schermo low 240
		else if (CAMERA_WIDTH < 400) { font5h = 23; } //schermo low 320 (high 400)
		else if (CAMERA_WIDTH < 600) { font5h = 32; } //schermo low 480 (high 600)
		else if (CAMERA_WIDTH > 1000) { font5h = 70; } //Schermo exbig 1080

		if (isHor) { //landscape
			if (CAMERA_HEIGHT < 600) { font5h = 24; } //schermo low 320 (high 400)
			else { font5h = 32; }
		}
		
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH < 600) { this.fontMenu5TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { this.fontMenu5TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		this.mFontMenu5 = FontFactory.createFromAsset(this.fontMenu5TextureAtlas, this, "ambambo.ttf", font5h, true, Color.BLACK);
		this.getEngine().getTextureManager().loadTexture(this.fontMenu5TextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontMenu5);


		int fontth = 48; //schermo big
		if (CAMERA_WIDTH < 300) { fontth = 16; } //schermo low 240
		else if (CAMERA_WIDTH < 400) { fontth = 24; } //schermo low 320 (high 400)
		else if (CAMERA_WIDTH < 600) { fontth = 32; } //schermo low 480 (high 600)
		else if (CAMERA_WIDTH > 1000) { fontth = 66; } //Schermo exbig 1080

		if (isHor) { //landscape
			if (CAMERA_HEIGHT < 600) { fontth = 24; } //schermo low 320 (high 400)
			else { fontth = 32; }
		}
		
		FontFactory.setAssetBasePath("font/");
		// These last fonts get 1024-pixel atlases where the earlier ones use 512.
		if (CAMERA_WIDTH < 600) { this.fontTutTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { this.fontTutTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		this.mFontMenuT = FontFactory.createFromAsset(this.fontTutTextureAtlas, this, "ambambo.ttf", fontth, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontTutTextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontMenuT);


		int fontt2h = 24; //schermo big
		if (CAMERA_WIDTH < 300) { fontt2h = 8; } //schermo low 240
		else if (CAMERA_WIDTH < 400) { fontt2h = 11; } //schermo low 320 (high 400)
		else if (CAMERA_WIDTH < 600) { fontt2h = 16; } //schermo low 480 (high 600)
		else if (CAMERA_WIDTH > 1000) { fontt2h = 35; } //Schermo exbig 1080

		if (isHor) { //landscape
			if (CAMERA_HEIGHT < 600) { fontt2h = 12; } //schermo low 320 (high 400)
			else { fontt2h = 18; }
		}
		
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH < 600) { this.fontTut2TextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { this.fontTut2TextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		// Drops any sources queued on the fresh atlas before the font adds its own.
		this.fontTut2TextureAtlas.clearTextureAtlasSources();
		this.mFontTut = FontFactory.createFromAsset(this.fontTut2TextureAtlas, this, "ambambo.ttf", fontt2h, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontTut2TextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontTut);


		int fontAh = 36; //schermo big
		if (CAMERA_WIDTH < 300) { fontAh = 12; } //schermo low 240
		else if (CAMERA_WIDTH < 400) { fontAh = 16; } //schermo low 320 (high 400)
		else if (CAMERA_WIDTH < 600) { fontAh = 24; } //schermo low 480 (high 600)
		else if (CAMERA_WIDTH > 1000) { fontAh = 54; } //Schermo exbig 1080

		if (isHor) { //landscape
			if (CAMERA_HEIGHT < 600) { fontAh = 16; } //schermo low 320 (high 400)
			else { fontAh = 24; }
		}
		
		FontFactory.setAssetBasePath("font/");
		if (CAMERA_WIDTH < 600) { this.fontATextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); }
		else { this.fontATextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA); }
		this.fontATextureAtlas.clearTextureAtlasSources();
		this.mFontA = FontFactory.createFromAsset(this.fontATextureAtlas, this, "ambambo.ttf", fontAh, true, Color.WHITE);
		this.getEngine().getTextureManager().loadTexture(this.fontATextureAtlas);
		this.getEngine().getFontManager().loadFont(this.mFontA);


		this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		this.mBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "sfondo_azzurro.png", 0, 0);
		// loadTextures takes a list of atlases, here only one.
		this.mEngine.getTextureManager().loadTextures(this.mBackgroundTexture);


		// Sound and music both load from mfx/; a failed load only prints the stack trace and
		// leaves the field null.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		try { 
			this.mygamemusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "intromusic.mp3");
		} catch (final IOException e) { e.printStackTrace(); }
		try { 
			this.mygamesound1 = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "success.mp3");
		} catch (final IOException e) { e.printStackTrace(); } 

	}

	@Override
	public Scene onLoadScene() {

		// Offset of the backdrop sprite; since max(1024, size) is never below 1024 the difference
		// is never positive, so it is 0 for any camera: 720 gives 1024 - 1024 = 0 and 1440 gives
		// max(0, -416) = 0.
		final int bgFromX = Math.max(0, 1024 - Math.max(1024, CAMERA_WIDTH));
		final int bgFromY = Math.max(0, 1024 - Math.max(1024, CAMERA_HEIGHT));
		final Sprite bg = new Sprite(bgFromX, bgFromY, this.mBgTexture);
		// Stretched to the whole camera, whatever the image size, and used as the scene
		// background.
		bg.setWidth(CAMERA_WIDTH);
		bg.setHeight(CAMERA_HEIGHT);
		this.scene.setBackground(new SpriteBackground(bg));

		// Order matters here: the play and options tiles must exist before changeTheme tints their
		// side strips, and their touch handlers refer to each other.
		loadSnakeSfondo();

		loadbtnPlay();
		loadbtnPlay2();
		loadbtnPlay3();
		loadbtnOptions();
		loadbtnInfo();

		loadbtnConsole();
		loadbtnAch();
		loadbtnLead();
		loadbtnQuests();
		
		// Blocks the load for 0.4 seconds before reading options.
		SystemClock.sleep(400);
		
		// Options are read before the options panel is built, so the music and sound buttons start
		// with the stored on or off look, and before changeTheme, so the stored theme is applied.
		initOptions();		
		loadoptionsframe();
		
		// A stored 0 becomes 1 and is saved, next launch 2, then 3; once the incremented value
		// passes 2 and numPlay passes 25 the dialog is shown instead of saving. A stored -1
		// becomes 0 and -2 becomes -1, neither above zero, so nothing is shown or saved and the
		// prompt does not return.
		idRated++;
		if (idRated>0) //Quando le volte sono>0 propongo di valutare
			if ((idRated>2)&(numPlay>25)) {
				showRateDialog(this);
			}
			else {
				saveRated(idRated);
			}
		
		// Applies the stored theme and sets numThemes to 6.
		changeTheme(ActiveTheme);
		
		// The ad appears only once the player has a play on record.
		if (numPlay>0) {
			setAdMobVisible(); //AD visible
		}		

		return this.scene;

	}

	@Override
	public void onLoadComplete() {

		// The sign-in state is read on the UI thread; a player already signed in at this point
		// gets the Play Games tiles straight away.
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    hideConsole();
                }
            }
        });
		
		// From now on onSignInSucceeded may move the console sprites, which all exist by this
		// point.
		finishload = 1;
		
		// Starts the looping track only when music is enabled; onResume restarts it after pauses.
		if (isMusicActive>0) {
			this.mygamemusic.setLooping(true);
			this.mygamemusic.play();
		}
		
		}

	// ===========================================================
	// Methods
	// ===========================================================

	private void loadSnakeSfondo() {

		spriteSnake = new Sprite(0, 0, this.mSnakeTextureRegion);
		// A square as large as the camera height, centred horizontally: x = (720 - 1280) / 2 =
		// -280 gives equal overhangs on both sides of a 720-wide camera.
		spriteSnake.setWidth(CAMERA_HEIGHT); //Quadrato
		spriteSnake.setHeight(CAMERA_HEIGHT);
		spriteSnake.setPosition(0.5f * (CAMERA_WIDTH - CAMERA_HEIGHT), 0);
		// Lowest z-index in the scene and 20% opacity, so it reads as a faint backdrop behind
		// every tile.
		spriteSnake.setZIndex(-1000);
		spriteSnake.setAlpha(0.2f);
		scene.attachChild(spriteSnake);

		spriteSnake.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

	}

	private void loadbtnPlay() {

		// The touch square is a white sprite with its own onAreaTouched; only ACTION_DOWN does
		// anything, and every event is consumed by returning true.
		this.btnPlay = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					// Gives the pressed tile a higher z-index than its neighbour and re-sorts the
					// scene's children so the new order takes effect.
					btnPlay2.setZIndex(-2);
					setZIndex(-1);
					scene.sortChildren();

					// Pop feedback on the icon: 0.3 s growing to 120%, then 0.2 s back, pivoting
					// on the centre of the square, which is also the icon's centre since both
					// share size and position.
					icoPlay.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));

					// Blocks the thread handling the touch for 0.7 s before the game starts.
					SystemClock.sleep(700);

					// The game opens first; when nothing has been played yet the tutorial is
					// started after it, so it lands on top of the game.
					J_MenuGeneral.this.startActivity(new Intent(J_MenuGeneral.this, J_Game5x5.class));
					if (numPlay==0&!seenTutorial) {
						J_MenuGeneral.this.startActivity(new Intent(J_MenuGeneral.this, J_GameTutorial.class));
					}
					// Set on every press, so only the first press in this activity can open the
					// tutorial.
					seenTutorial = true;
					
					break;
				}

				return true;

			}
		};

		// Top-left tile of the zig-zag, at column x2 and row y1, with the icon drawn at the same
		// place and size.
		this.btnPlay.setPosition(this.x2, this.y1);
		this.btnPlay.setWidth(this.larbtn);
		this.btnPlay.setHeight(this.larbtn);
		this.btnPlay.setAlpha(0.4f);
		btnPlay.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Registered for touch only; the icon attached below is what is drawn.
		this.scene.registerTouchArea(this.btnPlay);

		this.icoPlay = new Sprite(0, 0, this.mIco1TextureRegion);
		this.icoPlay.setWidth(this.larbtn);
		this.icoPlay.setHeight(this.larbtn);
		this.icoPlay.setPosition(this.x2, this.y1);
		this.icoPlay.setAlpha(0.9f);
		this.scene.attachChild(icoPlay);

		// The three side squares are plain sprites with no touch handling; changeTheme colours
		// them.
		this.btnlat11 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat11.setWidth(this.larbtnlat);    
		this.btnlat11.setHeight(this.larbtnlat);  
		this.btnlat12 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat12.setWidth(this.larbtnlat);    
		this.btnlat12.setHeight(this.larbtnlat);  
		this.btnlat13 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat13.setWidth(this.larbtnlat);    
		this.btnlat13.setHeight(this.larbtnlat);  

		// Stacked down the left edge from the tile's top; with a 72 square and a 12 gap the
		// offsets are 0, 84 and 168, so the strip spans 216 of the tile's 240 pixels.
		btnlat11.setPosition(this.x1, this.y1); 
		btnlat12.setPosition(this.x1, this.y1 + larbtnlat + marginY2); 
		btnlat13.setPosition(this.x1, this.y1 + larbtnlat * 2 + 2 * marginY2); 

		this.scene.attachChild(btnlat11);
		this.scene.attachChild(btnlat12);
		this.scene.attachChild(btnlat13);

	}

	private void loadbtnPlay2() {

		this.btnPlay2 = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					// Pressing the middle-right tile lowers both tiles that overlap it in the
					// zig-zag.
					btnPlay.setZIndex(-2);
					btnPlay3.setZIndex(-2);
					setZIndex(-1);
					scene.sortChildren();

					icoPlay2.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));

					SystemClock.sleep(500);

					// Starts the 6x6 game, with the same tutorial rule as the first tile.
					J_MenuGeneral.this.startActivity(new Intent(J_MenuGeneral.this, J_Game6x6.class));
					if (numPlay==0&!seenTutorial) {
						J_MenuGeneral.this.startActivity(new Intent(J_MenuGeneral.this, J_GameTutorial.class));
					}
					seenTutorial = true;

					break;
				}

				return true;

			}
		};

		// Right column at x3, second row y2; its side strip runs down the right edge at x4.
		this.btnPlay2.setPosition(this.x3, this.y2);
		this.btnPlay2.setWidth(this.larbtn);   
		this.btnPlay2.setHeight(this.larbtn);  
		this.btnPlay2.setAlpha(0.4f);
		btnPlay2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.registerTouchArea(this.btnPlay2);

		this.icoPlay2 = new Sprite(0, 0, this.mIco2TextureRegion);
		this.icoPlay2.setWidth(this.larbtn); 
		this.icoPlay2.setHeight(this.larbtn);
		this.icoPlay2.setPosition(this.x3, this.y2);
		this.icoPlay2.setAlpha(0.9f);
		this.scene.attachChild(icoPlay2);

		this.btnlat21 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat21.setWidth(this.larbtnlat);    
		this.btnlat21.setHeight(this.larbtnlat);  
		this.btnlat22 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat22.setWidth(this.larbtnlat);    
		this.btnlat22.setHeight(this.larbtnlat);  
		this.btnlat23 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat23.setWidth(this.larbtnlat);    
		this.btnlat23.setHeight(this.larbtnlat);  

		btnlat21.setPosition(this.x4, this.y2); 
		btnlat22.setPosition(this.x4, this.y2 + larbtnlat + marginY2); 
		btnlat23.setPosition(this.x4, this.y2 + larbtnlat * 2 + 2 * marginY2); 

		this.scene.attachChild(btnlat21);
		this.scene.attachChild(btnlat22);
		this.scene.attachChild(btnlat23);

	}

	private void loadbtnPlay3() {

		this.btnPlay3 = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					// The third tile lowers the tiles above and below it before popping its icon.
					btnPlay2.setZIndex(-2);
					btnOptions.setZIndex(-2);
					setZIndex(-1);
					scene.sortChildren();

					icoPlay3.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));

					SystemClock.sleep(500);

					// Starts the 7x7 game, with the same tutorial rule.
					J_MenuGeneral.this.startActivity(new Intent(J_MenuGeneral.this, J_Game7x7.class));
					if (numPlay==0&!seenTutorial) {
						J_MenuGeneral.this.startActivity(new Intent(J_MenuGeneral.this, J_GameTutorial.class));
					}
					seenTutorial = true;

					break;
				}

				return true;

			}
		};

		// Left column again at x2, third row y3, side strip at the left edge.
		this.btnPlay3.setPosition(this.x2, this.y3);
		this.btnPlay3.setWidth(this.larbtn);    
		this.btnPlay3.setHeight(this.larbtn);  
		this.btnPlay3.setAlpha(0.4f);
		btnPlay3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.registerTouchArea(this.btnPlay3);

		this.icoPlay3 = new Sprite(0, 0, this.mIco3TextureRegion);
		this.icoPlay3.setWidth(this.larbtn); 
		this.icoPlay3.setHeight(this.larbtn);
		this.icoPlay3.setPosition(this.x2, this.y3);
		this.icoPlay3.setAlpha(0.9f);
		this.scene.attachChild(icoPlay3);

		this.btnlat31 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat31.setWidth(this.larbtnlat);    
		this.btnlat31.setHeight(this.larbtnlat);  
		this.btnlat32 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat32.setWidth(this.larbtnlat);    
		this.btnlat32.setHeight(this.larbtnlat);  
		this.btnlat33 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat33.setWidth(this.larbtnlat);    
		this.btnlat33.setHeight(this.larbtnlat);  

		btnlat31.setPosition(this.x1, this.y3); 
		btnlat32.setPosition(this.x1, this.y3 + larbtnlat + marginY2); 
		btnlat33.setPosition(this.x1, this.y3 + larbtnlat * 2 + 2 * marginY2); 

		this.scene.attachChild(btnlat31);
		this.scene.attachChild(btnlat32);
		this.scene.attachChild(btnlat33);

	}

	private void loadbtnOptions() {

		this.btnOptions = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					btnPlay3.setZIndex(-2);
					setZIndex(-1);
					scene.sortChildren();

					icoOptions.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					SystemClock.sleep(150);

					// Closes the credits panel first so only one panel is open at a time, then
					// opens options.
					if (iscreditsopen) {
						creditsclose();
					}

					SystemClock.sleep(150);

					optionsopen();

					break;
				}

				return true;

			}
		};

		// Bottom-right tile at x3, row y4, side strip at the right edge.
		this.btnOptions.setPosition(this.x3, this.y4);
		this.btnOptions.setWidth(this.larbtn);    
		this.btnOptions.setHeight(this.larbtn);  
		this.btnOptions.setAlpha(0.4f);
		btnOptions.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.registerTouchArea(this.btnOptions);

		this.icoOptions = new Sprite(0, 0, this.mIco4TextureRegion);
		this.icoOptions.setWidth(this.larbtn); 
		this.icoOptions.setHeight(this.larbtn); 
		this.icoOptions.setPosition(this.x3, this.y4);
		this.icoOptions.setAlpha(0.9f);
		this.scene.attachChild(icoOptions);

		this.btnlat41 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat41.setWidth(this.larbtnlat);    
		this.btnlat41.setHeight(this.larbtnlat);  
		this.btnlat42 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat42.setWidth(this.larbtnlat);    
		this.btnlat42.setHeight(this.larbtnlat);  
		this.btnlat43 = new Sprite(0, 0, this.mWhiteTextureRegion);
		this.btnlat43.setWidth(this.larbtnlat);    
		this.btnlat43.setHeight(this.larbtnlat);  

		btnlat41.setPosition(this.x4, this.y4);
		btnlat42.setPosition(this.x4, this.y4 + larbtnlat + marginY2); 
		btnlat43.setPosition(this.x4, this.y4 + larbtnlat * 2 + 2 * marginY2); 

		this.scene.attachChild(btnlat41);
		this.scene.attachChild(btnlat42);
		this.scene.attachChild(btnlat43);

	}

	private void loadbtnInfo() {

		this.btnInfo = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					// The info tile toggles credits: options are closed first, then credits close
					// if open and open otherwise.
					icoInfo.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					SystemClock.sleep(150);

					if (isoptionsopen) {
						optionsclose();
					}

					SystemClock.sleep(150);

					if (iscreditsopen) {
						creditsclose();
					}

					else {
						creditsopen();
					}	

					break;
				}

				return true;

			}
		};

		// Top-right corner in portrait; in landscape it moves left of centre, 2.15 top-tile widths
		// from the middle, beside the Play Games row.
		this.btnInfo.setPosition(CAMERA_WIDTH - larbtndown, 0);
		if (isHor) { btnInfo.setPosition(CAMERA_WIDTH * 0.5f - larbtndown * 2.15f, 0); }
		this.btnInfo.setWidth(larbtndown);   
		this.btnInfo.setHeight(larbtndown);  
		// As with the large tiles, only the icon is attached to the scene.
		this.scene.registerTouchArea(this.btnInfo);

		this.icoInfo = new Sprite(0, 0, this.mIco5TextureRegion);
		this.icoInfo.setWidth(larbtndown); 
		this.icoInfo.setHeight(larbtndown); 
		this.icoInfo.setPosition(CAMERA_WIDTH - larbtndown, 0);
		if (isHor) { icoInfo.setPosition(CAMERA_WIDTH * 0.5f - larbtndown * 2.15f, 0); }
		this.icoInfo.setAlpha(0.8f);
		this.scene.attachChild(icoInfo);
	}

	private void loadbtnConsole() {

		this.btnConsole = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					icoConsole.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					SystemClock.sleep(150);

					// Starts a user sign-in on the UI thread; GPsignIn hides the console when it
					// succeeds.
					GPsignIn();

					SystemClock.sleep(150);

					break;
				}

				return true;

			}
		};

		// Top-left corner in portrait, right of centre in landscape; showConsole uses the same two
		// x values to bring it back.
		this.btnConsole.setPosition(0, 0);
		if (isHor) { this.btnConsole.setPosition(CAMERA_WIDTH * 0.5f + 1.15f * larbtndown, 0); }
		this.btnConsole.setWidth(larbtndown);   
		this.btnConsole.setHeight(larbtndown);  
		btnConsole.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The square itself is fully transparent; the icon is its child, so moving the square in
		// hideConsole and showConsole moves the icon too.
		this.btnConsole.setAlpha(0); 
		this.scene.attachChild(btnConsole);
		this.scene.registerTouchArea(this.btnConsole);

		this.icoConsole = new Sprite(0, 0, this.mIco6TextureRegion);
		this.icoConsole.setWidth(larbtndown); 
		this.icoConsole.setHeight(larbtndown); 
		this.icoConsole.setAlpha(0.8f);
		this.btnConsole.attachChild(icoConsole);

	}

	private void loadbtnAch() {
		
		this.btnAch = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					icoAch.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					SystemClock.sleep(150);

					// Opens the achievements screen, or an alert when not signed in.
					openAchievements();
					
					SystemClock.sleep(150);
					
					break;
				}

				return true;

			}
		};

		// Parked two top-tile heights above the screen until hideConsole slides it to y 0; in
		// portrait the row reads leaderboards at 0, achievements at one tile, quests at two tiles.
		this.btnAch.setPosition(larbtndown, -2 * larbtndown);
		if (isHor) { this.btnAch.setPosition(CAMERA_WIDTH * 0.5f - larbtndown * 1.05f, -2 * larbtndown); }
		this.btnAch.setWidth(larbtndown);   
		this.btnAch.setHeight(larbtndown);  
		this.btnAch.setAlpha(0);  
		this.scene.attachChild(btnAch);
		this.scene.registerTouchArea(this.btnAch);

		this.icoAch = new Sprite(0, 0, this.mIco9TextureRegion);
		this.icoAch.setWidth(larbtndown); 
		this.icoAch.setHeight(larbtndown); 
		this.icoAch.setAlpha(0.8f);
		this.btnAch.attachChild(icoAch);

	}

	private void loadbtnLead() {
		
		this.btnLead = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					icoLead.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					SystemClock.sleep(150);

					openLeaderboards();
					
					SystemClock.sleep(150);
					
					break;
				}

				return true;

			}
		};

		// Leftmost of the hidden row in portrait; in landscape just right of centre.
		this.btnLead.setPosition(0, -2 * larbtndown);
		if (isHor) { this.btnLead.setPosition(CAMERA_WIDTH * 0.5f + larbtndown * 0.05f, -2 * larbtndown); }
		this.btnLead.setWidth(larbtndown);   
		this.btnLead.setHeight(larbtndown);  
		this.btnLead.setAlpha(0);  
		this.scene.attachChild(btnLead);
		this.scene.registerTouchArea(this.btnLead);

		this.icoLead = new Sprite(0, 0, this.mIco10TextureRegion);
		this.icoLead.setWidth(larbtndown); 
		this.icoLead.setHeight(larbtndown); 
		this.icoLead.setAlpha(0.8f);
		this.btnLead.attachChild(icoLead);

	}

	private void loadbtnQuests() {
		
		this.btnQuests = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					icoQuests.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					SystemClock.sleep(150);

					openQuests();
					
					SystemClock.sleep(150);
					
					break;
				}

				return true;

			}
		};

		// Rightmost of the hidden row; the landscape offsets of 1.05 left, 0.05 right and 1.15
		// right of centre in top-tile widths place the three tiles side by side around the middle
		// with 0.1-tile gaps.
		this.btnQuests.setPosition(2 * larbtndown, -2 * larbtndown);
		if (isHor) { this.btnQuests.setPosition(CAMERA_WIDTH * 0.5f + larbtndown * 1.15f, -2 * larbtndown); }
		this.btnQuests.setWidth(larbtndown);   
		this.btnQuests.setHeight(larbtndown);  
		this.btnQuests.setAlpha(0);  
		this.scene.attachChild(btnQuests);
		this.scene.registerTouchArea(this.btnQuests);

		this.icoQuests = new Sprite(0, 0, this.mIco12TextureRegion);
		this.icoQuests.setWidth(larbtndown); 
		this.icoQuests.setHeight(larbtndown); 
		this.icoQuests.setAlpha(0.8f);
		this.btnQuests.attachChild(icoQuests);
		
	}

	private void creditsopen() {

		// Builds and attaches a new credits sprite each time, starting above the screen, then
		// animates it in.
		loadcreditsframe();

		if (!this.iscreditsloaded) {
			this.iscreditsloaded = true;
		}

		spriteCredits.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Fades from 0 to 95% while sliding from one camera height above the screen down to y =
		// larbtndown, just below the top tiles, in TIME_MOVES seconds.
		spriteCredits.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier( new AlphaModifier(TIME_MOVES, 0, 0.95f), new MoveModifier(TIME_MOVES, spriteCredits.getX(), spriteCredits.getX(), spriteCredits.getY(), larbtndown) ) )  ); 	

		// Blocks for 0.2 s before the panel takes touches.
		SystemClock.sleep(200);

		scene.registerTouchArea(spriteCredits);

		// The grid tiles stop taking touches while the panel covers them; creditsclose registers
		// them again.
		scene.unregisterTouchArea(btnPlay);
		scene.unregisterTouchArea(btnPlay2);
		scene.unregisterTouchArea(btnPlay3);
		scene.unregisterTouchArea(btnOptions);

		// Set last, after the animation has been queued and touches rearranged.
		iscreditsopen = true;

	}

	private void creditsclose() {

		// Cleared before the slide-out, so the flag already reads false during the 0.4 s wait
		// below.
		iscreditsopen = false;

		spriteCredits.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Reverse of creditsopen: fades to 0 and slides up to one camera height above the top,
		// from wherever the panel is now.
		spriteCredits.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier( new AlphaModifier(TIME_MOVES, 0.95f, 0), new MoveModifier(TIME_MOVES, spriteCredits.getX(), spriteCredits.getX(), spriteCredits.getY(), -CAMERA_HEIGHT) ) )  ); 	
		// The panel stops taking touches at once; the grid tiles return only after the 0.4 s
		// pause.
		scene.unregisterTouchArea(spriteCredits);

		SystemClock.sleep(400);

		scene.registerTouchArea(btnPlay);
		scene.registerTouchArea(btnPlay2);
		scene.registerTouchArea(btnPlay3);
		scene.registerTouchArea(btnOptions);

	}

	private void optionsopen() {

		// Like credits, a new options sprite is built on every open, replacing the fields for its
		// buttons and swatches; the first build happens in onLoadScene.
		loadoptionsframe();

		// From here on changeTheme also recolours the swatches.
		if (!this.isoptionsloaded) {
			this.isoptionsloaded = true;
		}

		spriteOptions.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteOptions.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier( new AlphaModifier(TIME_MOVES, 0, 0.95f), new MoveModifier(TIME_MOVES, spriteOptions.getX(), spriteOptions.getX(), spriteOptions.getY(), larbtndown) ) )  ); 	

		SystemClock.sleep(200);

		scene.registerTouchArea(spriteOptions);

		scene.unregisterTouchArea(btnPlay);
		scene.unregisterTouchArea(btnPlay2);
		scene.unregisterTouchArea(btnPlay3);
		scene.unregisterTouchArea(btnOptions);

		isoptionsopen = true;

	}

	private void optionsclose() {

		isoptionsopen = false;

		spriteOptions.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteOptions.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier( new AlphaModifier(TIME_MOVES, 0.95f, 0), new MoveModifier(TIME_MOVES, spriteOptions.getX(), spriteOptions.getX(), spriteOptions.getY(), -CAMERA_HEIGHT) ) )  ); 	
		// Same order as creditsclose: the panel loses touch, the thread waits 0.4 s, then the four
		// grid tiles take touches again.
		scene.unregisterTouchArea(spriteOptions);

		SystemClock.sleep(400);

		scene.registerTouchArea(btnPlay);
		scene.registerTouchArea(btnPlay2);
		scene.registerTouchArea(btnPlay3);
		scene.registerTouchArea(btnOptions);

	}

	private void loadcreditsframe(){
		
		spriteCredits = new Sprite(0, 0, this.mFrameTextureRegion ) {
			// Per-panel gesture state; moved starts true, so UP and MOVE events are ignored until
			// a DOWN inside the panel arms the gesture.
			float startX, startY;
			boolean moved = true;
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					// Scene coordinates of the press, the origin for measuring swipes.
					startX = pSceneTouchEvent.getX();
					startY = pSceneTouchEvent.getY();
					moved = false;

					break;
				// A release with no swipe recognised counts as a tap and closes the panel.
				case TouchEvent.ACTION_UP:
					if (!moved) {
						moved = true;
						creditsclose();
						SystemClock.sleep(400);
					}
					break;
				case TouchEvent.ACTION_MOVE:
					if (!moved) {
						// Example with DISTANCE_MOVES 128: a drag 30 right and 150 up gives X 30
						// and Y -150; both sideways tests fail since X is under 128, Y is not
						// above 128, and Y is below -128, so the panel closes.
						final float X = pSceneTouchEvent.getX() - startX;
						final float Y = pSceneTouchEvent.getY() - startY;
						// A swipe is recognised once it travels more than DISTANCE_MOVES (a tenth
						// of the camera height) from the press point. Sideways and downward swipes
						// only mark the gesture as used. Only an upward swipe closes the panel.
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
							creditsclose();
							SystemClock.sleep(400);
						}
						break;
					}
					
				}

				return true;

			}

		};		

		// Starts one camera height above the top, transparent, 5% in from the left and 90% of the
		// width, so it is centred.
		spriteCredits.setPosition(CAMERA_WIDTH * 0.05f, -CAMERA_HEIGHT);
		spriteCredits.setWidth(CAMERA_WIDTH * 0.9f);   
		// The bottom lands at 87% of the camera once the panel sits at y = larbtndown: for 1280
		// high, 1113.6 - 129.6 = 984 tall, bottom at 1113.6.
		spriteCredits.setHeight(CAMERA_HEIGHT * 0.87f - larbtndown);  
		spriteCredits.setAlpha(0); 
		// Above the backdrop snake at -1000 once children are sorted.
		spriteCredits.setZIndex(-100);

		
		// Text lines are coloured black below and each centred by its own width, x = (panel width
		// - text width) / 2, at fixed fractions of the panel height.
		org.anddev.andengine.entity.text.Text spriteCreditsText1 = new org.anddev.andengine.entity.text.Text(0, 0, this.mFontA,getResources().getString(R.string.CRED_dev),HorizontalAlign.CENTER);
		org.anddev.andengine.entity.text.Text spriteCreditsText2 = new org.anddev.andengine.entity.text.Text(0, 0, this.mFontMenu3,"Alex Sample",HorizontalAlign.CENTER);
		org.anddev.andengine.entity.text.Text spriteCreditsTextM = new org.anddev.andengine.entity.text.Text(0, 0, this.mFontA,getResources().getString(R.string.CRED_mus)+"\nKevin MacLeod\n(incompetech.com)",HorizontalAlign.CENTER);
		org.anddev.andengine.entity.text.Text spriteCreditsTextR = new org.anddev.andengine.entity.text.Text(0, 0, this.mFontA,getResources().getString(R.string.CRED_rat),HorizontalAlign.CENTER);
		org.anddev.andengine.entity.text.Text spriteCreditsTextO = new org.anddev.andengine.entity.text.Text(0, 0, this.mFontA,getResources().getString(R.string.CRED_oth),HorizontalAlign.CENTER);
		spriteCreditsText1.setColor(0, 0, 0); 
		spriteCreditsText2.setColor(0, 0, 0); 
		spriteCreditsTextM.setColor(0, 0, 0); 
		spriteCreditsTextR.setColor(0, 0, 0); 
		spriteCreditsTextO.setColor(0, 0, 0); 
		spriteCreditsText1.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsText1.getWidth()/2), spriteCredits.getHeight() * 0.08f);
		spriteCreditsText2.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsText2.getWidth()/2), spriteCredits.getHeight() * 0.15f);
		spriteCreditsTextM.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsTextM.getWidth()/2), spriteCredits.getHeight() * 0.27f);
		spriteCreditsTextR.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsTextR.getWidth()/2), spriteCredits.getHeight() * 0.57f);
		spriteCreditsTextO.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsTextO.getWidth()/2), spriteCredits.getHeight() * 0.77f);
		spriteCredits.attachChild(spriteCreditsText1);
		spriteCredits.attachChild(spriteCreditsText2);
		spriteCredits.attachChild(spriteCreditsTextM);
		spriteCredits.attachChild(spriteCreditsTextR);
		spriteCredits.attachChild(spriteCreditsTextO);
		this.scene.attachChild(spriteCredits);
		
		// Two stars framing the rating row, inset 3% of the panel width from each side.
		gStarL = new Sprite(0, 0, this.mStarYTextureRegion);
		gStarL.setWidth(larbtncolor);   
		gStarL.setHeight(larbtncolor);  
		gStarL.setPosition(spriteCredits.getWidth() * 0.03f, spriteCredits.getHeight() * 0.53f);
		gStarL.setAlpha(1);
		spriteCredits.attachChild(gStarL);
		
		gStarR = new Sprite(0, 0, this.mStarYTextureRegion);
		gStarR.setWidth(larbtncolor);   
		gStarR.setHeight(larbtncolor);  
		gStarR.setPosition(spriteCredits.getWidth() * 0.97f - larbtncolor, spriteCredits.getHeight() * 0.53f);
		gStarR.setAlpha(1);
		spriteCredits.attachChild(gStarR);
		
		// Invisible full-width strip over the star row; a press waits 0.2 s and opens the rating
		// page through openLink.
		cRate = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					SystemClock.sleep(200);

					openLink("Rate");
					
					break;
				}

				return true;

			}
		};
		
		cRate.setWidth(spriteCredits.getWidth());   
		cRate.setHeight(larbtncolor);  
		cRate.setPosition(0, spriteCredits.getHeight() * 0.53f);
		cRate.setAlpha(0); 
		cRate.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteCredits.attachChild(cRate);
		// Children of the panel still have to be registered with the scene to receive touches.
		scene.registerTouchArea(cRate);
		
		// Markers for the other-apps row, inset like the stars.
		gArrowL = new Sprite(0, 0, this.mArrowRTextureRegion);
		gArrowL.setWidth(larbtncolor);   
		gArrowL.setHeight(larbtncolor);  
		gArrowL.setPosition(spriteCredits.getWidth() * 0.03f, spriteCredits.getHeight()*0.73f);
		gArrowL.setAlpha(0.9f);
		spriteCredits.attachChild(gArrowL);
		
		gArrowR = new Sprite(0, 0, this.mArrowLTextureRegion);
		gArrowR.setWidth(larbtncolor);   
		gArrowR.setHeight(larbtncolor);  
		gArrowR.setPosition(spriteCredits.getWidth() * 0.97f - larbtncolor, spriteCredits.getHeight()*0.73f);
		gArrowR.setAlpha(0.9f);
		spriteCredits.attachChild(gArrowR);
		
		// A press unlocks an achievement when signed in, waits 0.35 s and opens the developer page
		// through openLink.
		cOther = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					setAchievement(getString(R.string.achievement_othergames));
			    	SystemClock.sleep(350);
			    	
					openLink("Others");
					
					break;
				}

				return true;

			}
		};
		
		cOther.setWidth(spriteCredits.getWidth());   
		cOther.setHeight(larbtncolor);  
		cOther.setPosition(0, spriteCredits.getHeight() * 0.73f);
		cOther.setAlpha(0); 
		cOther.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteCredits.attachChild(cOther);
		scene.registerTouchArea(cOther);
		
		
		// Up-arrow hint centred at the bottom: its bottom edge sits 2% of the panel height below
		// the panel (3% in landscape).
		icoArrowUC = new Sprite(0, 0, this.mIco11TextureRegion);
		icoArrowUC.setWidth(larbtncolor); 
		icoArrowUC.setHeight(larbtncolor); 
		icoArrowUC.setPosition(spriteCredits.getWidth()/2 - larbtncolor/2, spriteCredits.getHeight() * 1.02f - larbtncolor);
		icoArrowUC.setAlpha(0.8f);
		spriteCredits.attachChild(icoArrowUC);
		
		// Landscape moves every row a little higher inside the same panel.
		if (isHor) { //Horizzontal mode
			spriteCreditsText1.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsText1.getWidth()/2), spriteCredits.getHeight() * 0.08f);
			spriteCreditsText2.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsText2.getWidth()/2), spriteCredits.getHeight() * 0.14f);
			spriteCreditsTextM.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsTextM.getWidth()/2), spriteCredits.getHeight() * 0.25f);
			spriteCreditsTextR.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsTextR.getWidth()/2), spriteCredits.getHeight() * 0.53f);
			spriteCreditsTextO.setPosition((spriteCredits.getWidth()/2) - (spriteCreditsTextO.getWidth()/2), spriteCredits.getHeight() * 0.72f);
			gStarL.setPosition(spriteCredits.getWidth() * 0.03f, spriteCredits.getHeight() * 0.46f);
			gStarR.setPosition(spriteCredits.getWidth() * 0.97f - larbtncolor, spriteCredits.getHeight() * 0.46f);
			cRate.setPosition(0, spriteCredits.getHeight() * 0.46f);
			gArrowL.setPosition(spriteCredits.getWidth() * 0.03f, spriteCredits.getHeight() * 0.67f);
			gArrowR.setPosition(spriteCredits.getWidth() * 0.97f - larbtncolor, spriteCredits.getHeight() * 0.67f);
			cOther.setPosition(0, spriteCredits.getHeight() * 0.67f);
			icoArrowUC.setPosition(spriteCredits.getWidth()/2 - larbtncolor/2, spriteCredits.getHeight() * 1.03f - larbtncolor);
		}
	
	}
	
	private void loadoptionsframe() {
		
		// Same tap and swipe handling as the credits panel, calling optionsclose instead.
		spriteOptions = new Sprite(0, 0, this.mFrameTextureRegion ) {
			float startX, startY;
			boolean moved = true;
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					startX = pSceneTouchEvent.getX();
					startY = pSceneTouchEvent.getY();
					moved = false;

					break;
				case TouchEvent.ACTION_UP:
					if (!moved) {
						moved = true;
						optionsclose();
						SystemClock.sleep(400);
					}
					break;
				case TouchEvent.ACTION_MOVE:
					if (!moved) {
						final float X = pSceneTouchEvent.getX() - startX;
						final float Y = pSceneTouchEvent.getY() - startY;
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
							optionsclose();
							SystemClock.sleep(400);
						}
					}
					break;
				}

				return true;

			}

		};		

		// Same geometry as the credits panel: above the screen, transparent, 90% of the camera
		// width.
		spriteOptions.setPosition(CAMERA_WIDTH * 0.05f, -CAMERA_HEIGHT);
		spriteOptions.setWidth(CAMERA_WIDTH * 0.9f);   
		spriteOptions.setHeight(CAMERA_HEIGHT * 0.87f - larbtndown);  
		spriteOptions.setAlpha(0); 
		spriteOptions.setZIndex(-100);

		// Landscape puts the rows at 13%, 40% and 66% of the panel height, portrait at 14%, 42%
		// and 69%. The colour row's x, (0.86 W - 5 swatches) / 2, centres the arrow-swatch-arrow
		// row inside the 0.9 W panel when rifX equals the width: for 720 and a 108 swatch, (619.2
		// - 540) / 2 = 39.6 on each side.
		if (isHor) { //Horizzontal mode
			//Color Panel
			loadColorPanel((0.85999995f * CAMERA_WIDTH - 5*larbtncolor)*0.5f, spriteOptions.getHeight() * 0.13f);
			//Music
			loadbtnMusic(spriteOptions.getWidth() * 0.42f - larbtnmusic, spriteOptions.getHeight() * 0.40f);
			//Sound
			loadbtnSound(spriteOptions.getWidth() * 0.58f, spriteOptions.getHeight() * 0.40f);

			//Sign in & out
			runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            // Sign-in state is read on the UI thread; the button that does not apply is
		            // parked at x = CAMERA_WIDTH, past the panel's right edge and off screen.
		            // Sign-in is four swatches wide and centred with 0.5 w - 2 swatches, sign-out
		            // two wide with 0.5 w - 1.
		            if (isSignedIn()) { //SignOut button
		    			loadbtnSignIn(CAMERA_WIDTH, spriteOptions.getHeight() * 0.66f);
		    			loadbtnSignOut(spriteOptions.getWidth() * 0.50f - 1*larbtncolor , spriteOptions.getHeight() * 0.66f);
		            }
		            else { //SingIn button
		    			loadbtnSignIn(spriteOptions.getWidth() * 0.5f - 2 * larbtncolor , spriteOptions.getHeight() * 0.66f);
		    			loadbtnSignOut(CAMERA_WIDTH, spriteOptions.getHeight() * 0.66f);
		            }
		         }
		     });
		}
		else { //Veritacal mode
			//Color Panel
			loadColorPanel((0.85999995f * CAMERA_WIDTH - 5*larbtncolor)*0.5f, spriteOptions.getHeight() * 0.14f);
			//Music
			loadbtnMusic(spriteOptions.getWidth() * 0.42f - larbtnmusic, spriteOptions.getHeight() * 0.42f);
			//Sound
			loadbtnSound(spriteOptions.getWidth() * 0.58f, spriteOptions.getHeight() * 0.42f);
			
			//Sign in & out
			runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            if (isSignedIn()) { //SignOut button
		    			loadbtnSignIn(CAMERA_WIDTH, spriteOptions.getHeight() * 0.69f);
		    			loadbtnSignOut(spriteOptions.getWidth() * 0.50f - 1*larbtncolor , spriteOptions.getHeight() * 0.69f);
		            }
		            else { //SingIn button
		    			loadbtnSignIn(spriteOptions.getWidth() * 0.5f - 2 * larbtncolor , spriteOptions.getHeight() * 0.69f);
		    			loadbtnSignOut(CAMERA_WIDTH, spriteOptions.getHeight() * 0.69f);
		            }
		         }
		     });
		}
		
		// The panel joins the scene only after its swatches, arrows and music and sound buttons
		// have been attached to it.
		this.scene.attachChild(spriteOptions);
		
		// Up-arrow hint placed like the credits one.
		icoArrowUO = new Sprite(0, 0, this.mIco11TextureRegion);
		icoArrowUO.setWidth(larbtncolor); 
		icoArrowUO.setHeight(larbtncolor); 
		icoArrowUO.setPosition(spriteOptions.getWidth()/2 - larbtncolor/2, spriteOptions.getHeight() * 1.02f - larbtncolor);
		icoArrowUO.setAlpha(0.8f);
		spriteOptions.attachChild(icoArrowUO);
		
		if (isHor) { //Horizzontal mode
			icoArrowUO.setPosition(spriteOptions.getWidth()/2 - larbtncolor/2, spriteOptions.getHeight() * 1.03f - larbtncolor);
		}
		
	}
	

	private void loadColorPanel(float posX, float posY) {
				
		//Color theme
		
		oArrowL = new Sprite(0, 0, this.mWhiteTextureRegion) {
			// Left arrow: pops its icon, unlocks the stylist achievement, then steps the theme
			// back, wrapping from 1 to numThemes (1 to 6 once changeTheme has run), saves it and
			// applies it.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					icoArrowL.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					setAchievement(getString(R.string.achievement_stylist));
			    	SystemClock.sleep(350);
			    	
			    	if (ActiveTheme > 1) {
						ActiveTheme--;
					}
					else {
						ActiveTheme = numThemes;
					}
			    	saveTheme();
			    	
					changeTheme(ActiveTheme);

					break;
				}

				return true;

			}
		};
		// Invisible touch square over the arrow icon; the icon itself takes no touches.
		oArrowL.setPosition(posX, posY);
		oArrowL.setWidth(larbtncolor);   
		oArrowL.setHeight(larbtncolor);  
		oArrowL.setAlpha(0);  
		oArrowL.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteOptions.attachChild(oArrowL);
		scene.registerTouchArea(oArrowL);

		icoArrowL = new Sprite(0, 0, this.mIco7TextureRegion);
		icoArrowL.setWidth(larbtncolor); 
		icoArrowL.setHeight(larbtncolor); 
		icoArrowL.setPosition(posX, posY);
		icoArrowL.setAlpha(0.9f);
		spriteOptions.attachChild(icoArrowL);

		oArrowR = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					icoArrowR.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.2f, getWidth()/2, getHeight()/2), new ScaleAtModifier(0.2f, 1.2f, 1f, getWidth()/2, getHeight()/2) ));	

					setAchievement(getString(R.string.achievement_stylist));
			    	SystemClock.sleep(350);
			    	
			    	// The right arrow wraps the other way: 6 goes back to 1.
			    	if (ActiveTheme < numThemes) {
						ActiveTheme++;
					}
					else {
						ActiveTheme = 1;
					}
			    	saveTheme();
			    	
					changeTheme(ActiveTheme);

					break;
				}

				return true;

			}
		};
		// Row layout with swatch width c: left arrow at 0, swatches at c, 2c + 0.02 rifX and 3c +
		// 0.04 rifX, right arrow at 4c + 0.04 rifX, so the row is 5c + 0.04 rifX wide.
		oArrowR.setPosition(posX + larbtncolor*4 + rifX*0.04f, posY);
		oArrowR.setWidth(larbtncolor);   
		oArrowR.setHeight(larbtncolor);  
		oArrowR.setAlpha(0);  
		oArrowR.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteOptions.attachChild(oArrowR);
		scene.registerTouchArea(oArrowR);

		icoArrowR = new Sprite(0, 0, this.mIco8TextureRegion);
		icoArrowR.setWidth(larbtncolor); 
		icoArrowR.setHeight(larbtncolor); 
		icoArrowR.setPosition(posX + larbtncolor*4 + rifX*0.04f, posY);
		icoArrowR.setAlpha(0.9f);
		spriteOptions.attachChild(icoArrowR);

		// Swatches are registered for touch, but their handlers do nothing beyond returning true.
		oColor1 = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					break;
				}

				return true;

			}
		};
		oColor1.setWidth(larbtncolor);   
		oColor1.setHeight(larbtncolor);  
		oColor1.setPosition(posX + larbtncolor*1 + rifX*0.00f, posY);
		spriteOptions.attachChild(oColor1);
		scene.registerTouchArea(oColor1);

		oColor2 = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					break;
				}

				return true;

			}
		};
		oColor2.setWidth(larbtncolor);   
		oColor2.setHeight(larbtncolor);  
		oColor2.setPosition(posX + larbtncolor*2 + rifX*0.02f, posY);
		spriteOptions.attachChild(oColor2);
		scene.registerTouchArea(oColor2);

		oColor3 = new Sprite(0, 0, this.mWhiteTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					break;
				}

				return true;

			}
		};
		oColor3.setWidth(larbtncolor);   
		oColor3.setHeight(larbtncolor);  
		oColor3.setPosition(posX + larbtncolor*3 + rifX*0.04f, posY);
		spriteOptions.attachChild(oColor3);
		scene.registerTouchArea(oColor3);

		// Tinted with the current r, g and b fields, so they show whichever theme changeTheme last
		// applied.
		oColor1.setColor(r1, g1, b1);
		oColor1.setAlpha(alpha1);
		oColor2.setColor(r2, g2, b2);
		oColor2.setAlpha(alpha2);
		oColor3.setColor(r3, g3, b3);
		oColor3.setAlpha(alpha3);

	}
	
	private void loadbtnMusic(float posX, float posY) {
	
		spriteMusic = new Sprite(0, 0, this.mMusicTextureRegion){

			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					// Pops to 140% and back, toggles music, then blocks 0.7 s.
					this.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.4f, this.getWidth()/2, this.getHeight()/2), new ScaleAtModifier(0.2f, 1.4f, 1f, this.getWidth()/2, this.getHeight()/2) ));	

					if (isMusicActive==0) {
						MusicOn(1);
					}
					else {
						MusicOff();
					}

					SystemClock.sleep(700);

					break;
				}

				return true;

			}
		};	

		spriteMusic.setPosition(posX, posY);
		spriteMusic.setWidth(larbtnmusic);  
		spriteMusic.setHeight(larbtnmusic);  
		spriteMusic.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Opacity shows the stored state, 0.3 off and 0.9 on; MusicOn and MusicOff change it
		// afterwards.
		if (isMusicActive==0) { //Off
			spriteMusic.setAlpha(0.3f); 
		}
		else{ //On
			spriteMusic.setAlpha(0.9f); 
		}

		spriteOptions.attachChild(spriteMusic);
		scene.registerTouchArea(spriteMusic);

	}

	private void loadbtnSound(float posX, float posY) {
		
		spriteSound = new Sprite(0, 0, this.mSoundTextureRegion){

			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					this.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.4f, this.getWidth()/2, this.getHeight()/2), new ScaleAtModifier(0.2f, 1.4f, 1f, this.getWidth()/2, this.getHeight()/2) ));	

					// Same toggle pattern for sound effects.
					if (isSoundActive==0) {
						SoundOn();
					}
					else {
						SoundOff();
					}

					SystemClock.sleep(700);
					break;
				}

				return true;

			}
		};	

		spriteSound.setPosition(posX, posY);
		spriteSound.setWidth(larbtnmusic);  
		spriteSound.setHeight(larbtnmusic);  
		spriteSound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		if (isSoundActive==0) { //Off
			spriteSound.setAlpha(0.3f); 
		}
		else{ //On
			spriteSound.setAlpha(0.9f); 
		}

		spriteOptions.attachChild(spriteSound);
		scene.registerTouchArea(spriteSound);

	}

	private void loadbtnSignIn(float posX, float posY) {
		
		// Sign-in button, four swatches wide and one tall; a press starts a user sign-in with
		// short waits around it.
		oSignin = new Sprite(0, 0, this.mGP1TextureRegion){

			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					this.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.4f, this.getWidth()/2, this.getHeight()/2), new ScaleAtModifier(0.2f, 1.4f, 1f, this.getWidth()/2, this.getHeight()/2) ));	

					SystemClock.sleep(150);

					GPsignIn();

					SystemClock.sleep(150);
					
					break;
				}

				return true;

			}
		};	

		oSignin.setPosition(posX, posY);
		oSignin.setWidth(larbtncolor * 4);  
		oSignin.setHeight(larbtncolor);  
		oSignin.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		oSignin.setAlpha(0.9f); 

		spriteOptions.attachChild(oSignin);
		scene.registerTouchArea(oSignin);

	}

	private void loadbtnSignOut(float posX, float posY) {
		
		oSignout = new Sprite(0, 0, this.mGP2TextureRegion){

			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch(pSceneTouchEvent.getAction()){
				case TouchEvent.ACTION_DOWN:

					this.registerEntityModifier(new SequenceEntityModifier( new ScaleAtModifier(0.3f, 1f, 1.4f, this.getWidth()/2, this.getHeight()/2), new ScaleAtModifier(0.2f, 1.4f, 1f, this.getWidth()/2, this.getHeight()/2) ));	

					SystemClock.sleep(150);

					// Sign-out starts through GPsignOut, which brings the console back when it
					// succeeds.
					GPsignOut();

					SystemClock.sleep(150);
					
					break;
				}

				return true;

			}
		};	

		oSignout.setPosition(posX, posY);
		oSignout.setWidth(larbtncolor * 2);  
		oSignout.setHeight(larbtncolor);  
		oSignout.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		oSignout.setAlpha(0.9f); 

		spriteOptions.attachChild(oSignout);
		scene.registerTouchArea(oSignout);

	}

	
	/**
	 * Shares text through the system chooser; the literal "All" becomes a fixed message, and
	 * anything else is sent as given.
	 */
	private void shareIt(String pShareString) {

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = pShareString;
		if (pShareString =="All") {
			shareBody = "Playing #JAKE";
		}
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Snake Jake");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using:")); 

	}
	
	private void openLink(String pLinkString) {

		Intent linkIntent = new Intent(Intent.ACTION_VIEW);
		String url = pLinkString;
		// The keys "Rate" and "Others" map to fixed store pages; any other string is parsed as the
		// address itself.
		if (pLinkString =="Rate") {
			url = "http://market.android.com/details?id=it.zaldalio.colorsnake";
		}
		if (pLinkString =="Others") {
			url = "http://play.google.com/store/apps/developer?id=Alex%20Sample";
		}
		// Opens with ACTION_VIEW, so the system picks the app that handles the address.
		linkIntent.setData(Uri.parse( url ));
		startActivity(linkIntent);	
		
	}
	
	private void initOptions() {

		// Each option row holds its name in column 2 and its int value in column 3; unknown names
		// are skipped, and a later row with the same name overwrites an earlier one.
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		Cursor cursor = DatabaseScores.getOptions();
		String Oparam ="";
		// -1 marks that no Medals row has been seen yet, for the check after the loop.
		numMedals = -1;

		try {
			while (cursor.moveToNext()) {
				Oparam = cursor.getString(2);			
				if (Oparam.equals("Music")) { isMusicActive = cursor.getInt(3); }			
				if (Oparam.equals("Sound")) { isSoundActive = cursor.getInt(3); }
				if (Oparam.equals("Theme")) { ActiveTheme = cursor.getInt(3); }
				if (Oparam.equals("Play")) { numPlay = cursor.getInt(3); }
				if (Oparam.equals("Rated")) { idRated = cursor.getInt(3); }
				if (Oparam.equals("Medals")) { numMedals = cursor.getInt(3); }
			}
		} 
		finally { 
			// The cursor is closed even if reading a row throws.
			cursor.close(); 
		}

		final SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		// First launch: there is no Medals row yet, so one is inserted with value 0 and numMedals
		// starts at 0.
		if (numMedals==-1) { //Prima apertura del gioco
			numMedals = 0;
			DatabaseScores.inserisciScore(db,0,"Medals",0);
		}
		// Closing the helper ends the database connections opened above.
		DatabaseScores.close();

	}
	
	private void MusicOff() {

		// Flag, playback, stored option and icon opacity are changed together.
		isMusicActive = 0;

		this.mygamemusic.pause();

		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		DatabaseScores.updOptions(db,"Music",isMusicActive);
		DatabaseScores.close();

		spriteMusic.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteMusic.setAlpha(0.3f);		

	}

	private void MusicOn(int pMusic) {

		isMusicActive = pMusic;

		// Turning music back on restarts the track from the beginning.
		this.mygamemusic.seekTo(0);
		this.mygamemusic.play();

		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		DatabaseScores.updOptions(db,"Music",isMusicActive);
		DatabaseScores.close();

		spriteMusic.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteMusic.setAlpha(0.9f);		

	}

	private void SoundOff() {

		isSoundActive = 0;

		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		DatabaseScores.updOptions(db,"Sound",isSoundActive);
		DatabaseScores.close();

		spriteSound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteSound.setAlpha(0.3f);

	}

	private void SoundOn() {

		isSoundActive = 1;
		// Turning sound on plays the effect once as feedback; turning it off is silent.
		mygamesound1.play();

		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		DatabaseScores.updOptions(db,"Sound",isSoundActive);
		DatabaseScores.close();

		spriteSound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		spriteSound.setAlpha(0.9f);

	}

	/**
	 * Writes only the stored value; the caller applies the theme with changeTheme afterwards.
	 */
	private void saveTheme() {
		
		DatabaseHelper DatabaseScores = new DatabaseHelper(this);
		SQLiteDatabase db = DatabaseScores.getWritableDatabase();
		DatabaseScores.updOptions(db,"Theme",ActiveTheme);
		DatabaseScores.close();
	
	}
	
	private void changeTheme(int pTheme) {
		
		ActiveTheme = pTheme;
		// The theme count is set here, so arrow wrapping uses 6 only after this has run once.
		numThemes = 6;
				
		// Each theme sets three swatch colours as red, green and blue fractions; a value outside 1
		// to 6 leaves the previous colours in place.
		if (ActiveTheme == 1) { //Series1
			
			r1 = 0.1f;
			g1 = 0.1f;
			b1 = 0.8f;

			r2 = 0.1f;
			g2 = 0.9f;
			b2 = 0.1f;

			r3 = 0.9f;
			g3 = 0.1f;
			b3 = 0.1f;
		
		}
		else if (ActiveTheme == 2) { //Series2
			
			r1 = 1.0f;
			g1 = 0.9f;
			b1 = 0.25f;

			r2 = 1.0f;
			g2 = 0.35f;
			b2 = 0.35f;

			r3 = 0.2f;
			g3 = 0.9f;
			b3 = 0.9f;
			
		}
		else if (ActiveTheme == 3) { //Series3
			
			r1 = 0.28f;
			g1 = 0.0f;
			b1 = 1.0f;

			r2 = 0.7f;
			g2 = 0.0f;
			b2 = 1.0f;

			r3 = 1.0f;
			g3 = 0.55f;
			b3 = 0.08f;
			
		}
		else if (ActiveTheme == 4) { //Series4
			
			r1 = 0.9f;
			g1 = 0.8f;
			b1 = 0.1f;

			r2 = 0.05f;
			g2 = 0.05f;
			b2 = 0.05f;

			r3 = 0.0f;
			g3 = 0.5f;
			b3 = 0.28f;
			
		}
		else if (ActiveTheme == 5) { //Series5
			
			r1 = 0.1f;
			g1 = 0.9f;
			b1 = 0.1f;

			r2 = 1.0f;
			g2 = 0.55f;
			b2 = 0.08f;

			r3 = 0.2f;
			g3 = 0.9f;
			b3 = 0.9f;
			
		}
		else if (ActiveTheme == 6) { //Series6
			
			r1 = 0.60f;
			g1 = 0.68f;
			b1 = 0.40f;

			r2 = 0.22f;
			g2 = 0.38f;
			b2 = 0.57f;

			r3 = 0.60f;
			g3 = 0.57f;
			b3 = 0.63f;
			
		}
		
		// The first and third tiles take alphas 1, 2, 3 from top to bottom, the second and fourth
		// take 3, 2, 1; all three are 0.7, so only the colours differ.
		btnlat11.setColor(r1, g1, b1);
		btnlat11.setAlpha(alpha1);
		btnlat12.setColor(r2, g2, b2);
		btnlat12.setAlpha(alpha2);
		btnlat13.setColor(r3, g3, b3);
		btnlat13.setAlpha(alpha3);

		btnlat21.setColor(r1, g1, b1);
		btnlat21.setAlpha(alpha3);
		btnlat22.setColor(r2, g2, b2);
		btnlat22.setAlpha(alpha2);
		btnlat23.setColor(r3, g3, b3);
		btnlat23.setAlpha(alpha1);

		btnlat31.setColor(r1, g1, b1);
		btnlat31.setAlpha(alpha1);
		btnlat32.setColor(r2, g2, b2);
		btnlat32.setAlpha(alpha2);
		btnlat33.setColor(r3, g3, b3);
		btnlat33.setAlpha(alpha3);

		btnlat41.setColor(r1, g1, b1);
		btnlat41.setAlpha(alpha3);
		btnlat42.setColor(r2, g2, b2);
		btnlat42.setAlpha(alpha2);
		btnlat43.setColor(r3, g3, b3);
		btnlat43.setAlpha(alpha1);    

		// The swatches are recoloured only after the options panel has been opened once.
		if (isoptionsloaded) {  //if options sprite loaded
			oColor1.setColor(r1, g1, b1);
			oColor1.setAlpha(alpha1);
			oColor2.setColor(r2, g2, b2);
			oColor2.setAlpha(alpha2);
			oColor3.setColor(r3, g3, b3);
			oColor3.setAlpha(alpha3);
		}
		
	}
		
	public void hideConsole() {
		
		// Blocks 0.5 s, then swaps the sign-in buttons and slides the console tile out to the left
		// while the hidden row drops to y 0.
		SystemClock.sleep(500);
		
		// Sign-in is moved two camera widths right, well off the panel; sign-out is centred as in
		// loadoptionsframe.
		oSignin.setPosition(2 * CAMERA_WIDTH , oSignin.getY());
		oSignout.setPosition(spriteOptions.getWidth() * 0.50f - 1*larbtncolor , oSignout.getY());
		
		btnConsole.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The console tile slides to x = -2 top-tile widths, off the left edge, in TIME_MOVES
		// seconds; its y stays.
		btnConsole.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnConsole.getX(), -2 * larbtndown, btnConsole.getY(), btnConsole.getY())))); 
		
		btnAch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnAch.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnAch.getX(), btnAch.getX(), btnAch.getY(), 0)))); 

		btnLead.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnLead.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnLead.getX(), btnLead.getX(), btnLead.getY(), 0)))); 

		btnQuests.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnQuests.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnQuests.getX(), btnQuests.getX(), btnQuests.getY(), 0)))); 
		
	}
	
	public void showConsole() {
		
		SystemClock.sleep(500);
		
		// Inverse of hideConsole: sign-in centred, sign-out pushed off, console back to the x used
		// in loadbtnConsole, the row back above the screen.
		oSignin.setPosition(spriteOptions.getWidth() * 0.5f - 2 * larbtncolor , oSignin.getY());
		oSignout.setPosition(2 * CAMERA_WIDTH , oSignout.getY());
		
		btnConsole.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		float consX = 0;
		if (isHor) { consX = CAMERA_WIDTH * 0.5f  + 1.15f * larbtndown; }
		btnConsole.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnConsole.getX(), consX, btnConsole.getY(), btnConsole.getY())))); 

		btnAch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnAch.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnAch.getX(), btnAch.getX(), btnAch.getY(), -2 * larbtndown)))); 

		btnLead.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnLead.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnLead.getX(), btnLead.getX(), btnLead.getY(), -2 * larbtndown)))); 

		btnQuests.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnQuests.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(TIME_MOVES, btnQuests.getX(), btnQuests.getX(), btnQuests.getY(), -2 * larbtndown)))); 
		
	}
	
	public void GPsignIn() {
		
		runOnUiThread(new Runnable() {
			
	        @Override
	        public void run() {
	            
	        	// Sign-in starts only when not already signed in; after 0.5 s the state is checked
	        	// again and the console is hidden if sign-in is done by then, otherwise
	        	// onSignInSucceeded does it later.
	        	if (!isSignedIn()) {
	    			beginUserInitiatedSignIn();
	        	}
	    		SystemClock.sleep(500);
	    		if (isSignedIn()) {
	    			hideConsole();
	    		}
	        	
	        }
	        
		});	
	
	}
	
	public void GPsignOut() {
		
		runOnUiThread(new Runnable() {
			
	        @Override
	        public void run() {
	            
	    		// Sign-out runs only when signed in; if the state reads signed out 0.5 s later,
	    		// the console and sign-in button come back.
	    		if (isSignedIn()) {
	    			signOut();
	    		}
	    		SystemClock.sleep(500);
	    		if (!isSignedIn()) {
	    			showConsole();
	    		}
	        	
	        }
	        
		});	
	
	}
	
	public void setAchievement(final String strAch) {
		
		runOnUiThread(new Runnable() {
			
	        @Override
	        public void run() {
	            // Unlocking needs a signed-in player; otherwise the request is dropped without
	            // notice.
	            if (isSignedIn()) {            	
					Games.Achievements.unlock(getApiClient(), strAch);
	            }
	        }
	        
		});	
		
	}
	
	public void openAchievements() {
		
		runOnUiThread(new Runnable() {
			
	        @Override
	        public void run() {
	            if (isSignedIn()) {            	
					// The achievements screen opens with RC_UNUSED as request code; signed-out
					// players get an alert instead.
					startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
	            }
	            else {
	                showAlert(getString(R.string.achievements_not_available));
	            }	        	
	        }
	        
		});	
		
	}
	
	public void openLeaderboards() {
		
		runOnUiThread(new Runnable() {
			
	        @Override
	        public void run() {
	            if (isSignedIn()) {            	
					// Same pattern for all leaderboards.
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
	            }
	            else {
	                showAlert(getString(R.string.leaderboards_not_available));
	            }	        	
	        }
	        
		});	
		
	}
	
	public void openQuests() {
		
		runOnUiThread(new Runnable() {
			
	        @Override
	        public void run() {
	            if (isSignedIn()) {            	
	                // The selector values are passed unchanged to getQuestsIntent, and the screen
	                // opens with request code 0.
	                int[] questsToDisplay = new int[] { 3, 2, 1, 4, 101, 103 };
	                Intent questsIntent = Games.Quests.getQuestsIntent(getApiClient(), questsToDisplay);
					startActivityForResult(questsIntent, 0);
	            }
	            else {
	                showAlert(getString(R.string.quests_not_available));
	            }	        	
	        }
	        
		});	
		
	}	
	
    public void showRateDialog(Context mContext) {
    	
    	// Plain Android dialog built in code: a message and three stacked buttons. Rate now opens
    	// the rating page and stores -1, later stores 0, never stores -2; onLoadScene turns these
    	// into a fresh count-up or lasting silence.
    	final Dialog dialog = new Dialog(mContext);
    	dialog.setTitle(getString(R.string.RATE_title)); //rate the app
    	LinearLayout ll = new LinearLayout(mContext);
    	ll.setOrientation(LinearLayout.VERTICAL);
    	TextView tv = new TextView(mContext);
    	tv.setText(getString(R.string.RATE_ask)); //rate the app
    	tv.setTextColor(Color.rgb(255, 255, 255));
    	// The message width is a fixed 240 pixels, with 10 pixels of bottom padding before the
    	// buttons.
    	tv.setWidth(240);
    	tv.setPadding(4, 0, 4, 10);
    	ll.addView(tv);

    	final Button b1 = new Button(mContext);
    	b1.setText(getString(R.string.RATE_opt1)); //rate now
    	b1.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			//Apri link
    			openLink("Rate");
    			//Segna che ho valutato
    			saveRated(-1);
    			dialog.dismiss();
    		}
    	});
    	ll.addView(b1);

    	final Button b2 = new Button(mContext);
    	b2.setText(getString(R.string.RATE_opt2)); //rate later
    	b2.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			//Rmetti a zero
    			saveRated(0);
    			dialog.dismiss();
    		}
    	});
    	ll.addView(b2);

    	final Button b3 = new Button(mContext);
    	b3.setText(getString(R.string.RATE_opt3)); //not again
    	b3.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			//Segna che non voglio valutare
    			saveRated(-2);
    			dialog.dismiss();
    		}
    	});
    	ll.addView(b3);

    	dialog.setContentView(ll);        
    	dialog.show();

    }

    /**
     * Persists the rating state read back by initOptions as idRated.
     */
    private void saveRated(int pRated) {

    	DatabaseHelper DatabaseScores = new DatabaseHelper(this);
    	SQLiteDatabase db = DatabaseScores.getWritableDatabase();
    	DatabaseScores.updOptions(db,"Rated",pRated);
    	DatabaseScores.close();

    }	
	
	/**
	 * Both ad toggles post to the UI thread, since the banner is an Android view and the callers
	 * may run on other threads.
	 */
	public void setAdMobInvisible() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setAdMobVisible() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Sign-in failure leaves the console tile in place; nothing else changes.
	 */
	@Override
	public void onSignInFailed() {
	
	}

	@Override
	public void onSignInSucceeded() {
		
		// Before onLoadComplete the console sprites may not exist, so the move waits for
		// finishload; onLoadComplete checks sign-in itself for that case.
		if (finishload==1) hideConsole();
		
	    // Registered on every successful sign-in.
	    Games.Quests.registerQuestUpdateListener(getApiClient(), this);
		
    } 
	
    
    private void addMedals(int stars) {

    	DatabaseHelper DatabaseScores = new DatabaseHelper(this);
    	SQLiteDatabase db = DatabaseScores.getWritableDatabase();
    	// Adds to the in-memory total loaded by initOptions and stores the result.
    	numMedals = numMedals + stars;
    	DatabaseScores.updOptions(db,"Medals",numMedals);
    	DatabaseScores.close();

    }

	@Override
	public void onQuestCompleted(Quest quest) {
		
		Log.d("Alex", "on quest completed...");
		// Claims the milestone just completed, using its quest and milestone ids.
		Games.Quests.claim(getApiClient(), quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());
		
        // Reward data are bytes decoded as UTF-8 text, expected to hold a JSON object.
        String reward = new String(quest.getCurrentMilestone().getCompletionRewardData(), Charset.forName("UTF-8"));
        String message = "You successfully completed quest " + quest.getName() + " - Reward: " + reward;
        Log.i("Alex", message);
        
        Log.d("Alex", "Claiming reward...");
        int bonusstars = 0;
		try {
			// optInt gives 0 when "bonusStars" is missing; malformed JSON prints a trace and also
			// leaves 0. Example: a reward of {"bonusStars":5} adds 5 medals.
			bonusstars = new JSONObject(reward).optInt("bonusStars");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        addMedals(bonusstars);
		
	}
		
}
