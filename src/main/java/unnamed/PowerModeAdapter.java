/*
 * Builds single-choice rows for a list of PowerMode objects. Each row shows a name, a description
 * and a radio button that is checked only for the mode equal to the one given at construction.
 * Clicks on any part of a row reach mClickListener through PowerModeClickListener2, carrying that
 * row's position.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import net.renrira.launcher.R;

public final class PowerModeAdapter extends ArrayAdapter {

    private final LayoutInflater mInflater;
    private final PowerMode mSelected;
    /**
     * Called with a null dialog and with the row position passed as which.
     */
    final DialogInterface.OnClickListener mClickListener;

    public PowerModeAdapter(Context context, List objects,
                            PowerMode selected, DialogInterface.OnClickListener listener) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        mSelected = selected;
        mClickListener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PowerMode rule = (PowerMode) getItem(position);

        View view;
        // Recycled rows are reused as they are, but every text, check state and listener below is
        // set again, so nothing from the previous position remains.
        if (convertView == null) {
            view = mInflater.inflate(
                    R.layout.powermanager_power_mode_single_choice, parent, false);
        } else {
            view = convertView;
        }

        PowerModeClickListener2 clickListener = new PowerModeClickListener2(this, position);
        view.setOnClickListener(clickListener);

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(rule.name);
        name.setOnClickListener(clickListener);

        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(rule.description);
        description.setOnClickListener(clickListener);

        RadioButton checked = (RadioButton) view.findViewById(R.id.checked);
        // When the selection is null, no row is checked.
        checked.setChecked(mSelected != null && mSelected.equals(rule));
        checked.setOnClickListener(clickListener);

        view.setTag(rule);
        return view;
    }

}
