/*
 * Base adapter over an in-memory list of GalleryItem objects, filled through addItem and
 * removeItem. loadData empties the list and clears the active flag, which activate sets again.
 * Positions index the list directly, so an out-of-range position throws IndexOutOfBoundsException.
 */
package unnamed;

import android.view.LayoutInflater;

import java.util.ArrayList;

public abstract class ItemListAdapter extends RefreshableAdapter {

	ArrayList items = new ArrayList();

	boolean active = false;
	LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	ItemListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public final void activate() {
		this.active = true;
	}

	public final void addItem(GalleryItem item) {
		this.items.add(item);
	}

	@Override
	public final void loadData() {
		this.active = false;
		this.items.clear();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public final GalleryItem getItemAt(int position) {
		return (GalleryItem) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final String getNameAt(int position) {
		return ((GalleryItem) this.items.get(position)).name;
	}

	public final void removeItem(GalleryItem item) {
		this.items.remove(item);
	}

}
