/*
 * Deletes one directory through FileUtils2 when run, so the deletion can happen on a separate
 * thread.
 */
package unnamed;

import java.io.File;

final class DeleteDirTask implements Runnable {
	
	private File dir;
	
	DeleteDirTask(File dir) {
		this.dir = dir;
	}

	@Override
	public final void run() {
		FileUtils2.delete(dir);
	}
}
