package unnamed;

import android.content.Context;

import net.renrira.launcher.R;

/**
 * An action of a drawer media tab's menus, with its label.
 */
public final class MenuAction {

	public static final MenuAction VIEW = new MenuAction(R.string.drawer_gallery_action_view, false);
	public static final MenuAction DELETE = new MenuAction(R.string.drawer_gallery_action_delete, true);
	public static final MenuAction EXCLUDE = new MenuAction(R.string.drawer_gallery_action_exclude, true);
	public static final MenuAction DETAILS = new MenuAction(R.string.drawer_gallery_action_details, false);
	public static final MenuAction SHARE = new MenuAction(R.string.drawer_gallery_action_share, false);
	public static final MenuAction SET_AS = new MenuAction(R.string.drawer_gallery_action_set_as, false);
	public static final MenuAction MUSIC_PLAY = new MenuAction(R.string.drawer_gallery_action_play, false);

	private final int labelRes;
	private final boolean bucketOnly;

	private MenuAction(int labelRes, boolean bucketOnly) {
		this.labelRes = labelRes;
		this.bucketOnly = bucketOnly;
	}

	public String getLabel(Context context) {
		return context.getString(labelRes);
	}

	/**
	 * Deleting and excluding work on one storage bucket (type 5), not on the fixed albums such as
	 * Camera or All.
	 */
	public boolean appliesTo(GalleryItem item) {
		return !bucketOnly || item.type == 5;
	}
}
