/*
 * Builds a widget view from a type number by comparing it to five integer resources in turn,
 * returning null when none match. A separate cursor constructor caches the _id and intent column
 * positions.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.ClockWeatherView;
import net.renrira.launcher.feedback.FeedbackView;
import net.renrira.launcher.powermanager.PowerManagerView;
import net.renrira.launcher.switcher.SwitcherWidgetView;
import net.renrira.launcher.taskmanager.TaskManagerView;
import net.renrira.launcher.widget.WidgetView;

public class WidgetViewFactory {

    public WidgetViewFactory() {
    }

    public static WidgetView create(Activity activity, int widgetViewType) {
        // Checks run in order and the first match wins, so two resources sharing a value would
        // yield the earlier view.
        if (activity.getResources().getInteger(R.integer.widget_view_type_clockweather) == widgetViewType) {
            return new ClockWeatherView(activity);
        } else if (activity.getResources().getInteger(R.integer.widget_view_type_taskmanager) == widgetViewType) {
            return new TaskManagerView(activity);
        } else if (activity.getResources().getInteger(R.integer.widget_view_type_switcher) == widgetViewType) {
            return new SwitcherWidgetView(activity);
        } else if (activity.getResources().getInteger(R.integer.widget_view_type_powermanager) == widgetViewType) {
            return new PowerManagerView(activity);
        } else if (activity.getResources().getInteger(R.integer.widget_view_type_feedback) == widgetViewType) {
            return new FeedbackView(activity);
        }
        // Callers receive null for any other value and must check it.
        return null;
    }

    /* For id and intent. */
    int idIndex;
    int intentIndex;

    public WidgetViewFactory(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when either column is missing; the
        // no-argument constructor leaves both at 0.
        idIndex = cursor.getColumnIndexOrThrow("_id");
        intentIndex = cursor.getColumnIndexOrThrow("intent");
    }

}
