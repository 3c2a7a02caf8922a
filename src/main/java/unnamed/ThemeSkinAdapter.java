/*
 * Feeds the clock-weather skin list with two skins per row. notifyDataSetChanged recomputes the
 * row count from ClockWeatherSkinOverview's skin list, and getItem returns a row's skins. getView
 * fills a recycled or new row with up to two previews, badges and click listeners.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ClockWeatherSkinOverview;

public final class ThemeSkinAdapter  extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Set only in notifyDataSetChanged, so getCount returns 0 until that has been called.
     */
    private int rowCount;
    
    final ClockWeatherSkinOverview overview;

    public ThemeSkinAdapter(ClockWeatherSkinOverview view) {
        this.overview = view;
        inflater = LayoutInflater.from(view);
    }

    @Override
    public void notifyDataSetChanged() {
        int skinSize = ClockWeatherSkinOverview.getSkins(overview).size();
        // Rounds up: 5 skins give 2 + 1 = 3 rows, and 4 skins give 2.
        rowCount = skinSize / 2 + (skinSize % 2 == 0 ? 0 : 1);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    /**
     * For row 2 of 5 skins this is subList(4, 5), a single skin.
     */
    @Override
    public Object getItem(int position) {
        // position is a row, as in getView; the item is that row's skins.
        return ClockWeatherSkinOverview.getSkins(overview).subList(position * 2,
                Math.min(position * 2 + 2, ClockWeatherSkinOverview.getSkins(overview).size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ClockWeatherSkinHolder holder;
        // A recycled view is reused only if its tag is a ClockWeatherSkinHolder; otherwise a new
        // row is inflated and its holder is stored as the tag.
        if (view != null && view.getTag() instanceof ClockWeatherSkinHolder) {
            holder = (ClockWeatherSkinHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.theme_clockweatherskin_list_item, null);
            holder = new ClockWeatherSkinHolder(this, view);
            view.setTag(holder);
        }
        // Slot i of a row shows skin position * 2 + i. A slot past the end of the list is hidden
        // and loses its listener, so a recycled row keeps no stale skin.
        for (int i = 0; i < 2; i++) {
            int skinIndex = position * 2 + i;
            if (skinIndex < ClockWeatherSkinOverview.getSkins(holder.owner.overview).size()) {
                ClockWeatherSkin2 skin = (ClockWeatherSkin2) ClockWeatherSkinOverview.getSkins(holder.owner.overview).get(skinIndex);
                holder.images[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.images[i].setImageBitmap(skin.getPreview());
                // Editable skins get the download badge, online skins the other badge, and all
                // others no visible badge. A skin that is both editable and online gets the
                // download badge.
                if (skin.isEditable()) {
                    holder.imagesInUsing[i].setVisibility(View.VISIBLE);
                    holder.imagesInUsing[i].setBackgroundResource(R.drawable.theme_overview_download);
                }
                else if (skin.isOnline()) {
                    holder.imagesInUsing[i].setVisibility(View.VISIBLE);
                    holder.imagesInUsing[i].setBackgroundResource(R.drawable.theme_overview_first_rightbottom_img);
                }
                else {
                    holder.imagesInUsing[i].setVisibility(View.INVISIBLE);
                }
                holder.containers[i].setOnClickListener(new ClockWeatherSkinClickListener(holder, skin));
                holder.containers[i].setVisibility(View.VISIBLE);
            } else {
                holder.images[i].setImageBitmap(null);
                holder.containers[i].setVisibility(View.INVISIBLE);
                holder.containers[i].setOnClickListener(null);
            }
        }

        return view;
    }
}
