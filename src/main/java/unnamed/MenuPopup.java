/*
 * Shows a grid menu in a PopupWindow placed at the bottom-left relative to the anchor view, and
 * turns taps, Enter or D-pad center into a command id for a MenuActionListener. setItems sizes the
 * grid from the item count: up to columns*rows items fit on one page, while a longer list is split
 * by buildPage into two adapters whose last cell switches between them. pageMode and pageIndex
 * track which layout and page are active, and changing pages dismisses the popup and shows it
 * again. setColumns and setRows must be called before setItems, which reads them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import net.renrira.launcher.R;
import net.renrira.launcher.menu.MenuGridView;

public final class MenuPopup implements View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private Context context;
    private int columns;
    private int rows;
    private MenuAdapter currentAdapter;
    private PopupWindow popupWindow;
    private MenuGridView gridView;
    private View anchor;
    /**
     * 0 until setItems runs, then 1 for a single page and 2 for two pages.
     */
    private int pageMode = 0;
    private int pageIndex = 0;
    /**
     * Used only in two-page mode: slot 0 holds the first page and slot 1 the second.
     */
    private MenuAdapter[] pageAdapters = new MenuAdapter[2];
    private boolean longPressed = false;
    /**
     * Set by show(true) so that the next key event reaching the grid is passed on unhandled; it is
     * then cleared.
     */
    private boolean ignoreKey;
    private MenuActionListener listener;

    public MenuPopup(Context context, View anchor, int i) {
        this.context = context;
        this.anchor = anchor;
        gridView = (MenuGridView) LayoutInflater.from(context).inflate(R.layout.menu, null, false);
        // The width is the shorter display side, so the menu keeps one width in portrait and
        // landscape; focusable true lets the grid receive key events.
        popupWindow = new PopupWindow(gridView, Math.min(this.context.getResources().getDisplayMetrics().widthPixels, this.context.getResources().getDisplayMetrics().heightPixels), 0, true);
        gridView.setPopupWindow(popupWindow);
        gridView.setOnItemClickListener(this);
        gridView.setOnTouchListener(this);
        gridView.setOnKeyListener(this);
        popupWindow.setOutsideTouchable(true);
        // These defaults give 8 cells per page.
        columns = 4;
        rows = 2;
    }

    /**
     * pageIndex 1 builds the first limit-1 items plus a "more" cell, and any other value builds
     * the remaining items padded with blank cells plus a "back" cell. With a 4 by 2 grid and 11
     * items, size is 7: page one shows items 0-6 and "more", and page two shows items 7-10
     * (origCount 4), blanks in cells 4-6 and "back" in cell 7.
     */
    private MenuAdapter buildPage(MenuAdapter currentAdapte, int pageIndex) {
        MenuAdapter adapter;
        int limit = columns * rows;

        if (pageIndex == 1) {
            int[] labels = new int[limit];
            int size = limit - 1;
            int[] labelIds = currentAdapte.getLabelIds(0, size);
            System.arraycopy(labelIds, 0, labels, 0, labelIds.length);
            labels[size] = R.string.more_menu_item;

            int[] iconIds = new int[limit];
            int[] icons = currentAdapte.getIconIds(0, size);
            System.arraycopy(icons, 0, iconIds, 0, icons.length);
            iconIds[size] = R.drawable.menu_more;

            // Cells that are never written keep command id 0 from array initialisation; this
            // covers the "more" cell here and the blank and back cells on page two.
            int[] commandIds = new int[limit];
            int[] commands = currentAdapte.getCommandIds(0, size);
            System.arraycopy(commands, 0, commandIds, 0, commands.length);
            adapter = new MenuAdapter(context, labels, iconIds, commandIds, currentAdapte.getLayoutRes());
        } else {
            int size = limit - 1;
            int origCount = currentAdapte.getCount() - size;
            // Page two holds at most limit-1 real items, so a list longer than 2*(limit-1) items
            // (14 with the defaults) is rejected.
            if (origCount > size) {
                throw new RuntimeException("Too many menu items. Not supported now.");
            }
            int[] labels = new int[limit];
            int[] labelIds = currentAdapte.getLabelIds(size, origCount);
            System.arraycopy(labelIds, 0, labels, 0, labelIds.length);
            for (int i = origCount; i < size; i++) {
                labels[i] = R.string.empty_menu_item;
            }
            labels[size] = R.string.pre_menu_item;

            int[] iconIds = new int[limit];
            int[] icons = currentAdapte.getIconIds(size, origCount);
            System.arraycopy(icons, 0, iconIds, 0, icons.length);
            for (int i = origCount; i < size; i++) {
                iconIds[i] = R.drawable.null_image;
            }
            iconIds[size] = R.drawable.menu_back;

            int[] commandIds = new int[limit];
            int[] commands = currentAdapte.getCommandIds(size, origCount);
            System.arraycopy(commands, 0, commandIds, 0, commands.length);
            adapter = new MenuAdapter(context, labels, iconIds, commandIds, currentAdapte.getLayoutRes());
        }

        return adapter;
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    public final void show(boolean ignoreKey) {
        this.ignoreKey = ignoreKey;
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public final void dismiss() {
        popupWindow.dismiss();
        // Closing while on page two switches back to page one, so the next show starts there.
        if (pageMode == 2 && pageIndex == 2) {
            gridView.setAdapter(pageAdapters[0]);
            pageIndex = 1;
        }
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setRows(int rows) {
        this.rows = rows;
    }

    public final void setItems(int[] labelIds, int[] iconIds, int[] commandIds, int layoutResId) {
        currentAdapter = new MenuAdapter(context, labelIds, iconIds, commandIds, layoutResId);
        int menuItemCount = currentAdapter.getCount();
        // A list that fits in one row gets one column per item, so 3 items give 3 columns that
        // fill the width.
        if (menuItemCount <= this.columns) {
            gridView.setNumColumns(menuItemCount);
            gridView.setAdapter(currentAdapter);
            pageMode = 1;
            pageIndex = 1;
        } else if (menuItemCount <= this.columns * this.rows) {
            gridView.setNumColumns(this.columns);
            gridView.setAdapter(currentAdapter);
            pageMode = 1;
            pageIndex = 1;
        } else {
            gridView.setNumColumns(this.columns);
            pageAdapters[0] = buildPage(currentAdapter, 1);
            pageAdapters[1] = buildPage(currentAdapter, 2);
            gridView.setAdapter(pageAdapters[0]);
            pageMode = 2;
            pageIndex = 1;
        }
    }

    public final void setItemListener(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // In two-page mode the last cell is "more" or "back"; instead of running a command it
        // flips the page and reopens the popup with key suppression off.
        if (pageMode == 2 && position == gridView.getCount() - 1) {
            popupWindow.dismiss();
            gridView.setAdapter(pageAdapters[pageIndex == 1 ? 1 : 0]);
            pageIndex = pageIndex == 1 ? 2 : 1;
            show(false);
            return;
        }
        if (listener != null) {
            View childAt = gridView.getChildAt(position);
            // The item id is the command id stored by MenuAdapter.
            int commandId = (int) gridView.getAdapter().getItemId(position);
            listener.onMenuAction(commandId);
        }
        // The popup closes even when no listener is set.
        dismiss();
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Lets one key event pass unhandled after show(true), such as the one that opened the
        // menu.
        if (ignoreKey) {
            ignoreKey = false;
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                Rect rect = new Rect();
                // The focused cell is found from the top-left corner of the grid's focused
                // rectangle; -1 means no cell is there, and the key is still consumed.
                gridView.getFocusedRect(rect);
                int pos = gridView.pointToPosition(rect.left, rect.top);
                if (pos != -1) {
                    if (pageMode == 1) {
                        // With no listener the key is reported as unhandled and the popup stays
                        // open.
                        if (listener == null) {
                            return false;
                        }
                        View childAt = gridView.getChildAt(pos);
                        int commandId = (int) gridView.getAdapter().getItemId(pos);
                        listener.onMenuAction(commandId);
                        dismiss();
                    } else if (pageIndex == 1) {
                        if (pos == gridView.getCount() - 1) {
                            popupWindow.dismiss();
                            gridView.setAdapter(pageAdapters[1]);
                            pageIndex = 2;
                            show(false);
                        } else {
                            if (listener == null) {
                                return false;
                            }
                            View childAt = gridView.getChildAt(pos);
                            int commandId = (int) gridView.getAdapter().getItemId(pos);
                            listener.onMenuAction(commandId);
                            dismiss();
                        }
                    } else if (pageIndex == 2) {
                        if (pos == gridView.getCount() - 1) {
                            popupWindow.dismiss();
                            gridView.setAdapter(pageAdapters[0]);
                            pageIndex = 1;
                            show(false);
                        } else {
                            if (listener == null) {
                                return false;
                            }
                            View childAt = gridView.getChildAt(pos);
                            int commandId = (int) gridView.getAdapter().getItemId(pos);
                            listener.onMenuAction(commandId);
                            dismiss();
                        }
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed, even when the popup is already hidden.
                if (popupWindow.isShowing()) {
                    dismiss();
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // A long press marks the key so that its release does not close the menu; a
                    // short press closes it on key up.
                    if (keyEvent.isLongPress()) {
                        longPressed = true;
                    }
                    return true;
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (!longPressed) {
                        dismiss();
                    }
                    longPressed = false;
                    return true;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = gridView.pointToPosition(x, y);
        // A press above the grid's top edge (negative y) that hits no cell closes the menu;
        // returning false still lets the grid handle the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && position == -1 && event.getY() < 0.0f) {
            dismiss();
        }
        return false;
    }
}
