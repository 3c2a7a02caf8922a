package unnamed;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;

/**
 * Makes the GET for each attempt of a download; null means there is nothing left to fetch.
 */
public abstract class HttpRequestBase {
    public abstract HttpGet createRequest(Context context, DownloadTask task);

    public abstract String getUrl();
}
