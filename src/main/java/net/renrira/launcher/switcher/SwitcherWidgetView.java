/*
 * Home-screen widget, four cells wide and one high, that shows up to four switcher buttons in its
 * layout's slots, plus a more button whose clicks go to SwitcherWidgetClickListener. The order of
 * switcher type ids is stored per widget as a comma-joined string preference. loadSwitcherIds
 * reads it and appends any newly available types, and rebuildSwitchers fills the slots from that
 * list, reusing existing views by type. An activity result carrying "switcher_seq" replaces the
 * list, and onResume reloads it when needsReload is set. Host lifecycle calls are forwarded to
 * each button.
 */
package net.renrira.launcher.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renrira.launcher.R;
import net.renrira.launcher.widget.WidgetView;

import unnamed.LauncherUtils;
import unnamed.SwitcherBase;
import unnamed.SwitcherWidgetClickListener;
import unnamed.WidgetItem;

/**
 * task manager widget
 *
 * @see SwitcherWidgetClickListener
 *
 */
public class SwitcherWidgetView extends WidgetView implements View.OnLongClickListener
{
    /**
     * Type ids in slot order; slot i shows entry i, and ids beyond the fourth get no slot.
     */
    private ArrayList switcherIds;
    private LinearLayout container = null;
    /**
     * setNeedsReload sets this; onResume clears it after reloading, and onActivityResult clears it
     * too.
     */
    private boolean needsReload = false;
    // context used for inflating the views for switchers
    private Context hostContext;

    public static Context getHostContext(SwitcherWidgetView view) {
        return view.hostContext;
    }

    public static void startActivityFor(SwitcherWidgetView view, Intent intent) {
        view.startActivityForResult(intent);
    }

    public static boolean setNeedsReload(SwitcherWidgetView view, boolean needsReload) {
        view.needsReload = true;
        return true;
    }

    public static long getWidgetId(SwitcherWidgetView view) {
        return view.widgetId;
    }

    public static ArrayList getSwitcherIds(SwitcherWidgetView view) {
        return view.switcherIds;
    }

    public SwitcherWidgetView(Activity context) {
        super(context);
        this.hostContext = context;
    }

    @Override
    public final String getWidgetName() {
        return getContext().getString(R.string.switcher_name);
    }

    @Override
    public final void onPause() {
        // resume() on each button unregisters its resolver.
        int children = this.container.getChildCount();
        for (int i = 0; i < children; i++) {
            AbstractSwitcherView switcher = getSwitcherAt(i);
            if (switcher != null) {
                switcher.resume();
            }
        }
    }

    @Override
    public final void onResume() {
        // Reloads from preferences only when flagged. Then pause() on each button clears its
        // switching flag, redraws the icon and registers the resolver.
        if (this.needsReload) {
            this.switcherIds = loadSwitcherIds();
            this.needsReload = false;
            rebuildSwitchers();
        }

        int children = this.container.getChildCount();
        for (int i = 0; i < children; i++) {
            AbstractSwitcherView switcher = getSwitcherAt(i);
            if (switcher != null) {
                switcher.pause();
            }
        }
    }

    @Override
    public final void onStart() {
        // stop() registers each button's resolver.
        int children = this.container.getChildCount();
        for (int i = 0; i < children; i++) {
            AbstractSwitcherView switcher = getSwitcherAt(i);
            if (switcher != null) {
                switcher.stop();
            }
        }
    }

    @Override
    public final void onStop(boolean isCurrentPage) {
        // show() unregisters each button's resolver, whatever isCurrentPage is.
        int children = this.container.getChildCount();
        for (int i = 0; i < children; i++) {
            AbstractSwitcherView switcher = getSwitcherAt(i);
            if (switcher != null) {
                switcher.show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // hide() also unregisters each button's resolver.
        int children = this.container.getChildCount();
        for (int i = 0; i < children; i++) {
            AbstractSwitcherView switcher = getSwitcherAt(i);
            if (switcher != null) {
                switcher.hide();
            }
        }
    }

    @Override
    public final void closeDialogs() {}

    private AbstractSwitcherView getSwitcherAt(int index) {
        // Each container child is a slot whose first child is the button; an empty slot or any
        // other view gives null.
        View childAt = this.container.getChildAt(index);

        if (childAt instanceof ViewGroup) {
            View rv = ((ViewGroup) childAt).getChildAt(0);
            if (rv instanceof AbstractSwitcherView) {
                return (AbstractSwitcherView) rv;
            }
        }

        return null;
    }

    @Override
    public final int getSpanX() {
        return 4;
    }

    @Override
    public final int getSpanY() {
        return 1;
    }

    @Override
    public final void setup(WidgetItem item) {
        super.setup(item);

        // Ids must be loaded before rebuildSwitchers reads them at the end of setup.
        this.switcherIds = loadSwitcherIds();

        // Inflated into this view with the host activity's context; long presses on the root and
        // on the more button go to onLongClick.
        View v = inflate(hostContext,
                R.layout.switcher_widget, this);
        v.setOnLongClickListener(this);
        LinearLayout btnMore = (LinearLayout) v.findViewById(R.id.btn_switcher_more);
        btnMore.setOnClickListener(new SwitcherWidgetClickListener(this));
        btnMore.setOnLongClickListener(this);

        // done view inflation
        container = (LinearLayout) v.findViewById(R.id.main);
        rebuildSwitchers();
    }

    private void rebuildSwitchers() {
        // based on the switcher ids, construct the switcher linear layout
        int count = container.getChildCount();

        // remove any views already in place for the switcher buttons
        // and keep them by switcher type for reuse
        Map<Integer, AbstractSwitcherView> viewCache = new HashMap<Integer, AbstractSwitcherView>();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            // Only LinearLayout children among the first four are slots; any others are skipped.
            if (i >= 4 || !(view instanceof LinearLayout)) {
                continue;
            }

            LinearLayout ll = (LinearLayout) view;
            View child = ll.getChildAt(0);
            // Every slot is emptied first so a view can move to a different slot below; only
            // WidgetSwitcherInnerViews are kept, keyed by resolver type.
            ll.removeView(child);

            if (child instanceof AbstractSwitcherView$WidgetSwitcherInnerView) {
                viewCache.put(((AbstractSwitcherView$WidgetSwitcherInnerView) child)
                        .getResolver().getType(),
                        (AbstractSwitcherView$WidgetSwitcherInnerView) child);
            }
        }

        // build new set of switchers
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            // Every container child, slot or not, forwards long presses to this widget.
            view.setOnLongClickListener(this);
            if (i >= 4 || !(view instanceof LinearLayout)) {
                continue;
            }

            LinearLayout ll = (LinearLayout) view;
            AbstractSwitcherView switcherView = null;
            // Slot i takes the cached view for id i if there is one, otherwise a new view with a
            // fresh resolver; with fewer ids than slots, the remaining slots stay empty. Example:
            // if the slots held types 1 and 2 and the ids are now [3, 1], slot 0 gets a new type-3
            // view, slot 1 reuses the type-1 view and the type-2 view is discarded.
            if (this.switcherIds.size() > i) {
                int id = (Integer) this.switcherIds.get(i);
                if (viewCache.containsKey(id)) {
                    switcherView = viewCache.get(id);
                } else {
                    switcherView = new AbstractSwitcherView$WidgetSwitcherInnerView(hostContext);
                    SwitcherBase resolver = SwitcherBase.create(
                            hostContext, (Integer) this.switcherIds.get(i));
                    switcherView.setResolver(resolver);
                    resolver.setView(switcherView);

                    switcherView.icon.setOnLongClickListener(this);
                    switcherView.setOnLongClickListener(this);
                    switcherView.updateView();
                }
            }

            if (switcherView != null) {
                ll.addView(switcherView);
            }
        }
    }

    private ArrayList loadSwitcherIds() {
        ArrayList switcherIds = null;
        String savedIds = LauncherUtils.getStringPref(hostContext,
                switcherPrefKey(widgetId), "");
        // With no saved value, the full current type list is used and nothing is written.
        if (TextUtils.isEmpty(savedIds)) {
            switcherIds = SwitcherBase.getSwitcherTypes(this.hostContext);
        } else {
            List currentSwitchers = SwitcherBase
                    .getSwitcherTypes(this.hostContext);
            String[] idStrings = savedIds.split(",");

            switcherIds = new ArrayList();
            for (String str : idStrings) {
                // Entries that fail isDigitsOnly are skipped; saved ids that are no longer current
                // types are still kept.
                if (TextUtils.isDigitsOnly(str)) {
                    Integer switcherId = Integer.parseInt(str);
                    switcherIds.add(switcherId);
                    // switcherId is an Integer, so this is remove(Object): it drops that type from
                    // the list, not the element at that index.
                    currentSwitchers.remove(switcherId);
                }
            }

            // append and save the switcher types missing from the saved list
            if (!currentSwitchers.isEmpty()) {
                // Example: a saved "3,1" with current types [1, 2, 3] gives [3, 1, 2], which is
                // saved back as "3,1,2".
                switcherIds.addAll(currentSwitchers);
                saveSwitcherIds(this.hostContext, switcherIds, widgetId);
            }
        }

        return switcherIds;
    }

    private static String switcherPrefKey(long widgetId) {
        // One preference per widget; for example, widget id 7 uses the key "switcher_widget_7".
        return "switcher_widget_" + widgetId;
    }

    public static void saveSwitcherIds(Context context, List ids,
                                       long widgetId)
    {
        // Static, so the detail activity can save the order for the same widget id.
        LauncherUtils.setStringPref(context,
                switcherPrefKey(widgetId), TextUtils.join(",", ids));
    }

    @Override
    public boolean onLongClick(View view) {
        return this.performLongClick();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears any pending reload; if the result carries a list, it is adopted, persisted and
        // shown at once.
        needsReload = false;
        if (data != null) {
            ArrayList switcherIds = data.getIntegerArrayListExtra("switcher_seq");
            if (switcherIds != null) {
                this.switcherIds = switcherIds;
                saveSwitcherIds(hostContext,
                        switcherIds, widgetId);
                rebuildSwitchers();
            }
        }
    }

    @Override
    public final void onActivate() {}

    @Override
    public final void onDeactivate() {}
}
