/*
 * Binds one row of the screen lock overview, made of three cells that each have a container, title
 * and thumbnail, plus an online-count label. bindRow turns the row position into item indices. It
 * fills real items with a name, a preview and a click that opens the preview. It turns a null
 * entry into the online-resource cell, which fetches and shows the online count. It hides any cell
 * past the end of the list.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ScreenLockOverview;

final class ScreenLockRowHolder {
    final ScreenLockOverviewAdapter adapter;
    View[] containers = new View[3];
    TextView onlineText;
	TextView[] titleTexts = new TextView[3];
    ImageView[] thumbs = new ImageView[3];

    ScreenLockRowHolder(ScreenLockOverviewAdapter adapter, View view) {
        this.adapter = adapter;
        this.titleTexts[0] = (TextView) view.findViewById(R.id.theme_screenlock_list_item_1_name);
        this.titleTexts[1] = (TextView) view.findViewById(R.id.theme_screenlock_list_item_2_name);
        this.titleTexts[2] = (TextView) view.findViewById(R.id.theme_screenlock_list_item_3_name);
        this.thumbs[0] = (ImageView) view.findViewById(R.id.theme_screenlock_list_item_1_image);
        this.thumbs[1] = (ImageView) view.findViewById(R.id.theme_screenlock_list_item_2_image);
        this.thumbs[2] = (ImageView) view.findViewById(R.id.theme_screenlock_list_item_3_image);
        this.containers[0] = (View) view.findViewById(R.id.theme_screenlock_list_item_1_container);
        this.containers[1] = (View) view.findViewById(R.id.theme_screenlock_list_item_2_container);
        this.containers[2] = (View) view.findViewById(R.id.theme_screenlock_list_item_3_container);
        this.onlineText = (TextView) view.findViewById(R.id.online_num);
    }

    final void bindRow(int pos) {
    	// Only row 1 may show the online count; other rows hide the label in case the view was
    	// recycled from row 1.
    	if (pos != 1) {            
            onlineText.setVisibility(View.INVISIBLE);
        }
    	
        int i = 0;
        while (i < 3) {
        	// Item 0 belongs to the header, so row 1 covers items 1-3 and row 2 covers items 4-6.
        	int index = (((pos - 1) * 3) + 1) + i;
            if (index < ScreenLockOverview.getItems(adapter.overview).size()) {
                ScreenLock item = (ScreenLock) ScreenLockOverview.getItems(adapter.overview).get(index);
                if (item != null) {
                    this.titleTexts[i].setText(item.getName());
                    // The scale type is reset because a recycled cell may have been an online cell
                    // set to CENTER.
                    this.thumbs[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                    this.thumbs[i].setImageBitmap(item.getPreview());
                    this.containers[i].setOnClickListener(new ScreenLockItemClickListener(this, item));
                } else {
                    if (!adapter.onlineLoaded) {
                    	// Until a non-zero count has been stored, every bind of this cell sends
                    	// another request of type 8.
                    	adapter.overview.settings.checkUpdate(8, adapter.overview, new ScreenLockOnlineCallback(this));
                    } else {
                        // onlineNum is non-null here, because the callback stores it before it
                        // sets onlineLoaded.
                        if (!adapter.onlineNum.equalsIgnoreCase("0")) {
                            onlineText.setText(adapter.onlineNum);
                            onlineText.setVisibility(View.VISIBLE);
                        }else{
                        	onlineText.setVisibility(View.INVISIBLE);
                        }                            
                    }
                    this.titleTexts[i].setText(R.string.theme_overview_online_resource_lable);
                    this.thumbs[i].setScaleType(ImageView.ScaleType.CENTER);
                    this.thumbs[i].setImageResource(R.drawable.theme_overview_online_icon);
                    this.containers[i].setOnClickListener(new ScreenLockMoreClickListener(this));
                }
                this.containers[i].setVisibility(View.VISIBLE);
            } else {
                this.titleTexts[i].setText(null);
                this.thumbs[i].setImageBitmap(null);
                // INVISIBLE keeps the cell's space, so the filled columns of a short last row stay
                // aligned with the rows above.
                this.containers[i].setVisibility(View.INVISIBLE);
                this.containers[i].setOnClickListener(null);
            }
            i += 1;
        }
    }
}
