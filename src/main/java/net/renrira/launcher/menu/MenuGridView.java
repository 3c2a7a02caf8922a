/*
 * A grid view, hosted in a popup window, that sizes itself and that popup so every adapter item
 * fits in rows of equal height. The setter overrides copy the column count and vertical spacing
 * into fields so that measurement can use them. setPopupWindow must be called before the first
 * measure pass.
 */
package net.renrira.launcher.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public class MenuGridView extends GridView {

    private PopupWindow popupWindow;
    /**
     * Holds the value last passed to the setNumColumns override and stays 4 until that override
     * runs.
     */
    private int numColumns = 4;
    private int verticalSpacing;

    public MenuGridView(Context context) {
        this(context, null);
    }

    public MenuGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lets GridView measure first so getMeasuredWidth is valid. It then replaces the height with
     * the rows times the first item's measured height, plus both paddings and the gaps between
     * rows. The adapter must be non-empty and its first item must be a MenuItem.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int popupHeight = 0;

        if (popupWindow != null) {
            ListAdapter adapter = (ListAdapter) getAdapter();
            final int height = ((MenuItem) adapter.getItem(0)).getMeasuredHeight();
            // This is a ceiling division. For example, 9 items in 4 columns give (8 / 4) + 1 = 3
            // rows and 2 spacing gaps, and 8 items give 2 rows.
            int lines = ((adapter.getCount() - 1) / numColumns) + 1;
            popupHeight = height * lines + getPaddingTop() + getPaddingBottom() + (lines - 1) * verticalSpacing;
            popupWindow.setHeight(popupHeight);
            setMeasuredDimension(getMeasuredWidth(), popupHeight);
        } else {
            throw new IllegalStateException("popupWindow is not initialized.");
        }
    }

    public void setPopupWindow(PopupWindow window) {
        this.popupWindow = window;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        this.verticalSpacing = verticalSpacing;
    }
}
