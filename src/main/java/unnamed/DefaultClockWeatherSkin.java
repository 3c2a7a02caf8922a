/*
 * Bundled default clock-weather skin, which ClockWeatherSkin2.loadAll always puts first. It has a
 * fixed id, the default theme name and author, a drawable preview and no icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import net.renrira.launcher.R;

public final class DefaultClockWeatherSkin extends ClockWeatherSkin2 {

	public DefaultClockWeatherSkin(Context context) {
		super(
				context,
				"CLOCKWEATHER_SKIN_ID_DEFAULT",
				context.getResources().getString(R.string.theme_name_default),
				context.getResources().getString(R.string.theme_author_default),
				0L);
	}

	@Override
	protected final Bitmap createPreview() {
		return LauncherUtils.decodeResourceSampled(
				context.getResources(), 
				R.drawable.theme_clockweather_skin_default, 1, true);
	}

	@Override
	protected final Bitmap createIcon() {
		return null;
	}

	@Override
	public final boolean isBuiltIn() {
		return true;
	}

	@Override
	public final long getOrder() {
		// Returns -1, below the package modification times that installed skins return from
		// getOrder.
		return -1;
	}

	@Override
	public final int getType() {
		return 1;
	}
}
