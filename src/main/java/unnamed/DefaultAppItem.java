package unnamed;

import android.content.Context;

/**
 * One row of the default-apps screen: the kind of app (0 home, 1 phone, 2 messaging, 3 browser),
 * its title, and the app that handles it. State 1: one app only; 2: a default is set; 0: several
 * apps and no default.
 */
public final class DefaultAppItem {
	public final int type;
	public final String category;
	public final String appName;
	public final String packageName;
	public final int state;

	public DefaultAppItem(Context context, int type, String category, String appName, String packageName, int state) {
		this.type = type;
		this.category = category;
		this.appName = appName;
		this.packageName = packageName;
		this.state = state;
	}
}
