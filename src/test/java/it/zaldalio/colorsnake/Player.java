package it.zaldalio.colorsnake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.zaldalio.colorsnake.db.DatabaseHelper;
import it.zaldalio.colorsnake.global.ClassSpriteCasella;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Acts as a player does: launches screens, touches them, lets time pass; and reads the results. */
final class Player {

	private Player() {
	}

	/** Starts the activity that the launcher intent finds, as the launcher does. */
	static ActivityController<? extends Activity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity that answers the launcher intent, as the manifest declares it.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		return start(launcher.setClassName(RuntimeEnvironment.getApplication(), name));
	}

	static J_MenuGeneral launchMenu() {
		return (J_MenuGeneral) launch().get();
	}

	/** Starts the activity that an intent names, as the system does. */
	static ActivityController<? extends Activity> start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the activity through create, start and resume until it is visible.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Activity open(Intent intent) {
		return start(intent).get();
	}

	/** Taps a play square of the menu and opens the board it starts. */
	static Activity playFromMenu(J_MenuGeneral menu, Entity square) {
		tap(menu, square);
		return open(started(menu).get(0));
	}

	/** The activities that a screen has started since last asked, in the order it started them. */
	static List<Intent> started(Activity activity) {
		List<Intent> started = new ArrayList<Intent>();
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			// The shadow hands back the newest intent first; inserting at the front restores start
			// order.
			started.add(0, intent);
		}
		return started;
	}

	static void idle(double seconds) {
		// Runs every main-looper task due within the span; fractions under a millisecond are
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Touches go to the engine's surface view, found by walking the view tree.
		surface(activity.getWindow().getDecorView()).dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release on the middle of an entity. */
	static void tap(Activity activity, Entity entity) {
		tapAt(activity, entity.getSceneX() + entity.getWidth() / 2, entity.getSceneY() + entity.getHeight() / 2);
	}

	static void tapAt(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** A tap just inside the bottom-left corner of a frame, away from its buttons. */
	static void tapFrame(Activity activity, Entity frame) {
		tapAt(activity, frame.getSceneX() + 4, frame.getSceneY() + frame.getHeight() - 4);
	}

	/** Drags the snake's head from one cell to another (1-based column and row). */
	static void drag(Activity board, int size, int fromX, int fromY, int toX, int toY) {
		List<ClassSpriteCasella> cells = field(board, "vCaselle");
		ClassSpriteCasella from = cell(cells, size, fromX, fromY);
		ClassSpriteCasella to = cell(cells, size, toX, toY);
		touch(board, MotionEvent.ACTION_DOWN, from.getX() + from.getWidth() / 2, from.getY() + from.getHeight() / 2);
		// A single move straight to the target's middle, so the board sees one step.
		touch(board, MotionEvent.ACTION_MOVE, to.getX() + to.getWidth() / 2, to.getY() + to.getHeight() / 2);
		touch(board, MotionEvent.ACTION_UP, to.getX() + to.getWidth() / 2, to.getY() + to.getHeight() / 2);
	}

	/** The texts attached to an entity, in the order they were attached. */
	static List<String> texts(Entity entity) {
		List<String> texts = new ArrayList<String>();
		for (Entity child : Player.<List<Entity>>field(entity, "mChildren")) {
			if (child instanceof Text) {
				texts.add(Player.<String>field(child, "mText"));
			}
		}
		return texts;
	}

	/** The red, green and blue that an entity is tinted with. */
	static float[] colour(Entity entity) {
		return new float[] { Player.<Float>field(entity, "mRed"), Player.<Float>field(entity, "mGreen"), Player.<Float>field(entity, "mBlue") };
	}

	/** Clicks the button of a dialog that shows the given text. */
	static void click(Dialog dialog, String text) {
		Button button = button(dialog.getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		button.performClick();
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A press near the bottom middle of an entity, a move up by the given distance, and a release. */
	static void swipeUp(Activity activity, Entity entity, float distance) {
		float x = entity.getSceneX() + entity.getWidth() / 2;
		// Starts 10 above the bottom edge and moves in steps of 10, so a distance of 200 gives 20
		// moves before the release.
		float y = entity.getSceneY() + entity.getHeight() - 10;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		for (float moved = 10; moved <= distance; moved += 10) {
			touch(activity, MotionEvent.ACTION_MOVE, x, y - moved);
		}
		touch(activity, MotionEvent.ACTION_UP, x, y - distance);
	}

	/**
	 * Closes a panel by a tap on it, then by an upward swipe on it, then by back, opening it with
	 * its button each time it is not open.
	 */
	static void assertClosesOnTapSwipeAndBack(Activity activity, Entity button, Supplier<Entity> panel, BooleanSupplier isOpen) {
		// Way 0 taps, way 1 swipes, way 2 presses back, reopening the panel before each.
		for (int way = 0; way < 3; way++) {
			if (!isOpen.getAsBoolean()) {
				tap(activity, button);
				idle(1);
			}
			assertTrue(isOpen.getAsBoolean());
			if (way == 0) {
				tapFrame(activity, panel.get());
			} else if (way == 1) {
				swipeUp(activity, panel.get(), 200);
			} else {
				activity.onBackPressed();
			}
			idle(1);
			assertFalse(isOpen.getAsBoolean());
		}
		// Back must close the panel rather than finish the screen.
		assertFalse(activity.isFinishing());
	}

	private static RenderSurfaceView surface(View view) {
		if (view instanceof RenderSurfaceView) {
			return (RenderSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RenderSurfaceView found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static String lastLog(String tag) {
		List<String> messages = log(tag);
		return messages.get(messages.size() - 1);
	}

	/** A field of the screen or of a stand-in, whatever its access. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		// getDeclaredField sees one class only, so superclasses are searched too, which is where
		// engine fields such as mChildren live.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				// Primitive fields come back boxed, so callers ask for Integer, Float or Boolean.
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Calls a method of a screen, whatever its access. */
	static Object call(Object owner, String name, Object... args) throws Exception {
		// Only the object's own class is searched, and the first method with the right name and
		// argument count is taken, whatever the argument types.
		for (Method method : owner.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(owner, args);
			}
		}
		throw new AssertionError("no method " + name);
	}

	static int option(String name) {
		// Options are stored as level 0 of the scores table.
		return value(0, name);
	}

	static int value(int level, String datatype) {
		// Each read opens its own helper, so it sees what the screen has written.
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Cursor cursor = helper.getScores(level);
		try {
			while (cursor.moveToNext()) {
				if (cursor.getString(2).equals(datatype)) {
					return cursor.getInt(3);
				}
			}
		} finally {
			cursor.close();
			helper.close();
		}
		throw new AssertionError("no row " + level + " " + datatype);
	}

	static void setOption(String name, int value) {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		// The result is ignored: an unknown name changes nothing and raises no error.
		helper.updOptions(db, name, value);
		helper.close();
	}

	/**
	 * Plays a board by dragging the head from cell to cell until it is trapped. Once the snake is
	 * four long it looks a few empty steps ahead for the shortest way to trap its head; until then,
	 * or when there is none, it takes a dot of the colour due next when one is beside the head, else a
	 * free cell (the one with the fewest free neighbours), else a star. Returns the moves made.
	 */
	static int playUntilTrapped(Activity board, int size) {
		// A fixed seed keeps the tie-breaks, and with them the whole game, the same on every run.
		Random random = new Random(7);
		for (int moves = 0;; moves++) {
			List<ClassSpriteCasella> cells = field(board, "vCaselle");
			int[] status = new int[cells.size()];
			int[] colour = new int[cells.size()];
			for (int i = 0; i < status.length; i++) {
				status[i] = cells.get(i).getStatus();
				colour[i] = cells.get(i).getColor();
			}
			int headX = field(board, "headX");
			int headY = field(board, "headY");
			int next = field(board, "nextcolor");
			int length = field(board, "lensnake");
			int[] best = null;
			int bestScore = Integer.MAX_VALUE;
			for (int[] step : around(headX, headY)) {
				int i = index(size, step[0], step[1]);
				// Only an empty cell or a pickup of the colour due is a legal step.
				if (i < 0 || !(status[i] == 0 || (status[i] < 0 && colour[i] == next))) {
					continue;
				}
				// Lower is better: a dot (-1) beats any free cell, a star (1000) comes last, and a
				// free cell scores ten per free neighbour plus 0 to 9 at random, e.g. two free
				// neighbours give 20 to 29.
				int score = status[i] == -1 ? -1 : status[i] == -2 ? 1000 : free(status, size, step[0], step[1]) * 10 + random.nextInt(10);
				// The first depth that traps wins, scored depth - 100, so the nearest trap beats
				// every other choice.
				for (int depth = 0; status[i] == 0 && length >= 4 && depth <= 8; depth++) {
					// trapAhead changes the array it gets, so each try works on a copy.
					if (trapAhead(status.clone(), size, step[0], step[1], length, depth)) {
						score = depth - 100;
						break;
					}
				}
				if (score < bestScore) {
					bestScore = score;
					best = step;
				}
			}
			if (best == null) {
				return moves;
			}
			// A limit of 3000 moves turns a game that never ends into a failure.
			if (moves > 3000) {
				throw new AssertionError("the snake was never trapped");
			}
			drag(board, size, headX, headY, best[0], best[1]);
		}
	}

	/** Whether empty steps, the first onto (x, y), can leave the head walled in by the snake. */
	private static boolean trapAhead(int[] status, int size, int x, int y, int length, int depth) {
		for (int i = 0; i < status.length; i++) {
			// Each step ages every snake cell by one; a cell past the length is cleared, as the
			// tail moves on.
			if (status[i] > 0 && ++status[i] > length) {
				status[i] = 0;
			}
		}
		status[index(size, x, y)] = 1;
		boolean trapped = true;
		for (int[] step : around(x, y)) {
			int i = index(size, step[0], step[1]);
			// Any neighbour that is not snake means the head is not trapped yet; only empty ones
			// are followed further.
			if (i >= 0 && status[i] <= 0) {
				trapped = false;
				if (status[i] == 0 && depth > 0 && trapAhead(status.clone(), size, step[0], step[1], length, depth - 1)) {
					return true;
				}
			}
		}
		return trapped;
	}

	private static int[][] around(int x, int y) {
		return new int[][] { { x - 1, y }, { x + 1, y }, { x, y - 1 }, { x, y + 1 } };
	}

	private static int index(int size, int x, int y) {
		// Outside the board gives -1; on a 5-wide board (2,3) gives 11.
		return x < 1 || y < 1 || x > size || y > size ? -1 : (y - 1) * size + x - 1;
	}

	private static int free(int[] status, int size, int x, int y) {
		int free = 0;
		for (int[] place : around(x, y)) {
			int i = index(size, place[0], place[1]);
			if (i >= 0 && status[i] == 0) {
				free++;
			}
		}
		return free;
	}

	/** The cell at 1-based column x and row y. */
	static ClassSpriteCasella cell(List<ClassSpriteCasella> cells, int size, int x, int y) {
		// A cell off the board gives -1, which the list refuses with an exception.
		return cells.get(index(size, x, y));
	}

}
