/*
 * Builds each row of a multiple-choice app list from its LauncherAppInfo: the icon, the title, and
 * a checkbox whose state comes from the AppHideListMultiple selection array at the same position.
 * Every row shares that AppHideListMultiple as its click listener and carries its app info as its
 * tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renrira.launcher.AppHideListMultiple;
import net.renrira.launcher.R;

public final class AppHideListAdapter extends ArrayAdapter {
    private AppHideListMultiple hideList;

    private final LayoutInflater inflater;

    public AppHideListAdapter(AppHideListMultiple multiple, Context context, ArrayList arraylist) {
        super(context, 0, arraylist);
        hideList = multiple;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        LauncherAppInfo launcherappinfo = (LauncherAppInfo) getItem(position);
        // A recycled row view is reused and a new one is inflated only when none is passed in.
        // Every field is reset below, so nothing from a previous position is left on the row.
        if (view == null)
            view = inflater.inflate(R.layout.applist_item_multiple_choice, viewgroup, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(launcherappinfo.icon);
        ((TextView) view.findViewById(R.id.title)).setText(launcherappinfo.title);
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(AppHideListMultiple.getSelected(hideList)[position]);
        // The click listener reads the tag set on the next line through view.getTag() to know
        // which app the row holds.
        view.setOnClickListener(hideList);
        view.setTag(launcherappinfo);
        return view;
    }
}
