/*
 * Adapter for the theme overview list. Row 0 shows the current theme's details and previews, each
 * middle row shows three themes, and the last row is an end strip. The row count comes from the
 * activity's theme list through updateCount, which runs in the constructor and again on every
 * notifyDataSetChanged. A null list entry stands for the online-resources tile: until loaded is
 * set by OnlineResultCallback, binding it starts a count request, and afterwards it shows the
 * count. Theme views carry their Theme as tag and use the activity as click listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ThemeOverviewActivity;

public final class ThemeListAdapter extends BaseAdapter {
	final ThemeOverviewActivity activity;
	/**
	 * Number of rows; -1 only until the constructor calls updateCount.
	 */
	private int count = -1;
	/**
	 * Set by OnlineResultCallback after it has stored onlineCount.
	 */
	boolean loaded = false;
	private String onlineCount;
	private final String authorPrefix;
	private final String sizePrefix;
	private LayoutInflater inflater;
	
	/**
	 * Static setter that OnlineResultCallback uses to store the count.
	 */
	public static String setOnlineCount(ThemeListAdapter adapter, String onlineCount) {
		adapter.onlineCount = onlineCount;
		return onlineCount;
	}
	
	@Override
	public final void notifyDataSetChanged() {
		// The count is recomputed before super notifies, so the list reads the new row count.
		updateCount(ThemeOverviewActivity.getThemeList(activity).size());
		super.notifyDataSetChanged();
	}
	
	public ThemeListAdapter(ThemeOverviewActivity activity) {
		this.activity = activity;
		authorPrefix = activity.getResources().getString(R.string.theme_overview_using_author_begin);
		sizePrefix = activity.getResources().getString(R.string.theme_overview_using_size_begin);
		updateCount(ThemeOverviewActivity.getThemeList(activity).size());
		inflater = LayoutInflater.from(ThemeOverviewActivity.getContext(activity));
	}
	
	// One row for the current theme, rows of three after it and an end strip
	private void updateCount(int count) {
		// Worked out for list size n: n 2 to 4 gives 3 rows (0, themes 1 to 3, end); n 5 to 7
		// gives 4; n 8 gives floor(6/3)+3 = 5 rows, where row 3 holds index 7. For n of 1 or less
		// there is a single row, and position 0 wins over the end-strip case.
		if (count <= 1) {
			this.count = 1;
		} else {
			this.count = (int)Math.floor((count - 2 )/ 3.0) + 3;
		}
	}
	
	@Override
	public final int getCount() {
		return this.count;
	}
	
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Theme theme;
		Bitmap[] bitmaps;
		View layout = convertView;

		if (position == 0) {
			ThemeDetailHolder holder;
			// BaseAdapter reports one view type, so a recycled view may belong to any row kind;
			// the tag's class decides whether it can be reused.
			if (layout != null && layout.getTag() instanceof ThemeDetailHolder) {
				holder = (ThemeDetailHolder) layout.getTag();
			} else {
				layout = inflater.inflate(R.layout.theme_overview_list_detail_first, null);
				holder = new ThemeDetailHolder(this);
				holder.images[0] = (ImageView)layout.findViewById(R.id.local_theme_list_detail_first_img1);
				holder.images[1] = (ImageView)layout.findViewById(R.id.local_theme_list_detail_first_img2);
				holder.name = (TextView)layout.findViewById(R.id.local_theme_list_detail_first_name);
				holder.author = (TextView)layout.findViewById(R.id.local_theme_list_detail_first_author);
				holder.size = (TextView)layout.findViewById(R.id.local_theme_list_detail_first_size);
				layout.setTag(holder);
			}
			
			// Entry 0 of the theme list is the current theme, read only when the activity reports
			// one.
			if (ThemeOverviewActivity.hasCurrentTheme(activity)) {
				theme = (Theme)ThemeOverviewActivity.getThemeList(activity).get(position);
				holder.name.setText(theme.getName());
				holder.author.setText(authorPrefix + theme.getAuthor());
				holder.size.setText(sizePrefix + theme.getSize());
				
				//预览图
				bitmaps = theme.getPreviewBitmaps();
				// A preview with a bitmap is tagged with the theme and sends clicks to the
				// activity; a missing one is cleared so a recycled view keeps no old image or
				// listener.
				for (int i = 0; i < bitmaps.length; i++) {
					if (bitmaps[i] == null) {
						holder.images[i].setImageBitmap(null);
						holder.images[i].setTag(null);
						holder.images[i].setOnClickListener(null);
					} else {
						holder.images[i].setImageBitmap(bitmaps[i]);
						holder.images[i].setTag(theme);
						holder.images[i].setOnClickListener(activity);
					}
				}
				
			} else {
				// Without a current theme, all fields and both images are cleared.
				holder.name.setText(activity.getString(R.string.theme_unkown));
				holder.author.setText(null);
				holder.size.setText(null);
				bitmaps = new Bitmap[2];
				for (int i = 0; i < bitmaps.length; i++) {
					holder.images[i].setImageBitmap(null);
					holder.images[i].setTag(null);
					holder.images[i].setOnClickListener(null);		
				}
			}
			
		} else if (position == (count - 1)) {
			if (layout != null && layout.getTag() instanceof EndStripHolder2) {
				EndStripHolder2 holder = (EndStripHolder2) layout.getTag();
				// holder.root is the same view that carries the tag, set when the row was
				// inflated.
				layout = holder.root;
			} else {
				EndStripHolder2 holder = new EndStripHolder2(this);
				layout = inflater.inflate(R.layout.theme_overview_list_end_strip, null);
				holder.root = layout;
				layout.setTag(holder);
			}
		} else {
			ThemeListHolder holder;
			if (layout != null && layout.getTag() instanceof ThemeListHolder) {
				holder = (ThemeListHolder) layout.getTag();
			} else {
				layout = inflater.inflate(R.layout.theme_overview_list_detail_second, null);
				holder = new ThemeListHolder(this);
				holder.texts[0] = (TextView)layout.findViewById(R.id.local_theme_list_detail_second_txt1);
				holder.texts[1] = (TextView)layout.findViewById(R.id.local_theme_list_detail_second_txt2);
				holder.texts[2] = (TextView)layout.findViewById(R.id.local_theme_list_detail_second_txt3);
				
				holder.icons[0] = (ImageView)layout.findViewById(R.id.local_theme_list_detail_second_img1);
				holder.icons[1] = (ImageView)layout.findViewById(R.id.local_theme_list_detail_second_img2);
				holder.icons[2] = (ImageView)layout.findViewById(R.id.local_theme_list_detail_second_img3);

				holder.containers[0] = layout.findViewById(R.id.local_theme_list_detail_second_container1);
				holder.containers[1] = layout.findViewById(R.id.local_theme_list_detail_second_container2);
				holder.containers[2] = layout.findViewById(R.id.local_theme_list_detail_second_container3);
				
				holder.onlineView = (TextView)layout.findViewById(R.id.online_num);
				
				layout.setTag(holder);
			}
			
			for (int j = 0; j < 3; j++) {
				// Row 1 covers list indexes 1 to 3, row 2 covers 4 to 6, and so on, since index 0
				// is the current theme.
				int index = position * 3 - 2 + j;
				// The count badge stays hidden on every row except row 1, so the online tile's
				// count appears only there.
				if(position != 1){
					holder.onlineView.setVisibility(View.INVISIBLE);
				}
				if ( index < ThemeOverviewActivity.getThemeList(activity).size()) {
					theme = (Theme)ThemeOverviewActivity.getThemeList(activity).get(index);
					if (theme != null) {
						holder.texts[j].setText(theme.getName());
						holder.icons[j].setScaleType(ImageView.ScaleType.FIT_CENTER);
						holder.icons[j].setImageBitmap(theme.getPreview());
						holder.containers[j].setTag(theme);
						holder.containers[j].setOnClickListener(activity);
					} else {
						// A null entry is the online resources item
						if (!loaded){
							// Each bind before a successful response starts another request.
							activity.themeManager.checkUpdate(1, activity, new OnlineResultCallback(this));
						}else{
							// onlineCount is set before loaded in OnlineResultCallback.
							if(!this.onlineCount.equalsIgnoreCase("0")){
								holder.onlineView.setText(this.onlineCount);
								holder.onlineView.setVisibility(View.VISIBLE);
							}else{
								holder.onlineView.setVisibility(View.INVISIBLE);
							}
						}
						holder.icons[j].setScaleType(ImageView.ScaleType.CENTER);
						holder.icons[j].setImageResource(R.drawable.theme_overview_online_icon);
						holder.texts[j].setText(R.string.theme_overview_online_resource_lable);
						
						holder.containers[j].setOnClickListener(new OnlineClickListener(this));
					}
					
					holder.containers[j].setVisibility(View.VISIBLE);
				} else {
					// Slots past the list end are cleared and made INVISIBLE, which keeps their
					// space, so the remaining slots stay in their columns.
					holder.texts[j].setText(null);
					holder.icons[j].setImageBitmap(null);
					holder.containers[j].setTag(null);
					holder.containers[j].setVisibility(View.INVISIBLE);
					holder.containers[j].setOnClickListener(null);
				}
			}
		}
		
		return layout;
	}
}
