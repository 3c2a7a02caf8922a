/*
 * Receives the reply to an online count request for one theme bit. On status 200 it adds offset to
 * the number in the body, stores the sum and the request timestamp under the owner's keys for that
 * bit, clears the bit from the owner's pendingMask, and reports the sum as a string. On error it
 * only clears the bit and passes the exception on. Other status codes neither clear the bit nor
 * call back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class OnlineNumberCallback implements HttpCallback{
	
	private UpdateChecker owner;
	private long offset;
	private int themeId;
	private Context context;
	private long timestamp;
	private HttpCallback callback;

	
	OnlineNumberCallback(UpdateChecker owner, long offset, int themeId, Context context, long timestamp, HttpCallback callback) {
		this.owner = owner;
		this.offset = offset;
		this.themeId = themeId;
		this.context = context;
		this.timestamp = timestamp;
		this.callback = callback;
		
	}
	
	@Override
	public final void onResponse(int statusCode, Object response) {
		String newCountStr = (String) response;
		if (statusCode == 200) {
			// A body of "120" with offset 5 gives 125. A body that is not a number throws
			// NumberFormatException here.
			long newCount = Long.valueOf(newCountStr) + this.offset;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			// Must run before the writes so countKey and lastUpdateKey belong to this themeId.
			this.owner.setTypeKeys(this.themeId);
			// Each value gets its own edit and commit, so the count is saved even if the second
			// write fails.
			prefs.edit().putLong(this.owner.countKey, newCount).commit();
			prefs.edit().putLong(this.owner.lastUpdateKey, this.timestamp).commit();
			// clear this request's pending bit
			this.owner.pendingMask = (~this.themeId & this.owner.pendingMask);
			// The forwarded response is the adjusted count, not the raw body.
			callback.onResponse(statusCode, String.valueOf(newCount));
		}
	}
	
	@Override
	public final void onError(Exception exception) {
		Log.e(".theme.model.httpwrapper", "getonline num Fail " + exception);
		// themeId works as a bit flag. With themeId 2 and a pendingMask of 3, ~2 & 3 leaves 1.
		this.owner.pendingMask = ~themeId & this.owner.pendingMask;
		callback.onError(exception);
	}
}
