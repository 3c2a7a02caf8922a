/*
 * Declares the contract for a launcher panel on top of LauncherBase. It covers animation progress
 * with open state and a Bundle, layout and view setters, posting, and access to the folder view,
 * app grid and app list. It also covers activity-result delivery and show, hide, pause and destroy
 * hooks.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import net.renrira.launcher.DrawerAppsGrid;
import net.renrira.launcher.DrawerAppsList;
import net.renrira.launcher.Launcher;

public interface LauncherPanel
        extends LauncherBase {

    void onAnimate(float progress, boolean isOpen, Bundle state);

    void setTopOffset(boolean offset, int top);

    void setHapticFeedbackEnabled(boolean enabled);

    boolean post(Runnable action);

    void setLauncher(Launcher launcher);

    void setFocusable(boolean focusable);

    FolderView getFolderView();

    void onResultReceived(int requestCode, Intent data);

    DrawerAppsGrid getAppGrid();

    DrawerAppsList getAppList();

    void setVisibility(int visibility);

    void onHide();

    boolean isOpen();

    boolean isEditing();

    void onShow();

    void invalidate();

    void onPause();

    void onDestroy();
}
