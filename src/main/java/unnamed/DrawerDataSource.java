/*
 * Contract for the gallery's backing list: album access through GalleryItem, media access by index
 * through MediaItem, lifecycle hooks (pause, resume, release), saving and restoring state, and
 * change notification.
 */
package unnamed;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public interface DrawerDataSource {

	void removeItem(GalleryItem item);

	void addAll(ArrayList albums);

	void clear();

	MediaItem getItemAt(int selectedIndex);

	int indexOf(MediaItem item);

	GalleryItem getItem(int position);

	String getPath(int selectedIndex);

	int getCount();

	void removeAt(int selectedIndex);

	void setPosition(int i);

	void reload();

	void pause();

	void resume();

	void release();

	Parcelable saveState();

	void restoreState(Parcelable superState);

	void notifyChanged();

	List getItems();
}
