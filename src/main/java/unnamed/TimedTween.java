/*
 * Holds the state of a fixed-duration animation driven by its TweenTicker: start time, duration in
 * milliseconds, direction flag, listener and the handler that reposts the ticker.
 */
package unnamed;

import android.os.Handler;

public final class TimedTween {
    public boolean running;
    public long startTime;
    public Runnable ticker = new TweenTicker(this);
    float lastFraction = 0.0F;
    public boolean reversed = false;
    public int duration = 110;
    public FractionListener listener;
    public Handler handler;

    public TimedTween(boolean reverse, int timeInterval, FractionListener listener) {
        this.listener = listener;
        this.reversed = reverse;
        this.duration = timeInterval;
        // new Handler() binds to the constructing thread's Looper, so the tween must be created on
        // a thread that has one.
        handler = new Handler();
    }
}
