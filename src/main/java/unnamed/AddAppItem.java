/*
 * Builds the extra "add apps" entry that sits inside a folder's item list. Construction takes the
 * folder's add icon and prepares an Intent that opens the multi-select app list, AppListMultiple.
 * buildIntent walks the host's items and skips itself. For each non-placeholder it records the
 * item's intent; for each placeholder it records rank, title, icon bitmap and list index. These go
 * into extras so the picker can see what the folder already holds. The entry never reports itself
 * as a placeholder or as matching another entry's component.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

import net.renrira.launcher.AppListMultiple;
import net.renrira.launcher.LauncherApplication;
import net.renrira.launcher.UserFolder;

public final class AddAppItem extends ShortcutItemInfo {
    private UserFolder folder;

    public AddAppItem(UserFolder folder) {
        this(folder, (byte) 0);
    }

    private AddAppItem(UserFolder folder, byte b) {
        // The folder is assigned first because buildIntent reads it to reach the launcher and the
        // host.
        this.folder = folder;
        iconHolder = UserFolder.getAddIcon(folder);
        // The stored intent reflects the host's items at construction; calling buildIntent again
        // rebuilds it from the current list.
        intent = buildIntent();
    }

    public Intent buildIntent() {
        Intent intent = new Intent(UserFolder.getLauncher(folder), AppListMultiple.class);

        intent.putExtra("intent_target", UserFolder.getFolderHost(folder).getId());
        // Target type is 0 for a FolderInfo host and 1 for any other host.
        intent.putExtra("intent_target_type", (UserFolder.getFolderHost(folder) instanceof FolderInfo) ? 0 : 1);

        int folderSize = UserFolder.getFolderHost(folder).getItems().size();
        ArrayList<Intent> existingIntent = new ArrayList<Intent>(folderSize);
        ArrayList<Long> existingShortcutId = new ArrayList<Long>();
        ArrayList<String> existingShortcutTitle = new ArrayList<String>();
        ArrayList<Bitmap> existingShortcutIcon = new ArrayList<Bitmap>();
        ArrayList<Integer> existingShortcutPosition = new ArrayList<Integer>();
        IconCache iconCache = ((LauncherApplication) UserFolder.getLauncher(folder).getApplicationContext()).getIconCache();
        for (int i = 0; i < folderSize; ++i) {
            FolderEntry item = (FolderEntry) UserFolder.getFolderHost(folder).getItems().get(i);
            // The add entry is itself in the host's list, so it is left out of what the picker is
            // told.
            if (item == this) {
                continue;
            }
            // Placeholders are described by four parallel lists, and the same index in each refers
            // to the same placeholder; e.g. a placeholder at list index 3 appends 3 to the
            // positions list.
            if (item.isPlaceholder()) {
                existingShortcutId.add(item.getRank());
                existingShortcutTitle.add(String.valueOf(item.getTitle()));
                BitmapHolderDrawable iconHolder = item.loadIcon(iconCache);
                // A null is added when no icon loads, which keeps the four lists the same length.
                existingShortcutIcon.add(iconHolder == null ? null : iconHolder.getBitmap());
                existingShortcutPosition.add(i);
            } else {
                existingIntent.add(item.getIntent());
            }
        }
        intent.putParcelableArrayListExtra("intent_existing_intent", existingIntent);
        intent.putExtra("intent_existing_shortcut_id", existingShortcutId);
        intent.putExtra("intent_existing_shortcut_title", existingShortcutTitle);
        intent.putExtra("intent_existing_shortcut_icon", existingShortcutIcon);
        intent.putExtra("intent_existing_shortcut_position", existingShortcutPosition);

        return intent;
    }

    @Override
    public final boolean isPlaceholder() {
        return false;
    }

    @Override
    public final boolean isSameComponent(FolderEntry entry) {
        return false;
    }
}
