/*
 * Bundled default screen lock, identified by SCREENLOCK_ID_DEFAULT, with the default theme name
 * and author. Applying it stores that id as current and sends message 100 to an optional handler,
 * and isOnline checks the stored id against it. Its preview and its icon both come from one
 * drawable, and its settings intent opens ScreenLockActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Date;

import net.renrira.launcher.R;
import net.renrira.launcher.screenlock.ScreenLockActivity;

public final class ScreenLockDefault extends ScreenLock {

	public ScreenLockDefault(Context context) {
		super(context, "SCREENLOCK_ID_DEFAULT", context.getResources().getString(R.string.theme_name_default), 
				context.getResources().getString(R.string.theme_author_default), 48500);
	}

	@Override
	public final boolean isBuiltIn() {
		return true;
	}

	@Override
	public final long getOrder() {
		// Returns the current time on each call, so the value grows from one call to the next.
		return new Date().getTime();
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	protected final Bitmap createPreview() {
		return createOverviewIcon(R.drawable.theme_screenlock_default);
	}
	
	@Override
	public final boolean isOnline() {
		return "SCREENLOCK_ID_DEFAULT".equals(getCurrentId(context));
	}
	
	@Override
	public final boolean isApplicable() {
		return false;
	}
	
	@Override
	public final void open(Activity activity) {
	}

	@Override
	protected final Bitmap createIcon() {
		return createPreviewImage(R.drawable.theme_screenlock_default);
	}
	
	@Override
	public final boolean apply(Handler handler) {
		// Only stores the id as current; the method returns true in every case, and a given
		// handler gets message 100 afterwards.
		setCurrent(context, "SCREENLOCK_ID_DEFAULT");
		if (handler != null) {
			handler.sendEmptyMessage(100);
		}
		return true;
	}
	
	@Override
	public final Intent getSettingsIntent() {
		return new Intent(context, ScreenLockActivity.class);
	}
}
