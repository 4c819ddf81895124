/*
 * Checks ChangePubClass's scaling from the 480x800 design screen and its cutting of bitmaps into
 * pieces, with native graphics so bitmaps hold real pixels. Each scaling test pairs direct calls
 * with menuButtons, which lays out MainActivity and reads where two buttons land, so resources and
 * layout are checked against the same numbers.
 */
package org.pelvalix.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.oblevan.android.game.g20110726169.MainActivity;
import com.oblevan.android.game.g20110726169.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scaling from the 480x800 design screen, and the order of the cut pieces. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePubClassTest {

	private static ChangePubClass cpc() {
		Context context = RuntimeEnvironment.getApplication();
		return new ChangePubClass(context, context.getResources().getDisplayMetrics().density);
	}

	/** Where the Start and About buttons stand once the menu is laid out. */
	private static int[] menuButtons() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] start = new int[2], about = new int[2];
		menu.findViewById(R.id.start_btn).getLocationInWindow(start);
		menu.findViewById(R.id.about_btn).getLocationInWindow(about);
		return new int[] { start[0], start[1], about[0], about[1] };
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void onTheDesignScreenLengthsAndImagesKeepTheirSize() {
		ChangePubClass cpc = cpc();
		// 480x800 dp at mdpi is exactly 480x800 px, so both ratios are 1 and every value stays
		// unchanged.
		assertEquals(113f, cpc.changeOneDimensionForX(113), 0.01f);
		assertEquals(710f, cpc.changeOneDimensionForY(710), 0.01f);
		assertEquals(254, cpc.initDrawable(R.drawable.start_link).getIntrinsicWidth());
		assertArrayEquals(new int[] { 113, 400, 390, 710 }, menuButtons());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void onAnotherScreenEachAxisScalesByItsOwnRatioWithoutTheDensityTwice() {
		ChangePubClass cpc = cpc();
		// 360x640 dp at density 2 is 720x1280 px. The x ratio 720/480 = 1.5 turns 113 into 169.5,
		// and the y ratio 1280/800 = 1.6 turns 710 into 1136; applying the density again would
		// give 339.
		assertEquals(169.5f, cpc.changeOneDimensionForX(113), 0.01f);
		assertEquals(1136f, cpc.changeOneDimensionForY(710), 0.01f);
		assertEquals(180, cpc.changeArrayDimensionForX(new int[] { 0, 120 })[1]);
		Drawable start = cpc.initDrawable(R.drawable.start_link);
		// 254 px wide on the design screen, times 1.5, gives 381.
		assertEquals(381, start.getIntrinsicWidth());
		assertEquals(128, start.getIntrinsicHeight());
		Bitmap picture = cpc.autoInitBitmapForTheSameScale(R.drawable.picture01, 4, 4);
		// Equal scale on both axes gives a square bitmap as wide as the 720 px screen.
		assertEquals(720, picture.getWidth());
		assertEquals(720, picture.getHeight());
		Bitmap digits = cpc.autoInitBitmap(R.drawable.timenumber, 10, 1);
		assertEquals(450, digits.getWidth());
		assertEquals(64, digits.getHeight());
		// Window positions are whole pixels: 113 * 1.5 = 169.5 lands at 169, 400 * 1.6 = 640, 390
		// * 1.5 = 585 and 710 * 1.6 = 1136.
		assertArrayEquals(new int[] { 169, 640, 585, 1136 }, menuButtons());
	}

	@Test
	public void piecesAreCutByColumnThenRow() {
		Bitmap grid = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				// Each 10x10 cell gets 60 more red per column and 60 more green per row, so a
				// piece's middle pixel tells which cell it came from.
				grid.setPixel(x, y, Color.rgb(x / 10 * 60, y / 10 * 60, 0));
			}
		}
		Drawable[][] pieces = cpc().cutToBitmap2ToNumToDrawable(4, 3, grid);
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 3; r++) {
				// The array is indexed column first: pieces[c][r] is column c, row r.
				Bitmap piece = ((BitmapDrawable) pieces[c][r]).getBitmap();
				assertEquals(10, piece.getWidth());
				assertEquals(Color.rgb(c * 60, r * 60, 0), piece.getPixel(5, 5));
			}
		}
		Bitmap[] line = cpc().cutLineBitmap(4, grid);
		assertEquals(4, line.length);
		// Strips split only the width, so the third strip is column 2 (red 120) at the grid's full
		// height of 30.
		assertEquals(Color.rgb(120, 0, 0), line[2].getPixel(5, 5));
		assertEquals(30, line[2].getHeight());
	}
}
