/*
 * Runnable that switches the exclusion adapter to thumbnail mode and notifies it, so the rows are
 * rebuilt and begin loading thumbnails.
 */
package unnamed;

import net.renrira.launcher.drawer.ExcludeDrawerItems;

public final class ExcludeRefreshTask implements Runnable {

	private ExcludeDrawerItems items;

	public ExcludeRefreshTask(ExcludeDrawerItems items) {
		this.items = items;
	}

	@Override
	public final void run() {
		ExcludeItemAdapter.setShowThumbnails(
				ExcludeDrawerItems.getAdapter(this.items), true);
		ExcludeDrawerItems.getAdapter(this.items).notifyDataSetChanged();
	}

}
