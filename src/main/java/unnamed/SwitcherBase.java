/*
 * Base for a launcher quick toggle that keeps three pieces of state: the last system state given
 * to applyState, a switching flag, and the user's intended state. A click runs toggle, which
 * either calls the subclass's setEnabled or, while a switch is in flight, sets pendingChange so
 * applyState replays the intent once the subclass reports a settled state. onClick also broadcasts
 * the per-class refresh action. SwitcherReceiver, registered by register, stores that intent,
 * schedules its clearing and asks SwitcherHandler to redraw the view. create and getSwitcherTypes
 * map type integers from resources to the concrete subclasses.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * 可以切换的开关对象（手电筒，wifi，gps等）
 *
 * 状态值：0 关闭，1 开启，2 正在开启，3 正在关闭，4 未知，5 切换中
 */
public abstract class SwitcherBase implements View.OnClickListener {

    /**
     * True from the moment toggle asks for a change until applyState sees a settled state 0 or 1;
     * while true, getSwitchState reports 5 and further clicks are deferred.
     */
    public boolean switching = false;

    protected Context context;

    private BroadcastReceiver receiver;

    private AbstractSwitcherView switcherView;

    private IntentFilter intentFilter;

    /**
     * Receives MSG_CLEAN_INTENDED_STATE and MSG_REFRESH_VIEW and runs them on the looper of the
     * thread that built this switcher.
     */
    Handler handler;

    /** 表示系统当前该开关的状态 */
    private Boolean currentState = null;

    /**
     * 表示用户主观意图状态：点击开关时改变{@link SwitcherBase#intendedState}；
     * 若开关切换中，则只是标明下次点击状态而不立即生效。
     */
    Boolean intendedState = null;

    /** 在切换过程中点击改变状态 */
    private boolean pendingChange = false;

    /**
     * Handled by SwitcherHandler; SwitcherReceiver posts it with a delay after each refresh
     * broadcast.
     */
    static final int MSG_CLEAN_INTENDED_STATE = 100;

    /**
     * Posted by SwitcherReceiver after every broadcast it receives, so the view is redrawn on the
     * handler's thread.
     */
    static final int MSG_REFRESH_VIEW = 101;

    protected SettingsResolverHolder config;

    public SwitcherBase(Context context, AbstractSwitcherView switcherView) {
        this.context = context;
        this.switcherView = switcherView;
        config = new SettingsResolverHolder(this);
        String manufacturer = AppList2.getManufacturer();
        String model = AppList2.getModel();
        // Device manufacturer and model are passed on only when the holder created a resolver.
        if (config.resolver != null) {
            config.resolver.setDeviceInfo(manufacturer, model);
        }
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one.
        handler = new SwitcherHandler(this);
    }

    //==============================广播监听及过滤器相关代码==============================================

    public final void register() {
        // The receiver and filter are built once and reused, so calling register again after
        // unregister registers the same objects.
        if (receiver == null) {
            receiver = new SwitcherReceiver(this);
        }

        if (intentFilter == null) {
            // The filter always carries the refresh action, e.g. unnamed.WifiSwitcher.REFRESH,
            // plus the subclass's system action when getAction returns one.
            intentFilter = new IntentFilter(getRefreshAction());
            String action = getAction();
            if (action != null) {
                intentFilter.addAction(action);
            }
        }

        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /** 注销注册的广播接收者 */
    public final void unregister() {
        // Exceptions, such as the one Android throws for a receiver that was never registered, are
        // swallowed, so unregister may be called without a prior register.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the view for refresh() and makes the view read from this switcher.
     */
    public final void setView(AbstractSwitcherView switcherView) {
        this.switcherView = switcherView;
        this.switcherView.setResolver(this);
    }

    /**
     * Subclasses call this with a mapped system state; 0 and 1 end switching, 2 and 3 mark a
     * change in progress with currentState holding the state being left, and any other value, such
     * as 4, changes nothing.
     */
    protected final void applyState(Context context, int state) {
        boolean wasSwitching = switching;
        switch (state) {
            case 0:
                switching = false;
                currentState = false;
                break;
            case 1:
                switching = false;
                currentState = true;
                break;
            case 2:
                switching = true;
                currentState = false;
                break;
            case 3:
                switching = true;
                currentState = true;
                break;
        }

        /// 当前有在切换的状态，需要切换到用户上次意图的状态
        if (wasSwitching && !switching && pendingChange) {
            // Replays only when an intent exists and differs from the state just reported.
            if ((currentState == null || intendedState == null || !intendedState.equals(currentState)) && intendedState != null) {
                switching = true;
                try {
                    setEnabled(context, intendedState);
                } catch (Exception e) {
                        LauncherUtils.logError(e);
                }
            }
            // Cleared whether or not a replay was needed, so one deferred click leads to at most
            // one replay.
            pendingChange = false;
        }
    }

    /**
     * 获取开关切换的状态（用于点击之后更新开关状态图标）
     * @param context
     * @return 切换中或系统状态非开启/关闭时为5，否则为系统开关状态
     */
    public final int getSwitchState(Context context) {
        // Checked before the system, so a change in flight reads as 5 even if the system already
        // reports a settled state; system states 2, 3, 4 or any other value also map to 5.
        if (switching) {
            return 5;
        }
        switch (readSystemState(context)) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 5;
        }
    }


    public void toggle(Context context) {
        boolean flipState = false;
        // getSwitchState returns only 0, 1 or 5. Example: system off with no intent gives true;
        // system on gives false; while switching, the new intent is the opposite of the stored
        // one, or false if there is none.
        switch (getSwitchState(context)) {
            case 0:
                flipState = true;
                if (intendedState != null) {
                    flipState = !intendedState;
                }
                break;
            case 1:
                flipState = false;
                break;
            case 5:
                flipState = false;
                if (intendedState != null) {
                    flipState = !intendedState;
                }
                break;
        }
        // The intent is stored even when the change is deferred, so repeated clicks during a
        // switch keep flipping it and only the last value is replayed.
        intendedState = flipState;

        // While a switch runs, only pendingChange is set and applyState issues the call later;
        // otherwise switching is raised before setEnabled, so clicks that arrive before the system
        // answers are deferred.
        if (switching) {
            pendingChange = true;
        } else {
            switching = true;
            setEnabled(context, flipState);
        }

        // intendedState was just assigned and is non-null, so unboxing it to pick the message
        // cannot fail.
        if (shouldShowToast()) {
            LauncherUtils.showToast(this.context,
                    intendedState ? this.context.getString(R.string.switcher_turning_on, this.context.getString(getTitleRes()))
                            : this.context.getString(R.string.switcher_turning_off, this.context.getString(getTitleRes())));
        }
    }

    @Override
    public void onClick(View view) {
        // toggle runs first so the broadcast carries the intent it just stored; a registered
        // SwitcherReceiver picks it up, restarts the clear timer and redraws the view.
        toggle(view.getContext());
        Intent intent = new Intent(getRefreshAction());
        if (intendedState != null) {
            intent.putExtra("extra.intended_state", intendedState.booleanValue());
        }
        context.sendBroadcast(intent);
    }

    public int getIcon(Context context) {
        switch(getSwitchState(context)) {
            case 0:
                return getIconForState(false);
            case 1:
                return getIconForState(true);
            // While switching, or when the system state is not 0 or 1, the icon follows the user's
            // intent from isOn instead of the system.
            case 5:
                return isOn() ? getIconForState(true) : getIconForState(false);
            default:
                return getIconForState(false);
        }
    }

    public void refresh() {
        // Does nothing until a view is set through setView.
        if (switcherView != null) {
            switcherView.updateView();
        }
    }

    /**
     * Unlike setView, this does not store the view, so later refresh() calls do not update it.
     */
    public final void bindView(AbstractSwitcherView switcherView) {
        switcherView.setResolver(this);
        switcherView.updateView();
    }

    /**
     * 用户主观意图的开关状态
     */
    public final boolean isOn() {
        // A null intent counts as off.
        return intendedState != null && intendedState;
    }

    /** 是否应该显示toast提示（默认显示） */
    public boolean shouldShowToast() {
        return true;
    }

    /** 该开关对应的类型 */
    public final int getType() {
        // Resolves getTypeRes to the same integer that create compares against.
        return context.getResources().getInteger(getTypeRes());
    }

    final String getRefreshAction() {
        // One action per concrete class, e.g. unnamed.WifiSwitcher.REFRESH, so switchers of
        // different classes receive only their own refresh broadcasts.
        return getClass().getName() + ".REFRESH";
    }

    // ================================= abstract methods =====================================

    /** 获取系统当前的开关状态 */
    public abstract int readSystemState(Context context);

    /** 获取该开关的icon */
    public abstract int getIconForState(boolean enabled);

    /** 指定需要监听哪些action */
    public abstract String getAction();

    /** 接收广播方法，进行处理 */
    public abstract void onStateChanged(Context context, Intent intent);

    /** 设置该开关状态 */
    public abstract void setEnabled(Context context, boolean enabled);

    /** 获取该开关的标题 */
    public abstract int getTitleRes();

    /** 类型资源id */
    protected abstract int getTypeRes();


    // ====================== static =========================

    public static ArrayList getSwitcherTypes(Context context) {
        // Nine types in the same order as the branches of create; the list is raw and holds boxed
        // Integer values.
        ArrayList types = new ArrayList();
        types.add(context.getResources().getInteger(R.integer.switcher_type_wifi));
        types.add(context.getResources().getInteger(R.integer.switcher_type_brightness));
        types.add(context.getResources().getInteger(R.integer.switcher_type_apn));
        types.add(context.getResources().getInteger(R.integer.switcher_type_ringer));
        types.add(context.getResources().getInteger(R.integer.switcher_type_autorotate));
        types.add(context.getResources().getInteger(R.integer.switcher_type_air_mode));
        types.add(context.getResources().getInteger(R.integer.switcher_type_flashlight));
        types.add(context.getResources().getInteger(R.integer.switcher_type_gps));
        types.add(context.getResources().getInteger(R.integer.switcher_type_bluetooth));
        return types;
    }

    /**
     * Each branch reads the resource again; an id that matches none of the nine types throws
     * IllegalArgumentException.
     */
    public static SwitcherBase create(Context context, int originalId) {
        SwitcherBase switcher;
        if (originalId == context.getResources().getInteger(R.integer.switcher_type_wifi)) {
            switcher = new WifiSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_brightness)) {
            switcher = new BrightnessSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_apn)) {
            switcher = new ApnSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_ringer)) {
            switcher = new RingerSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_autorotate)) {
            switcher = new AutoRotateSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_air_mode)) {
            switcher = new AirplaneModeSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_flashlight)) {
            switcher = new FlashlightSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_gps)) {
            switcher = new GpsSwitcher(context);
        } else if (originalId == context.getResources().getInteger(R.integer.switcher_type_bluetooth)) {
            switcher = new BluetoothSwitcher(context);
        } else {
            throw new IllegalArgumentException("no this resolver defined");
        }
        return switcher;
    }

}
