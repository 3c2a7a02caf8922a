/*
 * Decides when run whether a widget press becomes a long click. It calls performLongClick only if
 * the view still has a parent, its window has focus, the skip flag is clear and the attach count
 * still equals the value saved by captureTriggerCount.
 */
package unnamed;

import net.renrira.launcher.LauncherAppWidgetHostView;

public final class WidgetLongPressChecker implements Runnable {
    private int triggerCount;
    private LauncherAppWidgetHostView view;

    public WidgetLongPressChecker(LauncherAppWidgetHostView widget) {
        this.view = widget;
    }

    public final void run() {
         if ((LauncherAppWidgetHostView.getParentView(view) != null)
                 && (this.view.hasWindowFocus())
                 && (this.triggerCount == LauncherAppWidgetHostView.getAttachCount(view))
                 && (!LauncherAppWidgetHostView.isSkipNextTouch(view))) {
             // When the long click is handled, the view's skip flag is set.
             if (this.view.performLongClick())
                 LauncherAppWidgetHostView.setSkipNextTouch(view, true);
         }
     }

    /**
     * run compares against the value saved here, so this must be called first; a count that
     * changes before run blocks the long click.
     */
    public final void captureTriggerCount() {
        triggerCount = LauncherAppWidgetHostView.getAttachCountSnapshot(view);
    }
}
