/*
 * Paged grid of gallery entries: addItem appends a GalleryItem to items and puts a matching picker
 * cell into views at the same index, adding pages as the grid fills, and removeItem takes both out
 * together. Each cell's tag is a GalleryWorkspaceItem whose selected flag records whether its
 * thumbnail has been requested. When a page settles, thumbnails are loaded for it and for up to
 * two pages either side, and released on all other pages. Clicks and long clicks map a cell back
 * to its position in items, for the listener or for the context-menu info.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.R;

import unnamed.GalleryItem;
import unnamed.GalleryWorkspaceItem;
import unnamed.LauncherUtils;

public class GalleryWorkspaceView extends WorkspaceView {
	/**
	 * Holds the GalleryItem objects in display order; each index here matches the same index in
	 * views, which removeItem relies on to take both out together.
	 */
	public ArrayList items;

	public GalleryWorkspaceView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		items = new ArrayList();
	}

	public GalleryWorkspaceView(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
		items = new ArrayList();
	}

	/**
	 * Binding requests a thumbnail only for cells not yet selected, so repeated settles don't
	 * reload them. Unbinding releases the item from the loader, recycles the shown bitmap unless
	 * it is the loader's default drawable, and puts the default back.
	 */
	private void updatePageThumbnails(int index, boolean isBind) {
		CellLayout celllayout = (CellLayout) getChildAt(index);
		int childCount = celllayout.getChildCount();
		int i = 0;
		while (i < childCount) {
			GalleryGridViewPickerItem galleryitem = (GalleryGridViewPickerItem) celllayout
					.getChildAt(i);
			GalleryWorkspaceItem galleryitem2 = (GalleryWorkspaceItem) galleryitem.getTag();
			if (isBind) {
				if (!galleryitem2.selected) {
					galleryitem2.selected = true;
					viewImageLoader.loadThumbnail(galleryitem2.item,
							galleryitem.thumbnail);
				}
			} else if (galleryitem2.selected) {
				galleryitem2.selected = false;
				viewImageLoader.releaseItem(galleryitem2.item);
				android.graphics.drawable.Drawable drawable = viewImageLoader
						.getDefaultDrawable();
				if (drawable != null) {
					android.graphics.drawable.Drawable drawable1 = galleryitem.thumbnail
							.getDrawable();
					// The identity check keeps the shared default drawable from being recycled
					// along with a thumbnail.
					if (drawable1 != drawable
							&& (drawable1 instanceof BitmapDrawable)) {
						Bitmap bitmap = ((BitmapDrawable) drawable1)
								.getBitmap();
						if (bitmap != null && !bitmap.isRecycled())
							bitmap.recycle();
					}
				}
				galleryitem.thumbnail.setImageDrawable(drawable);
			}
			i++;
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof GalleryWorkspaceItem)
			if (onItemClickListener != null) {
				GalleryItem galleryitem = ((GalleryWorkspaceItem) view
						.getTag()).item;
				// The position is the index in items, or -1 if the item is gone; it is passed as
				// both position and id, with no AdapterView.
				int i = items.indexOf(galleryitem);
				onItemClickListener.onItemClick(null, view, i, i);
			}
	}

	@Override
	public boolean onLongClick(View view) {
		boolean flag;
		if (view.getTag() instanceof GalleryWorkspaceItem) {
			GalleryItem galleryitem = ((GalleryWorkspaceItem) view
					.getTag()).item;
			int i = items.indexOf(galleryitem);
			contextMenuInfo = createContextMenuInfo(view, i, i);
			// Returning false leaves the long click unconsumed, so the view's own long-click
			// handling can go on with the stored context-menu info.
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected final void onScreenSettled(int index) {
		int pageCount = getChildCount();
		updatePageThumbnails(index, true);
		// Loaded-page window, e.g. index 5 of 10 pages gives bounds 3 and 8: pages 0-2 and 8-9 are
		// unbound, then pages 3, 4, 6 and 7 are bound, after page 5 itself was bound first.
		int thumbnailsBound1 = Math.max(index - 2, 0);
		int thumbnailsBound2 = Math
				.min(1 + (index + 2), pageCount);
		for (int i = 0; i < thumbnailsBound1; i++)
			updatePageThumbnails(i, false);

		for (int j = thumbnailsBound2; j < pageCount; j++)
			updatePageThumbnails(j, false);

		for (int i = thumbnailsBound1; i < index; i++)
			updatePageThumbnails(i, true);

		for (int k = index + 1; k < thumbnailsBound2; k++)
			updatePageThumbnails(k, true);
	}

	@Override
	public final void updateWallpaperToEnd() {
	}

	@Override
	public final int recycleVelocityTracker() {
		return items.size();
	}

	@Override
	public final void resolveTransitionIndex() {
		items.clear();
		views.clear();
		int childCount = getChildCount();

		// Walks from the last page down so removing a page doesn't shift pages not yet visited;
		// page 0 stays, emptied, because addItem reads the grid size from it.
		for (int i = childCount - 1; i >= 0; i--) {
			((CellLayout) getChildAt(i)).removeAllViews();

			if (i != 0) {
				removeViewAt(i);
				screenIndicator.removeIndicator(i);
			}
		}

		setCurrentScreen(0);
	}

	public final void resolveTargetScreen() {
		int i = getCurrentScreen();
		onScreenSettled(i);
	}

	public final void addItem(GalleryItem galleryitem) {
		int totalIndex = items.size();
		items.add(galleryitem);

		CellLayout firstcelllayout = (CellLayout) getChildAt(0);
		int something = firstcelllayout.getColumnCount();
		int something2 = something
				* firstcelllayout.getRowCount();

		// Pages needed for the new count, e.g. a grid of 4 columns and 3 rows gives something2 =
		// 12, and a 14th item (totalIndex 13) needs (14 - 1) / 12 + 1 = 2 pages.
		int pageCount = (items.size() - 1) / something2 + 1;
		int childCount = getChildCount();

		if (childCount < pageCount)
			for (int i = childCount; i < pageCount; i++)
				addScreen();

		// Same example: page 13 / 12 = 1, and slot 1 on that page gives currentColumn 1 / 4 = 0
		// and currentRow 1 % 4 = 1; currentRow is the position along a row and is passed as the x
		// cell, currentColumn as the y cell.
		int currentPage = totalIndex / something2;
		int currentColumn = totalIndex % something2 / something;
		int currentRow = totalIndex % something2 % something;

		GalleryWorkspaceItem galleryitem2 = new GalleryWorkspaceItem(this, galleryitem);
		galleryitem2.screen = currentPage;
		galleryitem2.cellX = currentRow;
		galleryitem2.cellY = currentColumn;

		GalleryGridViewPickerItem pickerItem = (GalleryGridViewPickerItem) inflater
				.inflate(R.layout.frame_gallery_grid_view_picker_item,
						(CellLayout) getChildAt(currentPage), false);
		// The cell starts on the default drawable; the real thumbnail is loaded only when its page
		// falls inside the onScreenSettled window.
		pickerItem.thumbnail.setImageDrawable(viewImageLoader.getDefaultDrawable());
		TextView textview = pickerItem.title;
		String text;
		if (galleryitem.type == 4)
			text = (new StringBuilder(String
					.valueOf(LauncherUtils.abbreviateToLength(galleryitem.name, 4))))
					.append(" (").append(galleryitem.count).append(")").toString();
		else
			text = (new StringBuilder(String
					.valueOf(LauncherUtils.abbreviateText(galleryitem.name))))
					.append(" (").append(galleryitem.count).append(")").toString();
		textview.setText(text);
		textview.requestLayout();
		pickerItem.setTag(galleryitem2);
		pickerItem.setOnClickListener(this);
		addViewToScreenLayout(pickerItem, currentPage, currentRow,
				currentColumn, 1, 1, false, true);
		views.add(pickerItem);
	}

	public final GalleryItem updateWallpaperOffset(int index) {
		return (GalleryItem) items.get(index);
	}

	public final String getItemName(int index) {
		return ((GalleryItem) items.get(index)).name;
	}

	public final void removeItem(GalleryItem galleryitem) {
		int index = items.indexOf(galleryitem);
		if (index >= 0) {
			items.remove(index);
			View view = (View) views.remove(index);
			ViewGroup viewgroup = (ViewGroup) view.getParent();
			if (viewgroup != null)
				viewgroup.removeView(view);
			// Only the last page is checked for emptiness, so at most one page is dropped per
			// removal.
			relayoutFrom(index);
			int i = getChildCount() - 1;
			if (((CellLayout) getChildAt(i)).getChildCount() == 0)
				removeScreen(i);
		}
	}

}
