/*
 * Scales design lengths and resource images from a 480x800 layout to the current display, and
 * slices bitmaps into equal tiles. The constructor fixes separate horizontal and vertical ratios
 * once. The bitmap methods decode a resource and undo its density scaling with the caller's
 * density. They then apply the ratios and round down to a size the requested grid divides evenly,
 * so the cut methods leave no remainder.
 */
package org.pelvalix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * <pre>
 * 屏幕适配工具
 * </pre>
 * Scales lengths and images from the design screen, 480x800 portrait, to this screen, and cuts
 * images into equal pieces.
 */
public class ChangePubClass {

	private static final float DESIGN_WIDTH = 480;
	private static final float DESIGN_HEIGHT = 800;

	private Resources res;
	private float density;
	private float scaleX;
	private float scaleY;

	public ChangePubClass(Context context, float density) {
		this.res = context.getResources();
		this.density = density;
		DisplayMetrics dm = res.getDisplayMetrics();
		// On a 720x1280 screen scaleX is 1.5 and scaleY is 1.6. The ratios are not recomputed
		// later, so a different display size needs a new instance.
		scaleX = dm.widthPixels / DESIGN_WIDTH;
		scaleY = dm.heightPixels / DESIGN_HEIGHT;
	}

	public float changeOneDimensionForX(float x) {
		return x * scaleX;
	}

	public float changeOneDimensionForY(float y) {
		return y * scaleY;
	}

	public int[] changeArrayDimensionForX(int[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast truncates: at scaleX 1.5, a value of 101 becomes 151.5 and then 151.
			result[i] = (int) changeOneDimensionForX(values[i]);
		}
		return result;
	}

	public Drawable initDrawable(int resId) {
		return new BitmapDrawable(res, autoInitBitmap(resId, 1, 1));
	}

	public Bitmap autoInitBitmap(int resId, int cols, int rows) {
		return scaleBitmap(resId, scaleX, scaleY, cols, rows);
	}

	/**
	 * Uses scaleX on both axes, which keeps the image's aspect ratio.
	 */
	public Bitmap autoInitBitmapForTheSameScale(int resId, int cols, int rows) {
		return scaleBitmap(resId, scaleX, scaleX, cols, rows);
	}

	private Bitmap scaleBitmap(int resId, float sx, float sy, int cols, int rows) {
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		// decodeResource has already multiplied the design size by the density
		int width = Math.max(cols, (int) (source.getWidth() / density * sx) / cols * cols);
		int height = Math.max(rows, (int) (source.getHeight() / density * sy) / rows * rows);
		return Bitmap.createScaledBitmap(source, width, height, true);
	}

	public Bitmap[] cutLineBitmap(int count, Bitmap bitmap) {
		Bitmap[] pieces = new Bitmap[count];
		// Integer division drops any leftover pixels on the right, and count must be positive.
		int width = bitmap.getWidth() / count;
		for (int i = 0; i < count; i++) {
			pieces[i] = Bitmap.createBitmap(bitmap, i * width, 0, width, bitmap.getHeight());
		}
		return pieces;
	}

	/** The pieces indexed [column][row]. */
	public Drawable[][] cutToBitmap2ToNumToDrawable(int cols, int rows, Bitmap bitmap) {
		Drawable[][] pieces = new Drawable[cols][rows];
		int width = bitmap.getWidth() / cols;
		int height = bitmap.getHeight() / rows;
		for (int c = 0; c < cols; c++) {
			for (int r = 0; r < rows; r++) {
				pieces[c][r] = new BitmapDrawable(res, Bitmap.createBitmap(bitmap, c * width, r * height, width, height));
			}
		}
		return pieces;
	}
}
