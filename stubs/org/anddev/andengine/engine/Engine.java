/* Stand-in for the game engine (org.anddev.andengine): runs a scene. While started it advances the scene on
 * the main looper, a tick every few tens of milliseconds of the Android clock, and it turns
 * touches on its view into scene touches. It renders nothing. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {

	private static final long TICK_MILLIS = 40;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			// Ticks are main-looper messages, not AndEngine's own update thread, so a test
			// advances the scene only by running that looper.
			this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	private void onTick() {
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;
		if (this.mScene != null) {
			this.mScene.onUpdate(secondsElapsed);
		}
		if (this.mRunning) {
			this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
		}
	}

	/** Hands a touch on the view to the scene, scaled from the view's size to the camera's. */
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		if (this.mScene != null) {
			final Camera camera = this.mEngineOptions.getCamera();
			float x = pEvent.getX();
			float y = pEvent.getY();
			if (pView.getWidth() > 0 && pView.getHeight() > 0) {
				x = x * camera.getWidth() / pView.getWidth();
				y = y * camera.getHeight() / pView.getHeight();
			}
			this.mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
		}
		return true;
	}
}
