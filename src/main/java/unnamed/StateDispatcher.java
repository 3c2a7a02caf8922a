/*
 * Notifies every StateListener in the controller's listeners list of drag state changes.
 * dispatchShown and run each fire one callback of a pair, chosen by mode, so setMode must be
 * called before them; dispatchBegin always calls onBegin. run is the Runnable entry point and the
 * only one here that changes controller state.
 */
package unnamed;

import java.util.ArrayList;

final class StateDispatcher
        implements Runnable {

    // 0 selects the first callback of each pair, any other value the second.
    private int mode;
    private DragController controller;

    StateDispatcher(DragController dragController) {
        controller = dragController;
    }

    public final void dispatchShown() {
        for (StateListener listener : (ArrayList<StateListener>) controller.listeners) {
            if (mode == 0) {
                listener.onShown();
            } else {
                listener.onHidden();
            }
        }
    }

    public final void dispatchBegin() {
        for (StateListener listener : (ArrayList<StateListener>) controller.listeners) {
            listener.onBegin();
        }
    }

    @Override
    public final void run() {
        for (StateListener listener : (ArrayList<StateListener>) controller.listeners) {
            if (mode == 0) {
                listener.onEnded();
            } else {
                listener.onCancelled();
            }
        }
        // The state is reset only after all listeners have been told of the end or the
        // cancellation.
        controller.setState(0);
    }

    final void setMode(int mode) {
        this.mode = mode;
    }
}
