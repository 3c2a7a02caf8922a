/*
 * Shows an enlarged copy of one screen preview, 1.5 times the thumbnail size, over the grid while
 * an item is dragged in preview mode. A highlight square follows the pointer over the home-screen
 * cell grid. showPreviewAt moves the highlight if the point is inside the open preview. Otherwise
 * it opens the preview for the screen under the point, computing its position, cell size and
 * screen capture, or closes it. The layout state set there is read by updateHighlight,
 * toCellCoords, isCellOccupied and tryPlaceItem, so placement needs a preview that was opened
 * first. tryPlaceItem uses the cell under the point, or the nearest free one, and hands the item
 * to addItemToScreen.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LauncherUtils;
import unnamed.DrawerFolderInfo;
import unnamed.CellInfo3;
import unnamed.ShortcutItemInfo;
import unnamed.ItemInfo2;
import unnamed.LauncherEnv;
import unnamed.LauncherPreferences;
import unnamed.ScreenPreviewView;
import unnamed.LauncherAppInfo;

class ScreenManagerAddToScreenPreview extends RelativeLayout {
    private RelativeLayout bigContainer;
    private ImageView backgroundPreview;
    private ImageView thumbnail;
    private ScreenManager screenManager;
    /**
     * left, top, scaledWidth and scaledHeight give the enlarged preview's position and size in
     * this view's coordinates, set when it opens; hit tests and cell lookups measure from them.
     */
    private int left;
    private int top;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Size of one home-screen cell inside the enlarged preview.
     */
    private int cellWidth;
    private int cellHeight;
    private float scale = 1.5f;
    /**
     * Screen index of the open preview, returned by getScreenIndexAt.
     */
    private int previewIndex;
    /**
     * Built on first use by updateHighlight and then reused for every later call.
     */
    private Bitmap normalBitmap;
    private Bitmap highlightBitmap;
    private float highlightScale = 1.5f;
    /**
     * Items on the open screen, read by isCellOccupied; null until a preview first opens.
     */
    private List screenItems;
    private int bgWidth;
    private int bgHeight;

    public ScreenManagerAddToScreenPreview(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate() {
        this.bigContainer = (RelativeLayout) findViewById(
                R.id.screens_bigger );
        this.thumbnail = ( ImageView ) findViewById(
                R.id.screen_thumbnail );
        this.backgroundPreview = ( ImageView ) findViewById(
                R.id.background_preview );
    }

    public final void showPreviewAt(int x, int y) {
        Integer index = screenManager.getScreenAt( x, y );
        // Inside the open preview only the highlight moves; the preview is not rebuilt on each
        // drag-over event.
        if ( isPointInPreview( x, y ) ) {
            updateHighlight( 1, 1, x, y );
            return;
        }
        if ( index != null && index >= 0 ) {
            ScreenPreviewView previewView = screenManager
                    .getCellInfo( index );
            if ( previewView != null ) {
                setVisibility( View.VISIBLE );
                previewIndex = index;
                int[] spacing = screenManager.getGridSpacing();
                int[] size = screenManager.getGridSizes();
                int[] previewSize = ScreenPreviewView.getThumbnailSize();
                int[] offset = screenManager.getGridOffsets();
                scaledHeight = (int) (previewSize[1] * scale);
                scaledWidth = (int) (previewSize[0] * scale);
                int previewHeight = scaledHeight;
                int previewWidth = scaledWidth;
                // The two home-layout entries swap roles with LauncherEnv.enabled. cellHeight
                // divides by cellsX and cellWidth by cellsY. Example: 1.5 times a 200x300
                // thumbnail is 300x450, so with cellsX 5 and cellsY 4, cellHeight is 90 and
                // cellWidth 75.
                int cellsX = LauncherEnv.enabled ? LauncherPreferences
                        .getHomeLayout( getContext() )[0] : LauncherPreferences.getHomeLayout( getContext() )[1];
                int cellsY = LauncherEnv.enabled ? LauncherPreferences
                        .getHomeLayout( getContext() )[1] : LauncherPreferences.getHomeLayout( getContext() )[0];
                cellHeight = previewHeight / cellsX;
                cellWidth = previewWidth / cellsY;
                // In the left column the preview starts at the grid's left edge. In the right
                // column its right edge lines up with the cell's right edge, getLeft() plus size.
                // In the middle column it is centred over its cell. Example: spacing 10, offset
                // 20, size 200, scaled 300 and column 1 give 10 + 20 + 220 - 50 = 200.
                if ( index % 3 == 0 ) {
                    left = spacing[0] + offset[0];
                } else if ( index % 3 == 2 ) {
                    left = spacing[0] + previewView.getLeft() - scaledWidth
                            + size[0];
                } else {
                    left = spacing[0] + offset[0]
                            + (index % 3) * (size[0] + offset[0])
                            - ( scaledWidth - size[0] ) / 2;
                }
                // Rows follow the same rule with index / 3: top-aligned, bottom-aligned or
                // centred.
                if ( index / 3 == 0 ) {
                    top = spacing[1] + offset[1];
                } else if ( index / 3 == 2 ) {
                    top = spacing[1] + previewView.getTop() - scaledHeight
                            + size[1];
                } else {
                    top = spacing[1] + offset[1]
                            + (index / 3) * (size[1] + offset[1])
                            - ( scaledHeight - size[1] ) / 2;
                }
                screenItems = screenManager.launcher.getWorkspace()
                        .getScreenItems( index );
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                params.width = scaledWidth;
                params.height = scaledHeight;
                params.setMargins( left, top, 0, 0 );
                bigContainer.setLayoutParams( params );
                setVisibility( View.VISIBLE );
                Bitmap screenCapture = ScreenPreviewView.captureScreen(
                        index,
                        screenManager.currentScreen,
                        scaledWidth,
                        screenManager );
                thumbnail.setImageBitmap( screenCapture );
                updateHighlight( 1, 1, x, y );
                // Opening also plays the 300 ms expansion animation and tells the manager which
                // grid screen is being previewed.
                startExpansionAnimation( index );
                screenManager.setPreviewScreen( index );
                return;
            }
        }
        // A point over no preview closes the enlarged preview and restores the grid.
        screenManager.resetScreenGrid();
        setVisibility( View.GONE );
    }

    public final void setScreenManager(ScreenManager screenManager) {
        this.screenManager = screenManager;
    }

    private boolean isPointInPreview(int x, int y) {
        if ( !isPreviewVisible() ) {
            return false;
        }
        // Bounds are inclusive on all four sides.
        return x >= left && x <= left + scaledWidth && y >= top
                && y <= top + scaledHeight;
    }

    /**
     * The highlight is 1.5 cells wide and tall, centred on the cell under the point, and shows the
     * red bitmap when that cell is occupied. Example: cellWidth 75 gives bgWidth 75 + 37 = 112, a
     * 110-pixel bitmap, and a left margin of left + column * 75 + 37 - 56.
     */
    private int[] updateHighlight(int width, int height, int x, int y) {
        int[] cellCoords = toCellCoords( x, y );
        float scale = highlightScale;
        if ( normalBitmap == null ) {
            // Both bitmaps are 2 pixels smaller than bgWidth by bgHeight, with corners rounded by
            // the preview background radius dimension.
            Paint normalPaint = new Paint();
            bgWidth = 1 * cellWidth
                    + (int) ((scale - 1) * cellWidth);
            bgHeight = 1 * cellHeight
                    + (int) ((scale - 1) * cellHeight);
            normalPaint.setColor( 0x39B402 );
            normalPaint.setAlpha( 100 );
            Bitmap normal = LauncherUtils.createBitmapSafe( bgWidth - 2, bgHeight - 2,
                            Bitmap.Config.ARGB_4444 );
            Canvas canvas = new Canvas( normal );
            Rect rect = new Rect( 0, 0, bgWidth - 2, bgHeight - 2 );
            canvas.drawRoundRect( new RectF( rect ),
                    getContext().getResources().getDimension(
                            R.dimen.screenmanager_preview_background_radius ),
                    getContext().getResources().getDimension(
                            R.dimen.screenmanager_preview_background_radius ),
                    normalPaint );
            normalBitmap = normal;
        }
        if ( highlightBitmap == null ) {
            Paint highlightPaint = new Paint();
            bgWidth = 1 * cellWidth
                    + (int) ((scale - 1) * cellWidth);
            bgHeight = 1 * cellHeight
                    + (int) ((scale - 1) * cellHeight);
            highlightPaint.setColor( Color.RED );
            highlightPaint.setAlpha( 100 );
            Bitmap highlight = LauncherUtils.createBitmapSafe( bgWidth - 2, bgHeight - 2,
                            Bitmap.Config.ARGB_4444 );
            Canvas canvas = new Canvas( highlight );
            Rect rect = new Rect( 0, 0, bgWidth - 2, bgHeight - 2 );
            canvas.drawRoundRect( new RectF( rect ),
                    getContext().getResources().getDimension(
                            R.dimen.screenmanager_preview_background_radius ),
                    getContext().getResources().getDimension(
                            R.dimen.screenmanager_preview_background_radius ),
                    highlightPaint );
            highlightBitmap = highlight;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        params.setMargins( left + cellCoords[0] * cellWidth
                + cellWidth / 2 - bgWidth / 2, top
                + cellCoords[1] * cellHeight + cellHeight / 2
                - bgHeight / 2, 0, 0 );
        backgroundPreview.setLayoutParams( params );
        if ( isCellOccupied( cellCoords[0], cellCoords[1] ) ) {
            backgroundPreview.setImageBitmap( highlightBitmap );
        } else {
            backgroundPreview.setImageBitmap( normalBitmap );
        }
        return cellCoords;
    }

    private boolean isCellOccupied(int cellX, int cellY) {
        ItemInfo2 item;
        int dx;
        int dy;
        // An item covers cellX to cellX + spanX - 1 by cellY to cellY + spanY - 1; the break ends
        // the dy loop and the occupied flag ends the dx loop. Example: an item at (1, 2) spanning
        // 2x1 covers (1, 2) and (2, 2).
        for (Iterator it = screenItems.iterator(); it.hasNext();) {
            item = (ItemInfo2) it.next();
            boolean occupied = false;
            dx = 0;
            while ( !occupied && dx < item.spanX ) {
                dy = 0;
                while ( dy < item.spanY ) {
                    boolean matchX = ( item.cellX + dx ) == cellX;
                    boolean matchY = ( item.cellY + dy ) == cellY;
                    if ( matchX && matchY ) {
                        occupied = true;
                        break;
                    }
                    dy++;
                }
                dx++;
            }
            if ( occupied ) {
                return true;
            }
        }
        return false;
    }

    private int[] toCellCoords(int x, int y) {
        int[] cellCoords = { 0, 0 };
        int[] layout = LauncherPreferences.getHomeLayout( getContext() );
        // Integer division maps the offset from the preview's top-left corner to a cell, clamped
        // only on the high side. The column limit uses the same layout entry that showPreviewAt
        // divides the width by. Example: x - left = 160 with cellWidth 75 gives column 2.
        cellCoords[0] = Math.min( (x - left) / cellWidth,
                (LauncherEnv.enabled ? layout[1] : layout[0]) - 1 );
        cellCoords[1] = Math.min( (y - top) / cellHeight,
                (LauncherEnv.enabled ? layout[0] : layout[1]) - 1 );
        return cellCoords;
    }

    private boolean isPreviewVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public final Integer getScreenIndexAt(int x, int y) {
        // Returns null outside the open preview, which ScreenManager.onDrop treats as a drop
        // outside any screen.
        return isPreviewVisible() && isPointInPreview( x, y ) ? Integer
                .valueOf( previewIndex ) : null;
    }

    private void startExpansionAnimation(int index) {
        int[] gridSizes = screenManager.getGridSizes();
        // Pivots mirror the placement in showPreviewAt: the first column or row grows from its
        // near edge, the last from its far edge and the middle from the centre. The scale starts
        // at grid-cell size and ends at the full enlarged size.
        float xPivot = index % 3 == 0 ? 0.0f : index % 3 == 2 ? 1.0f : 0.5f;
        float yPivot = index / 3 == 0 ? 0.0f : index / 3 == 2 ? 1.0f : 0.5f;

        ScaleAnimation animation = new ScaleAnimation( gridSizes[0] * 1.0f
                / scaledWidth, 1, gridSizes[1] * 1.0f / scaledHeight, 1,
                Animation.RELATIVE_TO_SELF, xPivot, Animation.RELATIVE_TO_SELF,
                yPivot );
        animation.setDuration( 300 );
        bigContainer.startAnimation( animation );
    }

    public final boolean tryPlaceItem(Object dragInfo, int index, int x, int y, int spanX, int spanY) {
        boolean success = false;
        // Items are always placed as 1x1. If the cell under the point is taken, every cell is
        // scanned for the free one nearest by squared distance, and on a tie the first found is
        // kept.
        int[] cellCoords = toCellCoords( x, y );
        if ( !isCellOccupied( cellCoords[0], cellCoords[1] ) ) {
            addItemToScreen( dragInfo, index, cellCoords[0],
                    cellCoords[1], 1, 1 );
            success = true;
        } else {
            int farthestX = LauncherEnv.enabled ? LauncherPreferences
                    .getHomeLayout( getContext() )[0] : LauncherPreferences.getHomeLayout( getContext() )[1];
            int farthestY = LauncherEnv.enabled ? LauncherPreferences
                    .getHomeLayout( getContext() )[1] : LauncherPreferences.getHomeLayout( getContext() )[0];
            int[] res = new int[] { 0, 0 };
            // The starting value 100 also marks failure: if no free cell is nearer than that, it
            // stays 100 and nothing is placed. Example: target (1, 1) and free cell (3, 2) give 4
            // + 1 = 5.
            int minDistance = 100;
            for (int i = 0; i < farthestY; ++i) {
                for (int j = 0; j < farthestX; ++j) {
                    if (!isCellOccupied( i, j )) {
                        int distance = ( i - cellCoords[0] )
                                * ( i - cellCoords[0] ) + ( j - cellCoords[1] )
                                * ( j - cellCoords[1] );
                        if ( minDistance > distance ) {
                            res[0] = i;
                            res[1] = j;
                            minDistance = distance;
                        }
                    }
                }
            }
            if ( minDistance != 100 ) {
                addItemToScreen( dragInfo, index, res[0], res[1], 1, 1 );
                success = true;
            } else {
                success = false;
            }
        }
        return success;
    }

    /**
     * A DrawerFolderInfo becomes a user folder built from the records of its contents. Anything else
     * must be a LauncherAppInfo, whose record is used, or a ShortcutItemInfo itself; other types fail the
     * cast. CellInfo3.distance carries the screen index here.
     */
    private void addItemToScreen(Object info, int screen, int x, int y,
            int spanX, int spanY) {
        if ( info instanceof DrawerFolderInfo ) {
            DrawerFolderInfo appInfo = (DrawerFolderInfo) info;
            ArrayList folderInfo = new ArrayList();
            Iterator iterator = appInfo.contents.iterator();
            while ( iterator.hasNext() ) {
                folderInfo.add( ((LauncherAppInfo) iterator.next())
                        .toRecord() );
            }
            screenManager.launcher.addUserFolder( appInfo.getTitle(),
                    folderInfo, screen, x, y );
        } else {
            ShortcutItemInfo ItemData = info instanceof LauncherAppInfo ? ((LauncherAppInfo) info)
                    .toRecord() : (ShortcutItemInfo) info;
            // CellInfo3 carries the screen, cell and span to alignItemToCell together with the
            // shortcut record.
            CellInfo3 cellInfo = new CellInfo3();
            cellInfo.distance = screen;
            cellInfo.cellX = x;
            cellInfo.cellY = y;
            cellInfo.spanX = spanX;
            cellInfo.spanY = spanY;
            screenManager.launcher.getWorkspace().alignItemToCell(
                    ItemData, cellInfo );
        }
    }
}
