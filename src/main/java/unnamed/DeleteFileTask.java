/*
 * Runnable that deletes its file or directory with FileUtils2 when run.
 */
package unnamed;

import java.io.File;

final class DeleteFileTask implements Runnable {
    private File directory;

    DeleteFileTask(File directory) {
        this.directory = directory;
    }

    public final void run() {
        FileUtils2.delete(directory);
    }
}
