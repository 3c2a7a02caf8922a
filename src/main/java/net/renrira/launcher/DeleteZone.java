/*
 * Lets a dragged item be dropped to remove it. show and hide fade the zone in and out over 200 ms,
 * drag enter and exit tint the drag view and select the zone, and onDrop removes the item through
 * LauncherModel, first taking a shortcut out of the user folder it came from. A drawer folder is
 * not removed here; it opens a yes or no dialog whose listener gets the folder.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import unnamed.DeleteConfirmListener3;
import unnamed.DragController;
import unnamed.DragSource;
import unnamed.DrawerFolderInfo;
import unnamed.FolderInfo;
import unnamed.ItemInfo2;
import unnamed.LauncherAppWidgetItem;
import unnamed.LauncherUtils;
import unnamed.ShortcutItemInfo;
import unnamed.VisibilityListener;
import unnamed.WidgetDeleteThread2;
import unnamed.ZoneAnimationListener;

/**
 * The bar that shows while a home-screen item is dragged: an item dropped on it is taken off the
 * home screen and out of the database, and a widget's id is given back to the host.
 */
public class DeleteZone extends ImageView implements DragSource {
    private Launcher launcher;
    private final Paint trashPaint = new Paint();

    public DeleteZone(Context context) {
        this(context, null);
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_ATOP with translucent red tints only the drag view's drawn pixels and leaves its
        // transparent parts clear.
        trashPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(0x99, 0xff, 0, 0), PorterDuff.Mode.SRC_ATOP));
    }

    public static Launcher getLauncher(DeleteZone zone) {
        return zone.launcher;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(DragController dragController) {
        dragController.addDragSource(this);
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // The launcher is told before the fade starts.
        launcher.setDeleteZoneShown(true);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        startAnimation(animation);
    }

    public final void hide() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setAnimationListener(new ZoneAnimationListener(this));
        startAnimation(animation);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean acceptDrop(VisibilityListener source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // Anything else dropped here is refused.
        return dragInfo instanceof ItemInfo2 || dragInfo instanceof DrawerFolderInfo;
    }

    @Override
    public final void onDrop(VisibilityListener source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        if (dragInfo instanceof DrawerFolderInfo) {
            // The same listener object is passed for both buttons.
            DeleteConfirmListener3 listener = new DeleteConfirmListener3(this, (DrawerFolderInfo) dragInfo);
            LauncherUtils.showTwoButtonDialog(getContext(),
                    getContext().getString(R.string.drawer_folder_del_confirm_title),
                    getContext().getString(R.string.drawer_folder_del_confirm_message),
                    getContext().getString(android.R.string.yes), listener,
                    getContext().getString(android.R.string.no), listener);
            return;
        }
        ItemInfo2 item = (ItemInfo2) dragInfo;
        // A shortcut dragged out of a user folder leaves that folder's view before LauncherModel
        // deletes it.
        if (source instanceof UserFolder && item instanceof ShortcutItemInfo) {
            ((UserFolder) source).removeItem((ShortcutItemInfo) item);
        }
        if (item instanceof FolderInfo) {
            // A home folder is removed from the launcher and deleted as a container; any other
            // item is deleted by id.
            launcher.removeHomeFolder((FolderInfo) item);
            LauncherModel.deleteContainer(launcher, (FolderInfo) item);
        } else {
            LauncherModel.deleteItemById(launcher, item);
        }
        if (item instanceof LauncherAppWidgetItem) {
            // Runs on its own thread, given the launcher's widget host and the widget's id.
            new WidgetDeleteThread2(this, "deleteAppWidgetId", Launcher.getWidgetHost(launcher),
                    ((LauncherAppWidgetItem) item).appWidgetId).start();
        }
    }

    @Override
    public final void onDragEnter(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Undone in onDragExit, where a null paint draws the picture plainly.
        dragView.setPaint(trashPaint);
        // The selected state marks the zone while the item is over it.
        setSelected(true);
    }

    @Override
    public final void onDragOver(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public final void onDragExit(DragSource target, int x, int y, DragView dragView, Object dragInfo) {
        dragView.setPaint(null);
        setSelected(false);
    }
}
