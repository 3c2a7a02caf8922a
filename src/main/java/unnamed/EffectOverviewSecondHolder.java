package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * second holder for effect overview activity's adapter
 */
public final class EffectOverviewSecondHolder 
{
	/**
	 * Index i of each array is the i-th of a row's three slots.
	 */
	public View[] containers			= new View[3];
	public TextView[] texts			= new TextView[3];
	public ImageView[] images	= new ImageView[3];
}
