/*
 * Process-wide entry point that checks event requests and queues them for storage and sending. The
 * singleton constructor sets up the EventManager: it restores the last send time, posts the state
 * refresh task, registers receivers for SIM, service, Wi-Fi and connectivity broadcasts, starts
 * the looper and sender threads, and arms the first send alarm. Every record method ends in
 * recordEvent. recordEvent checks the key, data policy, report policy and value type, wraps the
 * value in a LogRecord and hands it to EventManager.addRecord.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.json.JSONObject;

public class EventAgent {
    private static final String LOG = "stat.EventAgent";

    public final void setReportPolicy(int reportPolicy) {
        // The policy is kept only when DownloadErrorHandler.isRetryableCode accepts it. Otherwise
        // it becomes null, and recordCount then falls back to report policy 1.
        this.reportPolicy = DownloadErrorHandler.isRetryableCode(reportPolicy) ? Integer.valueOf(reportPolicy) : null;
    }

    /**
     * Report policy that recordCount uses until setReportPolicy replaces it.
     */
    private Integer reportPolicy = 3;

    public final void refreshConfig(int source) {
        // Reloads EventConfig's app key through loadAppKey type 0, which reads the channel id.
        EventConfig.loadAppKey(this.context, 0);
    }

    /**
     * Written only inside the class-locked block of getInstance.
     */
    private static volatile EventAgent instance;

    private EventManager manager;



    /**
     * Takes the class lock on every call, so the constructor with its receiver registrations and
     * thread starts runs at most once per process. Later calls ignore ctx.
     */
    public static EventAgent getInstance(Context ctx) {

        synchronized (EventAgent.class) {

            if (instance == null) {
                instance = new EventAgent(ctx);
            }
            return instance;
        }
    }

    private Context context;

    public final boolean recordCountPb(String key, String subKey, Number number) {
        // Counts one occurrence: subKey and number are wrapped by StatUtils.newJsonEntry and
        // recorded with data policy 1 under the current report policy.
        return recordCount(key, 1, StatUtils.newJsonEntry(subKey, number));
    }

    private EventAgent(Context ctx) {
        // Only the application context is kept, so the singleton holds on to no Activity.
        this.context = ctx.getApplicationContext();
        this.manager = new EventManager(this.context);
        EventManager manager = this.manager;
        // Restores the time of the last requested send, which EventManager.saveRecord writes to
        // the same preference file and key.
        manager.lastReportTime = manager.context.getSharedPreferences("stat", Context.MODE_PRIVATE).getLong("l", 0L);
        StatInfoRefresher monitor = manager.stateMonitor;
        // Queues the monitor's refresh task on its handler.
        monitor.handler.post(monitor.refreshTask);
        SharedPreferences prefs = monitor.context.getSharedPreferences("h", Context.MODE_PRIVATE);
        // The filter and receiver fields are created lazily and reused. This filter matches SIM
        // state and service state broadcasts.
        if (monitor.timeTickFilter == null) {
            monitor.timeTickFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
            monitor.timeTickFilter.addAction("android.intent.action.SERVICE_STATE");
        }
        if (monitor.timeTickReceiver == null) {
            monitor.timeTickReceiver = new SimStateReceiver2(monitor);
        }
        monitor.context.registerReceiver(monitor.timeTickReceiver, monitor.timeTickFilter);
        // The Wi-Fi state receiver is registered only while the d string in the h preferences is
        // empty.
        if (StatUtils.isNullOrEmpty(prefs.getString("d", ""))) {
            if (monitor.connectivityFilter == null) {
                monitor.connectivityFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
            }
            if (monitor.connectivityReceiver == null) {
                monitor.connectivityReceiver = new WifiStateReceiver(monitor);
            }
            monitor.context.registerReceiver(monitor.connectivityReceiver, monitor.connectivityFilter);
        }
        // manager.handler is assigned on this new thread after it prepares its looper, so
        // addRecord depends on that having happened.
        new EventLooperThread(manager).start();
        StatSender sender = manager.scheduler;
        // After starting the sender thread, a receiver for connectivity changes and the custom
        // send action is registered, so sending can be triggered again.
        new SenderThread(sender).start();
        SendScheduler network = sender.scheduler;
        if (network.filter == null) {
            network.filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            network.filter.addAction("net.renrira.launcher.stat.INTENT_ACTIONS_SEND");
        }
        if (network.receiver == null) {
            network.receiver = new StatReceiver(network);
        }
        network.context.registerReceiver(network.receiver, network.filter);
        // Arms the first send alarm at the time computed by nextSendTime(true).
        network.scheduleAlarm(network.nextSendTime(true));
    }

    public final boolean recordCountPb(String key, int module, String detail, Number number) {
        // Records with data policy 1 and report policy 2 whatever module is passed. detail and
        // number are wrapped by StatUtils.newJsonEntry.
        return recordEvent(key, 1, 2, StatUtils.newJsonEntry(detail, number));
    }

    public final boolean recordCount(String key, int module, Object detail) {
        // Uses the configured report policy, or 1 when setReportPolicy stored null.
        return recordEvent(key, module, reportPolicy == null ? 1 : reportPolicy.intValue(), detail);
    }

    /**
     * Checks, in order, the key, data policy, report policy, value presence and value type; the
     * first failure is logged at error level and the method returns false. A true result means
     * EventManager.addRecord queued the record, not that it has been stored or sent.
     */
    public final boolean recordEvent(String key, int module, int level, Object detail) {
        boolean result;
        if (key == null || key.length() == 0) {
            result = false;
            if (Log.isLoggable(LOG, 6)) {
                Log.e(LOG, "Invalid key: " + key);
            }
        } else {
            // Only data policies 0, 1, 3 and 4 pass.
            result = (module == 0 || 1 == module || 3 == module || 4 == module);
            if (!result) {
                result = false;
                if (Log.isLoggable(LOG, 6)) {
                    Log.e(LOG, "Invalid data policy: " + module);
                }
            } else {
                // The report policy must pass the same check that setReportPolicy uses.
                result = DownloadErrorHandler.isRetryableCode(level);
                if (!result) {
                    result = false;
                    if (Log.isLoggable(LOG, 6)) {
                        Log.e(LOG, "Invalid report policy: " + level);
                    }
                } else {
                    if (detail == null) {
                        result = false;
                        if (Log.isLoggable(LOG, 6)) {
                            Log.e(LOG, "Invalid value which should be required.");
                        }
                    } else {
                        // Type code for the value: 0 to 7 are Byte, Short, Integer, Long, Float,
                        // Double, BigInteger and BigDecimal, 8 is String, 9 is JSONObject and 10
                        // is byte[]. These are the codes EventManager.parseValue decodes. Any
                        // other type, including Number subclasses not listed, keeps -1.
                        int kind = -1;
                        // 数据策略 1 只接受 JSONObject 或数字
                        if ((1 == module) && !((detail instanceof JSONObject) || (detail instanceof Number))) {
                            // For example, policy 1 with a String value stops here with -1, and
                            // the check below rejects the event.
                            kind = -1;
                        } else if ((detail instanceof String)) {
                            kind = 8;
                        } else if ((detail instanceof byte[])) {
                            kind = 10;
                        } else if ((detail instanceof JSONObject)) {
                            kind = 9;
                        } else if ((detail instanceof Byte)) {
                            kind = 0;
                        } else if ((detail instanceof Short)) {
                            kind = 1;
                        } else if ((detail instanceof Integer)) {
                            kind = 2;
                        } else if ((detail instanceof Long)) {
                            kind = 3;
                        } else if ((detail instanceof Float)) {
                            kind = 4;
                        } else if ((detail instanceof Double)) {
                            kind = 5;
                        } else if ((detail instanceof BigInteger)) {
                            kind = 6;
                        } else if ((detail instanceof BigDecimal)) {
                            kind = 7;
                        }

                        // Any code from 0 to 10 passes; -1 marks a type this policy does not
                        // support.
                        result = (kind == 0) || (1 == kind) || (2 == kind) || (3 == kind) || (4 == kind) || (5 == kind) || (6 == kind) || (7 == kind) || (8 == kind) || (9 == kind) || (10 == kind);

                        if (!result) {
                            result = false;
                            if (Log.isLoggable(LOG, 6)) {
                                Log.e(LOG, "Invalid data type for data policy " + module + ": " + detail.getClass().getName());
                            }
                        } else {
                            // Package info JSON for this key, which is stored in the record along
                            // with the type code, both policies and the value.
                            String packageInfo = LogRecord.buildPackageInfoJson(this.context, key);
                            EventManager manager = this.manager;
                            LogRecord record = new LogRecord(level, kind, module, packageInfo, 5, detail, null);
                            Context context = manager.context;
                            EventConfig.getDefaultPolicy();
                            // A record whose level is not positive is dropped with false instead
                            // of being queued.
                            result = record.level <= 0 ? false : manager.addRecord(record);
                        }
                    }
                }
            }
        }

        return result;
    }
}
