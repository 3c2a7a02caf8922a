/*
 * Shows one thumbnail per home screen in a fixed three-column grid of at most nine cells, and
 * converts between cell indices and pixel positions for dragging. layoutGrid sizes the cells from
 * the first workspace page minus this view's margins and installs an empty adapter. So
 * setScreenManager must come first, and layoutGrid must run before refreshPreviews, which captures
 * bitmaps at that cell size and feeds thumbnails to the adapter. getIndexAt and getCellPosition
 * use the same spacing and margin arithmetic, so each inverts the other. A scroll flag lets a drag
 * freeze scrolling until the next touch-down.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.ScreenPreviewAdapter;
import unnamed.ScreenPreviewView;
import unnamed.ScreenThumbnail;

public class ScreensPreviewGridView extends GridView {

	/**
	 * Spacing placed before each column, in pixels. verticalSpacing is recomputed by layoutGrid so
	 * that three rows fill the height.
	 */
	int horizontalSpacing = 6;
	int verticalSpacing = 0;

	int gridWidth;

	int gridHeight;

	int cellWidth;

	int cellHeight;

	/**
	 * Left and top margins copied by layoutGrid; getIndexAt subtracts them and getCellPosition
	 * adds them back.
	 */
	int offsetX;

	int offsetY;

	public List previews;

	private ScreenManager screenManager;

	private ScreenPreviewAdapter previewAdapter;

	public ScreensPreviewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreensPreviewGridView(Context context, AttributeSet attrs,
			int defStyle) {
		this(context, attrs);
	}

	public final void layoutGrid(int currentScreen) {
		CellLayout cellLayout = (CellLayout) screenManager.launcher
				.getWorkspace().getChildAt(0);
		MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
		gridWidth = (cellLayout.getWidth() - p.leftMargin - p.rightMargin);
		// Three columns with three spacings: a 480 px page with no margins gives (480 - 18) / 3 =
		// 154.
		cellWidth = (gridWidth - 3 * horizontalSpacing) / 3;
		float ratio = (float) cellWidth / (float) gridWidth;
		gridHeight = (cellLayout.getHeight() - p.topMargin - p.bottomMargin);
		// Scales the grid height by the share of the width that one cell takes, so thumbnails keep
		// the page's aspect: 720 * 154 / 480 = 231.
		cellHeight = (int) (gridHeight * ratio);
		// Leftover height is split over four gaps around three rows: (720 - 693) / 4 = 6.
		verticalSpacing = (gridHeight - 3 * cellHeight) / 4;
		setHorizontalSpacing(horizontalSpacing);
		setVerticalSpacing(verticalSpacing);
		setColumnWidth(cellWidth);
		setNumColumns(3);
		// Stretch mode 0 (GridView.NO_STRETCH) keeps columns at exactly cellWidth, so the index
		// arithmetic below matches what is drawn.
		setStretchMode(0);
		// Each call replaces the adapter with an empty one, so nothing shows until
		// refreshPreviews.
		previewAdapter = new ScreenPreviewAdapter(getContext(), screenManager,
				new LinkedList());
		previewAdapter.setNotifyOnChange(false);
		setAdapter(previewAdapter);
		offsetX = p.leftMargin;
		offsetY = p.topMargin;
	}

	public final void refreshPreviews(boolean recapture) {
		screenManager.updateCurrentScreen();
		if (recapture) {
			// Old bitmaps go back to the screen manager before new captures replace the list. When
			// recapture is false, the list from an earlier capture is reused, so a capturing call
			// must come first.
			if (previews != null && previews.size() > 0) {
				screenManager.recycleBitmaps(previews);
			}
			previews = ScreenPreviewView.captureAllScreens(cellWidth,
					cellHeight, screenManager);
		}
		List thumbnails = new ArrayList(previews.size());
		for (Iterator iterator = previews.iterator(); iterator.hasNext(); thumbnails
				.add(new ScreenThumbnail((Bitmap) iterator.next())))
			;
		// An empty thumbnail is appended only in drag mode while fewer than nine screens exist, so
		// the grid never exceeds nine cells.
		if (previews.size() < 9) {
			if (screenManager.isDragMode()) {
				thumbnails.add(new ScreenThumbnail(null));
			}
		}
		previewAdapter.replaceItems(thumbnails);
	}

	public final boolean isPreviewSelectedAt(int dropPosition) {
		List thumbnails = previewAdapter.getItems();
		// Positions past the adapter's items give false.
		return dropPosition < thumbnails.size() ? ((ScreenThumbnail) thumbnails
				.get(dropPosition)).hasThumbnail() : false;
	}

	public final void clearPreviews() {
		previewAdapter.clear();
	}

	public final void setScreenManager(ScreenManager screenManager) {
		this.screenManager = screenManager;
	}

	public final int getCellWidth() {
		return cellWidth;
	}

	public final int getCellHeight() {
		return cellHeight;
	}

	public final void setIndicatorVisible(boolean visible) {
		// With no children the index is -1 and getChildAt returns null, which the check covers.
		// Only a placeholder in the last slot is toggled.
		ScreenPreviewView child = (ScreenPreviewView) getChildAt(getChildCount() - 1);
		if (child != null && ScreenPreviewView.isPlaceholderView(child)) {
			if (visible) {
				child.setVisibility(View.VISIBLE);
			} else {
				child.setVisibility(View.GONE);
			}
		}
	}

	public final void hideOtherChildren(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			ScreenPreviewView child = (ScreenPreviewView) getChildAt(i);
			if (!ScreenPreviewView.isPlaceholderView(child)) {
				if (index == i) {
					// The child at index becomes INVISIBLE, keeping its slot, while every other
					// non-placeholder child is shown. Placeholders are left alone.
					child.setVisibility(View.INVISIBLE);
				} else {
					child.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final void showAllChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			ScreenPreviewView child = (ScreenPreviewView) getChildAt(i);
			if (!ScreenPreviewView.isPlaceholderView(child)) {
				child.setVisibility(View.VISIBLE);
			}
		}
	}

	public final Integer getIndexAt(int x, int y) {
		int cellHeight = this.cellHeight;
		int cellWidth = this.cellWidth;
		int spacingH = this.horizontalSpacing;
		int spacingV = this.verticalSpacing;

		// Cell k starts at spacing + k * (cell + spacing), so the first spacing is removed before
		// dividing. The explicit negative checks are needed because integer division rounds toward
		// zero. With 154 x 231 cells and 6 px spacing, x 200 and y 300 give row 294 / 237 = 1 and
		// column 194 / 160 = 1, which is index 4. A point in the gap after a cell counts toward
		// that cell.
		int row = (y - offsetY - spacingV) / (cellHeight + spacingV);
		if (((y - offsetY - spacingV) < 0) || row >= 3) {
			Log.e("Launcher.ScreenManager", "y is:" + y);
		} else {
			int column = (x - offsetX - spacingH) / (cellWidth + spacingH);
			if (((x - offsetX - spacingH) < 0) || column >= 3) {
				Log.e("Launcher.ScreenManager", "x is:" + x);
			} else {
				// Row-major, three cells per row.
				return 3 * row + column;
			}
		}

		return null;
	}

	public final int[] getCellPosition(int index) {
		// Indices 9 and above have no cell and give null.
		if (index + 1 > 9) {
			return null;
		} else {
			int[] pos = new int[2];
			int countX = index % 3;
			int countY = index / 3;
			// Same layout as getIndexAt: index 4 lands at x 154 + 12 = 166 and y 231 + 12 = 243
			// before the margins are added.
			pos[0] = cellWidth * countX + horizontalSpacing * (countX + 1)
					+ offsetX;
			pos[1] = cellHeight * countY + verticalSpacing * (countY + 1)
					+ offsetY;
			return pos;
		}
	}

	final ScreenPreviewView getPreviewAt(int index) {
		if (getChildCount() > index) {
			return (ScreenPreviewView) getChildAt(index);
		} else {
			return null;
		}
	}

	final int[] getSpacing() {
		return new int[] { horizontalSpacing, verticalSpacing };
	}

	final int[] getOffset() {
		return new int[] { offsetX, offsetY };
	}

	final int[] getCellSize() {
		return new int[] { cellWidth, cellHeight };
	}

	private boolean scrollEnabled = true;

	/** False keeps the grid from scrolling for the rest of the touch. */
	public final void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		// Every new gesture re-enables scrolling. While scrolling is disabled, move events are
		// consumed here and never reach GridView's scrolling.
		if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			scrollEnabled = true;
		} else if (!scrollEnabled && ev.getAction() == android.view.MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
