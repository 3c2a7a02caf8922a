/*
 * Draws each CropOverlay's crop rectangle over the picture and routes touches to the overlays. A
 * press picks the first overlay, in list order, whose handle at the touch point is not 1. Each
 * move then resizes that overlay by the distance since the previous event, and lifting or
 * cancelling ends the drag.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.CropMode;
import unnamed.CropOverlay;

/**
 * The picture CropImage crops, with its crop overlays drawn over it; dragging inside an overlay
 * moves it, dragging an edge resizes it.
 */
public class CropImageView extends ImageViewTouchBase {

	public final ArrayList overlays = new ArrayList();
	private CropOverlay motionOverlay;
	private int motionEdge;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOverlay(CropOverlay overlay) {
		overlays.add(overlay);
		invalidate();
	}

	/**
	 * Brings the overlay into view: the image is centred on it.
	 */
	public void focusOn(CropOverlay overlay) {
		// The crop rect is updated first so its centre is current. For example, in a 480 px wide
		// view a rect centred at x 300 scrolls by 240 − 300 = −60.
		overlay.updateCropRect();
		scrollAndRefresh(getWidth() / 2f - overlay.cropRect.exactCenterX(), getHeight() / 2f - overlay.cropRect.exactCenterY());
		centerImage(true, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Object o : overlays) {
			CropOverlay overlay = (CropOverlay) o;
			overlay.updateCropRect();
			canvas.drawRect(overlay.cropRect, overlay.borderPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (Object o : overlays) {
					CropOverlay overlay = (CropOverlay) o;
					int edge = overlay.getHandleAt(event.getX(), event.getY());
					if (edge != 1) {
						motionOverlay = overlay;
						motionEdge = edge;
						lastX = event.getX();
						lastY = event.getY();
						// Handle 32 puts the overlay in Move mode, and any other handle puts it in
						// Grow mode.
						overlay.setMode(edge == 32 ? CropMode.Move : CropMode.Grow);
						// This leaves only the loop, so the first matching overlay wins.
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (motionOverlay != null) {
					motionOverlay.resizeBy(motionEdge, event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (motionOverlay != null) {
					motionOverlay.setMode(CropMode.None);
					motionOverlay = null;
				}
				break;
		}
		// Every event is consumed, so this view keeps getting the rest of the gesture.
		return true;
	}
}
