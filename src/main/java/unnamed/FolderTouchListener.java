/*
 * On touch action 0, ACTION_DOWN, while the title is being edited, the title is saved; returning
 * false lets the touch continue to other handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import net.renrira.launcher.UserFolder;

public final class FolderTouchListener implements View.OnTouchListener {
    private UserFolder folder;

    public FolderTouchListener(UserFolder folder) {
        this.folder = folder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (UserFolder.isEditingTitle(folder) && event.getAction() == 0) {
            UserFolder.saveTitle(folder);
        }
        return false;
    }
}
