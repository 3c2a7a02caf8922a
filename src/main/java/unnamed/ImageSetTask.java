/*
 * Runnable that defers setDisplayedBitmap on a touch image view, holding the bitmap and the
 * animate flag until it is run.
 */
package unnamed;

import net.renrira.launcher.drawer.ImageViewTouchBase;

public final class ImageSetTask implements Runnable {
	
	private ImageViewTouchBase view;
    private RotatableBitmap image;
    private boolean animate;

    public ImageSetTask(ImageViewTouchBase view, RotatableBitmap image, boolean animate) {
    	this.view = view;
    	this.image = image;
    	this.animate = animate;
    }

    @Override
    public final void run() {
    	this.view.setDisplayedBitmap(image, animate);
    }

}
