/*
 * Runs one GET request on its own thread and gives the response to the supplied ResponseHandler,
 * which reports success to the callback. On a non-Wi-Fi active network, the request is routed
 * through the system proxy when a host and a non-negative port are set. Protocol, I/O and runtime
 * failures are logged under the "Launcher.Global" tag and passed to callback.onError. The client
 * is closed on every path.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;

final class HttpGetHandlerThread extends Thread {
	private HttpClientHelper helper;
	private String url;
	private ResponseHandler handler;
	private HttpCallback callback;

	HttpGetHandlerThread(HttpClientHelper helper, String url,
			ResponseHandler handler, HttpCallback callback) {
		this.helper = helper;
		this.url = url;
		this.handler = handler;
		this.callback = callback;
	}

	public final void run() {
		AndroidHttpClient client = null;

		try {
			client = AndroidHttpClient.newInstance("360MobileDesktop");
			HttpUriRequest request = new HttpGet(this.url);
			ConnectivityManager connectivity = (ConnectivityManager) this.helper.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info;
			// With no connectivity service or no active network, info stays null and the request
			// goes out directly.
			if (connectivity == null) {
				info = null;
			} else {
				info = connectivity.getActiveNetworkInfo();
			}

			// Use the system proxy on non-Wi-Fi connections.
			if (info != null
					&& info.getType() != ConnectivityManager.TYPE_WIFI) {
				String host = Proxy.getHost(this.helper.context);
				if (host != null) {
					boolean hasPort = false;
					int port = Proxy.getPort(this.helper.context);
					// Proxy.getPort returns a negative value when no port is configured, and in
					// that case no proxy is applied.
					if (port >= 0) {
						hasPort = true;
					}

					if (hasPort) {
						HttpHost proxy = new HttpHost(host, port);
						ConnRouteParams.setDefaultProxy(
								request.getParams(), proxy);
					}
				}
			}

			request.addHeader(HttpClientHelper.ACCEPT_GZIP_HEADER);
			// execute calls the handler with the response on this thread, so an IOException the
			// handler throws, such as a failed file copy, reaches the catch blocks below.
			client.execute(request, this.handler);
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
			this.callback.onError(e);
		} catch (IOException e) {
			Log.e("Launcher.Global", "Perform GET request failed.", e);
			this.callback.onError(e);
		} catch (RuntimeException e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.",
					e);
			this.callback.onError(e);
		} finally {
			if (client != null) {
				// AndroidHttpClient has to be closed when finished, so this runs after both
				// success and failure.
				client.close();
			}

		}

	}
}
