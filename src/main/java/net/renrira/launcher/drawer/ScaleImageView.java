/*
 * Image view with pinch zoom and drag driven by handleTouch: imageMatrix is the live transform,
 * savedMatrix keeps the fitted one, and scale and minScale track the zoom against that fit. Each
 * layout pass, and each bitmap set over an existing drawable, refits the image to the view through
 * reset. Drags are clamped to the screen edges, and horizontal drag is held while the grandparent
 * DrawerPicsImageView reports touch state 3. isAtLeftEdge and isAtRightEdge read the bounds that
 * updateBounds caches from the matrix after each change.
 */
package net.renrira.launcher.drawer;

import net.renrira.launcher.util.MySlideView2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.LauncherUtils;

public class ScaleImageView extends ImageView {
	/**
	 * Left and top translation and right and bottom edges of the drawn image, cached by
	 * updateBounds.
	 */
	private float transX;
	private float transY;
	private float rightEdge;
	private float bottomEdge;
	/**
	 * Rounded left and right x of the image at fit scale, the limits the release step pulls back
	 * to.
	 */
	private float fitLeft;
	private float fitRight;
	/**
	 * -1 means idle, 0 one finger down, 1 pinching.
	 */
	private int touchMode;
	private Matrix imageMatrix;
	private Matrix savedMatrix;
	/**
	 * Pointer spread at the last pinch step; its length is the divisor for the next scale factor.
	 */
	private float lastSpanX;
	private float lastSpanY;
	private PointF lastTouch;
	private Rect imageBounds;
	private float scale;
	private float minScale;
	private int screenHeight;
	private int screenWidth;
	private Context mContext;

	@Override
	public void setImageResource(int i) {
		setScaleType(android.widget.ImageView.ScaleType.CENTER);
		// Resource images are drawn centred, with bounds of half the screen size rather than the
		// image's own size.
		imageBounds = new Rect(0, 0, screenWidth / 2, screenHeight / 2);
		super.setImageResource(i);
	}

	public ScaleImageView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		touchMode = -1;
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		lastSpanX = 0.0F;
		lastSpanY = 0.0F;
		lastTouch = new PointF(0.0F, 0.0F);
		imageBounds = new Rect();
		scale = 1.0F;
		minScale = 1.0F;
		mContext = context;
		screenHeight = LauncherUtils.getScreenHeight(context);
		screenWidth = LauncherUtils.getScreenWidth(context);
	}

	@Override
	protected void onLayout(boolean flag, int left, int top, int right,
			int bottom) {
		// Runs before super, so every layout pass discards zoom and pan and refits to the current
		// size.
		reset();
		super.onLayout(flag, left, top, right, bottom);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			setScaleType(android.widget.ImageView.ScaleType.MATRIX);
			// The bounds are set before super so a refit uses the new bitmap size; reset runs only
			// when a drawable is already shown.
			imageBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			if (getDrawable() != null) {
				scale = 1.0F;
				minScale = 1.0F;
				reset();
			}
		}
		super.setImageBitmap(bitmap);
	}

	private void reset() {
		lastSpanX = 0.0F;
		lastSpanY = 0.0F;
		lastTouch = new PointF(0.0F, 0.0F);
		scale = 1.0F;
		transX = 0.0F;
		transY = 0.0F;
		rightEdge = 0.0F;
		bottomEdge = 0.0F;
		fitLeft = 0.0F;
		fitRight = 0.0F;
		minScale = 1.0F;
		updateFitMatrix(true);
		invalidate();
	}

	/**
	 * true refits from scratch; false settles after a gesture, snapping back when zoomed below the
	 * fit or sliding the image sideways to close a gap.
	 */
	private void updateFitMatrix(boolean flag) {
		if (flag) {
			float src[] = { 0.0F, 0.0F, imageBounds.width(),
					imageBounds.height() };
			if (imageBounds.width() != 0) {
				float f1 = (float) getWidth() / (float) imageBounds.width();
				float f3 = (float) getHeight() / (float) imageBounds.height();
				if (f1 > f3)
					f1 = f3;
				// scale is multiplied, so callers reset it to 1 first; it then equals the fit
				// factor and becomes minScale.
				scale *= f1;
				minScale = scale;
				// E.g. a 960x1280 image in a 480x800 view: factors 0.5 and 0.625 give 0.5, offsets
				// 0 and (800 - 640) / 2 = 80, so the image maps to 0,80 - 480,720 with fitLeft 0
				// and fitRight 480.
				float f4 = (float) ((getWidth() - imageBounds
						.width() * f1) / 2D);
				float f5 = (float) ((getHeight() - imageBounds
						.height() * f1) / 2D);
				float dst[] = { f4, f5,
						f4 + (float) imageBounds.width() * f1,
						f5 + (float) imageBounds.height() * f1 };
				// Two point pairs, top-left and bottom-right, define a pure scale and translate.
				imageMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
				fitLeft = Math.round(f4);
				fitRight = Math.round(f4 + (float) imageBounds.width() * f1);
			}
			savedMatrix.set(imageMatrix);
		} else if (scale < minScale) {
			imageMatrix.set(savedMatrix);
			scale = minScale;
		} else {
			float f;
			updateBounds();
			// E.g. transX 30 with fitLeft 0 slides the image left by 30; with no left gap, a right
			// edge short of fitRight slides it right by the shortfall.
			if (transX > fitLeft)
				f = transX - fitLeft;
			else
				f = 0.0F;
			if (f == 0.0F && rightEdge < fitRight)
				f = rightEdge - fitRight;
			imageMatrix.postTranslate(-f, 0.0F);
			updateBounds();
		}
		setImageMatrix(imageMatrix);
	}

	public final void restoreMatrix() {
		imageMatrix.set(savedMatrix);
		scale = minScale;
		setImageMatrix(imageMatrix);
		invalidate();
	}

	public final boolean handleTouch(MotionEvent motionevent) {
		boolean flag;
		float f = motionevent.getX();
		float f1 = motionevent.getY();
		int i = motionevent.getPointerCount();
		// Masking with 0xff strips the pointer index, so MotionEvent codes arrive as 0 down, 1 up,
		// 2 move, 5 pointer down and 6 pointer up.
		switch (motionevent.getAction() & 0xff) {
		case 0:
			if (touchMode == -1)
				touchMode = 0;
			// fall through

		default:
			break;
		case 1: // '\001'
		case 6: // '\006'
			// Lifting either finger ends the gesture, settles the matrix and returns to idle.
			lastSpanX = 0.0F;
			lastSpanY = 0.0F;
			updateFitMatrix(false);
			invalidate();
			touchMode = -1;
			break;
		case 2: // '\002'
			if (touchMode == 1) {
				float f2 = Math.abs(motionevent.getX(0)
						- motionevent.getX(1));
				float f4 = Math.abs(motionevent.getY(0)
						- motionevent.getY(1));
				// The scale factor is the current finger distance over the last one, e.g. 120 over
				// 100 gives 1.2; a zero last distance yields infinity, which is skipped.
				float f6 = (float) (Math.sqrt(Math.pow(f2, 2D)
						+ Math.pow(f4, 2D)) / Math.sqrt(Math.pow(lastSpanX,
						2D) + Math.pow(lastSpanY, 2D)));
				if (f6 != Float.NEGATIVE_INFINITY && f6 != Float.POSITIVE_INFINITY
						&& (!(scale > minScale * 5F) || !(f6 > 1.0F))) {
					scale *= f6;
					imageMatrix.postScale(f6, f6, (motionevent.getX(0) + motionevent
							.getX(1)) / 2.0F, (motionevent.getY(0) + motionevent
							.getY(1)) / 2.0F);
					lastSpanX = f2;
					lastSpanY = f4;
					setImageMatrix(imageMatrix);
					invalidate();
					updateBounds();
				}
			} else {
				if (touchMode == 0 && scale > minScale) {
					// Single-finger drag works only while zoomed in; the delta is measured from
					// the previous event.
					f = motionevent.getX() - (float) lastTouch.x;
					f1 = motionevent.getY() - (float) lastTouch.y;
					// Horizontal movement stops when the left edge is already at or past the
					// screen's left side, or the right edge is at or inside its right side.
					if (f > 0.0F && transX >= 0.0F)
						f = 0.0F;
					else if (f < 0.0F && rightEdge <= (float) screenWidth)
						f = 0.0F;
					if (transX > 0.0F && f < 0.0F)
						f = 0.0F;
					if (rightEdge < (float) screenWidth && f > 0.0F
							&& transX < 0.0F)
						f = 0.0F;
					// The grandparent must be a DrawerPicsImageView for this cast; horizontal drag
					// is dropped while its touch state is 3.
					if (f != 0.0F
							&& MySlideView2.getTouchState((DrawerPicsImageView) (getParent().getParent())) == 3)
						f = 0.0F;
					// Downward movement is blocked once the top is at or below the screen top
					// while the image overflows the bottom; upward movement is blocked once the
					// bottom is on screen with the top above it.
					if (f1 > 0.0F && transY >= 0.0F
							&& bottomEdge > (float) screenHeight)
						f1 = 0.0F;
					else if (f1 < 0.0F && bottomEdge <= (float) screenHeight
							&& transY < 0.0F)
						f1 = 0.0F;
					if (f != 0.0F || f1 != 0.0F) {
						imageMatrix.postTranslate(f, f1);
						setImageMatrix(imageMatrix);
						invalidate();
						updateBounds();
					}
				}
				break;
			}
			break;
		case 5: // '\005'
			// A second finger starts a pinch only from one-finger mode; the first span runs from
			// that finger to the last recorded touch.
			if (touchMode == 0 && i == 2) {
				f = motionevent.getX(1);
				f1 = motionevent.getY(1);
				touchMode = 1;
				lastSpanX = Math.abs(f - (float) lastTouch.x);
				lastSpanY = Math.abs(f1 - (float) lastTouch.y);
			}
			break;
		}
		// Recorded for every action, so the next move measures from here.
		lastTouch.x = f;
		lastTouch.y = f1;
		// Returns true with two pointers while not zoomed, and while zoomed unless in one-finger
		// mode; otherwise false.
		if (i == 2 || !(scale <= minScale)) {
			if (touchMode != 0 || !(scale > minScale))
				flag = true;
			else
				flag = false;
		} else {
			flag = false;
		}
		return flag;
	}

	private void updateBounds() {
		float af[] = new float[9];
		imageMatrix.getValues(af);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			Rect rect = drawable.getBounds();
			transX = af[2];
			transY = af[5];
			// Height is also scaled by the x scale entry, since every scale step here is uniform.
			rightEdge = transX + (float) rect.width() * af[0];
			bottomEdge = transY + (float) rect.height() * af[0];
		}
	}

	public final boolean isAtLeftEdge() {
		boolean flag;
		// Not zoomed, no overflow to the right, or an image already shifted right counts as at the
		// edge; when zoomed with overflow, only an exact zero translation while touch state is 3
		// does.
		if (scale > minScale && rightEdge > (float) screenWidth && transX <= 0.0F) {
			if (transX != 0.0F
					|| MySlideView2.getTouchState((DrawerPicsImageView) (getParent().getParent())) != 3)
				flag = false;
			else
				flag = true;
		} else {
			flag = true;
		}
		return flag;
	}

	public final boolean isAtRightEdge() {
		boolean flag;
		// When zoomed with the image reaching past the right, only a right edge exactly on the
		// screen edge while touch state is 3 counts as at the edge.
		if (scale > minScale && transX < 0.0F && rightEdge >= (float) screenWidth) {
			if (rightEdge != (float) screenWidth
					|| MySlideView2.getTouchState((DrawerPicsImageView) (getParent().getParent())) != 3)
				flag = false;
			else
				flag = true;
		} else {
			flag = true;
		}
		return flag;
	}

}
