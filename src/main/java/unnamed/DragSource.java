package unnamed;

import android.graphics.Rect;

import net.renrira.launcher.DragView;

/**
 * Interface for an object that takes part in drag and drop.
 */
public interface DragSource {
	/**
	 * Drag callbacks take x, y, offsets, drag view and info. onDropCompleted instead gets the
	 * target as a DragSource and no offsets.
	 */
	abstract boolean acceptDrop(VisibilityListener source, int x, int y ,int xOffset, int yOffset, DragView dragView, Object dragInfo);
	abstract int getLeft();
	abstract void getLocationOnScreen(int location[]);
	abstract int getTop();
	abstract void getHitRect(Rect outRect);
	abstract void onDragStart(int x, int y ,int xOffset, int yOffset, DragView dragView, Object dragInfo);
	abstract void onDragEnd(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
	abstract void onDropCompleted(DragSource target, int x, int y, DragView dragView, Object dragInfo);
	
	abstract void onDragMove(VisibilityListener source, int x, int y ,int xOffset, int yOffset, DragView dragView, Object dragInfo);
}
