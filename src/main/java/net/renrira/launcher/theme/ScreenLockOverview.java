/*
 * Lists the installed screen locks: the current lock (or else the default) first, then a null
 * entry as a separator, then the rest. onCreate builds the list, attaches a
 * ScreenLockOverviewAdapter and registers a ScreenLockPackageReceiver for package-added
 * broadcasts; onDestroy unregisters it. The list is rebuilt on return from the online screen
 * (request 11) or the preview (request 12). Every ScreenLock held in items is recycled before the
 * list is replaced and when the screen is destroyed. Static helpers expose private state and
 * actions to other classes.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.OnlineThemeType;
import unnamed.ScreenLock;
import unnamed.ScreenLockDefault;
import unnamed.ScreenLockOverviewAdapter;
import unnamed.ScreenLockOverviewHandler;
import unnamed.ScreenLockPackageReceiver;
import unnamed.UpdateChecker;

public class ScreenLockOverview extends Activity {
    private ListView listView;
    private ScreenLockOverviewAdapter adapter;
    private List items;
    private BroadcastReceiver packageReceiver;
    private Handler handler = new ScreenLockOverviewHandler(this);
    public UpdateChecker settings;

    public static ScreenLockOverviewAdapter getAdapter(ScreenLockOverview activity) {
        return activity.adapter;
    }

    /**
     * The preview is opened by lock id with request 12, so the list is rebuilt when it returns.
     */
    public static void openPreview(ScreenLockOverview activity, ScreenLock screenLock) {
        Intent i = new Intent(activity, ScreenLockPreview.class);
        i.putExtra("EXTRA_KEY_ID", screenLock.getId());
        activity.startActivityForResult(i, 12);
    }

    public static void reloadOverview(ScreenLockOverview activity) {
        activity.rebuildList();
    }

    public static List getItems(ScreenLockOverview activity) {
        return activity.items;
    }

    /**
     * Opens the online store on its screen-lock type with request 11.
     */
    public static void openOnlineThemes(ScreenLockOverview activity) {
        Intent intent = new Intent(activity, OnlineThemes.class);
        intent.putExtra("EXTRA_DEFAULT_URL_KEY",
                OnlineThemeType.SCREENLOCK);
        activity.startActivityForResult(intent, 11);
    }

    public static Handler getHandler(ScreenLockOverview activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_screenlock_list);
        settings = new UpdateChecker(this);
        adapter = new ScreenLockOverviewAdapter(this);
        listView = (ListView) findViewById(R.id.screenlock_listview);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        rebuildList();
        // The receiver is created only once per instance.
        if (packageReceiver == null) {
            packageReceiver = new ScreenLockPackageReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseItems();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            // Returning from the online store refreshes the adapter's onlineNum from
            // getUpdateCount(8), sends handler message 1 and rebuilds the list.
            adapter.onlineNum = String.valueOf(settings.getUpdateCount(8, this));
            handler.sendEmptyMessage(1);
            rebuildList();
        } else if (requestCode == 12) {
            rebuildList();
        }
    }

    /**
     * Recycles the old items first, then rebuilds. The first lock with isOnline() true becomes
     * current and ends the scan; a ScreenLockDefault seen before it is kept as the fallback. For
     * example, [Default, A, B(online)] gives [B, null, Default, A]. If neither kind is found,
     * firstLock is null and the list starts with two nulls.
     */
    private void rebuildList() {
        releaseItems();

        List locks = ScreenLock.listScreenLocks(this);
        items = new ArrayList(locks.size());

        ScreenLock currentLock = null;
        ScreenLock defaultLock = null;
        for (Iterator i = locks.iterator(); i.hasNext();) {
            ScreenLock lock = (ScreenLock) i.next();
            if (lock.isOnline()) {
                currentLock = lock;
                break;
            } else if (lock instanceof ScreenLockDefault) {
                defaultLock = lock;
            }
        }

        // Add the current lock first, or the default one if none is current
        ScreenLock firstLock = currentLock != null ? currentLock : defaultLock;
        items.add(firstLock);

        // Add separator
        items.add(null);

        // Add the remaining items
        for (Iterator i = locks.iterator(); i.hasNext();) {
            ScreenLock lock = (ScreenLock) i.next();
            // Compared by identity, so only the lock already placed first is skipped.
            if (lock != firstLock) {
                items.add(lock);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Null separator entries are skipped. The list is not cleared, so callers replace or drop it
     * afterwards.
     */
    private void releaseItems() {
        if (items != null) {
            for (Iterator i = items.iterator(); i.hasNext();) {
                ScreenLock lock = (ScreenLock) i.next();
                if (lock != null) {
                    lock.recycle();
                }
            }
        }
    }
}
