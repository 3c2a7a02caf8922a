/*
 * Backs the wallpaper overview list with rows built from the activity's wallpaper list. Row 0 is a
 * card for the wallpaper in use, the middle rows show three wallpapers each, and the last row is a
 * fixed end strip. A null entry in the list stands for the online-resources cell, which fetches
 * the online count through OnlineLoadCallback; that callback stores the count and posts message 1
 * to the activity's handler. Clicks go to the activity, which receives the clicked view carrying a
 * ThemeItem as its tag.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.WallpaperOverviewActivity;

public final class WallpaperListAdapter extends BaseAdapter {
    /**
     * Localized labels prefixed to the first card's author and size text; they are loaded once
     * here.
     */
    private final String authorPrefix;
    private final String sizePrefix;
    /**
     * Set by OnlineLoadCallback after a successful count request; while it is false, binding the
     * online cell starts a new request.
     */
    boolean onlineLoaded;
    private String onlineNum;
    /**
     * 默认一个,截取条一个,其余每3个1排
     */
    private int count;
    /**
     * Package-visible so OnlineLoadCallback and OnlineMoreClickListener can reach the activity's
     * handler and screens.
     */
    final WallpaperOverviewActivity activity;

    /**
     * The row count is computed here so getCount is valid before the first notifyDataSetChanged.
     */
    public WallpaperListAdapter(WallpaperOverviewActivity activity) {
        super();
        authorPrefix = activity.getResources().getString(R.string.theme_overview_using_author_begin);
        sizePrefix = activity.getResources().getString(R.string.theme_overview_using_size_begin);
        onlineLoaded = false;
        this.activity = activity;
        updateCount(WallpaperOverviewActivity.getWallpapers(activity).size());
    }

    /**
     * Recounts before calling super so that getCount matches the new wallpaper list size when the
     * list re-queries.
     */
    public final void notifyDataSetChanged() {
        updateCount(WallpaperOverviewActivity.getWallpapers(activity).size());
        super.notifyDataSetChanged();
    }

    /**
     * Worked example: a size of 8 gives floor(6 / 3) + 3 = 5 rows: the card, grid rows 1 to 3
     * covering indices 1-3, 4-6 and 7, and the end strip. Sizes 0 and 1 give a single row, so only
     * the card appears.
     */
    private void updateCount(int size) {
        if (size <= 1)
            count = 1;
        else
            count = (int) Math.floor((size - 2) / 3D) + 3;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Rows do not map to single items, so no item or id is returned; click handling relies on the
     * tags set in getView.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Three row layouts share the list, so a recycled view is reused only when its tag holds
        // this row's holder type; otherwise a fresh layout is inflated.
        if (position == 0) {
            WallpaperFirstHolder holder;
            if (convertView != null && (convertView.getTag() instanceof WallpaperFirstHolder)) {
                view = convertView;
                holder = (WallpaperFirstHolder) view.getTag();
            } else {
                view = WallpaperOverviewActivity.getInflater(activity).inflate(R.layout.theme_wallpaper_list_detail_first, null);
                holder = new WallpaperFirstHolder(this);
                holder.image = (ImageView) view.findViewById(R.id.theme_wallpaper_list_detail_first_img);
                holder.title = (TextView) view.findViewById(R.id.theme_wallpaper_list_detail_first_name);
                holder.author = (TextView) view.findViewById(R.id.theme_wallpaper_list_detail_first_author);
                holder.size = (TextView) view.findViewById(R.id.theme_wallpaper_list_detail_first_size);
                view.setTag(holder);
            }
            // When a wallpaper from the list is in use, it sits at index 0 and fills the card; its
            // ThemeItem goes into the image tag for the activity's click handler.
            if (WallpaperOverviewActivity.isWallpaperInUse(activity)) {
                ThemeItem themeItem = (ThemeItem) WallpaperOverviewActivity.getWallpapers(activity).get(position);
                holder.title.setText(themeItem.getName());
                holder.author.setText(authorPrefix + themeItem.getSummary());
                holder.size.setText(sizePrefix + themeItem.getSizeLabel());
                holder.image.setImageBitmap(themeItem.getWallpaper());
                holder.image.setTag(themeItem);
                holder.image.setOnClickListener(activity);
            } else {
                // Otherwise the card shows the system wallpaper with no author or size. A live
                // wallpaper is treated like a missing one and shows the not-found image with no
                // click target.
                holder.author.setText(null);
                holder.size.setText(null);
                Drawable wallpaper;
                if (LauncherUtils.hasLiveWallpaper(activity))
                    wallpaper = null;
                else
                    wallpaper = LauncherUtils.getWallpaperManager(activity).getDrawable();
                if (wallpaper != null) {
                    holder.title.setText(activity.getResources().getString(R.string.theme_wallpaper_title));
                    // If setting the system drawable fails, the image is left empty instead of the
                    // row failing.
                    try {
                        holder.image.setImageDrawable(wallpaper);
                    } catch (Exception e) {
                        holder.image.setImageDrawable(null);
                    }
                    holder.image.setOnClickListener(activity);
                    holder.image.setTag(ThemeItem.getCurrent(activity));
                } else {
                    holder.title.setText(activity.getResources().getString(R.string.theme_unkown));
                    holder.image.setImageResource(R.drawable.theme_wallpaper_not_found);
                    holder.image.setOnClickListener(null);
                    holder.image.setTag(null);
                }
            }
        } else if (position == count - 1) {
            // Reached only when count is at least 3, which needs two or more wallpapers; the strip
            // carries no data, so a reused view is returned as it is.
            EndStripHolder3 holder;
            if (convertView != null && (convertView.getTag() instanceof EndStripHolder3)) {
                view = ((EndStripHolder3) convertView.getTag()).view;
            } else {
                holder = new EndStripHolder3(this);
                view = WallpaperOverviewActivity.getInflater(activity).inflate(R.layout.theme_overview_list_end_strip, null);
                holder.view = view;
                view.setTag(holder);
            }
        } else {
            WallpaperRowHolder holder;
            if (convertView != null && (convertView.getTag() instanceof WallpaperRowHolder)) {
                view = convertView;
                holder = (WallpaperRowHolder) view.getTag();
            } else {
                view = WallpaperOverviewActivity.getInflater(activity).inflate(R.layout.theme_wallpaper_list_detail_second, null);
                holder = new WallpaperRowHolder(this);
                holder.texts[0] = (TextView) view.findViewById(R.id.theme_wallpaper_list_detail_second_txt1);
                holder.texts[1] = (TextView) view.findViewById(R.id.theme_wallpaper_list_detail_second_txt2);
                holder.texts[2] = (TextView) view.findViewById(R.id.theme_wallpaper_list_detail_second_txt3);
                holder.images[0] = (ImageView) view.findViewById(R.id.theme_wallpaper_list_detail_second_img1);
                holder.images[1] = (ImageView) view.findViewById(R.id.theme_wallpaper_list_detail_second_img2);
                holder.images[2] = (ImageView) view.findViewById(R.id.theme_wallpaper_list_detail_second_img3);
                holder.containers[0] = view.findViewById(R.id.local_theme_list_detail_second_container1);
                holder.containers[1] = view.findViewById(R.id.local_theme_list_detail_second_container2);
                holder.containers[2] = view.findViewById(R.id.local_theme_list_detail_second_container3);
                holder.onlineNumView = (TextView) view.findViewById(R.id.online_num);
                view.setTag(holder);
            }
            for (int i = 0; i < 3; i++) {
                // Grid row p shows list indices 3p - 2 to 3p: row 1 shows 1 to 3 and row 2 shows 4
                // to 6, so index 0, the card, is never repeated.
                int positionInGlobe = position * 3 - 2 + i;
                // Only the first grid row may show the online-count badge; every other row hides
                // it.
                if (position != 1)
                    holder.onlineNumView.setVisibility(View.INVISIBLE);
                if (positionInGlobe < WallpaperOverviewActivity.getWallpapers(activity).size()) {
                    ThemeItem theme = (ThemeItem) WallpaperOverviewActivity.getWallpapers(activity).get(positionInGlobe);
                    if (theme != null) {
                        holder.texts[i].setText(theme.getName());
                        holder.images[i].setImageBitmap(theme.getWallpaper());
                        holder.containers[i].setTag(theme);
                        holder.images[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.containers[i].setOnClickListener(activity);
                    } else {
                        // A null entry marks the online-resources cell. Until the count arrives,
                        // each bind of it calls checkUpdate with code 2; afterwards the badge
                        // shows the count unless the count is "0".
                        if (!onlineLoaded) {
                            activity.themeManager.checkUpdate(2, activity, new OnlineLoadCallback(this));
                        } else if (!onlineNum.equalsIgnoreCase("0")) {
                            holder.onlineNumView.setText(onlineNum);
                            holder.onlineNumView.setVisibility(View.VISIBLE);
                        } else {
                            holder.onlineNumView.setVisibility(View.INVISIBLE);
                        }
                        holder.texts[i].setText(R.string.theme_overview_online_resource_lable);
                        holder.images[i].setScaleType(ImageView.ScaleType.CENTER);
                        holder.images[i].setImageResource(R.drawable.theme_overview_online_icon);
                        // This container opens the online wallpaper screen instead of passing a
                        // ThemeItem to the activity.
                        holder.containers[i].setOnClickListener(new OnlineMoreClickListener(this));
                    }
                    holder.containers[i].setVisibility(View.VISIBLE);
                } else {
                    // Slots past the list end, for example slots 1 and 2 of the last row when size
                    // is 8, are cleared and hidden so a recycled row keeps no old item, tag or
                    // listener.
                    holder.texts[i].setText(null);
                    holder.images[i].setImageBitmap(null);
                    holder.containers[i].setTag(null);
                    holder.containers[i].setVisibility(View.INVISIBLE);
                    holder.containers[i].setOnClickListener(null);
                }
            }

        }
        return view;
    }
    
    /**
     * Static setter used by OnlineLoadCallback; it returns the value it stored.
     */
    public static String setOnlineNum(WallpaperListAdapter adapter, String onlineNum) {
        adapter.onlineNum = onlineNum;
        return onlineNum;
    }
}
