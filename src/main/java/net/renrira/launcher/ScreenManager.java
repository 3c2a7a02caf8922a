/*
 * Shows an overlay of previews of every workspace screen, in one of two modes. In
 * MODE_SCREEN_DRAG, drag events go to screenDragListener. In preview mode, an item dragged over a
 * screen opens an enlarged ScreenManagerAddToScreenPreview, and dropping it there places the item
 * on that screen. show scales the grid out from the current screen, hides the launcher's bottom
 * area and takes focus. switchToScreen hides the overlay, makes the chosen screen current and
 * scales that screen's CellLayout up. previewAlpha records whether the overlay counts as shown,
 * and isPartlyVisible gates hide, switchToScreen and key handling.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

import unnamed.LauncherUtils;
import unnamed.CellLayoutInvalidator;
import unnamed.DragController;
import unnamed.VisibilityListener;
import unnamed.DragSource;
import unnamed.ScreenManagerAdapter;
import unnamed.ScreenPreviewView;
import unnamed.SlideController;

public class ScreenManager extends RelativeLayout implements VisibilityListener,
        DragSource, View.OnKeyListener {
    /**
     * Mode values for show. The drag callbacks treat any value other than MODE_SCREEN_DRAG as
     * preview mode, while show keeps the enlarged preview's visibility untouched only for
     * MODE_SCREEN_PREVIEW.
     */
    static int MODE_SCREEN_DRAG = 1;
    static int MODE_SCREEN_PREVIEW = 2;
    public ScreensPreviewGridView screensGrid;
    public Launcher launcher;
    public int currentScreen;
    public SlideController screenDragListener = new ScreenManagerAdapter( this );
    private ScreenManagerAddToScreenPreview addToScreenPreview;
    /**
     * Set to 1 while shown and 0 after hide; above 0.001 counts as partly visible and above 0.999
     * as opaque.
     */
    private float previewAlpha;
    private int mode;
    /**
     * Set by loadScreens once the grid is laid out; isShowing reports it.
     */
    private boolean visible;
    public DragController dragController;

    public ScreenManager(Context context, AttributeSet attrs) {
        super( context, attrs );
        // Starts out GONE; show makes it visible.
        setVisibility( View.GONE );
        setSoundEffectsEnabled( false );
    }

    @Override
    public void onFinishInflate() {
        this.screensGrid = (ScreensPreviewGridView) findViewById( R.id.screens_container );
        this.addToScreenPreview = (ScreenManagerAddToScreenPreview) findViewById( R.id.screens_bigger_container );
        this.screensGrid.setScreenManager( this );
        // The enlarged preview uses this back reference for grid geometry, the launcher and
        // currentScreen.
        this.addToScreenPreview.setScreenManager( this );
        setOnKeyListener( this );
    }

    public final void loadScreens() {
        this.screensGrid.layoutGrid( launcher.getStatusBarHeight() );
        visible = true;
    }

    public final boolean isShowing() {
        return visible;
    }

    public final void show(int mode) {
        this.mode = mode;
        if( mode != MODE_SCREEN_PREVIEW ) {
            this.addToScreenPreview.setVisibility( View.GONE );
        }
        cancelLongPress();
        // previewAlpha has to be 1 before anything checks isPartlyVisible, so that a later hide,
        // switchToScreen or key press takes effect.
        previewAlpha = 1.f;
        getParent().bringChildToFront( this );
        setVisibility( View.VISIBLE );
        screensGrid.refreshPreviews( true );
        // The scale-up pivots on the current screen's cell, so the grid appears to shrink out of
        // that screen.
        startAnimation( createScaleAnimation( launcher
                .getWorkspace().getCurrentScreen(), true ) );
        // currentScreen is captured here. hide and onAddToScreenFailed use it to choose which
        // CellLayout and screen to restore.
        updateCurrentScreen();
        ((CellLayout) launcher.getWorkspace().getChildAt( currentScreen ))
                .onEnterScreenManager();
        launcher.getBottomArea().setVisibility( View.GONE );
        setFocusable( true );
        setFocusableInTouchMode( true );
        launcher.showWorkspace( true );
        // Fetched on each show, replacing any controller set through setDragController.
        dragController = launcher.getDragController();
        requestFocus();
    }
    
    public final void updateCurrentScreen(){
        currentScreen = launcher.getWorkspace().getCurrentScreen();
    }

    public final void onAddToScreenFailed() {
        switchToScreen( currentScreen );
        LauncherUtils.showToastResource( getContext(),
                 R.string.screen_fail_to_add_to_home );
    }
    
    public final void hide() {
        // Does nothing unless the overlay is shown, so a second hide call has no effect.
        if ( isPartlyVisible() ) {
            clearAnimation();
            if ( screensGrid.previews != null ) {
                // Preview bitmaps are recycled here and must not be drawn again afterwards.
                recycleBitmaps( screensGrid.previews );
            }
            addToScreenPreview.setVisibility( View.GONE );
            setVisibility( View.GONE );
            CellLayout cellLayout = (CellLayout) launcher.getWorkspace()
                    .getChildAt( currentScreen );
            cellLayout.onExitScreenManager();
            launcher.getBottomArea().setVisibility( View.VISIBLE );
            this.setFocusable( false );
            // Zeroing previewAlpha is what makes isPartlyVisible false for onKey, switchToScreen
            // and onAnimationEnd.
            previewAlpha = 0.f;
        }
    }

    public final void switchToScreen(final int screen) {
        if (isPartlyVisible()) {
            // hide runs first, so it restores the CellLayout of the previously current screen;
            // only then does the requested screen become current.
            hide();
            Workspace workspace = launcher.getWorkspace();
            launcher.getWorkspace().setCurrentScreen( screen );
            workspace.getChildAt( screen ).requestFocus();
            Animation animation = createScaleAnimation( screen, false );
            final CellLayout cellLayout = (CellLayout) launcher.getWorkspace()
                    .getChildAt( screen );
            if ( cellLayout != null ) {
                // The cache quality is lowered for the duration of the scale animation. A
                // CellLayoutInvalidator is posted on the workspace to run after the animation's
                // 200 ms duration.
                cellLayout.setDrawingCacheQuality(
                        View.DRAWING_CACHE_QUALITY_LOW );
                cellLayout.startAnimation( animation );
                launcher.getWorkspace().postDelayed(
                        new CellLayoutInvalidator(this, cellLayout),
                        animation.getDuration() );
            }
        }
    }
    
    /**
     * Skips null and already recycled bitmaps, so recycling the same bitmap twice is allowed.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
    /**
     * Every element must be a Bitmap; null entries are skipped.
     */
    final void recycleBitmaps(List bitmaps) {
        if (bitmaps == null) {
            return;
        }
        Iterator iterator = bitmaps.iterator();
        while (iterator.hasNext()) {
            Bitmap bitmap = (Bitmap) iterator.next();
            if (bitmap != null && !bitmap.isRecycled()) {
                recycleBitmap( bitmap );
            }
        }
    }

    /**
     * Previews sit three per row, so index % 3 is the column and index / 3 the row. After the
     * terms cancel, the x pivot is (column * (cellWidth + horizontalSpacing) + offsetX) /
     * (gridWidth - cellWidth), and y is analogous. Example: column 1, cellWidth 300, spacing 20,
     * offsetX 40 and gridWidth 1000 give 360 / 700 ≈ 0.51. Scaling up starts at
     * gridWidth/cellWidth and eases to 1, and scaling down starts at cellWidth/gridWidth: 1000/300
     * gives about 3.3x and 0.3x.
     */
    private Animation createScaleAnimation(int index, boolean isScaleUp) {
        int gridXAtPosition = screensGrid.cellWidth
                + (screensGrid.horizontalSpacing);
        int gridYAtPosition = screensGrid.cellHeight
                + (screensGrid.verticalSpacing);
        // get the pivot point
        float xPivotPoint = (float) (screensGrid.gridWidth * gridXAtPosition * (index % 3)
                + screensGrid.cellWidth * gridXAtPosition * (index % 3)
                + screensGrid.offsetX * screensGrid.gridWidth
                - gridXAtPosition * (index % 3) * screensGrid.cellWidth)
                / ((screensGrid.gridWidth
                - screensGrid.cellWidth) * screensGrid.gridWidth);
        float yPivotPoint = (float) (screensGrid.gridHeight * gridYAtPosition * (index / 3)
                + screensGrid.cellHeight * gridYAtPosition * (index / 3)
                + screensGrid.offsetY * screensGrid.gridHeight
                - gridYAtPosition * (index / 3) * screensGrid.cellHeight)
                / ((screensGrid.gridHeight
                - screensGrid.cellHeight) * screensGrid.gridHeight);

        Animation animation;
        if (isScaleUp) {
            animation = new ScaleAnimation( Integer
                    .valueOf( screensGrid.gridWidth ).floatValue()
                    / screensGrid.cellWidth, 1, Integer.valueOf(
                    screensGrid.gridHeight ).floatValue()
                    / screensGrid.cellHeight, 1, Animation.RELATIVE_TO_SELF,
                    xPivotPoint, Animation.RELATIVE_TO_SELF, yPivotPoint );
        } else {
            animation = new ScaleAnimation( Integer
                    .valueOf( screensGrid.cellWidth ).floatValue()
                    / screensGrid.gridWidth, 1, Integer.valueOf(
                    screensGrid.cellHeight ).floatValue()
                    / screensGrid.gridHeight, 1, Animation.RELATIVE_TO_SELF,
                    xPivotPoint, Animation.RELATIVE_TO_SELF, yPivotPoint );
        }

        animation.setInterpolator( new AccelerateInterpolator() );
        animation.setDuration( 200 );
        return animation;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Home and Back are consumed only while the overlay is shown, and both return to the
        // workspace's current screen; other keys fall through.
        if ( !isPartlyVisible() ) {
            handled = false;
        } else {
            switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                switchToScreen( launcher.getWorkspace().getCurrentScreen() );
                handled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                switchToScreen( launcher.getWorkspace().getCurrentScreen() );
                handled = true;
                break;
            }
        }
        return handled;
    }

    /**
     * Once hidden, the view goes GONE and the previews are cleared; while shown, alpha stays 1.
     * Either way the launcher receives the final alpha through onDrawerProgress.
     */
    protected void onAnimationEnd() {
        if ( !isPartlyVisible() ) {
            setVisibility( View.GONE );
            screensGrid.clearPreviews();
            previewAlpha = 0.0f;
        } else {
            previewAlpha = 1.0f;
        }
        launcher.onDrawerProgress( previewAlpha );
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        
    }

    final boolean isPartlyVisible() {
        return previewAlpha > 0.001F;
    }

    public boolean isOpaque() {
        return previewAlpha > 0.999F;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onDragEnter(int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    @Override
    public final void onDragOver(int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // In preview mode, each move lets the enlarged preview follow the pointer, opening on
        // whichever screen is under it or closing when none is.
        if (isDragMode()) {
            screenDragListener.dragTo( x, y );
        } else {
            addToScreenPreview.showPreviewAt( x, y );
        }
    }

    @Override
    public final void onDragExit(DragSource dropTarget, int x, int y,
            DragView dragView, Object dragInfo) {
        if (isDragMode()) {
            // slideToPending is called only while the controller still reports a drag in progress.
            if (this.dragController.isDragging()) {
                screenDragListener.slideToPending();
            }
        } else {
            addToScreenPreview.showPreviewAt( x, y );
        }
    }

    @Override
    public final void onDrop(VisibilityListener dragObject, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        if (isDragMode()) {
            screenDragListener.dropAt( x, y, xOffset, yOffset,
                    (View) dragObject );
            screensGrid.setIndicatorVisible( true );
        } else {
            // A null index means the drop was outside the enlarged preview, and the overlay
            // returns to currentScreen. A failed placement switches to the target screen instead.
            // Both cases show the failure toast; a successful placement switches and returns early
            // without it.
            Integer index = addToScreenPreview.getScreenIndexAt( x, y );
            if (index != null && index >= 0) {
                boolean PlaceSucceed = addToScreenPreview.tryPlaceItem( dragInfo, index, x, y, 1, 1 );
                if (PlaceSucceed) {
                    switchToScreen( index );
                    return;
                }
                switchToScreen( index );
            } else {
                switchToScreen( currentScreen );
            }
            LauncherUtils.showToastResource( launcher,
                    R.string.screen_fail_to_add_to_home );
        }
    }

    /**
     * Every drop is accepted, so onDrop always runs and reports failures itself.
     */
    @Override
    public final boolean acceptDrop(VisibilityListener dragObject, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return true;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public final void onVisibilityChanged(View changedView, boolean visibility) {
        // In drag mode the previews are refreshed when a watched view becomes hidden, passing
        // false where show passes true.
        if (isDragMode() && !visibility) {
            screensGrid.refreshPreviews( false );
        }
    }

    public final boolean isDragMode() {
        return mode == MODE_SCREEN_DRAG;
    }

    final ScreenPreviewView getCellInfo(int cellIndex) {
        return screensGrid.getPreviewAt( cellIndex );
    }

    /**
     * These accessors relay grid geometry to the enlarged preview, which reads each array as an x,
     * y pair.
     */
    final int[] getGridOffsets() {
        return screensGrid.getOffset();
    }

    final int[] getGridSpacing() {
        return screensGrid.getSpacing();
    }

    final int[] getGridSizes() {
        return screensGrid.getCellSize();
    }

    final Integer getScreenAt(int x, int y) {
        return screensGrid.getIndexAt( x, y );
    }

    /**
     * Called by the enlarged preview when it opens on a screen; resetScreenGrid is called when it
     * closes.
     */
    final void setPreviewScreen(int previewIndex) {
        screensGrid.hideOtherChildren( previewIndex );
    }

    final void resetScreenGrid() {
        screensGrid.showAllChildren();
    }
}
