package unnamed;

import android.graphics.Rect;

import net.renrira.launcher.DragView;

/**
 * Interface for an object that takes part in drag and drop.
 */
public interface DragSource {
	/**
	 * Drag callbacks take x, y, offsets, drag view and info. onDragExit instead gets the other
	 * side as a DragSource and no offsets: a target hears it when the drag leaves it, and the
	 * source, with the target, once its drop is finished.
	 */
	abstract boolean acceptDrop(VisibilityListener source, int x, int y ,int xOffset, int yOffset, DragView dragView, Object dragInfo);
	abstract int getLeft();
	abstract void getLocationOnScreen(int location[]);
	abstract int getTop();
	abstract void getHitRect(Rect outRect);
	abstract void onDragEnter(int x, int y ,int xOffset, int yOffset, DragView dragView, Object dragInfo);
	abstract void onDragOver(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
	abstract void onDragExit(DragSource target, int x, int y, DragView dragView, Object dragInfo);
	
	abstract void onDrop(VisibilityListener source, int x, int y ,int xOffset, int yOffset, DragView dragView, Object dragInfo);
}
