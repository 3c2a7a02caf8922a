/*
 * Queues event records, stores them encrypted in per-key stores, and decides when to ask the
 * sender to send. addRecord appends to the lock-guarded queue and signals the handler that
 * EventLooperThread installed. saveRecord stores one record through storeRecord; when the
 * requested network is available, it persists the send time and calls StatSender.requestSend.
 * storeRecord AES-encrypts the tag and RSA-wraps the AES key. Depending on the record's kind, it
 * then sums numbers into an existing row, replaces a row or inserts one, inside a store
 * transaction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventManager {

    final Context context;
    final StatSender scheduler;
    final StatInfoRefresher stateMonitor;

    /**
     * Assigned on the looper thread by EventLooperThread and null until that thread has run.
     */
    QueueHandler handler;
    private final ReporterRegistry storeProvider;
    /**
     * Pending records; addRecord appends only while holding lock.
     */
    ArrayList queue = new ArrayList();
    boolean ready = true;
    /**
     * Time of the last requested send, mirrored in the stat preferences under key l.
     */
    Long lastReportTime = null;

    public EventManager(Context ctx) {
        this.storeProvider = new ReporterRegistry(ctx);
        this.scheduler = new StatSender(ctx);
        this.stateMonitor = new StatInfoRefresher(ctx);
        this.context = ctx;
    }

    /**
     * networkState 1 requests a send on any connection and 0 only on Wi-Fi; any other value stores
     * without sending. The send time is updated only when storage succeeded and that network
     * condition holds.
     */
    boolean saveRecord(LogRecord entry, String encryptedKey, int networkState) {
        boolean storeResult = storeRecord(encryptedKey, entry);
        if (storeResult) {
            if (((networkState == 1) && (StatUtils.isNetworkConnected(this.context))) || ((networkState == 0) && (StatUtils.isWifiConnected(this.context)))) {
                this.lastReportTime = Long.valueOf(System.currentTimeMillis());
                SharedPreferences sp = this.context.getSharedPreferences("stat", Context.MODE_PRIVATE);
                SharedPreferences.Editor localEditor = sp.edit();
                localEditor.putLong("l", this.lastReportTime.longValue());
                StatUtils.commitQuietly(localEditor);
                this.scheduler.requestSend(networkState);
            }
        }
        return storeResult;
    }

    boolean addRecord(LogRecord entry) {
        // Always returns true, so success means only that the record was queued. Message 1 tells
        // the handler that the queue has work.
        synchronized (this.lock) {
            this.queue.add(entry);
            if (this.queue.size() > 0) {
                this.handler.sendEmptyMessage(1);
            }
        }
        return true;
    }

    final Object lock = new Object();
    /**
     * b is cast to a's type, so mismatched types throw ClassCastException, which storeRecord's
     * catch turns into false. Byte and Short sums widen to Integer: Byte 100 plus Byte 100 gives
     * Integer 200. A null b yields null, and a type not listed returns a unchanged.
     */
    private static Number addNumbers(Number a, Number b) {
        if (b == null) {
            return null;
        }
        Number result = null;
        if ((a instanceof Byte)) {
            result = Integer.valueOf(((Byte) a).byteValue() + ((Byte) b).byteValue());
        } else if ((a instanceof Short)) {
            result = Integer.valueOf(((Short) a).shortValue() + ((Short) b).shortValue());
        } else if ((a instanceof Integer)) {
            result = Integer.valueOf(((Integer) a).intValue() + ((Integer) b).intValue());
        } else if ((a instanceof Long)) {
            result = Long.valueOf(((Long) a).longValue() + ((Long) b).longValue());
        } else if ((a instanceof Float)) {
            result = Float.valueOf(((Float) a).floatValue() + ((Float) b).floatValue());
        } else if ((a instanceof Double)) {
            result = Double.valueOf(((Double) a).doubleValue() + ((Double) b).doubleValue());
        } else if ((a instanceof BigInteger)) {
            result = ((BigInteger) a).add((BigInteger) b);
        } else if ((a instanceof BigDecimal)) {
            result = ((BigDecimal) a).add((BigDecimal) b);
        } else {
            result = a;
        }

        return result;
    }

    /**
     * Decodes stored text by type code: 10 to bytes, 9 to JSONObject, 0 to 7 to the matching
     * number type, anything else back to the string. Malformed text throws JSONException or
     * NumberFormatException; for example, code 0 with the text 200 throws.
     */
    private static Object parseValue(int module, String s) throws JSONException {
        Object res = null;
        if (10 == module) {
            res = s.getBytes();
        } else if (9 == module) {
            res = new JSONObject(s);
        } else {
            if (module == 0) {
                res = Byte.valueOf(Byte.parseByte(s));
            } else if (1 == module) {
                res = Short.valueOf(Short.parseShort(s));
            } else if (2 == module) {
                res = Integer.valueOf(Integer.parseInt(s));
            } else if (3 == module) {
                res = Long.valueOf(Long.parseLong(s));
            } else if (4 == module) {
                res = Float.valueOf(Float.parseFloat(s));
            } else if (5 == module) {
                res = Double.valueOf(Double.parseDouble(s));
            } else if (6 == module) {
                res = new BigInteger(s);
            } else if (7 == module) {
                res = new BigDecimal(s);
            } else {
                res = s;
            }
        }
        return res;
    }

    /**
     * Reverse of parseValue: byte[] becomes text in the platform charset, matching getBytes there.
     * Other values use toString, so a null value throws NullPointerException.
     */
    private static String valueToString(int module, Object value) {
        String res = null;
        if (10 == module) {
            res = new String((byte[]) value);
        } else {
            res = value.toString();
        }
        return res;
    }

    private boolean storeRecord(String encryptedKey, LogRecord entry) {
        // Returns false when no public key is set or when any step throws, whether in encryption,
        // parsing or the store.
        boolean result = true;
        try {
            EventStore db = null;
            Context ctx = this.context;
            String s0 = null;
            String kv = EventConfig.getPublicKey();
            if (kv == null) {
                result = false;
            } else {
                String aesKey = EventConfig.getAesKeyBase64();
                // k is the AES-encrypted tag and v the RSA-wrapped AES key; together with the
                // timestamp they select the row to look up or update.
                String k = CryptoUtil.encryptAesWithKey(entry.tag, aesKey);
                String v = CryptoUtil.encryptRsa(aesKey, kv);
                JSONObject newJo = null;
                int keyVer = 0;
                // For kind 1 with JSON type 9, the map's keys are AES-encrypted while its values
                // stay as they are so they can be summed. Other types under kind 1 leave s0 null
                // and are stored as plain text below.
                if (1 == entry.kind) {
                    if (9 == entry.module) {
                        JSONObject jo = null;
                        if (entry.extra != null) {
                            jo = (JSONObject) entry.extra;
                        } else {
                            jo = (JSONObject) parseValue(entry.module, entry.detail);
                        }
                        newJo = new JSONObject();
                        Iterator localIterator1 = jo.keys();
                        while (localIterator1.hasNext()) {
                            String key = (String) localIterator1.next();
                            String newKey = CryptoUtil.encryptAesWithKey(key, aesKey);
                            newJo.put(newKey, jo.get(key));
                        }
                    }
                } else if (4 == entry.kind) {
                    // Kinds 4 and 3 keep the value as plain text, taken from extra when present
                    // and otherwise from detail.
                    if (entry.extra != null) {
                        s0 = valueToString(entry.module, entry.extra);
                    } else {
                        s0 = entry.detail;
                    }
                } else if (3 == entry.kind) {
                    if (entry.extra != null) {
                        s0 = valueToString(entry.module, entry.extra);
                    } else {
                        s0 = entry.detail;
                    }
                } else if (entry.extra != null) {
                    // Every remaining kind stores the value AES-encrypted with the process key.
                    s0 = CryptoUtil.encryptAesWithKey(valueToString(entry.module, entry.extra), aesKey);
                } else {
                    s0 = CryptoUtil.encryptAesWithKey(entry.detail, aesKey);
                }
                db = this.storeProvider.getReporter(encryptedKey);

                SharedPreferences sp = this.context.getSharedPreferences("stat", Context.MODE_PRIVATE);
                String oldKey = sp.getString("pk", null);
                // pk holds the public key last used and pkv its version number, which is written
                // into every row.
                keyVer = sp.getInt("pkv", 0);
                db.beginTransaction();
                try {
                    // 公钥变化时清除旧版本数据并升级版本号
                    if ((oldKey != null) && (!oldKey.equals(kv))) {
                        db.removeKeyVersion(keyVer);
                    }
                    // Example: with pkv 1 and a changed key, the rows of version 1 are removed and
                    // pkv becomes 2. On first run, with no saved key, nothing is removed and pkv
                    // goes from 0 to 1.
                    if ((oldKey == null) || (!oldKey.equals(kv))) {
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putString("pk", kv);
                        keyVer++;
                        spe.putInt("pkv", keyVer);
                        spe.commit();
                    }
                    if (1 == entry.kind) {
                        // Finds an existing row with the same encrypted tag, timestamp and wrapped
                        // key. If there is none, the value is inserted; otherwise it is summed
                        // into that row.
                        String oldValue = db.findValue(k, entry.timestamp, v);
                        if (oldValue == null) {
                            String newValue = null;
                            if (9 == entry.module) {
                                newValue = valueToString(entry.module, newJo);
                            } else if (entry.detail != null) {
                                newValue = entry.detail;
                            } else {
                                newValue = valueToString(entry.module, entry.extra);
                            }
                            result = db.insertRecord(k, entry.module, entry.kind, newValue, entry.timestamp, v, keyVer);
                        } else {
                            String newValue = null;
                            if (9 == entry.module) {
                                JSONObject jo = (JSONObject) parseValue(entry.module, oldValue);
                                JSONObject newJo2 = newJo;
                                // Merges counts key by key: stored {a:2} plus new {a:3,b:1} gives
                                // {a:5,b:1}. A non-numeric value throws ClassCastException and the
                                // store fails.
                                Iterator iterator = newJo2.keys();
                                while (iterator.hasNext()) {
                                    String localKey2 = (String) iterator.next();
                                    Number number = (Number) newJo2.get(localKey2);
                                    if (jo.has(localKey2)) {
                                        Number curNumber = (Number) jo.get(localKey2);
                                        curNumber = addNumbers(curNumber, number);
                                        jo.put(localKey2, curNumber);
                                    } else {
                                        jo.put(localKey2, number);
                                    }
                                }
                                newValue = valueToString(entry.module, jo);
                            } else {
                                // Scalar counts: the stored text and the new value, taken from
                                // extra or parsed from detail, are added with addNumbers.
                                Number number = (Number) parseValue(entry.module, oldValue);
                                Number newNumber = entry.extra != null ? (Number) entry.extra : (Number) parseValue(entry.module, entry.detail);
                                newNumber = addNumbers(number, newNumber);
                                newValue = valueToString(entry.module, newNumber);
                            }
                            result = db.updateValue(k, newValue, entry.timestamp, v);
                        }
                    } else if (4 == entry.kind) {
                        // Kind 4 replaces any existing row instead of adding another.
                        result = db.replaceRecord(k, entry.module, entry.kind, s0, entry.timestamp, v, keyVer);
                    } else {
                        result = db.insertRecord(k, entry.module, entry.kind, s0, entry.timestamp, v, keyVer);
                    }
                } finally {
                    // Runs even when a step throws, before the outer catch returns false.
                    db.endTransaction();
                }
            }
        } catch (Exception localException) {
            result = false;
        }
        return result;
    }
}
