/*
 * Base adapter over a GalleryData set, where every accessor treats a null set as empty, giving a
 * count of 0 and null items or names. loadData only clears the set, and reloadData asks an
 * existing set to reload.
 */
package unnamed;

import android.view.LayoutInflater;

public abstract class ImageListAdapter extends RefreshableAdapter {

	GalleryData data;

	LayoutInflater inflater;

	ImageListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public Object getItem(int position) {
		return this.getImageAt(position);
	}

	@Override
	public final void loadData() {
		this.data = null;
	}

	@Override
	public int getCount() {
		return this.data == null ? 0 : this.data.getCount();
	}

	public final MediaItem getImageAt(int position) {
		return this.data == null ? null : this.data.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final String getNameAt(int position) {
		// Unlike getImageAt, this calls getTitle on the item, so the set must return an item for
		// the position.
		return this.data == null ? null : this.data.getItem(position).getTitle();
	}

	public final boolean containsImage(MediaItem image) {
		return this.data != null ? this.data.contains(image) : false;
	}

	public final void reloadData() {
		if (this.data != null) {
			this.data.reload();
		}
	}

}
