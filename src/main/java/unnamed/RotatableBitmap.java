/*
 * Pairs a bitmap with a rotation in degrees, starting at 0.
 */
package unnamed;

import android.graphics.Bitmap;

public final class RotatableBitmap {
	
	public Bitmap bitmap;
	public int rotation;

	public RotatableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		rotation = 0;
	}

	/**
	 * True for odd multiples of 90, such as 90 or 270; false for 0 or 180.
	 */
	private boolean isRotated() {
		return rotation / 90 % 2 != 0;
	}

	public final int getRotatedWidth() {
		return isRotated() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public final int getRotatedHeight() {
		return isRotated() ? bitmap.getHeight() : bitmap.getWidth();
	}

}
