/*
 * Advances a TimedTween. Each run turns the time elapsed since startTime into a clamped fraction
 * for the listener, then reposts itself on the tween's handler until the duration has passed.
 */
package unnamed;

import android.os.SystemClock;

final class TweenTicker implements Runnable {

    private TimedTween animation;

    TweenTicker(TimedTween timedTween) {
        animation = timedTween;
    }

    @Override
    public final void run() {
        long startTimeCopy = animation.startTime;
        long currentTime = SystemClock.uptimeMillis();
        long deltaTime = currentTime - startTimeCopy;
        float percentageTime = (float) deltaTime / (float) animation.duration;

        // reversed true makes the fraction rise from 0 to 1, and false makes it fall from 1 to 0.
        // Example: with duration 110 and 22 ms elapsed, reversed gives 0.2 and otherwise 0.8.
        float fraction = animation.reversed ? percentageTime : 1.0F - percentageTime;

        if (fraction > 1.0F) {
            fraction = 1.0F;
        } else if (fraction < 0.0F) {
            fraction = 0.0F;
        }
        float lastFractionCopy = animation.lastFraction;
        animation.lastFraction = fraction;

        float fractionAgain = fraction;
        animation.listener.onFractionChanged(fractionAgain);

        // Schedule the next tick on the next 33 ms boundary after the start time.
        int schedulePostPhase = (int) (deltaTime / 33);
        // Example: 50 ms elapsed gives phase 1, so the next run is at startTime plus 66 ms. Ticks
        // stay aligned to the start instead of drifting with handler delays.
        int hack = 33 * (schedulePostPhase + 1);

        long tametime = startTimeCopy + hack;
        if (deltaTime < animation.duration) {
            animation.handler.postAtTime(this, tametime);

        }
        // From the duration on, no repost happens and running is cleared; the listener has already
        // received the clamped end value of 1 or 0.
        if (deltaTime >= animation.duration) {
            FractionListener fractionListener = animation.listener;
            animation.running = false;
        }

    }
}
