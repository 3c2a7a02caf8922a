/*
 * Wi-Fi toggle: reads WifiManager state, turns its four states into the base class's 0 to 3 codes,
 * and changes Wi-Fi through a background task. Results come back as WIFI_STATE_CHANGED_ACTION
 * broadcasts, which onStateChanged maps and passes to applyState to settle or replay the switch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

public final class WifiSwitcher extends SwitcherBase {

    public WifiSwitcher(Context context) {
        // No view is attached at construction; setView or bindView supplies one.
        this(context, null);
    }

    private WifiSwitcher(Context context, AbstractSwitcherView switcherView) {
        super(context, null);
    }

    @Override
    public final int getIconForState(boolean enabled) {
        return enabled ? R.drawable.switcher_wifi_state_on : R.drawable.switcher_wifi_state_off;
    }

    @Override
    public final int readSystemState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // 4：未知状态
        return wifiManager != null ? mapWifiState(wifiManager.getWifiState()) : 4;
    }

    @Override
    public final int getTitleRes() {
        return R.string.switcher_wifi;
    }

    @Override
    public final void setEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.d("Launcher.SwitcherView", "No wifi manager found");
            return;
        }

        // setWifiEnabled runs in an AsyncTask instead of on the calling thread; without a manager
        // the request is dropped after logging.
        final WifiToggleTask task = new WifiToggleTask(this, enabled, wifiManager);
        task.execute();
    }

    /** 将WifiManager的状态转换为开关状态 */
    private static int mapWifiState(int state) {
        // Transitional states keep their direction: ENABLING becomes 2 (turning on) and DISABLING
        // 3 (turning off); any other value becomes 4, which applyState ignores.
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                return 0;
            case WifiManager.WIFI_STATE_DISABLING:
                return 3;
            case WifiManager.WIFI_STATE_ENABLED:
                return 1;
            case WifiManager.WIFI_STATE_ENABLING:
                return 2;
            default:
                return 4;
        }
    }

    @Override
    public final void onStateChanged(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra gives -1, which maps to 4 and is therefore ignored by applyState.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            applyState(context, mapWifiState(state));
        }
    }

    @Override
    public final String getAction() {
        return WifiManager.WIFI_STATE_CHANGED_ACTION;
    }

    @Override
    protected final int getTypeRes() {
        return R.integer.switcher_type_wifi;
    }
}
