/*
 * A paged grid of CellLayout screens for a drawer: the constructor inflates and adds the first
 * screen, addScreen appends more, and removeScreen drops any screen but the first while keeping
 * currentScreen and the screen indicator in step. setLayout pushes a grid layout to every screen
 * and keeps it for screens added later. relayoutFrom places the item views, held in position order
 * in views, on the screen and cell that match their position. The selected page survives a state
 * save and restore, several base-class hooks return fixed values, and subclasses supply the
 * remaining abstract methods.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.renrira.launcher.AbstractWorkspace;
import net.renrira.launcher.CellLayout;

import net.renrira.launcher.R;

import unnamed.BaseItem;
import unnamed.CellInfo3;
import unnamed.DrawableProvider;
import unnamed.PageSavedState;

public abstract class WorkspaceView extends AbstractWorkspace implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Grid layout handed to each CellLayout; it stays null until setLayout runs, so screens
     * inflated before then keep their inflated layout.
     */
    private int[] layout;
    protected LayoutInflater inflater;

    protected ContextMenu.ContextMenuInfo contextMenuInfo = null;
    /**
     * Item views in position order; relayoutFrom needs each one to carry a BaseItem tag and
     * CellLayout.LayoutParams.
     */
    protected ArrayList views = new ArrayList();
    protected DrawableProvider viewImageLoader;

    public WorkspaceView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public WorkspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater must be set before resolveTargetScreen, which uses it; layout is still null
        // here, so the first screen gets no layout until setLayout is called.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CellLayout child = resolveTargetScreen();
        child.setOnClickListener(this);
        child.setOnLongClickListener(this);
        addView(child);
    }

    @Override
    protected void onFinishInflate() {
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * A null array is stored but leaves existing screens unchanged; every child is cast to
     * CellLayout, so only CellLayouts may be children.
     */
    public void setLayout(int layout[]) {
        this.layout = layout;
        if (this.layout != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final CellLayout screen = (CellLayout) this.getChildAt(i);
                screen.setLayout(layout);
                screen.applyLayout();
            }
        }
    }

    public void setViewImageLoader(DrawableProvider loader) {
        this.viewImageLoader = loader;
    }

    @Override
    protected final boolean isWallpaperVisible() {
        return false;
    }

    private CellLayout resolveTargetScreen() {
        final CellLayout child = (CellLayout)
                inflater.inflate(R.layout.drawer_gallery_screen, this, false);
        if (this.layout != null) {
            child.setLayout(this.layout);
            child.applyLayout();
        }
        return child;
    }

    @Override
    public final void addScreen() {
        final CellLayout child = (CellLayout) resolveTargetScreen();
        // An indicator is added for each screen so that removeScreen can remove both at the same
        // index.
        screenIndicator.addIndicator();
        child.setOnClickListener(this);
        child.setOnLongClickListener(this);
        addView(child);
    }

    public final void removeScreen(int index) {
        // Screen 0 is never removed, so the screen that relayoutFrom measures always stays.
        if (index == 0) {
            return;
        }
        removeViewAt(index);
        screenIndicator.removeIndicator(index);
        // Keeps the same page selected when an earlier one goes: with currentScreen 3, removing
        // screen 1 selects 2, and removing the selected screen itself selects the one before it.
        if (this.currentScreen >= index) {
            setCurrentScreen(this.currentScreen - 1);
        }
    }

    @Override
    public final boolean isDragging() {
        return false;
    }

    @Override
    public final CellInfo3 acquireLock() {
        return null;
    }

    @Override
    protected final boolean isWrapEnabled() {
        return false;
    }

    @Override
    protected final void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        return false;
    }

    protected AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected static ContextMenu.ContextMenuInfo createContextMenuInfo(View view, int position,
            long id) {
        return new AdapterView.AdapterContextMenuInfo(view, position, id);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    public abstract void resolveTransitionIndex();

    public abstract int recycleVelocityTracker();

    public abstract void updateWallpaperToEnd();

    // Moves every item from the given list position on to the screen and cell that match it.
    protected final void relayoutFrom(int index) {
        final CellLayout child = (CellLayout) this.getChildAt(0);
        final int columns = child.getColumnCount();
        final int rows = child.getRowCount();
        // Cells per screen come from screen 0, so all screens must share its grid; with 4 columns
        // and 4 rows count is 16, and position 21 lands on screen 1, row 1, column 1.
        final int count = columns * rows;

        int positionCount = views.size();
        // Walks from the last position down to index; a screen for every position must already
        // exist, since getChildAt gives null otherwise.
        for (int i = positionCount - 1; i >= index; i--) {
            final View item = (View) views.get(i);
            int newScreen = i / count;
            int newY = i % count / columns;
            int newX = i % count % columns;
            final CellLayout screen = (CellLayout) this.getChildAt(newScreen);

            final BaseItem info = (BaseItem) item.getTag();

            if (newScreen != info.screen) {
                final ViewGroup p = (ViewGroup) item.getParent();
                // A view with no parent is not added to the new screen, though its cell data below
                // is still updated.
                if (p != null) {
                    p.removeView(item);
                    screen.addView(item);
                }
            }

            info.cellX = newX;
            info.cellY = newY;
            info.screen = newScreen;

            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) item.getLayoutParams();
            lp.cellX = newX;
            lp.cellY = newY;
            item.requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        PageSavedState savedState = new PageSavedState(parcelable);
        savedState.selectedPage = this.currentScreen;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        PageSavedState savedState = (PageSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // A selectedPage of -1 is skipped, which leaves the current screen unchanged.
        if (savedState.selectedPage != -1) {
            setCurrentScreen(savedState.selectedPage);
        }
    }

}
