package it.zaldalio.colorsnake.global;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

// ====================================================
// classe contiene i parametri di gioco
// ====================================================
public class GlobalParameters {
	
	// colore background:
	// N.b. un colore è composto da float rosso,verde,blu
	public final float SCENE_BKG_COLOR_RED = 208f / 255;
	/**
	 * Channels are scaled from 0-255 to 0-1, for example 222/255 ≈ 0.871.
	 */
	public final float SCENE_BKG_COLOR_GREEN = 222f / 255;
	public final float SCENE_BKG_COLOR_BLUE = 247f / 255;
	
	// parametro dimensioni background:
	public int CAMERA_WIDTH = 1280;
	public int CAMERA_HEIGHT = 720;

	// parametro dimensioni dislay
	// N.b. li setterà all'interno del costruttore
	public int DEVICE_WIDTH = 1280;
	public int DEVICE_HEIGHT = 720;

	// limiti del movimento della camera:
	public float CAMERA_MAX_VELOCITY_X = 100f;
	public float CAMERA_MAX_VELOCITY_Y = 100f;
	public float CAMERA_MAX_VELOCITY_ZOOM = 100f;

	// costruttore generale
	public GlobalParameters(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// istruzioni deprecated per vecchie versioni android
		DEVICE_WIDTH = display.getWidth();
		DEVICE_HEIGHT = display.getHeight();
		// The camera always matches the device size, so the 1280x720 defaults are replaced
		// whenever the constructor runs.
		CAMERA_WIDTH = DEVICE_WIDTH;
		CAMERA_HEIGHT = DEVICE_HEIGHT;
	}
}
