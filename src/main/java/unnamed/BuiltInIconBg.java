/*
 * Represents icon background images bundled as drawables. listAll turns each id in the icon_bgs
 * array into an entry, and the public constructor builds the icon_bg_8 entry. Each entry's key is
 * the id with a "default-" prefix, and its title comes from the string resource named
 * icon_bg_name_ plus the id. The drawable serves as both the preview and the background stream.
 * Built-in entries cannot be removed and have no foreground or overview image.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

public final class BuiltInIconBg extends BaseIconTheme {

	private int drawableId;
	
	public BuiltInIconBg(Context context) {
		this(context, "icon_bg_8", R.drawable.icon_bg_8);
	}
	
	/**
	 * For id icon_bg_8 the key becomes default-icon_bg_8 and the title is read from string
	 * resource icon_bg_name_icon_bg_8; if that string does not exist, getIdentifier returns 0 and
	 * getString throws Resources.NotFoundException.
	 */
	private BuiltInIconBg(Context context, String id, int drawableId) {
		super(context, toDefaultId(id), context.getResources().getString(
				context.getResources().getIdentifier("icon_bg_name_" + id, "string", context.getPackageName())));
		this.drawableId = drawableId;
	}
	
	@Override
	public final boolean isRemovable() {
		return false;
	}

	@Override
	public final void remove(PreviewCallback callback) {
		// Do nothing
	}
	
	@Override
	public final boolean isCurrent() {
		String currentId = getCurrent(context);
		// With no stored selection, only icon_bg_8 counts as current, and only while the default
		// theme is active.
		if (TextUtils.isEmpty(currentId)) {
			return Theme.isDefaultTheme(context) ? toDefaultId("icon_bg_8").equals(key) : false;
		} else {
			return currentId.equals(key);
		}
	}

	@Override
	protected final long getTime() {
		return 0;
	}

	@Override
	public final boolean isDownloaded() {
		return true;
	}
	
	@Override
	public final Bitmap createPreview() {
		return LauncherUtils.decodeResourceSampled(context.getResources(), drawableId, 1, true);
	}

	@Override
	public final Bitmap createOverview() {
		return null;
	}


	@Override
	public final InputStream openIconBgStream() {
		return context.getResources().openRawResource(drawableId);
	}

	@Override
	public final InputStream openIconFgStream() {
		return null;
	}

	public static List listAll(Context context) {
		Resources res = context.getResources();

		String pkg = res.getResourcePackageName(R.array.icon_bgs);
		String[] ids = res.getStringArray(R.array.icon_bgs);

		List list = new ArrayList(ids.length);

		// An id with no matching drawable adds null, so the list always has one slot per array
		// entry, in the same order.
		for (String id : ids) {
			int drawableId = res.getIdentifier(id, "drawable", pkg);
			BuiltInIconBg item = (drawableId == 0) ? null : new BuiltInIconBg(context, id, drawableId);
			list.add(item);
		}

		return list;
	}
	
	private static String toDefaultId(String id) {
		return "default-" + id;
	}
}
