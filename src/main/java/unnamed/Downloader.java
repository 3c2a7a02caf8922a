package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Fetches one URL into a file on its own thread. An interrupted transfer resumes from the file's
 * length (Range, with If-Match on the ETag); the finished file must match the checksum (MD5 hex)
 * when one is given. Progress and the outcome go to the handler as ProgressHandler reads them.
 * Error codes: 1 the file cannot be opened, 2 no connection, 3 the transfer failed or the server
 * refused, 5 the file cannot be written, 7 the checksum does not match.
 */
final class Downloader {
    static final int MSG_PROGRESS = 2;
    static final int MSG_COMPLETE = 3;
    static final int MSG_ERROR = 4;

    static final int ERROR_OPEN_FILE = 1;
    static final int ERROR_CONNECTION = 2;
    static final int ERROR_TRANSFER = 3;
    static final int ERROR_WRITE_FILE = 5;
    static final int ERROR_CHECKSUM = 7;

    /** Attempts after a broken connection before giving up. */
    private static final int MAX_RETRIES = 3;

    private final Context context;
    private final File file;
    private final String url;
    private final String checksum;
    private final Handler handler;
    private final HttpRequestBase requestHelper;
    private DownloadTask task;

    Downloader(Context context, File file, String url, String checksum, Handler handler,
            HttpRequestBase requestHelper) {
        this.context = context;
        this.file = file;
        this.url = url;
        this.checksum = checksum;
        this.handler = handler;
        this.requestHelper = requestHelper;
    }

    void init() {
        task = new DownloadTask();
        task.url = url;
        task.file = file;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    void start() {
        new Thread("Downloader") {
            @Override
            public void run() {
                int error = download();
                if (error == 0 && !LauncherUtils.checksumMatches(file, checksum)) {
                    file.delete();
                    error = ERROR_CHECKSUM;
                }
                if (error == 0) {
                    handler.sendEmptyMessage(MSG_COMPLETE);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, error, 0));
                }
            }
        }.start();
    }

    /** Runs attempts until the file is complete; returns 0 or an error code. */
    private int download() {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Launcher");
        try {
            while (true) {
                HttpGet request = requestHelper.createRequest(context, task);
                if (request == null) {
                    return 0;
                }
                int result = attempt(client, request);
                if (result == 0) {
                    task.state = 0;
                } else if (result < 0) {
                    // A broken connection: the next attempt resumes from what was saved.
                    if (++task.retries > MAX_RETRIES) {
                        return task.file.length() > 0 ? ERROR_TRANSFER : ERROR_CONNECTION;
                    }
                } else {
                    return result;
                }
            }
        } finally {
            client.close();
        }
    }

    /** One GET: 0 when the body is saved whole, -1 when the connection broke, else an error code. */
    private int attempt(AndroidHttpClient client, HttpGet request) {
        HttpResponse response;
        try {
            response = client.execute(request);
        } catch (IOException e) {
            return -1;
        }
        int status = response.getStatusLine().getStatusCode();
        if (status == 416 && task.resumeOffset > 0) {
            // Nothing lies beyond the saved length: the file is already whole.
            request.abort();
            return 0;
        }
        if (status == 412) {
            // The file changed on the server, so the saved part is worthless.
            task.headers.etag = null;
            task.file.delete();
            task.errors++;
            request.abort();
            return task.errors > MAX_RETRIES ? ERROR_TRANSFER : -1;
        }
        if (status != 200 && status != 206) {
            request.abort();
            return ERROR_TRANSFER;
        }
        boolean append = status == 206;
        Header etag = response.getFirstHeader("ETag");
        if (etag != null) {
            task.headers.etag = etag.getValue();
        }
        long offset = append ? task.resumeOffset : 0;
        task.contentLength = offset + response.getEntity().getContentLength();
        try {
            task.output = new FileOutputStream(task.file, append);
        } catch (IOException e) {
            request.abort();
            return ERROR_OPEN_FILE;
        }
        InputStream in = null;
        try {
            in = response.getEntity().getContent();
            byte[] buffer = new byte[8192];
            long done = offset;
            int lastPercent = -1;
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    return -1;
                }
                if (n < 0) {
                    break;
                }
                try {
                    task.output.write(buffer, 0, n);
                } catch (IOException e) {
                    return ERROR_WRITE_FILE;
                }
                done += n;
                int percent = task.contentLength > 0 ? (int) (done * 100 / task.contentLength) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.removeMessages(MSG_PROGRESS);
                    handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, percent, 0));
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                task.closeOutput();
            } catch (IOException ignored) {
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
