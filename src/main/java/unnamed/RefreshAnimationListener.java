/*
 * Stops the refresh button's animation once the weather task is no longer running.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.animation.Animation;

import net.renrira.launcher.clockweather.WeatherDetailActivity;

public final class RefreshAnimationListener implements Animation.AnimationListener {

    private WeatherDetailActivity activity;

    public RefreshAnimationListener(WeatherDetailActivity weatherDetailActivity) {
        activity = weatherDetailActivity;
    }

    public final void onAnimationStart(Animation animation) {

    }

    // stop the refresh animation once the weather task is missing, cancelled or finished
    public final void onAnimationRepeat(Animation animation) {
        // Runs only at repeat boundaries, so the current cycle completes before clearAnimation
        // stops the button; an animation that never repeats is not stopped here.
        if ((WeatherDetailActivity.getWeatherTask(activity) == null) || (WeatherDetailActivity.getWeatherTask(activity).isCancelled()) || (WeatherDetailActivity.getWeatherTask(activity).getStatus() == AsyncTask.Status.FINISHED)) {
            WeatherDetailActivity.getRefreshButton(activity).clearAnimation();
        }
    }

    public final void onAnimationEnd(Animation arg0) {

    }
}
