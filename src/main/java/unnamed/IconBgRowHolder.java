/*
 * Keeps the three cells of an overview row, indexed by column from 0 to 2, plus the label that
 * shows the online count.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconBgRowHolder {
	public View[] containers = new View[3];
    public TextView[] titleTexts = new TextView[3];
    public ImageView[] bgImages = new ImageView[3];
    public ImageView[] fgImages = new ImageView[3];
    public TextView onlineText;

    public IconBgRowHolder(IconBgOverviewAdapter adapter) {
    }
}
