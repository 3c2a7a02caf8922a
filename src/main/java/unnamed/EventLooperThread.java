/*
 * Background thread that runs a message loop and gives EventManager a handler created on it.
 */
package unnamed;

import android.os.Looper;

final class EventLooperThread extends Thread {
    private EventManager manager;

    EventLooperThread(EventManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Looper.prepare();
        this.manager.handler = new QueueHandler(this.manager);
        Looper.loop();
    }
}
