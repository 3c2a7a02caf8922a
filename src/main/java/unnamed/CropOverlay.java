/*
 * Keeps a crop rectangle in image coordinates (imageRect) and its screen projection (cropRect),
 * linked through imageMatrix. It hit-tests touches against the rectangle's edges and moves or
 * resizes it within bounds. setup must run before any other call, since it supplies the matrix,
 * rectangle and bounds that computeCropRect and resizeBy read. getHandleAt returns a bit mask that
 * resizeBy takes back as its edge argument, and after each change cropRect is recomputed and the
 * view repainted. Circle mode uses the same rectangle but hit-tests against a circle and always
 * keeps the aspect ratio.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.renrira.launcher.R;

public final class CropOverlay {
	
	public View view;
	public CropMode mode;
	public Matrix imageMatrix;
	public RectF imageRect;
	public Rect cropRect;
	public boolean movable;
	public boolean resizable;
	private RectF bounds;
	/**
	 * Width over height of imageRect, fixed at setup; when fixAspect is on, one resize delta is
	 * derived from the other through it.
	 */
	private float aspectRatio;
	/**
	 * Screen width, read once in the constructor; resizeBy keeps a horizontally grown crop
	 * rectangle within 0..displayWidth.
	 */
	private int displayWidth;
	private boolean fixAspect;
	public boolean circle;
	public Paint dimPaint;
	public Paint shadowPaint;
	public Paint borderPaint;
	public Drawable widthIndicator;
	public Drawable heightIndicator;
	public Drawable autoCropIndicator;
	public CropOverlay(View view) {
		this.mode = CropMode.None;
		this.fixAspect = false;
		this.circle = false;
		this.dimPaint = new Paint();
		this.shadowPaint = new Paint();
		this.borderPaint = new Paint();
		this.view = view;
		this.displayWidth = LauncherUtils.getScreenWidth(this.view.getContext());
	}

	/**
	 * Repaints only when the mode actually changes.
	 */
	public final void setMode(CropMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			this.view.invalidate();
		}
	}

	/**
	 * Returns 1 when the point is outside. Near an edge it ORs in 2 for left, 4 for right, 8 for
	 * top and 16 for bottom, each within 20 pixels. A point inside, away from the edges, gives 32.
	 * For crop (100,100)-(300,200), a touch at (105,150) gives 1|2 = 3, (100,100) gives 1|2|8 =
	 * 11, and (200,150) gives 32.
	 */
	public final int getHandleAt(float x, float y) {
		boolean isInHeight;
		boolean isInWidth;

		Rect crop = computeCropRect();
		if (!this.circle) {
			int type = 1;

			isInHeight = (y >= crop.top - 20.0f) && (y < crop.bottom + 20.0f);
			isInWidth = (x >= crop.left - 20.0f) && (x < crop.right + 20.0f);
			if ((Math.abs(crop.left - x) < 20.0f) && isInHeight) {
				type = type | 0x2;
			}
			if ((Math.abs(crop.right - x) < 20.0f) && isInHeight) {
				type = type | 0x4;
			}
			if ((Math.abs(crop.top - y) < 20.0f) && isInWidth) {
				type = type | 0x8;
			}
			if ((Math.abs(crop.bottom - y) < 20.0f) && isInWidth) {
				type = type | 0x10;
			}
			isInWidth = (type == 1) && crop.contains((int) x, (int) y);
			if (isInWidth) {
				type = 0x20;
			}
			return type;
		}

		float dx = x - crop.centerX();
		float dy = y - crop.centerY();
		int distance = (int) Math.sqrt(dx * dx + dy * dy);
		// In circle mode, a touch within 20 pixels of the ring of radius width/2 picks one edge,
		// chosen by whichever of its horizontal and vertical offsets from the center is larger. A
		// touch farther inside means move (32), and one farther outside means none (1).
		int ir = this.cropRect.width() / 2;

		if (Math.abs(distance - ir) > 20.0f) {
			isInHeight = distance < ir;

			if (isInHeight) {
				return 0x20;
			}
			return 1;
		}

		if (Math.abs(y - crop.centerY()) > Math.abs(x - crop.centerX())) {
			return (y - crop.centerY() >= 0.0f) ? 16 : 8;
        }
		return (x - crop.centerX() >= 0.0f) ? 4 : 2;
	}

	/**
	 * Edge 1 does nothing and edge 32 moves the rectangle; any other mask resizes it symmetrically
	 * about its center. Screen deltas are scaled to image units by imageRect width over cropRect
	 * width, e.g. an image rectangle 100 units wide shown 200 pixels wide turns a 10-pixel drag
	 * into 5.
	 */
	public final void resizeBy(int edge, float dx, float dy) {
		RectF newRect;
		Rect rect;
		Rect rect2;
		float deltaX;
		float deltaY;
		float f2;
		float f3;
        int nLeft;
        int nRight;
        float oldLeft;
        float oldHeight;

        rect2 = computeCropRect();
        if ((1 == edge)) {
        	return;
        }
        if ((edge == 32)) {
        	dx = (this.imageRect.width() / rect2.width()) * dx;
        	dy = (this.imageRect.height() / rect2.height()) * dy;
        	rect = new Rect(this.cropRect);
        	this.imageRect.offset(dx, dy);
        	// The moved rectangle is pushed back inside bounds: first right or down if it passed
        	// the left or top, then left or up if it passed the right or bottom.
        	this.imageRect.offset(Math.max(0.0f, bounds.left - this.imageRect.left), Math.max(0.0f, bounds.top - this.imageRect.top));
        	this.imageRect.offset(Math.min(0.0f, bounds.right - this.imageRect.right), Math.min(0.0f, bounds.bottom - this.imageRect.bottom));
        	this.cropRect = computeCropRect();
        	rect.union(this.cropRect);
        	// The repaint covers the union of the old and new screen rectangles, widened by 10
        	// pixels, so the border at the old place is cleared too.
        	rect.inset(-10, -10);
        	this.view.invalidate(rect);
        	return;
        }

        // Only a left or right bit (mask 6) lets dx through, and only a top or bottom bit (mask
        // 24) lets dy through; dx is reused to hold the vertical delta.
        deltaX = (edge & 6) == 0 ? 0.0f : dx;
        if ((edge & 24) == 0) {
        	dx = 0.0f;
        } else {
        	dx = dy;
        }
        deltaX = deltaX * (this.imageRect.width() / rect2.width());
        deltaY = (this.imageRect.height() / rect2.height()) * dx;
        // Dragging the left or top edge outward gives a negative delta, so the sign is flipped
        // there to make outward growth positive on every edge.
        deltaX = ((edge & 2) != 0 ? -1 : 1) * deltaX;
        f2 = ((edge & 8) != 0 ? -1 : 1) * deltaY;
        // With a fixed aspect the other axis follows, e.g. aspectRatio 2 and a horizontal delta of
        // 10 give a vertical delta of 5.
        if ((fixAspect)) {
        	if ((deltaX != 0.0f)) {
        		f2 = deltaX / this.aspectRatio;
        		f3 = f2;
        	} else {
        		if ((f2 != 0.0f)) {
        			deltaX = f2 * this.aspectRatio;
        			f3 = f2;
        		} else {
        			f3 = f2;
        		}
        	}
        } else {	
        	f3 = f2;
        }

        // The resize is skipped when it would grow horizontally while the crop rectangle already
        // spans the whole display width.
        if (!(deltaX > 0.0f) || !(this.cropRect.left <= 0.0f) || this.cropRect.right < this.displayWidth) {
	        newRect = new RectF(this.imageRect);
	        // Growth is capped so that twice the delta still fits in bounds, e.g. bounds 400 wide
	        // and a rectangle 380 wide cut a delta of 20 to 10.
	        if ((deltaX > 0.0f) && (newRect.width() + 2.0f * deltaX > bounds.width())) {
        		deltaX = (bounds.width() - newRect.width()) / 2.0f;
	        	if (this.fixAspect) {
	        		f3 = deltaX / this.aspectRatio;
	        	}
	        }

	        if ((f3 > 0.0f) && (newRect.height() + 2.0f * f3 > bounds.height())) {
	        	f3 = (bounds.height() - newRect.height()) / 2.0f;
	        	if ((this.fixAspect)) {
	        		deltaX = f3 * this.aspectRatio;
	        	}
	        }

	        // Negative insets widen both sides by the delta and keep the center. The result is
	        // then held at least 25 units wide, and 25 high, or 25 / aspectRatio high when the
	        // aspect is fixed.
	        newRect.inset(-deltaX, -f3);
	        if (newRect.width() < 25.0f) {
	        	newRect.inset(-(25.0f - newRect.width()) / 2.0f, 0.0f);
	        }
	        float minHeightSize;
	        if ((fixAspect)) {
	        	minHeightSize = 25.0f / aspectRatio;
	        } else {
	        	minHeightSize = 25.0f;
	        }
	        if ((newRect.height() < minHeightSize)) {
	        	newRect.inset(0.0f, -(minHeightSize - newRect.height()) / 2.0f);
	        }

	        // A rectangle that sticks out of bounds is shifted back in, not shrunk; the left and
	        // top checks take priority over right and bottom.
	        if (newRect.left < this.bounds.left) {
	        	newRect.offset(this.bounds.left - newRect.left, 0.0f);
	        } else {
	        	if (newRect.right > this.bounds.right) { 
	        		newRect.offset(-(newRect.right - this.bounds.right), 0.0f);
	        	}
	        }
	        if ((newRect.top < this.bounds.top)) {
	        	newRect.offset(0.0f, this.bounds.top - newRect.top);
	        } else { 
	        	if ((newRect.bottom > this.bounds.bottom)) {
	        		newRect.offset(0.0f, -(newRect.bottom - this.bounds.bottom));
	        	}
	        }

	        // When growing horizontally while the crop touches a screen edge, the side past that
	        // edge is pulled in by the offscreen amount and the opposite side takes the delta.
	        // Crossed edges reset the width to a sixth of the display in image units, and the
	        // height is rebuilt from the saved ratio about the same centerY.
	        if ((deltaX > 0.0f)) {
	        	float ratio = newRect.width() / newRect.height();
	        	float scale = this.imageRect.width() / rect2.width();
	            if (this.cropRect.left <= 0.0f) {
	                newRect.left -= this.cropRect.left * scale;
	                newRect.right += deltaX;
	            }
	            if (this.cropRect.right >= this.displayWidth) {
	                newRect.right = newRect.right + (this.displayWidth - this.cropRect.right) * scale;
	                newRect.left += deltaX;
	            }
	            if (newRect.left > newRect.right) {
	                newRect.right = newRect.left + (this.displayWidth / 6.0f) * scale;
	            }
	            float newTop = newRect.centerY() - (newRect.width() / ratio) / 2.0f;
	            float newBottom = newRect.centerY() + (newRect.width() / ratio) / 2.0f;
	            newRect.top = newTop;
	            newRect.bottom = newBottom;
	        }

            imageRect.set(newRect);
            cropRect = computeCropRect();
            if (deltaX > 0.0f) {
            	// keep the crop rectangle within the display width, preserving its aspect ratio
            	Rect rcColor = cropRect;
            	int colorWidth = rcColor.width();
            	float remainderX = rcColor.width() * 1f / rcColor.height();
            	// This clamping edits cropRect in place. A left edge at or past the display width
            	// is moved back so the rectangle keeps its width, and a right edge at or before 0
            	// is handled the same way.
            	nLeft = Math.max(0, rcColor.left);
            	if ((nLeft >= this.displayWidth)) {
            		nLeft = this.displayWidth - colorWidth;
            	}
            	rcColor.left = nLeft;
            	nRight = Math.min(this.displayWidth, rcColor.right);
            	if ((nRight <= 0)) {
            		nRight = colorWidth + rcColor.left;
            	}
            	rcColor.right = nRight;
            	oldLeft = rcColor.centerY();
            	oldHeight = rcColor.width() / remainderX;
            	rcColor.top = (int) (oldLeft - (oldHeight / 2.0f));
            	rcColor.bottom = (int) (oldLeft + (oldHeight / 2.0f));
            	cropRect = rcColor;
            }
            
            this.view.invalidate();
        }
	}

	public final Rect getRoundedImageRect() {
		return new Rect((int) this.imageRect.left, (int) this.imageRect.top,
				(int) this.imageRect.right, (int) this.imageRect.bottom);
	}

	/**
	 * Maps a copy of imageRect through imageMatrix and rounds each side to whole pixels.
	 */
	private Rect computeCropRect() {
		RectF t = new RectF(this.imageRect.left, this.imageRect.top,
				this.imageRect.right, this.imageRect.bottom);
		this.imageMatrix.mapRect(t);
		return new Rect(Math.round(t.left), Math.round(t.top), Math
				.round(t.right), Math.round(t.bottom));
	}

	public final void updateCropRect() {
		this.cropRect = computeCropRect();
	}

	/**
	 * The matrix and bounds are copied, but imageRect is kept by reference, so later moves and
	 * resizes change the caller's RectF. A circle forces fixAspect on.
	 */
	public final void setup(Matrix imageMatrix, Rect bounds, RectF imageRect,
			boolean circle, boolean fixAspect) {
		this.imageMatrix = new Matrix(imageMatrix);
		this.imageRect = imageRect;
		this.bounds = new RectF(bounds);
		this.fixAspect = (circle ? true : fixAspect);
		this.circle = circle;
		this.aspectRatio = (this.imageRect.width() / this.imageRect.height());
		this.cropRect = computeCropRect();
		this.dimPaint.setARGB(125, 50, 50, 50);
		this.shadowPaint.setARGB(125, 50, 50, 50);
		this.borderPaint.setStrokeWidth(3.0f);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);
		this.mode = CropMode.None;

		Resources resources = this.view.getResources();
		this.widthIndicator = resources
				.getDrawable(R.drawable.camera_crop_width);
		this.heightIndicator = resources
				.getDrawable(R.drawable.camera_crop_height);
		this.autoCropIndicator = resources
				.getDrawable(R.drawable.indicator_autocrop);
	}

}
