/*
 * The ResponseHandler used by HttpClientHelper.downloadFile. It copies the body of a 200 response
 * into the target file, creating missing parent directories first, and then reports the status
 * code and the file to the callback. The response stream is closed in the finally block even when
 * copying throws.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.os.FileUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

final class FileResponseHandler implements ResponseHandler {
	private File file;
	private HttpCallback callback;

	FileResponseHandler(HttpClientHelper helper, File file, HttpCallback callback) {
		this.file = file;
		this.callback = callback;
	}

	@Override
	public Object handleResponse(HttpResponse response) throws IOException {
		StatusLine statusLine = response.getStatusLine();
		File result;
		// Without a status line, nothing is read, the callback is not called, and null is
		// returned.
		if (statusLine == null) {
			result = null;
		} else {
			int statusCode = statusLine.getStatusCode();
			InputStream stream = null;

			try {
				stream = HttpClientHelper.getResponseStream(response);
				File parent = this.file.getParentFile();
				// Missing parent directories are created before copying. Only a 200 body is an icon.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				if (statusCode == 200) {
					FileUtils.copyToFile(stream, this.file);
				}
			}finally{
				
				if (stream != null) {
					stream.close();
				}
			}
			 // This runs for every status code, including responses where nothing was copied, so
			 // the callback has to check statusCode before using the file.
			 this.callback.onResponse(statusCode, this.file);
			 result = this.file;
		}

		return result;
	}
}
