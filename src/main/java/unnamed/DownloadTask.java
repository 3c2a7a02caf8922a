/*
 * Mutable state for one download: URL, target file and stream, counters, response headers and
 * resume offset. State starts at -1, and 0 means finished.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class DownloadTask {
    String url;
    String fileName;

    File file;
    String contentType;
    long contentLength;
    FileOutputStream output;

    int retries = 0;
    int errors = 0;

    int state = -1;

    long resumeOffset = 0;

    ResponseHeaders headers = new ResponseHeaders();

    final boolean isFinished() {
        return state == 0;
    }

    final void closeOutput() throws IOException {
        output.flush();
        output.close();
    }
}
