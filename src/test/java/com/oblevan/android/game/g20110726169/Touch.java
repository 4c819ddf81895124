package com.oblevan.android.game.g20110726169;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.pelvalix.manager.ChangePubClass;

/** What a player does in the tests: touches, waits, and looks at a view's image. */
public class Touch {

	public static void at(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event and down times are both now, with no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Runs what the touch posted, so callers see its effects at once.
		idle(0);
	}

	/** A press and release on the view. */
	public static void tap(View view) {
		at(view, MotionEvent.ACTION_DOWN, 1, 1);
		at(view, MotionEvent.ACTION_UP, 1, 1);
	}

	public static void idle(int millis) {
		// Robolectric's paused looper moves its clock on by millis and runs the tasks then due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for the billing server's answers. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Waits up to 200 × 50 ms, 10 s of real time. The server answers on other threads, so the
		// fake clock alone cannot bring them.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Whether the view's background is the given image as ChangePubClass scales it. */
	public static boolean shows(View view, ChangePubClass cpc, int resId) {
		// Compares against the image scaled the same way; a plain decode would differ in size.
		return ((BitmapDrawable) view.getBackground()).getBitmap()
				.sameAs(((BitmapDrawable) cpc.initDrawable(resId)).getBitmap());
	}
}
