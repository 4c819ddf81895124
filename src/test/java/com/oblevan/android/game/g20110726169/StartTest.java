/*
 * Starts the app the way a launcher would: it resolves the single launcher activity from the
 * manifest, creates it, runs the main looper for 3 seconds and builds the activity it then
 * started. The screen reached is printed with its button texts. It must be MainActivity with
 * Start, More, Help and About in layout order.
 */
package com.oblevan.android.game.g20110726169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: boots the app from the manifest's launcher entry, lets
 * the splash run and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashOpensTheMainMenu() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		assertEquals(1, entries.size());
		Class<? extends Activity> start = Class.forName(entries.get(0).activityInfo.name).asSubclass(Activity.class);
		// Only created at first, so the test can see that the splash has not finished before it is
		// started, resumed and shown.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(start, launcher).create();
		Activity splash = controller.get();
		assertTrue(!splash.isFinishing());
		controller.start().resume().visible();
		// The splash finishes and starts the next activity within these 3000 ms.
		Touch.idle(3000);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();

		List<String> words = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), words);
		System.out.println("Screen reached: " + screen.getClass().getName() + " buttons " + words);
		assertEquals(MainActivity.class, screen.getClass());
		assertEquals("[Start, More, Help, About]", words.toString());
	}

	/**
	 * Walks the view tree depth first in child order. It takes a Button's text without looking
	 * inside it, and other leaf views add nothing.
	 */
	private static void collect(View view, List<String> words) {
		if (view instanceof Button) {
			words.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}
