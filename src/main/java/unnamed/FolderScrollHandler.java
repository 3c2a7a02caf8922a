/*
 * Throttles auto-scroll of the folder grid. Message 0 moves the selection up one row, and message
 * 1 moves it so the last visible row becomes the top row. Either one disables further scrolling
 * until message 2 arrives 1200 ms later, and 0 and 1 received while disabled are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.UserFolder;

public final class FolderScrollHandler extends Handler {
    private UserFolder folder;
    private boolean enabled;
    
    public FolderScrollHandler(UserFolder folder) {
        this.folder = folder;
        enabled = true;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (enabled) {
            enabled = false;
            removeMessages(msg.what);
            if (msg.what == 0) {
                // e.g. first visible 8 with 4 columns selects 4.
                int offset = UserFolder.getContentGrid(folder).getFirstVisiblePosition() - UserFolder.getColumnCount(folder) * 1;
                UserFolder.getContentGrid(folder).setSelection(offset);
                UserFolder.hidePlaceholder(folder, false);
            } else if (msg.what == 1) {
                // e.g. last visible 23, 4 columns and 3 lines select 23 - 8 = 15.
                int offset = UserFolder.getContentGrid(folder).getLastVisiblePosition() - UserFolder.getColumnCount(folder) * (UserFolder.getLineCount(folder) - 1);
                UserFolder.getContentGrid(folder).setSelection(offset);
                UserFolder.hidePlaceholder(folder, false);
            }
            sendEmptyMessageDelayed(2, 1200L);
        } 
        if (msg.what == 2) {
            enabled = true;
        }
    }
}
