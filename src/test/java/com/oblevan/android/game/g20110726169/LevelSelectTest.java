/*
 * Opens the level select from the main menu and checks which level buttons are grey for the saved
 * "guanqia" value and that locked buttons do nothing. It also checks that an unlocked button
 * stores its number under "picture", closes the dialog and starts the countdown, and that the back
 * button and back key close the dialog.
 */
package com.oblevan.android.game.g20110726169;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The level select unlocks up to "guanqia" and starts only unlocked levels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectTest {

	/**
	 * The value is written after the menu is built but before Start is tapped, which works because
	 * the dialog reads it when it opens. Null leaves the key unset.
	 */
	private MainActivity openLevels(Integer guanqia) {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (guanqia != null) {
			PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("guanqia", guanqia).commit();
		}
		Touch.tap(menu.start_btn);
		assertTrue(menu.select_map.isShowing());
		return menu;
	}

	@Test
	public void aLockedLevelStaysShutAndAnUnlockedOneStarts() {
		MainActivity menu = openLevels(null);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		// With nothing saved, level 2 is already grey. A tap on level 3 keeps its grey image,
		// starts nothing, stores no picture and leaves the dialog open.
		assertTrue(Touch.shows(menu.select_btn02, menu.cpc, R.drawable.select_btn02_grey));
		Touch.tap(menu.select_btn03);
		assertTrue(Touch.shows(menu.select_btn03, menu.cpc, R.drawable.select_btn03_grey));
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(prefs.contains("picture"));
		assertTrue(menu.select_map.isShowing());

		// Pressing shows the hover image. The release is what starts the countdown with picture 1
		// and closes the dialog.
		Touch.at(menu.select_btn01, MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(Touch.shows(menu.select_btn01, menu.cpc, R.drawable.select_hover01));
		Touch.at(menu.select_btn01, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(daojishi.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, prefs.getInt("picture", 0));
		assertFalse(menu.select_map.isShowing());
	}

	@Test
	public void savedProgressUnlocksThatFar() {
		// With guanqia 3, button 3 shows its normal image and button 4 stays grey and inert.
		MainActivity menu = openLevels(3);
		assertTrue(Touch.shows(menu.select_btn03, menu.cpc, R.drawable.select_btn03));
		assertTrue(Touch.shows(menu.select_btn04, menu.cpc, R.drawable.select_btn04_grey));
		Touch.tap(menu.select_btn04);
		assertNull(shadowOf(menu).getNextStartedActivity());
		Touch.tap(menu.select_btn03);
		assertEquals(daojishi.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(menu).getInt("picture", 0));

		// progress saved while the menu stayed open shows when the dialog opens again
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("guanqia", 4).commit();
		Touch.tap(menu.start_btn);
		Touch.tap(menu.select_btn04);
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(menu).getInt("picture", 0));
	}

	@Test
	public void theEighthButtonOnlySwapsImagesAndBackCloses() {
		MainActivity menu = openLevels(null);
		// On press button 8 swaps to its hover image and on release to another image, without
		// starting anything or closing the dialog.
		Touch.at(menu.select_btn08, MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(Touch.shows(menu.select_btn08, menu.cpc, R.drawable.select_more_hover));
		Touch.at(menu.select_btn08, MotionEvent.ACTION_UP, 1, 1);
		assertTrue(Touch.shows(menu.select_btn08, menu.cpc, R.drawable.select_more_link));
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.select_map.isShowing());

		Touch.tap(menu.select_map.findViewById(R.id.select_backbtn));
		assertFalse(menu.select_map.isShowing());
		Touch.tap(menu.start_btn);
		// The dialog's own back button and the back key both close it.
		menu.select_map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.select_map.isShowing());
	}
}
