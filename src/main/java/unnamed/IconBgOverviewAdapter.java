/*
 * Backs the icon background overview list. Row 0 shows the current background, the middle rows
 * show the other backgrounds three at a time, and the last row is an end strip. The row count
 * comes from the activity's background list, once in the constructor and again on each
 * notifyDataSetChanged. A null entry in that list becomes an online-resource cell. That cell
 * starts an online count request until IconBgOnlineCallback fills onlineNum and onlineLoaded and
 * signals the activity's handler.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.IconBgOverviewActivity;

public final class IconBgOverviewAdapter extends BaseAdapter {
	final IconBgOverviewActivity activity;
	 /**
	  * The constructor always replaces this through updateCount, so getCount never returns -1.
	  */
	 private int count = -1;
	/**
	 * Only setOnlineNum writes this, and the callback calls it before it sets onlineLoaded, so the
	 * value is non-null whenever getView reads it.
	 */
	private String onlineNum;
	private LayoutInflater inflater;

	/**
	 * Package-visible so IconBgOnlineCallback can set it; while it is false, each bind of an
	 * online cell asks for the count.
	 */
	boolean onlineLoaded = false;

	public IconBgOverviewAdapter(IconBgOverviewActivity activity, Context context) {
		this.activity = activity;
		updateCount(IconBgOverviewActivity.getIconBgList(activity).size());
		inflater = LayoutInflater.from(context);
    }

	/**
	 * Static setter used by IconBgOnlineCallback; it returns the value it stored.
	 */
	public static String setOnlineNum(IconBgOverviewAdapter adapter, String onlineNum) {
		adapter.onlineNum = onlineNum;
		return onlineNum;
	}

	// header row, rows of three items, then the end strip
	private void updateCount(int indigoCount) {
        // Worked example: 5 entries give floor(3/3)+3 = 4 rows, which are the header, a row for
        // entries 1-3, a row for entry 4 and the end strip. Two to four entries give 3 rows. Zero
        // or one entry gives only the header row, because the formula would give 2 for one entry.
        if (indigoCount <= 1) {
            this.count = 1;
        } else {
            this.count = ((int) Math.floor((indigoCount - 2) / 3.0)) + 3;
        }
    }

	@Override
	public final void notifyDataSetChanged() {
        // The count has to be updated before super notifies observers, because they call getCount
        // right away.
        updateCount(IconBgOverviewActivity.getIconBgList(activity).size());
        super.notifyDataSetChanged();
    }

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) { // not implement
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter reports one view type, so convertView may come from any of the three
        // layouts; each branch checks the tag's holder class before it reuses the view.
        View view;
        if (position == 0) {
            IconBgFirstHolder firstHolder;
            if (convertView == null || !(convertView.getTag() instanceof IconBgFirstHolder)) {
            	view = inflater.inflate(R.layout.theme_icon_bg_list_detail_first, null);
                firstHolder = new IconBgFirstHolder(this);
                firstHolder.bgImage = (ImageView) view.findViewById(R.id.local_theme_list_detail_first_bg_img1);
                firstHolder.fgImage = (ImageView) view.findViewById(R.id.local_theme_list_detail_first_fg_img1);
                firstHolder.nameText = (TextView) view.findViewById(R.id.local_theme_list_detail_first_name);
                view.setTag(firstHolder);
            } else {
                view = convertView;
                firstHolder = (IconBgFirstHolder) convertView.getTag();
            }

            // Entry 0 is the current background. The tag on each image carries the item, so the
            // activity, acting as click listener, can tell which one was tapped.
            if (IconBgOverviewActivity.isHasCurrent(activity)) {
                BaseIconTheme item = (BaseIconTheme) IconBgOverviewActivity.getIconBgList(activity).get(position);
                firstHolder.nameText.setText(item.getTitle());
                firstHolder.bgImage.setImageBitmap(item.getPreviewBitmap());
                firstHolder.bgImage.setTag(item);
                firstHolder.bgImage.setOnClickListener(activity);
                firstHolder.fgImage.setImageBitmap(item.getOverviewBitmap());
                firstHolder.fgImage.setTag(item);
                firstHolder.fgImage.setOnClickListener(activity);
            } else {
                // Text, bitmaps, tags and listeners are reset because a recycled header may still
                // hold the previous item's.
                firstHolder.nameText.setText(activity.getString(R.string.theme_unkown));
                firstHolder.bgImage.setImageBitmap(null);
                firstHolder.bgImage.setTag(null);
                firstHolder.bgImage.setOnClickListener(null);
                firstHolder.fgImage.setImageBitmap(null);
                firstHolder.fgImage.setTag(null);
                firstHolder.fgImage.setOnClickListener(null);
            }
        } else if (position == this.count - 1) {
            if (convertView == null || !(convertView.getTag() instanceof IconBgEndHolder)) {
            	IconBgEndHolder endHolder = new IconBgEndHolder(this);
            	view = inflater.inflate(R.layout.theme_overview_list_end_strip, null);
                endHolder.strip = view;
                view.setTag(endHolder);
            } else {
                // The strip kept in the holder is the recycled view itself, so it is returned as
                // is.
                view = ((IconBgEndHolder) convertView.getTag()).strip;
            }
        } else {
            IconBgRowHolder rowHolder;
            if (convertView == null || !(convertView.getTag() instanceof IconBgRowHolder)) {
            	view = inflater.inflate(R.layout.theme_icon_bg_list_detail_second, null);
                rowHolder = new IconBgRowHolder(this);
                rowHolder.titleTexts[0] = (TextView) view.findViewById(R.id.local_theme_list_detail_second_txt1);
                rowHolder.titleTexts[1] = (TextView) view.findViewById(R.id.local_theme_list_detail_second_txt2);
                rowHolder.titleTexts[2] = (TextView) view.findViewById(R.id.local_theme_list_detail_second_txt3);
                rowHolder.bgImages[0] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_bg_img1);
                rowHolder.bgImages[1] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_bg_img2);
                rowHolder.bgImages[2] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_bg_img3);
                rowHolder.fgImages[0] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_fg_img1);
                rowHolder.fgImages[1] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_fg_img2);
                rowHolder.fgImages[2] = (ImageView) view.findViewById(R.id.local_theme_list_detail_second_fg_img3);
                rowHolder.containers[0] = view.findViewById(R.id.local_theme_list_detail_second_container1);
                rowHolder.containers[1] = view.findViewById(R.id.local_theme_list_detail_second_container2);
                rowHolder.containers[2] = view.findViewById(R.id.local_theme_list_detail_second_container3);
                rowHolder.onlineText = (TextView) view.findViewById(R.id.online_num);
                view.setTag(rowHolder);
            } else {
                view = convertView;
                rowHolder = (IconBgRowHolder) convertView.getTag();
           }

            // Only the first item row may show the online count; other rows hide the label in case
            // the view was recycled from row 1.
            if(position!=1) {
            	rowHolder.onlineText.setVisibility(View.INVISIBLE); 
            }    
            
            for (int col = 0; col < 3; col++) {
                // Row p covers entries 3p-2 to 3p, since the header takes entry 0: row 1 takes
                // entries 1-3 and row 2 takes entries 4-6.
                int index = ((position * 3) - 2) + col;
                if (index < IconBgOverviewActivity.getIconBgList(activity).size()) {
                    BaseIconTheme item = (BaseIconTheme) IconBgOverviewActivity.getIconBgList(activity).get(index);

                    if (item != null) {
                    	rowHolder.titleTexts[col].setText(item.getTitle());
                    	// The scale type is reset because a recycled cell may have been an online
                    	// cell set to CENTER.
                    	rowHolder.bgImages[col].setScaleType(ImageView.ScaleType.FIT_CENTER);
                    	rowHolder.bgImages[col].setImageBitmap(item.getPreviewBitmap());
                        rowHolder.fgImages[col].setImageBitmap(item.getOverviewBitmap());
                        // The item in the container's tag lets the activity's click handler find
                        // the chosen background.
                        rowHolder.containers[col].setTag(item);
                        rowHolder.containers[col].setVisibility(View.VISIBLE);
                        rowHolder.containers[col].setOnClickListener(activity);
                    } else {
                    	// Until the callback marks the count as loaded, every bind of this cell
                    	// starts another request of type 4.
                    	if (!onlineLoaded) {
                    		activity.themeManager.checkUpdate(4, activity, new IconBgOnlineCallback(this));
                        } else {
                            if (!onlineNum.equalsIgnoreCase("0")) {
                            	rowHolder.onlineText.setText(onlineNum);
                            	rowHolder.onlineText.setVisibility(View.VISIBLE);
                            }else{
                            	rowHolder.onlineText.setVisibility(View.INVISIBLE);
                            }                            
                        }
                    	rowHolder.titleTexts[col].setText(R.string.theme_overview_online_resource_lable);
                        rowHolder.bgImages[col].setScaleType(ImageView.ScaleType.CENTER);
                        rowHolder.bgImages[col].setImageResource(R.drawable.theme_overview_online_icon);
                        rowHolder.fgImages[col].setImageBitmap(null);
                        rowHolder.containers[col].setVisibility(View.VISIBLE);
                        rowHolder.containers[col].setOnClickListener(new IconBgMoreClickListener(this));
                    }
                } else {
                	// INVISIBLE, rather than GONE, keeps the cell's space, so the filled columns
                	// of a short last row stay in place.
                	rowHolder.titleTexts[col].setText(null);
                	rowHolder.bgImages[col].setImageBitmap(null);
                	rowHolder.fgImages[col].setImageBitmap(null);
                	rowHolder.containers[col].setTag(null);
                	rowHolder.containers[col].setVisibility(View.INVISIBLE);
                	rowHolder.containers[col].setOnClickListener(null);
                }
            }
        }
        return view;
	}
}
