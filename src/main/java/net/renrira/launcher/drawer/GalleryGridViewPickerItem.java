/*
 * List row view that caches its thumbnail and title children once inflation finishes, so that code
 * filling the row can use the public fields without repeated lookups.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.renrira.launcher.R;

public class GalleryGridViewPickerItem extends LinearLayout
{
  public ImageView thumbnail;
  public TextView title;

  public GalleryGridViewPickerItem(Context paramContext)
  {
    super(paramContext);
  }

  public GalleryGridViewPickerItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * The fields stay null until inflation completes.
   */
  @Override
  protected void onFinishInflate()
  {
    this.thumbnail = ((ImageView)findViewById(R.id.thumbnail));
    this.title = ((TextView)findViewById(R.id.title));
  }
}
