/*
 * Holds one app entry for the launcher: title, launch intent, component, icon, storage flag and
 * usage counters. One public constructor resolves the entry from an intent, using the first
 * matching activity. The other builds a MAIN/LAUNCHER intent from a ResolveInfo, and both share
 * initFromResolveInfo. putValues writes the persisted columns, and the FolderEntry methods expose
 * the entry to folders.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LauncherAppInfo extends ItemInfo implements FolderEntry {
    /**
     * The application name. (sqlite)
     */
    public String title;

    /**
     * The intent used to start the application. (sqlite)
     */
    public Intent intent;

    /**
     * Selection state is kept only in memory, and putValues does not write it.
     */
    private boolean checked;

    public ComponentName componentName;

    public BitmapHolderDrawable icon;

    public boolean visible = true;
    public boolean system = false;
    boolean hidden = false;
    public long lastUpdateTime;
    public long lastCalledTime;
    public int calledNum;
    public int storage;

    @Override
    public final CharSequence getTitle() {
        return title;
    }
    
    LauncherAppInfo() {
        itemType = 0;
    }
    
    /**
     * If no activity matches the intent, initFromResolveInfo is skipped, so container,
     * lastUpdateTime, storage and system keep their defaults.
     */
    public LauncherAppInfo(Context context, Intent intent, IconCache ic) {
        this.componentName = intent.getComponent();
        this.intent = intent;
        List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveList.size() > 0) {
            initFromResolveInfo(context, resolveList.get(0), ic);
        }
    }
    
    public LauncherAppInfo(Context context, ResolveInfo info, IconCache ic) {
        this.componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        this.intent = new Intent(Intent.ACTION_MAIN);
        this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.intent.setComponent(this.componentName);
        // The intent starts the activity in a new task and resets that task if needed.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        initFromResolveInfo(context, info, ic);
    }
    
    private void initFromResolveInfo(Context context, ResolveInfo info, IconCache mC) {
        itemType = 0;
        // Every app built from a resolve info starts in the drawer, container -100.
        container = -100;
        context.getPackageManager();
        lastUpdateTime = LauncherUtils.getAppLastModified(info);
        // componentName is null when the constructor's intent had no explicit component, and then
        // the icon is not cached here.
        if (this.componentName != null) {
            mC.cacheIcon(this, info);
        }

        this.storage = LauncherUtils.isInstalledOnExternal(info);
        system = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    @Override
    public final void putValues(ContentValues values) {
        super.putValues(values);
        values.put("title", this.title);
        // The intent is stored as its URI string, or as null when there is no intent.
        values.put("intent", this.intent != null ? intent.toUri(0) : null);
        values.put("last_update_time", lastUpdateTime);
        values.put("last_called_time", lastCalledTime);
        values.put("called_num", calledNum);
        values.put("storage", storage);
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + ")," + super.toString();
    }

    public static void logItems(String tag, String heading, ArrayList items) {
        Log.d(tag, heading + " size=" + items.size());
        // The list must hold only LauncherAppInfo objects; any other element fails the cast while
        // iterating.
        for (LauncherAppInfo a : (ArrayList<LauncherAppInfo>) items) {
            Log.d(tag, "   title=\"" + a.title + "\" titleBitmap=" + null + " iconBitmap="
                    + a.icon);
        }
    }

    public final ShortcutItemInfo toRecord() {
        return new ShortcutItemInfo(this);
    }

    @Override
    public final BitmapHolderDrawable loadIcon(IconCache iconCache) {
        // Loads the icon once and keeps it; a null result is retried on the next call.
        if (icon == null) {
            icon = iconCache.getIcon(intent);
        }
        return icon;
    }

    @Override
    public final long getOrder() {
        return order;
    }

    @Override
    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final boolean isPlaceholder() {
        return false;
    }

    @Override
    public final boolean isSameComponent(FolderEntry e) {
        // The same object and placeholders never count as the same component. If this entry has an
        // explicit component, the other entry matches only when its component is equal. Otherwise
        // it matches when it also has no intent or no component, so two entries with null intents
        // match.
        if (this == e) return false;
        if (e.isPlaceholder()) return false;
        if (this.intent != null && this.intent.getComponent() != null) {
            return e.getIntent() != null
                    && this.intent.getComponent().equals(e.getIntent().getComponent());
        }
        return e.getIntent() == null || e.getIntent().getComponent() == null;
    }

    @Override
    public final long getRank() {
        return rank;
    }

    @Override
    public final boolean isHidden() {
        return hidden;
    }
}
