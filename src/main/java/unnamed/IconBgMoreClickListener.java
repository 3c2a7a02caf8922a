/*
 * Click handler for the online-resource cell in the icon background overview; it opens online
 * themes through the adapter's activity.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.IconBgOverviewActivity;

final class IconBgMoreClickListener implements View.OnClickListener {
    private IconBgOverviewAdapter adapter;

    IconBgMoreClickListener(IconBgOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    	IconBgOverviewActivity.openOnlineThemes(adapter.activity);
    }
}
