/*
 * Lays out the screen lock overview as a header row for item 0, followed by rows of three for the
 * other items. The row count is computed only in notifyDataSetChanged, so getCount stays 0 until
 * that is called. ScreenLockRowHolder binds the item rows, and the two online fields are shared
 * with it and with ScreenLockOnlineCallback.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ScreenLockOverview;

public final class ScreenLockOverviewAdapter extends BaseAdapter {
    final ScreenLockOverview overview;
    private final LayoutInflater inflater;
    private int rowCount;
    boolean onlineLoaded = false;
    public String onlineNum = null;

    public ScreenLockOverviewAdapter(ScreenLockOverview overview) {
        this.overview = overview;
        this.inflater = LayoutInflater.from(overview);
    }

    @Override
    public final void notifyDataSetChanged() {
        // Worked example: 5 items leave 4 after the header, so q=1 and r=1, which gives 3 rows. 4
        // items give q=1 and r=0, which gives 2 rows. 1 item gives only the header row.
        int count = ScreenLockOverview.getItems(overview).size() - 1;
        int q = count / 3;
        int r = 0;
        if (count % 3 != 0) {
            r = 1;
        }
        this.rowCount = q + 1 + r;
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.rowCount;
    }

    @Override
    public final Object getItem(int pos) {
        return ScreenLockOverview.getItems(overview).get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        View view;
        ScreenLockRowHolder rowHolder;
        ScreenLockHeaderHolder headerHolder = null;
        if (pos == 0) {
            // Rows and the header share one view type, so the holder class in the tag decides
            // whether a recycled view can be reused.
            if (convertView == null || !(convertView.getTag() instanceof ScreenLockHeaderHolder)) {
                view = inflater.inflate(R.layout.theme_screenlock_list_header, null);
                headerHolder = new ScreenLockHeaderHolder(this, view);
                view.setTag(headerHolder);
            } else {
                view = convertView;
                headerHolder = (ScreenLockHeaderHolder) convertView.getTag();
            }

            ScreenLock item = (ScreenLock) ScreenLockOverview.getItems(overview).get(0);
            headerHolder.nameText.setText(item.getName());
            String author = item.getAuthor();
            // A null author, or a null or default size, leaves that text view unchanged.
            if (author != null) {
                headerHolder.authorText.setText(headerHolder.authorPrefix + author);
            }
            String size = item.getSize();
            if (!(size == null || ThemeResource.defaultSize.equals(size))) {
                headerHolder.sizeText.setText(headerHolder.sizePrefix + size);
            }
            headerHolder.thumb.setImageBitmap(item.getPreview());
            // The thumbnail's tag holds the item's id, while its click listener holds the item
            // itself.
            headerHolder.thumb.setTag(item.getId());
            headerHolder.thumb.setOnClickListener(new ScreenLockHeaderClickListener(headerHolder, item));
        } else {

            if (convertView == null || !(convertView.getTag() instanceof ScreenLockRowHolder)) {
                view = inflater.inflate(R.layout.theme_screenlock_list_item, null);
                rowHolder = new ScreenLockRowHolder(this, view);
                view.setTag(rowHolder);
            } else {
                view = convertView;
                rowHolder = (ScreenLockRowHolder) convertView.getTag();
            }

            // The row holder maps the row position to item indices and fills or hides its three
            // cells.
            rowHolder.bindRow(pos);
        }

        return view;
    }
}
