/*
 * Keeps the screen lock overview header's thumbnail, name, author and size views. It reads the
 * author and size prefix strings once, so each bind only has to join them.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;

final class ScreenLockHeaderHolder {
    final ImageView thumb;
    final TextView nameText;
    final TextView authorText;
    final TextView sizeText;
    final ScreenLockOverviewAdapter adapter;
    final String authorPrefix;
    final String sizePrefix;

    ScreenLockHeaderHolder(ScreenLockOverviewAdapter adapter, View view) {
        this.adapter = adapter;
        // This needs the adapter's overview to be set already, which the adapter's constructor
        // does.
        Resources resources = adapter.overview.getResources();
        this.authorPrefix = resources.getString(R.string.theme_overview_using_author_begin);
        this.sizePrefix = resources.getString(R.string.theme_overview_using_size_begin);
        this.thumb = (ImageView) view.findViewById(R.id.theme_screenlock_list_header_img);
        this.nameText = (TextView) view.findViewById(R.id.theme_screenlock_list_header_name);
        this.authorText = (TextView) view.findViewById(R.id.theme_screenlock_list_header_author);
        this.sizeText = (TextView) view.findViewById(R.id.theme_screenlock_list_header_size);
    }
}
