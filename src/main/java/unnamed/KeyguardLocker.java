/*
 * Single app-wide wrapper around a KeyguardManager keyguard lock, built on the application
 * context. disableKeyguard creates the lock on first use and leaves the keyguard in place while
 * the SIM is locked. reenableKeyguard restores the keyguard and drops the lock, so the next
 * disable creates a new one.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

public final class KeyguardLocker {

	public static KeyguardLocker instance;
	private final Context appContext;
	private KeyguardManager.KeyguardLock keyguardLock;
	private KeyguardManager keyguardManager;

	/**
	 * The null check is not synchronized, and the first caller's context decides which application
	 * context is kept.
	 */
	public static KeyguardLocker getInstance(Context context) {
		if (instance == null) {
			instance = new KeyguardLocker(context.getApplicationContext());
		}
		return instance;
	}

	private KeyguardLocker(Context appContext) {
		this.appContext = appContext;
		keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
	}

	public final void disableKeyguard() {
		if (keyguardLock == null) {
			keyguardLock = keyguardManager.newKeyguardLock(getClass().toString());
		}
		if (!LauncherUtils.isSimLocked(appContext)) {
		    keyguardLock.disableKeyguard();
		}
	}

	public final void reenableKeyguard() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}
}
