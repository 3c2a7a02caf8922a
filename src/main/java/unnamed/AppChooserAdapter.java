/*
 * Adapter that shows each LauncherAppInfo as a row with an icon, a title and a checkbox. The
 * AddUserFolder passed in supplies the checked states and handles clicks on every row.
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

import net.renrira.launcher.AddUserFolder;
import net.renrira.launcher.R;

public final class AppChooserAdapter extends ArrayAdapter {

    public AppChooserAdapter(AddUserFolder adduserfolder, Context context, ArrayList arraylist) {
        // The layout id is 0 because getView inflates its own row layout.
        super(context, 0, arraylist);
        folder = adduserfolder;
        inflater = LayoutInflater.from(context);
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        LauncherAppInfo launcherappinfo = (LauncherAppInfo) getItem(i);
        // A recycled row is reused as is, because its icon, title, checkbox, listener and tag are
        // all set again below.
        View view1 = view != null ? view : inflater.inflate(R.layout.applist_item_multiple_choice,
                viewgroup, false);
        ((ImageView) view1.findViewById(R.id.icon)).setImageDrawable(launcherappinfo.icon);
        ((TextView) view1.findViewById(R.id.title)).setText(launcherappinfo.title);
        ((CheckBox) view1.findViewById(R.id.checkbox)).setChecked(AddUserFolder.getSelected(folder)[i]);
        view1.setOnClickListener(folder);
        // The tag carries the app info, so the folder's click handler can tell which app the
        // clicked row shows.
        view1.setTag(launcherappinfo);
        return view1;
    }

    private final LayoutInflater inflater;
    private AddUserFolder folder;
}
