/*
 * Grid cell standing for one workspace screen in the screen manager. It shows a scaled snapshot
 * with home and delete buttons or, for an entry without a bitmap, an add-screen placeholder.
 * bindScreen sets the index and button states from the thumbnail list. Clicks then switch to a
 * screen, delete it, make it the default or add a new one, and a long click in drag mode starts a
 * drag. Static helpers render workspace screens into bitmaps, and each add, delete or move keeps
 * the grid's previews list aligned by index with the workspace screens.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.R;
import net.renrira.launcher.ScreenManager;
import net.renrira.launcher.Workspace;

public final class ScreenPreviewView extends RelativeLayout implements
        View.OnClickListener, View.OnLongClickListener {
    private ImageView thumbnail;

    /**
     * True while bound to an entry with no bitmap; a click then adds a screen, and a long click is
     * refused.
     */
    private boolean isPlaceholder = false;

    /**
     * Position of the bound screen, used both as the workspace screen index and as the index into
     * the previews list.
     */
    private int screenIndex;

    private ScreenManager screenManager;

    private ImageView deleteButton;
    private ImageView homeButton;
    private ImageView addButton;

    /**
     * Size of the last bitmap made by captureAllScreens. It is shared by every instance, read
     * through getThumbnailSize, and stays zero until that method runs.
     */
    private static int thumbnailWidth;

    private static int thumbnailHeight;

    public static boolean isPlaceholderView(ScreenPreviewView spv) {
        return spv.isPlaceholder;
    }

    /**
     * Inflates the preview layout into this view and wires the thumbnail, the add button and the
     * view itself to this class's click and long-click handlers. Home and delete listeners are
     * attached later, in bindScreen, only when those buttons are active.
     */
    private ScreenPreviewView(Context context, ScreenManager sm, int width,
            int height) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(width, height));
        inflate(context, R.layout.screen_preview, this);
        thumbnail = (ImageView) findViewById(R.id.screen_thumbnail);
        thumbnail.setClickable(true);
        thumbnail.setOnClickListener(this);
        thumbnail.setLongClickable(true);
        thumbnail.setOnLongClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.screen_delete_btn);
        homeButton = (ImageView) findViewById(R.id.screen_home_btn);
        addButton = (ImageView) findViewById(R.id.screen_add);
        addButton.setOnClickListener(this);
        screenManager = sm;
        setBackgroundResource(R.drawable.screen_preview);
        setLayoutParams(new AbsListView.LayoutParams(width, height));
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * The parent argument is not used, and the new view is not attached to it.
     */
    public static ScreenPreviewView createPreview(Context context,
            ViewGroup parent, ScreenManager sm, int width, int height) {
        ScreenPreviewView spv = new ScreenPreviewView(context, sm, width,
                height);
        return spv;
    }

    /**
     * Rebinds this view to entry idx. An idx at or past the end of the list only updates the index
     * and visibility and leaves the previous contents in place.
     */
    public final void bindScreen(int idx, List screenList) {
        clearAnimation();
        screenIndex = idx;
        setVisibility(View.VISIBLE);
        Workspace w = screenManager.launcher.getWorkspace();
        if (idx < screenList.size()) {
            ScreenThumbnail st = (ScreenThumbnail) screenList.get(idx);
            if (st.hasThumbnail()) {
                isPlaceholder = false;
                addButton.setVisibility(View.GONE);
                thumbnail.setImageBitmap(st.thumbnailBitmap);
                // The home button is lit for the screen matching the workspace's
                // recycleVelocityTracker result and gets no listener here; only the other screens
                // get a clickable home button.
                if (w.recycleVelocityTracker() == idx) {
                    homeButton.setImageResource(R.drawable.screen_home_btn_light);
                } else {
                    homeButton.setImageResource(R.drawable.screen_home_btn);
                    homeButton.setOnClickListener(this);
                }
                // The background highlights the screen the manager currently shows.
                if (screenManager.currentScreen == idx) {
                    setBackgroundResource(R.drawable.screen_preview_light);
                } else {
                    setBackgroundResource(R.drawable.screen_preview);
                }
                if (screenManager.isDragMode()) {
                    thumbnail.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.VISIBLE);
                    // In drag mode the delete button is made invisible, so it still takes its
                    // space, when only one screen is left; this keeps the last screen from being
                    // deleted here.
                    if (w.getScreenCount() <= 1) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        deleteButton.setVisibility(View.VISIBLE);
                        deleteButton.setOnClickListener(this);
                    }
                } else {
                    thumbnail.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                }
            } else {
                // An entry with no bitmap becomes the add-screen cell: the thumbnail is removed
                // from the layout, the add button is shown, and home and delete are hidden.
                isPlaceholder = true;
                thumbnail.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.screen_add_background);
                homeButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Renders workspace screen screen into an ARGB_4444 bitmap width pixels wide, scaling the
     * padded content area and keeping its aspect ratio. A layout that is not yet measured (width
     * 0) yields a 1x1 bitmap.
     */
    public static Bitmap captureScreen(int screen, int chosenScreen, int width,
            ScreenManager sm) {
        Bitmap bmp;
        CellLayout screenLayout = (CellLayout) sm.launcher.getWorkspace().getChildAt(screen);
        if (screenLayout.getWidth() == 0) {
            bmp = LauncherUtils.createBitmapSafe(1, 1, Bitmap.Config.ARGB_4444);
        } else {
            int scaleType = screenLayout.getWidth() - screenLayout.getLeftPadding()
                    - screenLayout.getRightPadding();
            int w3 = screenLayout.getHeight() - screenLayout.getTopPadding()
                    - screenLayout.getBottomPadding();
            // Example: a content area 480 wide and 640 high with width 120 gives scale 0.25 and a
            // bitmap 160 pixels high.
            float scaleFactor = (float) width / scaleType;
            int h2 = (int) (w3 * scaleFactor);
            Map visibility = new HashMap();
            // For the chosen screen, child visibilities are saved before prepareSnapshot alters
            // the layout for drawing, and they are put back after the draw.
            if (screen == chosenScreen) {
                for (int i = 0; i < screenLayout.getChildCount(); i++) {
                    View child = screenLayout.getChildAt(i);
                    visibility.put(child, child.getVisibility());
                }
                screenLayout.prepareSnapshot();
            }
            bmp = LauncherUtils.createBitmapSafe(width, h2, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            canvas.scale(scaleFactor, scaleFactor);
            // Static transformations are switched off during the draw so the children are drawn
            // untransformed, and the previous setting is then restored.
            boolean childrenDrawingEnabled = screenLayout.isStaticTransformationsEnabled();
            screenLayout.setStaticTransformationsEnabled(false);
            screenLayout.dispatchDraw(canvas);
            screenLayout.setStaticTransformationsEnabled(childrenDrawingEnabled);
            if (screen == chosenScreen) {
                for (int i = 0; i < screenLayout.getChildCount(); i++) {
                    View child = screenLayout.getChildAt(i);
                    if (visibility.containsKey(child)) {
                        child.setVisibility((Integer) visibility.get(child));
                    }
                }
                screenLayout.restoreChildren();
            }
        }
        return bmp;
    }

    /**
     * Appends a workspace screen and captures it as the last preview, so the previews stay aligned
     * by index with the workspace children, then refreshes the grid.
     */
    private void addNewScreen() {
        Workspace w = this.screenManager.launcher.getWorkspace();
        w.addScreen();
        int newScreenIdx = w.getChildCount() - 1;
        int currentScreen = this.screenManager.currentScreen;
        int w2 = this.screenManager.screensGrid.getCellWidth();
        this.screenManager.screensGrid.getCellHeight();
        Bitmap bitmap = captureScreen(newScreenIdx, currentScreen, w2,
                this.screenManager);
        this.screenManager.screensGrid.previews.add(bitmap);
        this.screenManager.screensGrid.refreshPreviews(false);
    }

    /**
     * Before the screen the workspace currently shows is deleted, restoreChildren is called on the
     * screen before it, or on the next screen when the index is 0.
     */
    final void deleteScreen() {
        Workspace w = this.screenManager.launcher.getWorkspace();
        if (this.screenIndex == w.getCurrentScreen()) {
            int currentScreenIndex = this.screenIndex;
            if (currentScreenIndex > 0) {
                ((CellLayout) w.getChildAt(currentScreenIndex - 1)).restoreChildren();
            } else if (currentScreenIndex == 0) {
                ((CellLayout) w.getChildAt(currentScreenIndex + 1)).restoreChildren();
            }
        }
        // The screen and its preview are removed at the same index so the two lists stay aligned.
        // The removed bitmap is recycled only after the grid has refreshed without it.
        w.removeScreen(this.screenIndex);
        Bitmap bitmap = (Bitmap) this.screenManager.screensGrid.previews.remove(this.screenIndex);
        this.screenManager.screensGrid.refreshPreviews(false);
        ScreenManager.recycleBitmap(bitmap);
    }

    /**
     * Moves the workspace screen and its preview from this view's index to dest. For example, for
     * previews a, b, c, d, e and a move from 1 to 3, removing b gives a, c, d, e, and inserting at
     * 3 gives a, c, d, b, e. A same-index move does nothing, and the grid is not refreshed here.
     */
    final void moveScreen(int dest) {
        if (this.screenIndex != dest) {
            Workspace w = this.screenManager.launcher.getWorkspace();
            w.moveScreen(this.screenIndex, dest);
            Bitmap b = (Bitmap) this.screenManager.screensGrid.previews.remove(this.screenIndex);
            this.screenManager.screensGrid.previews.add(dest, b);
        }
    }

    /**
     * Captures each workspace child in order, giving a list indexed like the workspace. The height
     * argument is not used, because captureScreen derives height from the aspect ratio. The last
     * bitmap's size becomes the shared thumbnail size; with no screens, that size is left
     * unchanged.
     */
    public static List captureAllScreens(int width, int height,
            ScreenManager sm) {
        Workspace w = sm.launcher.getWorkspace();
        int screenCount = w.getChildCount();
        List screenThumbnails = new ArrayList(screenCount);
        for (int i = 0; i < screenCount; i++) {
            Bitmap bitmap = captureScreen(i, sm.currentScreen, width, sm);
            screenThumbnails.add(bitmap);
            thumbnailWidth = bitmap.getWidth();
            thumbnailHeight = bitmap.getHeight();
        }
        return screenThumbnails;
    }

    /**
     * Only a real screen preview in drag mode starts a drag. Grid scrolling is turned off first so
     * the gesture is not taken as a scroll, and the drag listener is told which page is being
     * moved.
     */
    @Override
    public final boolean onLongClick(View paramView) {
        if (isPlaceholder)
            return false;
        if (!screenManager.isDragMode())
            return false;
        this.screenManager.screensGrid.setScrollEnabled(false);
        this.screenManager.dragController.startDrag(this, this.screenManager, null, 0,
                true);
        this.screenManager.screenDragListener.setCurrentPage(this.screenIndex, true);
        return true;
    }

    /**
     * A click on a placeholder always adds a screen. Otherwise the source decides: the delete
     * button deletes, the home button sets the default screen, and the thumbnail or the view
     * itself switches to this screen.
     */
    @Override
    public final void onClick(View v) {
        if (!isPlaceholder) {
            if (v == deleteButton) {
                Workspace w = screenManager.launcher.getWorkspace();
                int screenCount = w.getScreenCount();
                // Nothing is deleted when the index is out of range or only one screen is left.
                if (screenIndex < 0 || screenCount == 1 || screenIndex >= screenCount)
                    return;
                // A screen that holds items (updateWallpaperOffset false) needs the user's
                // confirmation, and ScreenPreviewDeleteListener deletes. An empty one goes at once.
                if (!w.updateWallpaperOffset(screenIndex)) {
                    new AlertDialog.Builder(getContext()).setIcon(
                            android.R.drawable.ic_dialog_alert).setTitle(
                            R.string.screen_del_confirm_title).setMessage(
                            R.string.screen_del_confirm_message)
                            .setPositiveButton(
                                    android.R.string.yes,
                                    new ScreenPreviewDeleteListener(this))
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                    return;
                }
                deleteScreen();
            } else if (v == homeButton) {
                // Makes this screen the default home screen, then refreshes the previews so the
                // lit home button moves to it.
                screenManager.launcher.getWorkspace().setDefaultScreen(screenIndex);
                screenManager.screensGrid.refreshPreviews(false);
            } else {
                screenManager.switchToScreen(screenIndex);
            }
        } else {
            addNewScreen();
        }
    }

    /**
     * Returns a new {width, height} array for the last captured thumbnail; both values are 0
     * before any capture.
     */
    public static int[] getThumbnailSize() {
        return new int[] { thumbnailWidth, thumbnailHeight };
    }
}
