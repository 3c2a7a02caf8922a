/*
 * Binds DefaultAppItem entries to default_app_list_item rows for DefaultSettingActivity. Each row
 * shows the item's category and app name, or a not-found text when the name is null. Its button
 * reads clear for state 2 and setting otherwise, and is wired to the activity as its click
 * listener. State and type together decide whether the button is enabled and which notice fills
 * the description.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.renrira.launcher.DefaultSettingActivity;
import net.renrira.launcher.R;

public final class DefaultAppAdapter extends ArrayAdapter
{
  private DefaultSettingActivity activity;
  private final LayoutInflater inflater;
  
  public DefaultAppAdapter(DefaultSettingActivity activity, Context context, List list)
  {
    super(context, 0, list);
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    DefaultAppItem item = (DefaultAppItem)getItem(position);
    View view;
    // A recycled row is safe to reuse because every branch below resets the texts, tag, listener
    // and enabled flag, so nothing from the previous item survives.
    if (convertView == null)
      view = this.inflater.inflate(R.layout.default_app_list_item, parent, false);
    else
      view = convertView;
    ((TextView)view.findViewById(R.id.category)).setText(item.category);
    ((TextView)view.findViewById(R.id.app_title)).setText(item.appName == null
        ? DefaultSettingActivity.loadString(this.activity, R.string.default_app_not_found)
        : item.appName);
    Button button = (Button)view.findViewById(R.id.app_button);
    button.setText(item.state == 2
        ? DefaultSettingActivity.loadString(this.activity, R.string.global_clear)
        : DefaultSettingActivity.loadString(this.activity, R.string.global_setting));
    button.setOnClickListener(this.activity);
    // The item rides on the button's tag, since one listener serves every row.
    button.setTag(item);
    TextView descriptionView = (TextView)view.findViewById(R.id.app_title_description);
    // State 1 disables the button. State 0 with type 2 on a device where DeviceUtils.isHtcDevice
    // is true shows a device-specific notice. Every other case enables the button and clears the
    // description.
    if (item.state == 1)
    {
      button.setEnabled(false);
      descriptionView.setText(DefaultSettingActivity.loadString(this.activity, R.string.default_found_one));
    }
    else if ((item.type == 2) && (item.state == 0) && (DeviceUtils.isHtcDevice()))
    {
      button.setEnabled(true);
      descriptionView.setText(DefaultSettingActivity.loadString(this.activity, R.string.default_app_htc_mms_notice));
    }
    else
    {
      button.setEnabled(true);
      descriptionView.setText("");
    }
    return view;
  }
}
