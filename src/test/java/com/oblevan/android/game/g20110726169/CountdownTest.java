/*
 * Checks the countdown screen. With level 2 saved under "picture" it shows picture02, then steps
 * through the digit images from 5 to 0 one second apart, and starts the puzzle activity only after
 * the last one.
 */
package com.oblevan.android.game.g20110726169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The countdown shows the chosen picture, counts 5 to 0, then opens the puzzle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountdownTest {

	@Test
	public void countsDownThenOpensThePuzzle() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("picture", 2).commit();
		daojishi countdown = Robolectric.buildActivity(daojishi.class).setup().get();
		assertTrue(Touch.shows(countdown.daojishi_image, countdown.cpc, R.drawable.picture02));

		int[] digits = { R.drawable.daojishi_05, R.drawable.daojishi_04, R.drawable.daojishi_03,
				R.drawable.daojishi_02, R.drawable.daojishi_01, R.drawable.daojishi_00 };
		// The first 10 ms let the first digit appear. Each later 1000 ms step moves on one digit,
		// and no activity may start while a digit is on screen.
		Touch.idle(10);
		for (int digit : digits) {
			assertTrue(Touch.shows(countdown.daojishi_number, countdown.cpc, digit));
			assertNull(shadowOf(countdown).getNextStartedActivity());
			Touch.idle(1000);
		}
		assertEquals(game_activity.class.getName(), shadowOf(countdown).getNextStartedActivity().getComponent().getClassName());
	}
}
