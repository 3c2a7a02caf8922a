/*
 * Starts GET requests on background threads and provides the stream helpers their response
 * handlers share. fetchString pairs a StringResponseHandler with an HttpGetStringThread, and
 * downloadFile pairs a FileResponseHandler with an HttpGetHandlerThread. Both threads send
 * ACCEPT_GZIP_HEADER, and the handlers read bodies through getResponseStream, so gzip-encoded
 * responses are unpacked before reading. Results and errors reach the HttpCallback on the worker
 * thread, not on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.message.BasicHeader;

public final class HttpClientHelper {
	static final Header ACCEPT_GZIP_HEADER;
	  /**
	   * The worker threads use this context to look up the connectivity service and the system
	   * proxy settings.
	   */
	  final Context context;

	  static {
	    ACCEPT_GZIP_HEADER = new BasicHeader("Accept-Encoding", "gzip");
	  }

	  public HttpClientHelper(Context context) {
	    this.context = context;
	  }

	  // Reads all lines, joined with '\r'; the reader is closed in every case.
	  static String readString(InputStream stream) throws IOException {
	    BufferedReader reader = null;

	    try {
	      // InputStreamReader decodes with the platform default charset.
	      reader = new BufferedReader(new InputStreamReader(stream));
	      StringBuilder builder = new StringBuilder();

	      while(true) {
	        String line = reader.readLine();
	        if(line == null) {
	          return builder.toString();
	        }

	        // The separator goes only between lines. For example, a body of "a\nb\n" becomes
	        // "a\rb" with no trailing separator.
	        if(builder.length() != 0) {
	          builder.append('\r');
	        }

	        builder.append(line);
	      }
	    } finally {
	      if(reader != null) {
	        reader.close();
	      }
	    }
	  }

	  public final void fetchString(String url, HttpCallback callback) {
	    // This returns immediately; the callback fires later from the new thread.
	    ResponseHandler handler = new StringResponseHandler(this, callback);
	    (new HttpGetStringThread(this, url, handler, callback)).start();
	  }

	  public final void downloadFile(String url, File file, HttpCallback callback) {
	    // The file is written only for a 200 response, but the callback is notified for every
	    // status.
	    ResponseHandler handler = new FileResponseHandler(this, file, callback);
	    (new HttpGetHandlerThread(this, url, handler, callback)).start();
	  }

	  static InputStream getResponseStream(HttpResponse response) throws IOException {
	    HttpEntity entity = response.getEntity();
	    boolean gzipped = false;
	    // Decompression is used only when Content-Encoding has an explicit gzip element; a missing
	    // header returns the raw content.
	    Header contentEncoding = entity.getContentEncoding();
	    if(contentEncoding != null && "gzip" != null) {
	      HeaderElement[] elements = contentEncoding.getElements();
	      int length = elements.length;
	      int index = 0;

	      while(index < length) {
	        if("gzip".equals(elements[index].getName())) {
	          gzipped = true;
	          break;
	        }

	        ++index;
	      }
	    }

	    InputStream stream;
	    if(gzipped) {
	      // getUngzippedContent wraps the entity content in a GZIP decoding stream.
	      stream = AndroidHttpClient.getUngzippedContent(entity);
	    } else {
	      stream = entity.getContent();
	    }

	    return stream;
	  }
	}
