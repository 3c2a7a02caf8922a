/*
 * The ResponseHandler for HttpClientHelper.fetchString. It reads the whole body as text and passes
 * it with the status code to the callback for every status, including error statuses. readString
 * closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

final class StringResponseHandler implements ResponseHandler {
	  private HttpCallback callback;

	  StringResponseHandler(HttpClientHelper helper, HttpCallback callback) {
	    this.callback = callback;
	  }

	  public final Object handleResponse(HttpResponse response) throws IOException {
	    StatusLine statusLine = response.getStatusLine();
	    String result;
	    // Without a status line, nothing is read, the callback is not called, and null is
	    // returned.
	    if(statusLine == null) {
	      result = null;
	    } else {
	      int statusCode = statusLine.getStatusCode();
	      InputStream stream = HttpClientHelper.getResponseStream(response);
	      result = HttpClientHelper.readString(stream);
	      this.callback.onResponse(statusCode, result);
	    }

	    return result;
	  }
	}
