/*
 * Declares what a folder view exposes to callers: prepare, start and finish hooks, bulk edits to
 * its app list, ordering, edit-mode and item queries, selection clearing, and dismiss or close.
 */
package unnamed;

import android.content.ComponentName;

import java.util.List;

import net.renrira.launcher.UserFolder;

public interface FolderView {

    void onStart();

    void setApps(List data);

    void showApps(List apps);

    void updateApps(List apps);

    void removeApps(List apps);

    void addApps(List apps);

    void addAppsAt(List item, int i);

    void setOrderType(int orderType);

    boolean hasApps();

    int getItemCount();

    boolean isInEditMode();

    void onFinish();

    void removeApp(ComponentName componentName);

    void dismiss();

    void close();

    void refresh();

    UserFolder getUserFolder();

    void clearSelection();

    void onPrepare();
}
