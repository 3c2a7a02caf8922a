/*
 * A view that draws one horizontal slice of the folder screenshot, used as the top (type 0) and
 * bottom halves of the close animation. The constructor crops the slice; for type 0 it also tiles
 * the arrow bar along the lower edge and draws the arrow. It then adds itself to the drag layer. A
 * click closes the folder, and drops are forwarded to the target folder while the folder is not
 * dragging.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import net.renrira.launcher.DragView;
import net.renrira.launcher.UserFolder;

public final class FolderSnapshot extends View implements DragSource, View.OnClickListener {
    private UserFolder folder;
    private UserFolder targetFolder;
    public Bitmap snapshot;
    private int snapshotTop;

    FolderSnapshot(UserFolder folder1, UserFolder folder2, Bitmap bitmap, int top, int bottom, int type) {
        super(UserFolder.getLauncher(folder1));
        folder = folder1;
        targetFolder = folder2;
        // A negative top is clipped into the bitmap; e.g. top -20 with height 300 becomes top 0
        // with height 280.
        if (top < 0) {
            bottom += top;
            top = 0;
        }
        // snapshotTop is both the crop origin and the draw offset, so the slice is drawn where it
        // sat in the full screenshot.
        snapshotTop = top;
        snapshot = LauncherUtils.cropBitmap(bitmap, 0, snapshotTop, UserFolder.getCellLayout(folder).getWidth(), bottom);
        snapshot.setHasAlpha(false);
        if (type == 0) {
            Canvas canvas = new Canvas(snapshot);
            int arrowBarWidth = UserFolder.getArrowBarBitmap(folder1).getWidth();
            // Tiles repeat across the cell layout width, and the last tile can run past the edge.
            for (int x = 0; x < UserFolder.getCellLayout(folder).getWidth(); ) {
                canvas.drawBitmap(UserFolder.getArrowBarBitmap(folder1), x, bottom - UserFolder.getArrowBarHeight(folder1), UserFolder.getBitmapPaint(folder1));
                x += arrowBarWidth;
            }
            // The arrow is centred at (capacity + 0.5) cell widths; e.g. capacity 2, cell width
            // 100 and arrow width 30 put its left edge at 250 - 15 = 235.
            canvas.drawBitmap(UserFolder.getArrowBitmap(folder1), (float) (UserFolder.getFolderHost(folder).getCapacity() + 0.5) * UserFolder.getCellWidth(folder1) - UserFolder.getArrowBitmap(folder1).getWidth() / 2, bottom - UserFolder.getArrowHeight(folder1), UserFolder.getBitmapPaint(folder1));
        }
        setOnClickListener(this);
        UserFolder.getDragLayer(folder).addView(this);
    }

    @Override
    public final void onClick(View v) {
        folder.close();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // FolderAnimHandler recycles the bitmap through recycleSnapshot, so drawing is skipped
        // once it is recycled.
        if (snapshot != null && !snapshot.isRecycled()) {
            canvas.drawBitmap(snapshot, 0.0F, snapshotTop, UserFolder.getBitmapPaint(folder));
        }
    }

    final void recycleSnapshot() {
        snapshot.recycle();
    }

    @Override
    public final boolean acceptDrop(VisibilityListener dragObject, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return canDrop();
    }

    @Override
    public final void onDrop(VisibilityListener dragObject, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // The target folder is given an enter before the drop. This happens only while the folder
        // is not dragging, the same condition canDrop checks.
        if (!folder.isDragging()) {
            targetFolder.onDragEnter(x, y, xOffset, yOffset, dragView, dragInfo);
            targetFolder.onDrop(dragObject, x, y, xOffset, yOffset, dragView, dragInfo);
        }
    }

    @Override
    public final void onDragOver(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public final void onDragExit(DragSource dropTarget, int x, int y, DragView dragView, Object dragInfo) {
    }

    @Override
    public final void onDragEnter(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    public final boolean canDrop() {
        return !folder.isDragging();
    }
}
