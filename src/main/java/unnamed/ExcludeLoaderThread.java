/*
 * Named thread that runs ExcludeDrawerItems.loadItems for the given object away from the thread
 * that starts it.
 */
package unnamed;

import net.renrira.launcher.drawer.ExcludeDrawerItems;

public final class ExcludeLoaderThread extends Thread {

	private ExcludeDrawerItems items;

	public ExcludeLoaderThread(ExcludeDrawerItems items, String comment) {
		super(comment);
		this.items = items;
	}

	@Override
	public final void run() {
		ExcludeDrawerItems.loadItems(this.items);
	}

}
