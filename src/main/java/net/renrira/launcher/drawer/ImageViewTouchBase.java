/*
 * Image view that draws a RotatableBitmap through a matrix made of two parts: baseMatrix fits the
 * rotated bitmap into the view, and suppMatrix holds the user's zoom and pan on top of it.
 * getImageViewMatrix multiplies the two, and each change is pushed with setImageMatrix. A bitmap
 * set before the view has a width is stored as a pending task and run on the next layout, and each
 * layout refits baseMatrix to the new size. Zoom is capped at maxScale, and Back zooms a magnified
 * image back to 1.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import unnamed.ImageSetTask;
import unnamed.RotatableBitmap;
import unnamed.ZoomAnimation;

public abstract class ImageViewTouchBase extends ImageView {

	protected final RotatableBitmap displayBitmap = new RotatableBitmap(null);
	/**
	 * Largest suppMatrix scale that zoomTo allows; it is recomputed on each setDisplayedBitmap
	 * that runs with a laid-out view.
	 */
	private float maxScale;
	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale to read the suppMatrix values.
	 */
	private final float matrix_values[] = new float[9];
	private int viewWidth = -1;
	private int viewHeight = -1;
	public Handler handler = new Handler();
	private Runnable pendingRunnable = null;

	public ImageViewTouchBase(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		setScaleType(android.widget.ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean flag, int left, int top, int right,
			int bottom) {
		super.onLayout(flag, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		// The view size is stored before the pending task runs, so a deferred setDisplayedBitmap
		// sees a laid-out view; the field is cleared first so the task may queue a new one.
		Runnable runnable = pendingRunnable;
		if (runnable != null) {
			pendingRunnable = null;
			runnable.run();
		}
		if (displayBitmap.bitmap != null) {
			computeFitMatrix(displayBitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		// Key code 4 is Back; tracking the first press lets onKeyUp check isTracking and
		// isCanceled on the release.
		if (i == 4 && keyevent.getRepeatCount() == 0) {
			keyevent.startTracking();
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent keyevent) {
		boolean flag;
		// Back is consumed only while zoomed above 1; otherwise it goes to the default handling.
		if (i == 4 && keyevent.isTracking() && !keyevent.isCanceled()
				&& getScale() > 1.0F) {
			zoomTo(1.0F, getWidth() / 2.0F, getHeight() / 2.0F);
			flag = true;
		} else {
			flag = super.onKeyUp(i, keyevent);
		}
		return flag;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setBitmapWithRotation(bitmap, 0);
	}

	private void setBitmapWithRotation(Bitmap srcBitmap, int degrees) {
		super.setImageBitmap(srcBitmap);
		Drawable drawable = getDrawable();
		if (drawable != null)
			drawable.setDither(true);
		Bitmap lastBitmap = displayBitmap.bitmap;
		displayBitmap.bitmap = srcBitmap;
		displayBitmap.rotation = degrees;
	}

	public final void clear() {
		setBitmap((android.graphics.Bitmap) null, true);
	}

	public final void setBitmap(Bitmap srcBitmap, boolean invalidate) {
		setDisplayedBitmap(new RotatableBitmap(srcBitmap), invalidate);
	}

	public final void setDisplayedBitmap(RotatableBitmap srcBitmap,
			boolean invalidate) {
		// A width of 0 means no layout yet, so the fit can't be computed; the ImageSetTask is run
		// from onLayout instead.
		if (getWidth() <= 0) {
			pendingRunnable = new ImageSetTask(this, srcBitmap, invalidate);
		} else {
			if (srcBitmap.bitmap != null) {
				computeFitMatrix(srcBitmap, baseMatrix);
				setBitmapWithRotation(srcBitmap.bitmap, srcBitmap.rotation);
			} else {
				baseMatrix.reset();
				setImageBitmap((android.graphics.Bitmap) null);
			}
			// invalidate drops any zoom and pan; without it the previous suppMatrix carries over
			// onto the new bitmap.
			if (invalidate)
				suppMatrix.reset();
			setImageMatrix(getImageViewMatrix());
			float f;
			// maxScale is four times the larger ratio of rotated bitmap size to view size, e.g.
			// rotated height 2000 over viewWidth 500 is 4 and rotated width 1000 over viewHeight
			// 1000 is 1, giving 16; with no bitmap it is 1.
			if (displayBitmap.bitmap == null)
				f = 1.0F;
			else
				f = 4F
						* Math.max(
								(float) displayBitmap.getRotatedHeight()
										/ (float) viewWidth,
								(float) displayBitmap.getRotatedWidth()
										/ (float) viewHeight);
			maxScale = f;
		}
	}

	public void zoomTo(float f, float f1, float f2) {
		float f3;
		if (f > maxScale)
			f = maxScale;
		// Turns the absolute target into a factor on the current zoom, e.g. going from 2 to 1
		// posts a scale of 0.5 around the pivot.
		f3 = f / getScale();
		suppMatrix.postScale(f3, f3, f1, f2);
		setImageMatrix(getImageViewMatrix());
		centerImage(true, true);
	}

	public final float getScale() {
		// Only suppMatrix is read, so this is the user zoom on top of the fit, not the total
		// scale; suppMatrix receives only scales and translations, so entry 0 is that zoom.
		suppMatrix.getValues(matrix_values);
		return matrix_values[0];
	}

	private void computeFitMatrix(RotatableBitmap bitmap, Matrix matrix) {
		float f = getWidth();
		float f1 = getHeight();
		float f3 = bitmap.getRotatedHeight();
		float f4 = bitmap.getRotatedWidth();
		matrix.reset();
		float f5 = 3F;
		// Each fit factor is capped at 3, so small bitmaps are enlarged at most threefold; e.g. a
		// 480x800 view with rotated height 240 and rotated width 400 gives min(2, 2) = 2.
		float f2 = Math.min(Math.min(f / f3, f5), Math.min(f1 / f4, f5));
		Matrix matrix1 = new Matrix();
		// For a rotated bitmap, the bitmap's centre is moved to the origin, rotated, then shifted
		// by half the rotated size so the result starts at the origin again.
		if (bitmap.rotation != 0) {
			matrix1.preTranslate(-(bitmap.bitmap.getWidth() / 2),
					-(bitmap.bitmap.getHeight() / 2));
			matrix1.postRotate(bitmap.rotation);
			matrix1.postTranslate(bitmap.getRotatedHeight() / 2,
					bitmap.getRotatedWidth() / 2);
		}
		matrix.postConcat(matrix1);
		matrix.postScale(f2, f2);
		f5 = 2.0F;
		// Centres the scaled bitmap; in the example above both offsets are (480 - 480) / 2 = 0 and
		// (800 - 800) / 2 = 0.
		matrix.postTranslate((f - f2 * f3) / f5, (f1 - f2 * f4) / f5);
	}

	/**
	 * The same displayMatrix object is returned each time, so callers must use it before the next
	 * call overwrites it.
	 */
	private Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	protected final void scrollAndRefresh(float f, float f1) {
		scrollBy(f, f1);
		setImageMatrix(getImageViewMatrix());
	}

	public final void centerImage(boolean flag, boolean flag1) {
		if (displayBitmap.bitmap != null) {
			Matrix matrix = getImageViewMatrix();
			RectF rectf = new RectF(0.0F, 0.0F,
					displayBitmap.bitmap.getWidth(),
					displayBitmap.bitmap.getHeight());
			matrix.mapRect(rectf);
			float f = rectf.height();
			float f1 = rectf.width();
			int i = getHeight();
			float f2;
			// Per axis, a bitmap smaller than the view is centred, otherwise a gap at the start or
			// end edge is closed; e.g. height 400 in an 800 view with top 100 moves by (800 - 400)
			// / 2 - 100 = 100.
			if (f < (float) i)
				f2 = (float) (i - f) / 2.0F - rectf.top;
			else if (rectf.top > 0.0F)
				f2 = -rectf.top;
			else if (rectf.bottom < (float) getHeight())
				f2 = (float) getHeight() - rectf.bottom;
			else
				f2 = 0.0F;
			int j = getWidth();
			float f3;
			if (f1 < (float) j)
				f3 = (float) (j - f1) / 2.0F - rectf.left;
			else if (rectf.left > 0.0F)
				f3 = -rectf.left;
			else if (rectf.right < (float) getWidth())
				f3 = (float) getWidth() - rectf.right;
			else
				f3 = 0.0F;
			scrollAndRefresh(f3, f2);
		}
	}

	protected final void zoomToAnimated(float f, float f1, float f2, float f3) {
		// Scale step per millisecond over 300 ms, e.g. going from 1 to 2.5 is 0.005; ZoomAnimation
		// gets the duration, start time, start scale, step and pivot.
		float f4 = (f - getScale()) / 300F;
		float f5 = getScale();
		long l = System.currentTimeMillis();
		handler.post(new ZoomAnimation(this, 300F, l, f5, f4, f1, f2));
	}

	/**
	 * Pans only the user part of the matrix; scrollAndRefresh then applies it to the view.
	 */
	protected void scrollBy(float f, float f1) {
		suppMatrix.postTranslate(f, f1);
	}

}
