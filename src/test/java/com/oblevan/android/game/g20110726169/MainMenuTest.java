/*
 * Checks the main menu, which is built fresh before each test. Each of the four buttons shows its
 * link image, its hover image while pressed and the link image again on release, then opens its
 * target: the level select, a web page, or the help and about dialogs. The back key ends the
 * process.
 */
package com.oblevan.android.game.g20110726169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

/** The main menu's buttons, their images and their actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

	private MainActivity menu;

	@Before
	public void open() {
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Presses the button, checks its pressed image, releases it and checks its normal image. */
	private void press(Button button, int pressed, int normal) {
		Touch.at(button, MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(Touch.shows(button, menu.cpc, pressed));
		Touch.at(button, MotionEvent.ACTION_UP, 1, 1);
		assertTrue(Touch.shows(button, menu.cpc, normal));
	}

	@Test
	public void startOpensTheLevelSelect() {
		assertTrue(Touch.shows(menu.start_btn, menu.cpc, R.drawable.start_link));
		press(menu.start_btn, R.drawable.start_hover, R.drawable.start_link);
		assertTrue(menu.select_map.isShowing());
	}

	@Test
	public void moreOpensTheGamesPage() {
		press(menu.more_btn, R.drawable.more_hover, R.drawable.more_link);
		// More sends an ACTION_VIEW intent for a fixed web address.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://games.example", intent.getDataString());
	}

	@Test
	public void helpAndAboutOpenAndCloseEachWay() {
		dialogClosesEachWay(menu.help_btn, R.drawable.help_hover, R.drawable.help_link, menu.help_dialog, R.id.help_backtomenu);
		dialogClosesEachWay(menu.about_btn, R.drawable.about_hover, R.drawable.about_link, menu.about_dialog, R.id.cancel_btn);
	}

	/**
	 * Each of the three ways to close starts from a fresh press: the dialog's close view, a touch
	 * delivered to the dialog, and the back key.
	 */
	private void dialogClosesEachWay(Button button, int pressed, int normal, AlertDialog dialog, int closeId) {
		press(button, pressed, normal);
		assertTrue(dialog.isShowing());
		Touch.tap(dialog.findViewById(closeId));
		assertFalse(dialog.isShowing());

		press(button, pressed, normal);
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(dialog.isShowing());

		press(button, pressed, normal);
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyEndsTheApp() {
		// Cleared first so that a kill recorded earlier in the same JVM cannot satisfy the check.
		ShadowProcess.clearKilledProcesses();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
