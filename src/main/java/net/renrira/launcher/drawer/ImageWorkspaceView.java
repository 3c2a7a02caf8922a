/*
 * Paged grid of media thumbnails backed by a GalleryData source: setDataSource creates one picker
 * cell per item, stores it in views at the item's index and adds pages as needed. Each cell's tag
 * is an ImageItem whose selected flag records whether its thumbnail has been requested. When a
 * page settles, thumbnails within two pages either side are loaded and all others released.
 * Removing one item takes two calls: indexOfItem takes it out of the source and returns its index,
 * then removeItemAt drops the cell at that index, while removeItemsByKey reloads the source and
 * removes cells by MediaItem2 id.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.R;

import unnamed.GalleryData;
import unnamed.ImageItem;
import unnamed.MediaItem;
import unnamed.MediaItem2;

public class ImageWorkspaceView extends WorkspaceView {
	/**
	 * Null until setDataSource and again after resolveTransitionIndex; the count, item and name
	 * lookups return 0 or null while it is null.
	 */
	private GalleryData dataSource;

	public ImageWorkspaceView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public ImageWorkspaceView(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
	}

	/**
	 * Binding loads only cells not yet selected; unbinding passes the image to selectImage,
	 * recycles the shown bitmap unless it is the placeholder, and restores the placeholder.
	 */
	private void updatePageThumbnails(int index, boolean isBind) {
		CellLayout celllayout = (CellLayout) getChildAt(index);
		int childCount = celllayout.getChildCount();
		int i = 0;
		while (i < childCount) {
			ImageGridViewPickerItem imagegridviewpickeritem = (ImageGridViewPickerItem) celllayout
					.getChildAt(i);
			ImageItem imageitem = (ImageItem) imagegridviewpickeritem
					.getTag();
			if (isBind) {
				if (!imageitem.selected) {
					imageitem.selected = true;
					viewImageLoader.loadImage(imageitem.image,
							imagegridviewpickeritem.thumbnail);
				}
			} else if (imageitem.selected) {
				imageitem.selected = false;
				viewImageLoader.selectImage(imageitem.image);
				android.graphics.drawable.Drawable drawable = viewImageLoader
						.getPlaceholderDrawable();
				if (drawable != null) {
					android.graphics.drawable.Drawable drawable1 = imagegridviewpickeritem.thumbnail
							.getDrawable();
					// The identity check keeps the shared placeholder drawable from being recycled
					// along with a thumbnail.
					if (drawable1 != drawable
							&& (drawable1 instanceof BitmapDrawable)) {
						Bitmap bitmap = ((BitmapDrawable) drawable1)
								.getBitmap();
						if (bitmap != null && !bitmap.isRecycled())
							bitmap.recycle();
					}
				}
				imagegridviewpickeritem.thumbnail.setImageDrawable(drawable);
			}
			i++;
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof ImageItem)
			if (onItemClickListener != null) {
				MediaItem mediaitem = ((ImageItem) view
						.getTag()).image;
				// The index in the data source, or -1 if not found, is passed as both position and
				// id.
				int i = dataSource.indexOf(mediaitem);
				onItemClickListener.onItemClick(null, view, i, i);
			}
	}

	@Override
	public boolean onLongClick(View view) {
		boolean flag;
		if (view.getTag() instanceof ImageItem) {
			MediaItem mediaitem = ((ImageItem) view
					.getTag()).image;
			int i = dataSource.indexOf(mediaitem);
			contextMenuInfo = createContextMenuInfo(view, i, i);
			// Returning false leaves the long click unconsumed after the context-menu info is
			// stored.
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
		// E.g. index 0 of 4 pages gives bounds 0 and 3: page 3 is unbound, then pages 1 and 2 are
		// bound after page 0.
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
		int i;
		if (dataSource != null)
			i = dataSource.getCount();
		else
			i = 0;
		return i;
	}

	/**
	 * The source must be non-null, because its count is read at once.
	 */
	public final void setDataSource(GalleryData gallerydata) {
		dataSource = gallerydata;
		views.clear();
		int totalIndex = dataSource.getCount();
		CellLayout firstcelllayout = (CellLayout) getChildAt(0);
		int something = firstcelllayout.getColumnCount();
		int something2 = something
				* firstcelllayout.getRowCount();

		// Integer division truncates toward zero, so an empty source gives (0 - 1) / 12 + 1 = 1
		// page, and 25 items in a 4x3 grid give 24 / 12 + 1 = 3 pages.
		int pageCount = (totalIndex - 1) / something2 + 1;
		int childCount = getChildCount();

		if (childCount < pageCount)
			for (int i = childCount; i < pageCount; i++)
				addScreen();

		for (int i = 0; i < totalIndex; i++) {
			MediaItem mediaitem = dataSource.getItem(i);
			// E.g. with 4 columns and 12 cells per page, item 17 lands on page 1 in slot 5:
			// currentColumn 5 / 4 = 1 and currentRow 5 % 4 = 1; currentRow is passed as the x cell
			// and currentColumn as the y cell.
			int currentPage = i / something2;
			int currentColumn = i % something2 / something;
			int currentRow = i % something2 % something;

			ImageItem imageitem = new ImageItem(this, mediaitem);
			imageitem.screen = currentPage;
			imageitem.cellX = currentRow;
			imageitem.cellY = currentColumn;

			ImageGridViewPickerItem imagegridviewpickeritem = (ImageGridViewPickerItem) inflater
					.inflate(R.layout.frame_image_grid_view_picker_item,
							(CellLayout) getChildAt(currentPage), false);

			imagegridviewpickeritem.thumbnail.setImageDrawable(viewImageLoader.getPlaceholderDrawable());
			imagegridviewpickeritem.setTag(imageitem);
			imagegridviewpickeritem.setOnClickListener(this);
			addViewToScreenLayout(imagegridviewpickeritem, currentPage,
					currentRow, currentColumn, 1, 1, false, true);

			views.add(imagegridviewpickeritem);
		}

		// Loads the thumbnails for the visible screen and its neighbours now that the cells exist.
		onScreenSettled(getCurrentScreen());
	}

	@Override
	public final void resolveTransitionIndex() {
		dataSource = null;
		views.clear();
		int childCount = getChildCount();

		for (int i = childCount - 1; i >= 0; i--) {
			// Each page is unbound first, so its loaded bitmaps are released and recycled before
			// the cells are dropped; page 0 is kept because setDataSource reads the grid size from
			// it.
			updatePageThumbnails(i, false);
			((CellLayout) getChildAt(i)).removeAllViews();

			if (i != 0) {
				removeViewAt(i);
				screenIndicator.removeIndicator(i);
			}
		}

		setCurrentScreen(0);
	}

	public final MediaItem updateWallpaperOffset(int index) {
		MediaItem mediaitem;
		if (dataSource != null)
			mediaitem = dataSource.getItem(index);
		else
			mediaitem = null;
		return mediaitem;
	}

	public final String getItemName(int index) {
		String s;
		if (dataSource != null)
			s = dataSource.getItem(index).getTitle();
		else
			s = null;
		return s;
	}

	// Removes the item from the data source and returns its former index, or -1.
	public final int indexOfItem(MediaItem mediaitem) {
		// Passing the returned index to removeItemAt removes the matching cell; -1 makes that call
		// do nothing.
		if (dataSource != null) {
			int index = dataSource.indexOf(mediaitem);
			if (index >= 0) {
				dataSource.removeAt(index);
				return index;
			}
		}
		return -1;
	}

	public final void removeItemAt(int index) {
		if (index >= 0) {
			// views must still be indexed like the source, so the cell removed here is the one at
			// the source's former index.
			View view = (View) views.remove(index);
			ViewGroup viewgroup = (ViewGroup) view.getParent();
			if (viewgroup != null)
				viewgroup.removeView(view);
			relayoutFrom(index);
			// Only the last page is checked, so at most one emptied page is removed per call.
			int i = getChildCount() - 1;
			if (((CellLayout) getChildAt(i)).getChildCount() == 0)
				removeScreen(i);
		}
	}

	public final void removeItemsByKey(ArrayList arraylist) {

		// The source is reloaded as a whole; the loop below changes only the cells and the item
		// positions.
		if (dataSource != null)
			dataSource.reload();

		// Walks backwards, so removing cell i leaves the indexes of the cells still to be visited
		// unchanged.
		for (int i = views.size() - 1; i >= 0; i--) {
			MediaItem mediaitem = ((ImageItem) ((View) views.get(i)).getTag()).image;
			if ((mediaitem instanceof MediaItem2) && arraylist.contains(((MediaItem2) mediaitem).getId())) {
				ImageItem imageitem;
				MediaItem2 mediaitem1;
				// Each later MediaItem2 moves up one position, e.g. removing position 2 of 0-4
				// turns 3 and 4 into 2 and 3; cells before i keep their positions.
				for (int j = i + 1; j < views.size(); j++) {
					imageitem = (ImageItem) ((View) views.get(j))
							.getTag();
					if (imageitem.image instanceof MediaItem2) {
						mediaitem1 = (MediaItem2) imageitem.image;
						mediaitem1.setPosition(mediaitem1.getPosition() - 1);
					}
				}

				removeItemAt(i);
			}
		}
	}

}
