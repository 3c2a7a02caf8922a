package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * first holder for effect overview activity's adapter
 */
public final class EffectOverviewFirstHolder
{
	/**
	 * Views of row 0, found once at inflation and reused with convertView.
	 */
	public ImageView firstImage;
	public TextView firstName;
	public View usingLayout;
}
