/*
 * Prepares and runs the split close animation of an open folder. The constructor saves the
 * workspace mode and records and hides every cell layout child. It captures the drag layer into
 * one bitmap and crops the folder icon area out of it. It then paints the previously visible
 * children and drawer tabs onto that bitmap and slices it into top and bottom FolderSnapshot
 * views. animateClose slides both halves from their offsets back to 0. Each end listener sets a
 * flag and posts to handler, and FolderAnimHandler then restores state and recycles the bitmaps.
 * animationDuration must be set, as animateClose does, before createTranslateAnimation is used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renrira.launcher.R;
import net.renrira.launcher.UserFolder;
import net.renrira.launcher.UserFolderIcon;

public final class FolderAnimator {
    public final UserFolder folder;
    /**
     * Visibility of each cell layout child before the animation; FolderAnimHandler restores from
     * it and removes entries as it goes.
     */
    Map<View, Integer> childVisibilities;
    public Bitmap iconSnapshot;
    Bitmap folderSnapshot;
    public FolderSnapshot topHalf;
    public FolderSnapshot bottomHalf;
    /**
     * Completion flags set by the Open, Close, Top and Bottom listeners and read and reset by
     * FolderAnimHandler.
     */
    boolean openAnimDone;
    boolean closeAnimDone;
    boolean topAnimDone;
    boolean bottomAnimDone;
    public int topOffset;
    public int bottomOffset;
    Handler handler;
    /**
     * The child whose tag is the same object as the locked cell's tag, or null.
     */
    View matchedChild;
    public int animationDuration;

    public FolderAnimator(UserFolder folder) {
        this.folder = folder;
        childVisibilities = new HashMap<View, Integer>();
        matchedChild = null;
        handler = new FolderAnimHandler(this);
        UserFolder.getWorkspace(folder).saveModeAndReset();
        
        UserFolderIcon folderIcon = UserFolder.getFolderHost(folder).getFolderIcon();
        int numChildren = UserFolder.getCellLayout(folder).getChildCount();
        List<View> visibleChildren = new ArrayList<View>(numChildren - 1);
        CellInfo3 mCellInfo = UserFolder.getWorkspace(folder).acquireLock();
        // With no locked cell the tag is null, so a child whose tag is null becomes matchedChild.
        Object tag = (mCellInfo != null && mCellInfo.cell != null) ? mCellInfo.cell.getTag()
                : null;
        for (int i = 0; i < numChildren; ++i) {
            View child = UserFolder.getCellLayout(folder).getChildAt(i);
            if (child.getTag() == tag) {
                matchedChild = child;
            }
            // Visibility is saved before being forced to INVISIBLE so the close handler can
            // restore it.
            childVisibilities.put(child, child.getVisibility());
            if (child.getVisibility() == View.VISIBLE) {
                visibleChildren.add(child);
            }
            child.setVisibility(View.INVISIBLE);
        }
        UserFolder.getCellLayout(folder).setVisibility(View.INVISIBLE);
        
        Bitmap tabsImage = null;
        // Tabs are captured only for drawer folders when the drawer tabs preference is on.
        if (UserFolder.isDrawerFolder(folder) && LauncherPreferences.isDrawerTabsEnabled(UserFolder.getViewContext(folder))) {
            tabsImage = LauncherUtils.captureView(UserFolder.getTabsContainer(this.folder));

            // force tabs re-layout when nothing could be captured
            if (tabsImage == null) {
                // The width is clamped to the cell layout; e.g. a measured width of 900 and a
                // layout width of 720 lay the tabs out from 0 to 720.
                int tabsWidth = UserFolder.getTabsContainer(this.folder).getMeasuredWidth();
                int maxWidth = UserFolder.getCellLayout(this.folder).getWidth();
                if (tabsWidth > maxWidth) {
                    tabsWidth = maxWidth;
                }
                UserFolder.getTabsContainer(this.folder).layout(0, 0, tabsWidth, UserFolder.getTabsContainer(this.folder).getMeasuredHeight());
                tabsImage = LauncherUtils.captureView(UserFolder.getTabsContainer(this.folder));
            }

            UserFolder.getTabsContainer(folder).setVisibility(View.INVISIBLE);
        }

        // Index 1 of the folder's location is its y coordinate.
        int height = UserFolder.getLocation(folder)[1];
        // e.g. layout y 400, location y 100, icon height 80, arrow bar 10 and text offset 6 give
        // 400 - 196 = 204.
        topOffset = UserFolder.getLayoutY(folder)
                - (height + UserFolder.getIconHeight(folder)
                + UserFolder.getArrowBarHeight(folder) + UserFolder.getDimensionPixels(folder, R.dimen.folder_text_offset));
        // Continuing the example, a folder height of 300 and an arrow height of 12 give 204 + 300
        // - 12 = 492.
        bottomOffset = topOffset + UserFolder.getFolderHeight(folder) - UserFolder.getArrowHeight(folder);

        Bitmap image = LauncherUtils.captureView(UserFolder.getDragLayer(this.folder));
        // If the capture yields nothing, the drag layer is laid out at its measured size, 10
        // pixels shorter, and captured a second time.
        if (image == null) {
            UserFolder.getDragLayer(this.folder).layout(0, 0,
                    UserFolder.getDragLayer(this.folder).getMeasuredWidth(),
                    UserFolder.getDragLayer(this.folder).getMeasuredHeight() - 10);
            image = LauncherUtils.captureView(UserFolder.getDragLayer(this.folder));
        }
        folderSnapshot = image;
        int offsetTop = UserFolder.getDimensionPixels(folder, R.dimen.folder_icon_snapshot_top) - 10;
        // The icon crop is taken before the children are drawn onto folderSnapshot. Its rectangle
        // starts at the icon's left, with the top shifted by offsetTop and the tab bar offset, and
        // is one cell wide.
        iconSnapshot = LauncherUtils.cropBitmap(folderSnapshot,
                folderIcon.getLeft(),
                folderIcon.getTop() + offsetTop + UserFolder.getTabBarOffset(folder),
                UserFolder.getCellWidth(folder),
                UserFolder.getIconHeight(folder) - offsetTop - UserFolder.getTextBottomOffset(folder));

        // draw list of children snapshots
        Canvas canvas = new Canvas(folderSnapshot);
        // The children are now invisible, so each child that was visible is captured and drawn at
        // its position shifted by the tab bar offset. The folder icon uses the bitmap paint and is
        // cropped to icon height minus text offset; the others use the mask paint.
        for (View child : visibleChildren) {
            Bitmap bitmap = LauncherUtils.captureView(child);
            if (bitmap != null) {
                if (child != folderIcon) {
                    canvas.drawBitmap(bitmap, child.getLeft(),
                            child.getTop() + UserFolder.getTabBarOffset(folder), UserFolder.getMaskPaint(folder));
                } else {
                    Bitmap crop = LauncherUtils.cropBitmap(bitmap, 0, 0, folderIcon.getWidth(),
                            UserFolder.getIconHeight(folder) - UserFolder.getTextBottomOffset(folder));
                    canvas.drawBitmap(crop, child.getLeft(),
                            child.getTop() + UserFolder.getTabBarOffset(folder), UserFolder.getBitmapPaint(folder));
                    crop.recycle();
                }
                bitmap.recycle();
            }
        }

        // The tabs image is drawn at the origin on top of the children and then recycled.
        if (UserFolder.isDrawerFolder(folder) && tabsImage != null) {
            canvas.drawBitmap(tabsImage, 0.0f, 0.0f, UserFolder.getMaskPaint(folder));
            tabsImage.recycle();
        }

        // create snapshots for top and bottom half of folder
        topHalf = new FolderSnapshot(folder, folder, folderSnapshot, 0,
                UserFolder.getFolderTop(folder) + UserFolder.getArrowBarHeight(folder) + UserFolder.getTabBarOffset(folder), 0);
        // The slices overlap by the arrow bar height: the top covers 0 to folderTop + arrowBar +
        // tabOffset, and the bottom runs from folderTop + tabOffset to the bitmap's bottom.
        bottomHalf = new FolderSnapshot(folder, folder, folderSnapshot,
                UserFolder.getFolderTop(folder) + UserFolder.getTabBarOffset(folder),
                folderSnapshot.getHeight() - UserFolder.getFolderTop(folder) - UserFolder.getTabBarOffset(folder), 1);
    }

    public void animateClose(int duration) {
        folder.clearAnimation();
        // The duration is stored first because createTranslateAnimation reads it.
        animationDuration = duration;
        TranslateAnimation topAnim = createTranslateAnimation(topOffset, 0, new TopAnimationListener(this));
        topHalf.startAnimation(topAnim);
        TranslateAnimation bottomAnim = createTranslateAnimation(bottomOffset, 0, new BottomAnimationListener(this));
        bottomHalf.startAnimation(bottomAnim);
        UserFolder.getDragLayer(folder).removeView(topHalf);
        UserFolder.getDragLayer(folder).removeView(bottomHalf);
    }

    /**
     * Only reads the resource value and does not set animationDuration; callers pass the value to
     * animateClose.
     */
    public int getAnimationDuration() {
        return UserFolder.getLauncher(folder).getResources().getInteger(R.integer.folder_animation_duration);
    }

    public TranslateAnimation createTranslateAnimation(int fromYDelta, int toYDelta, Animation.AnimationListener animListener) {
        // Only Y moves. fillAfter keeps each half at its end position, and the accelerate
        // interpolator speeds the slide up toward its end.
        TranslateAnimation an = new TranslateAnimation(0.0F, 0.0F, fromYDelta, toYDelta);
        an.setDuration(animationDuration);
        an.setFillAfter(true);
        an.setAnimationListener(animListener);
        an.setInterpolator(UserFolder.getLauncher(folder), android.R.anim.accelerate_interpolator);
        return an;
    }
}
