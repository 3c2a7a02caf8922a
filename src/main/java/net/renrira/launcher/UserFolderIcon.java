/*
 * Folder icon for the workspace or the app drawer that shows up to four member icons and acts as a
 * drop target. create inflates the layout, binds child views, shares the folder background and
 * mask bitmaps through IconCache, and registers the icon on its folder record. During a drag,
 * onDragEnter overlays the mask and posts a delayed message that onDragExit may cancel. onDrop
 * moves the entry into the folder, updates LauncherModel and redraws the previews. Click listeners
 * and tags set on the icon are copied to the delete button so both report the same folder.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.AddAppItem;
import unnamed.BitmapHolderDrawable;
import unnamed.DragSource;
import unnamed.DrawerFolderInfo;
import unnamed.FolderEntry;
import unnamed.FolderHost;
import unnamed.FolderIconHandler;
import unnamed.FolderInfo;
import unnamed.IconCache;
import unnamed.IconHelper;
import unnamed.LauncherAppInfo;
import unnamed.LauncherUtils;
import unnamed.ShortcutItemInfo;
import unnamed.ViewSupplier;
import unnamed.VisibilityListener;

public class UserFolderIcon extends RelativeLayout implements DragSource, ViewSupplier {

	private View mainArea;
	private BubbleTextView titleView;
	private ImageView deleteButton;
	private ImageView[] previewIcons;
	private ImageView foregroundView;
	private Bitmap iconBitmap;
	private Bitmap iconMaskBitmap;
	private int state = 0;

	/**
	 * Receives the delayed message posted in onDragEnter; getHandler exposes it to other classes.
	 */
	private Handler handler = new FolderIconHandler(this);
	private IconCache appState;
	public Launcher launcher;
	public FolderHost folderInfo;

	public UserFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		appState = ((LauncherApplication) context
				.getApplicationContext()).getIconCache();
	}

	@Override
	public final View getView() {
		return mainArea;
	}

	static UserFolderIcon create(Launcher launcher, ViewGroup root,
			FolderHost info) {
		UserFolderIcon userFolderIcon = (UserFolderIcon) LayoutInflater.from(launcher)
				.inflate(R.layout.user_folder_icon, root, false);
		userFolderIcon.folderInfo = info;
		userFolderIcon.launcher = launcher;
		IconCache appState = ((LauncherApplication) launcher
				.getApplicationContext()).getIconCache();
		// Both bitmaps are built once and stored on the shared IconCache, so every folder icon
		// reuses the same objects.
		if (appState.folderIconBitmap == null) {
			Drawable iconDrawable = IconHelper
					.getIconDrawable(R.drawable.folder_icon_bg,
							appState.context);
			appState.folderIconBitmap = IconHelper
					.createIconBitmap(iconDrawable, appState.context);
		}
		userFolderIcon.iconBitmap = appState.folderIconBitmap;

		if (appState.folderIconMaskBitmap == null) {
			Drawable iconDrawable = IconHelper
					.getIconDrawable(R.drawable.folder_icon_mask,
							appState.context);
			appState.folderIconMaskBitmap = IconHelper
					.createIconBitmap(iconDrawable, appState.context);
		}
		userFolderIcon.iconMaskBitmap = appState.folderIconMaskBitmap;

		// Child views must be bound before the setTag and setOnClickListener calls below, because
		// those overrides copy to deleteButton only when it is non-null.
		userFolderIcon.mainArea = (View) userFolderIcon
				.findViewById(R.id.main_area);
		userFolderIcon.titleView = (BubbleTextView) userFolderIcon
				.findViewById(R.id.icon_title);
		userFolderIcon.deleteButton = (ImageView) userFolderIcon
				.findViewById(R.id.delete_image);
		userFolderIcon.setIcon(userFolderIcon.iconBitmap);
		userFolderIcon.setText(info.getTitle());
		userFolderIcon.setTag(info);
		// Workspace folders send clicks to the launcher; other folder types send them to the
		// drawer's app grid.
		if (info instanceof FolderInfo) {
			userFolderIcon.setOnClickListener(launcher);
		} else {
			userFolderIcon.setOnClickListener(launcher.getDrawerView()
					.getAppGrid());
		}
		userFolderIcon.previewIcons = new ImageView[4];
		userFolderIcon.previewIcons[0] = (ImageView) userFolderIcon
				.findViewById(R.id.item0);
		userFolderIcon.previewIcons[1] = (ImageView) userFolderIcon
				.findViewById(R.id.item1);
		userFolderIcon.previewIcons[2] = (ImageView) userFolderIcon
				.findViewById(R.id.item2);
		userFolderIcon.previewIcons[3] = (ImageView) userFolderIcon
				.findViewById(R.id.item3);

		userFolderIcon.foregroundView = (ImageView) userFolderIcon
				.findViewById(R.id.folder_foreground);

		int padding = (int) launcher.getResources().getDimension(
				R.dimen.folder_icon_snapshot_border);
		// The preview area is square: the background bitmap's width minus the snapshot border
		// dimension.
		int outterSize = userFolderIcon.iconBitmap.getWidth() - padding;
		LinearLayout layout = (LinearLayout) userFolderIcon
				.findViewById(R.id.preview_icons_container);
		LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
		layoutParams.height = outterSize;
		layoutParams.width = outterSize;
		userFolderIcon.updatePreviewIcons();
		userFolderIcon.clearFolderForeground();
		info.setFolderIcon(userFolderIcon);
		return userFolderIcon;
	}

	public final void updatePreviewIcons() {
		if (folderInfo != null) {
			int length = folderInfo.getItems().size();
			int previewIndex = 0;
			for (int i = 0; i < length; i++) {
				FolderEntry item = (FolderEntry) folderInfo.getItems().get(i);
				// Null entries, AddAppItem entries and hidden entries take no slot.
				if (item == null || (item instanceof AddAppItem)
						|| item.isHidden()) {
					continue;
				} else {
					Drawable drawable = item
							.loadIcon(appState);
					previewIcons[previewIndex].setImageDrawable(drawable);
					previewIndex++;
					if (previewIndex == 4) {
						break;
					}
				}
			}
			// Empties the slots not filled in this pass: with two visible items, slots 3 and 2 are
			// cleared. When folderInfo is null nothing changes.
			for (int i = 3; i >= previewIndex; i--) {
				previewIcons[i].setImageBitmap(null);
			}
		}
	}

	@Override
	public final boolean acceptDrop(VisibilityListener source, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Drags that are not a FolderEntry are refused with a toast. So is any entry for which
		// containsItem, the folder's canAcceptItem result, is true.
		if (!(dragInfo instanceof FolderEntry)) {
			LauncherUtils.showToastResource(launcher,
					R.string.folder_not_dragsource_type_available);
			return false;
		} else if (containsItem((FolderEntry) dragInfo)) {
			LauncherUtils.showToastResource(launcher,
					R.string.folder_already_contains_item);
			return false;
		}
		return true;
	}

	private boolean isFromOtherFolder(FolderEntry appEntry) {
		// A container id that differs from this folder's id means the entry came from elsewhere.
		long fromContainerId = appEntry.getContainerId();
		long folderId = folderInfo.getId();
		return fromContainerId != folderId;
	}

	private boolean containsItem(FolderEntry dragInfo) {
		return folderInfo.canAcceptItem(dragInfo);
	}

	@Override
	public final void onDrop(VisibilityListener source, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		FolderEntry folderEntry = (FolderEntry) dragInfo;
		// This branch casts folderInfo to FolderInfo. The item goes to the front, is moved in the
		// model, and is removed from the source when the drag began in a UserFolder.
		if (dragInfo instanceof ShortcutItemInfo) {
			((FolderInfo) folderInfo)
					.insertAtFront((ShortcutItemInfo) folderEntry);
			LauncherModel.moveItemToContainer(
					launcher, (ShortcutItemInfo) folderEntry,
					folderInfo.getId());
			if (source instanceof UserFolder) {
				((UserFolder) source)
						.removeItem((ShortcutItemInfo) folderEntry);
			}
		} else if (dragInfo instanceof LauncherAppInfo) {
			// A drawer app leaves the app grid and joins a drawer folder as is. For a workspace
			// folder, a shortcut record made from the app is stored instead.
			if (folderInfo instanceof DrawerFolderInfo) {
				launcher.getDrawerView().getAppGrid()
						.removeApp((LauncherAppInfo) dragInfo);
				folderInfo.addItem(folderEntry);
				LauncherModel.setItemContainer(
						launcher, (LauncherAppInfo) folderEntry,
						folderInfo.getId());
			} else if (folderInfo instanceof FolderInfo) {
				ShortcutItemInfo shortcutRecord = ((LauncherAppInfo) folderEntry)
						.toRecord();
				folderInfo.addItem(shortcutRecord);
				LauncherModel.moveItemToContainer(
						launcher, shortcutRecord, folderInfo.getId());
			}
		}
		// Runs for every drop, including entry types that neither branch handles.
		folderEntry.setChecked(false);
		updatePreviewIcons();
	}

	@Override
	public final void onDragEnter(int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		if (dragInfo instanceof FolderEntry) {
			FolderEntry appEntry = (FolderEntry) dragInfo;
			foregroundView.setImageBitmap(iconMaskBitmap);

			// The condition reduces to: from this folder, or containsItem is false. Removing the
			// pending message first keeps at most one queued; it fires after 1.5 s unless
			// onDragExit cancels it.
			if (!isFromOtherFolder(appEntry)
					|| (isFromOtherFolder(appEntry) && !containsItem(appEntry))) {
				handler.removeMessages(1);
				Message message = LauncherUtils.obtainMessage(
						handler, 1, null, null);
				handler.sendMessageDelayed(message, 1500L);
			}
		}
	}

	@Override
	public final void onDragOver(int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {

	}

	@Override
	public final void onDragExit(DragSource dragSource, int x, int y,
			DragView dragView, Object dragInfo) {
		// The overlay is cleared on every exit, before the same test decides whether to cancel the
		// pending message.
		foregroundView.setImageBitmap(null);

		if (dragInfo instanceof FolderEntry) {
			FolderEntry appEntry = (FolderEntry) dragInfo;
			if (!isFromOtherFolder(appEntry)
					|| (isFromOtherFolder(appEntry) && !containsItem(appEntry))) {
				handler.removeMessages(1);
			}
		}
	}

	public final void clearDropHighlight() {
		foregroundView.setImageBitmap(null);
	}

	public final void clearFolderForeground() {
		foregroundView.setImageBitmap(null);
	}

	public void setText(CharSequence title) {
		titleView.setText(title);
	}

	public void setTextEllipsize(TextUtils.TruncateAt where) {
		titleView.setEllipsize(where);
	}

	public void setIcon(Bitmap icon) {
		BitmapHolderDrawable drawable = new BitmapHolderDrawable(icon);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
				null);
	}

	public final int getTitleBaseline() {
		return titleView.getBaseline();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		if (deleteButton != null) {
			deleteButton.setOnClickListener(listener);
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		super.setOnLongClickListener(listener);
	}

	@Override
	public void setTag(Object obj) {
		super.setTag(obj);
		if (deleteButton != null) {
			deleteButton.setTag(obj);
		}
	}

	protected final void setState(int state) {
		if (state != this.state) {
			// State 1 shows the delete button and any other value hides it; a call repeating the
			// current state does nothing.
			if (state == 1) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			this.state = state;
		}
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		// The rectangle is ignored; every partial invalidate becomes a whole-view redraw posted 40
		// ms later.
		postInvalidateDelayed(40L);
	}

	public static Handler getHandler(UserFolderIcon userFolderIcon) {
		return userFolderIcon.handler;
	}
}
