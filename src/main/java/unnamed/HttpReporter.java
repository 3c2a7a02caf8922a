/*
 * Wraps one Apache HttpPost aimed at a fixed URL and sends it through AndroidHttpClient, returning
 * true only on a 200 reply. The constructor creates the request, and addHeader may be called
 * before executeRequest. executeRequest then picks the body format, routes through the system
 * proxy on non-Wi-Fi networks, and closes the client it opened. Every exception inside
 * executeRequest, network errors included, is swallowed and reported as false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.util.Pair;

import com.android.internal.http.multipart.ByteArrayPartSource;
import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;

public final class HttpReporter {
  /**http请求*/
  HttpPost post;
  /**上下文环境*/
  private Context context;
  /** User-Agent */
  private String userAgent;

  /**
   * 构造Http请求
   * @param context 上下文环境
   * @param url 请求地址
   * @param userAgent User-Agent
   * @param logTag 未使用
   */
  public HttpReporter(final Context context, final String url, final String userAgent,String logTag) {
    this.context = context;
    this.userAgent = userAgent;
    this.post = new HttpPost(url);

  }
  
  /**
   * 添加经URL编码的请求头
   * @param headerName
   * @param headerValue
   */
  public final void addHeader(final  String headerName,final String headerValue) {
	try {
		// Values are URL-encoded, so a value such as "a b" is sent as "a+b", and the receiving
		// side has to decode it.
		this.post.addHeader(headerName, URLEncoder.encode(headerValue, "UTF-8"));
	}catch (final UnsupportedEncodingException e) {
		// 编码出错就直接存原值
	   this.post.addHeader(headerName, headerValue);
	}
  }
	/**
	 * 
	 * @param compositeParams
	 *            键值对参数
	 * @param files
	 *            文件参数
	 * @return 服务器返回200时为true
	 */
	public final boolean executeRequest(
			final List<NameValuePair> compositeParams,
			final List<Pair<String, byte[]>> files) {

		AndroidHttpClient client = null;
		try {
			final Context androidContext = this.context;
			// 应用参数中的HTTP字符集为UTF-8
			this.post.getParams().setParameter("http.protocol.content-charset",
					"UTF-8");
			// The body depends on the inputs. A null file list gives a form-encoded body of the
			// pairs. Exactly one file with no pairs sends that file's bytes as the raw body.
			// Anything else becomes multipart, with one string part per pair followed by one file
			// part per file.
			if (files == null) {
				
				this.post.setEntity(new UrlEncodedFormEntity(compositeParams,
						"UTF-8"));
			} else if ((compositeParams == null || compositeParams.isEmpty())
					&& files.size() == 1) {
				
				this.post
						.setEntity(new ByteArrayEntity(files.get(0).second));
			} else {
				
				// Capacity is the pair count plus the file count; for example, 2 pairs and 3 files
				// reserve 5 slots.
				final List<Part> parts = new ArrayList<Part>(
						(compositeParams == null ? 0 : compositeParams.size())
								+ files.size());
				if (compositeParams != null) {
					for (final NameValuePair nv : compositeParams) {
						parts.add(new StringPart(nv.getName(), nv.getValue(),
								"UTF-8"));
					}
				}
				for (final Pair<String, byte[]> p : files) {
					// The pair's first element serves both as the form field name and as the file
					// name.
					parts.add(new FilePart(p.first, new ByteArrayPartSource(p.first,
							p.second), null, "UTF-8"));
				}
				this.post.setEntity(new MultipartEntity(parts.toArray(new Part[parts
						.size()]), this.post.getParams()));
			}
			
			final ConnectivityManager cm = (ConnectivityManager) androidContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = cm == null ? null : cm
					.getActiveNetworkInfo();
			final boolean usingProxy;
			final String proxyHost;
			final int proxyPort;
			// With no active network or on Wi-Fi the connection is direct. Only other network
			// types consult the system proxy, and it is used only when both a host and a positive
			// port are set.
			if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
				usingProxy = false;
				proxyHost = null;
				proxyPort = 0;
			} else {
				proxyHost = Proxy.getHost(this.context);
				proxyPort = Proxy.getPort(this.context);
				usingProxy = proxyHost != null && proxyPort > 0;
			}
			if (usingProxy) {
				// 设置代理信息
				final HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				ConnRouteParams.setDefaultProxy(this.post.getParams(), proxy);; // configure proxy for compatible
			}
			// A new client is created for each call and closed in finally, so no client outlives
			// one request.
			client = AndroidHttpClient.newInstance(this.userAgent);
			final HttpResponse response = client.execute(this.post);

			// A response without a status line falls through to the final false.
			if (response.getStatusLine() != null) {
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					return true;
				} else {
					return false;
				}
			}
		} catch (final Exception ignored) {
			// ignored

		} finally {
			if (client != null) {
				client.close();
			}
		}
		return false;
	}
	
}
