/*
 * Launcher item for a shortcut or app entry: an intent, a title and an icon, plus a selection flag
 * used in folder lists. Icons are loaded lazily from the icon cache. putValues writes the item
 * into content values for storage, and it stores the cached icon only when that icon differs from
 * the default. Item type 1 marks a placeholder entry.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutItemInfo extends ItemInfo2 implements FolderEntry {
    public BitmapHolderDrawable iconHolder;

    public Intent intent;
    public CharSequence title;
    public boolean usingDefaultIcon;
    public Bitmap icon;
    public Intent.ShortcutIconResource iconResource;
    public Intent.ShortcutIconResource titleResource;
    public boolean selected;

    /**
     * A default-constructed item is type 1, which isPlaceholder treats as a placeholder.
     */
    public ShortcutItemInfo() {
        this.itemType = 1;
    }

    /**
     * Copies the app entry's intent, so later changes to this item's intent do not affect the app
     * entry; the icon holder itself is shared. Type 0 marks a real app item.
     */
    public ShortcutItemInfo(LauncherAppInfo launcherAppInfo) {
        this.title = launcherAppInfo.title;
        this.intent = new Intent(launcherAppInfo.intent);
        this.iconHolder = launcherAppInfo.icon;
        this.icon = null;
        this.itemType = 0;
    }

    @Override
    public final BitmapHolderDrawable loadIcon(IconCache iconCache) {
        // Looks up the icon holder only on first use and then caches it. usingDefaultIcon is set
        // by comparing bitmap identity with the cache's default, which lets putValues skip writing
        // the default icon.
        if (this.iconHolder == null) {
            this.iconHolder = iconCache.getIcon(this.intent);
            Bitmap bitmap =
                    (this.iconHolder != null ? this.iconHolder.getBitmap()
                            : null);
            this.usingDefaultIcon = (iconCache.defaultIcon == bitmap);
        }
        return this.iconHolder;
    }

    @Override
    public final CharSequence getTitle() {
        return this.title;
    }

    /**
     * Rebuilds the intent as a launcher MAIN intent for the component, with new-task flags.
     * customItemType is not used, and the type is set to 0.
     */
    public final void setLauncherComponent(ComponentName component,
            int customItemType) {
        this.intent = new Intent("android.intent.action.MAIN");
        this.intent
                .addCategory("android.intent.category.LAUNCHER");
        this.intent.setComponent(component);
        this.intent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.itemType = 0;
    }

    @Override
    public final void putValues(ContentValues values) {
        super.putValues(values);
        if (this.titleResource != null) {
            values.put("titlePackage", this.titleResource.packageName);
            values.put("titleResource", this.titleResource.resourceName);
        }
        // Title and intent keys are always written, as null when absent; the intent is stored in
        // its URI form.
        String str = (this.title != null ? this.title.toString() : null);
        values.put("title", str);
        values.put(
                "intent",
                (this.intent != null ? this.intent.toUri(0)
                        : null));
        // A custom bitmap is stored with iconType 1. Otherwise iconType 0 is used, the cached
        // bitmap is written only when it is not the default icon, and any icon resource is stored
        // by its package and resource name.
        if (this.icon != null) {
            values.put("iconType", Integer.valueOf(1));
            writeBitmap(values, this.icon);
        } else {
            if (!this.usingDefaultIcon) {
                Bitmap bitmap = (this.iconHolder != null ? this.iconHolder
                        .getBitmap() : null);
                writeBitmap(values, bitmap);
            }
            values.put("iconType", Integer.valueOf(0));
            if (this.iconResource != null) {
                values.put("iconPackage", this.iconResource.packageName);
                values.put("iconResource", this.iconResource.resourceName);
            }
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + this.title + ", itemType="
                + this.itemType + ")";
    }

    @Override
    final void unbind() {
        super.unbind();
    }

    /**
     * The rank is the item's id, so entries are ordered by id.
     */
    @Override
    public final long getRank() {
        return this.id;
    }

    @Override
    public final Intent getIntent() {
        return this.intent;
    }

    @Override
    public final boolean isChecked() {
        return this.selected;
    }

    @Override
    public final void setChecked(boolean selected) {
        this.selected = selected;
    }

    /**
     * Compares entries by intent component. An item never matches itself or a placeholder. When
     * this item has a component, the other must have an equal one; when it has none, it matches
     * only entries that also lack a component.
     */
    @Override
    public boolean isSameComponent(FolderEntry that) {
        if (this == that) {
            // same instance
            return false;
        } else if (this.isPlaceholder() || that.isPlaceholder()) {
            return false;
        }
        if (this.intent != null && this.intent.getComponent() != null) {
            return that.getIntent() != null
                    && this.intent.getComponent().equals(
                            that.getIntent().getComponent());
        } else if (that.getIntent() == null || that.getIntent().getComponent() == null) {
            return true;
        }
        return false;
    }

    @Override
    public final long getContainerId() {
        return container;
    }

    @Override
    public boolean isPlaceholder() {
        return this.itemType == 1;
    }
}
