/*
 * Looks up the home apps off the calling thread and posts them to the owner's handler as a message
 * with what code 9. The handler is left to act on the list.
 */
package unnamed;

import android.os.Message;

import java.util.List;

final class MigrateSearchThread extends Thread {
    MigrateSearchThread(MigrateSearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List searchApps = FrequencySection.findHomeApps(owner.activity);
        Message message = LauncherUtils.obtainMessage(owner.handler,
                9, null,
                searchApps);
        owner.handler.sendMessage(message);
    }

    private MigrateSearchClickListener owner;
}
