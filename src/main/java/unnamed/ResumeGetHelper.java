/*
 * Builds HTTP GET requests that resume a partial download from the bytes already on disk.
 */
package unnamed;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;

public final class ResumeGetHelper extends HttpRequestBase {
    private String mUrl = null;

    public final HttpGet createRequest(Context context, DownloadTask task) {
        // The offset is refreshed from the file size on every call; a finished task yields null
        // and leaves the stored URL unchanged.
        task.resumeOffset = task.file.length();
        if (task.isFinished()) {
            return null;
        } else {
            mUrl = task.url;
            return createRangedRequest(context, task, mUrl);
        }
    }

    public final HttpGet createRangedRequest(Context context, DownloadTask task, String url) {
        HttpGet get = (HttpGet) LauncherUtils.createHttpRequest(context, url, true, false);
        if (task.resumeOffset > 0) {
            // With 1024 bytes on disk this sends "bytes=1024-"; If-Match with the stored ETag
            // makes the server refuse the range if the file has changed.
            get.addHeader("Range", "bytes=" + task.file.length() + "-");
            if (task.headers.etag != null) {
                get.addHeader("If-Match", task.headers.etag);
            }
        }

        return get;
    }

    public final String getUrl() {
        return mUrl;
    }
}
