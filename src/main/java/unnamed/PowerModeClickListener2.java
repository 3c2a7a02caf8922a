/*
 * Forwards a click on a power mode row to the adapter's dialog listener, with a null dialog and
 * the position fixed at bind time.
 */
package unnamed;

import android.view.View;

final class PowerModeClickListener2 implements View.OnClickListener {

    private PowerModeAdapter mAdapter;
    private int mPosition;

    PowerModeClickListener2(PowerModeAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public final void onClick(View v) {
        mAdapter.mClickListener.onClick(null, mPosition);
    }

}
