/*
 * Runs the delayed slides that SlideController queues with what 1 and a target_location index.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SlideHandler
        extends Handler {

    private SlideController owner;

    SlideHandler(SlideController slideController) {
        owner = slideController;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.lastTarget = null;
                owner.moveStepwise(owner.currentPage, msg.getData().getInt("target_location"));

                // Set only after moveStepwise, because the step animations read the old
                // currentPage.
                owner.currentPage = msg.getData().getInt("target_location");
        }
    }
}
