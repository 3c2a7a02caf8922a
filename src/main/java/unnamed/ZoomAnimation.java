/*
 * Animates a zoom by reposting itself to the view's handler. Each run sets the zoom to startZoom
 * plus zoomStep per elapsed millisecond, and it stops after the run in which the elapsed time
 * reaches duration.
 */
package unnamed;

import net.renrira.launcher.drawer.ImageViewTouchBase;

public final class ZoomAnimation implements Runnable {
	
	private ImageViewTouchBase view;
	private float duration;
	private long startTime;
	private float startZoom;
	private float zoomStep;
	private float centerX;
	private float centerY;
	
	public ZoomAnimation(ImageViewTouchBase view, 
			float duration, 
			long startTime,
			float startZoom,
			float zoomStep,
			float centerX,
			float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startZoom = startZoom;
		this.zoomStep = zoomStep;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is clamped, so the last step lands exactly on the end zoom, e.g. 1 + 0.01 *
		// 100 = 2.
		float currentMs = Math.min(duration, now - startTime);
		float newZoom = startZoom + zoomStep * currentMs;
		view.zoomTo(newZoom, centerX, centerY);
		if (currentMs < duration) {
			view.handler.post(this);
		}
	}
	
}
