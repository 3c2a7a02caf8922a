/*
 * Keeps one device token per process, made by hashing a device identifier together with the model,
 * and reports it to a server once. Its state lives in the utils shared preferences and is loaded
 * when the singleton is built. Every later read or change of the token and the sent flag happens
 * under one lock. getToken creates the token lazily, saves it, and retries the upload on each call
 * until one succeeds; refreshToken and clearStatSent start that cycle again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * manage the token
 * 
 */
public final class TokenManager
{
	private static TokenManager instance = null;
	private Context context; // application context
	private String token = "";

	private boolean statSent = false;
	private Object lock = new Object();
	/**
	 * Start time for the ten-minute wait before a token may be built from the MAC address.
	 */
	private final long createdTime = System.currentTimeMillis();

	/**
	 * for singleton
	 * 
	 * @param context
	 */
	private TokenManager(Context context)
	{
		this.context = context.getApplicationContext();
		SharedPreferences prefs = this.context.getSharedPreferences("utils", Context.MODE_PRIVATE);
		this.token = prefs.getString("tm", "");
		this.statSent = prefs.getBoolean("st", false);
	}

	/**
	 * Only the context from the first call is used; later calls return the same instance.
	 */
	public static TokenManager getInstance(Context context)
	{
		synchronized (TokenManager.class)
		{
			if (instance == null)
				instance = new TokenManager(context);
		}
		return instance;
	}

	/**
	 * get the token of this device. if the token has not yet been generated,
	 * generate it.
	 * 
	 * @return the token. An empty string if failed to generate a token.
	 */
	public final String getToken()
	{
		synchronized (lock)
		{
			// An empty token means none could be made yet; it is not saved, so the next call tries
			// again.
			if (token.length() == 0)
			{
				token = generateToken();
				if (token.length() != 0)
				{
					saveToken();
				}
			}

			// The upload is retried on each call until one succeeds, and it runs while the lock is
			// held, so other callers wait for it to finish.
			if (token.length() != 0 && !statSent)
			{
				statSent = uploadToken(token);
				if (statSent)
				{
					saveStatSent();
				}
			}

			return token;
		}
	}

	/**
	 * reset the stat sent flag so that the token gets re-sent the next time it
	 * is needed.
	 */
	public final void clearStatSent()
	{
		synchronized (lock)
		{
			statSent = false;
			saveStatSent();
		}
	}

	/**
	 * regenerate the token
	 */
	public final void refreshToken()
	{
		synchronized (lock)
		{
			token = generateToken();
			// The new token is saved even when it is empty, and the sent flag is reset so the new
			// token is uploaded again.
			saveToken();
			statSent = false;
			saveStatSent();
		}
	}

	/**
	 * upload the token to the server
	 * 
	 * @param token
	 *            the token
	 * @return true if succeeded; false otherwise.
	 */
	private boolean uploadToken(String token)
	{
		// Without a network connection the upload is skipped and counted as not sent.
		if (!StatUtils.isNetworkConnected(context))
		{
			return false;
		}
		boolean ok = false;
		try
			{
			final String tokenUrl = EventConfig.getTokenUrl();
	
			JSONObject json = new JSONObject();
			final Context context = this.context;
			
			Map<String, Object> entries = new Hashtable<String, Object>();
			final String a = AppList2.getOsVersion();
			final String b = AppList2.getModel();
			final String c = AppList2.getImei(context);
			final String d = AppList2.getMacAddress(context);
			final String k = AppList2.getManufacturer();
			final String m = LauncherUtils.getLocaleString(context);
			final String g = AppList2.getScreenSize(context);
			final String h = AppList2.getWifiSsid(context);
			final String i = AppList2.getAppVersion(context);
			final String j = AppList2.getLanguage();
			AppList2.putEntry(entries, a, "a");
			AppList2.putEntry(entries, b, "b");
			AppList2.putEntry(entries, c, "c");
			AppList2.putEntry(entries, d, "d");
			AppList2.putEntry(entries, k, "k");
			AppList2.putEntry(entries, m, "m");
			AppList2.putEntry(entries, g, "g");
			AppList2.putEntry(entries, h, "h");
			AppList2.putEntry(entries, i, "i");
			AppList2.putEntry(entries, j, "j");
			
			// Ten device values are placed in the map, then copied into a JSON object.
			for (Map.Entry<String, Object> e : entries.entrySet())
			{
				json.put(e.getKey(), e.getValue());
			}
			List<NameValuePair> reportData = new ArrayList<NameValuePair>();
			reportData.add(new BasicNameValuePair("token", token));
	
			String publicKey = EventConfig.getPublicKey();
			// The JSON is encrypted with an AES key. That key, in base64, is encrypted with RSA
			// under the public key and sent as ci, with the public key sent as pu.
			String key = CryptoUtil.encryptRsa(EventConfig.getAesKeyBase64(), publicKey);
			reportData.add(new BasicNameValuePair("pu", publicKey));
			reportData.add(new BasicNameValuePair("ci", key));
	
			String hw = CryptoUtil.encryptAes(json.toString(), EventConfig.getAesKey());
			reportData.add(new BasicNameValuePair("hw", hw));
			HttpReporter connector = new HttpReporter(this.context, tokenUrl, "examplevendor", "stat.TokenManager");
			ok = connector.executeRequest(reportData, null);
		}
		catch (Exception e)
		{
			// ignore
		}
		// Any exception while building or sending leaves ok false, so getToken tries again on its
		// next call.
		return ok;
	}

	/**
	 * generate a new token
	 * 
	 * @return the generated token
	 */
	private String generateToken()
	{
		String tokenBase = AppList2.getImei(context);
		final String model = AppList2.getModel();
		if (StatUtils.isNullOrEmpty(tokenBase))
		{
			// With no IMEI, the MAC address is used only once 10 * 60 * 1000 = 600000 ms have
			// passed since the instance was created. Before that, or if the MAC is also empty, an
			// empty token is returned. Example: a call five minutes after start on a device with
			// no IMEI gets an empty token.
			if (System.currentTimeMillis() > createdTime + 10 * 60 * 1000)
			{
				tokenBase = AppList2.getMacAddress(context);
				if (StatUtils.isNotEmpty(tokenBase))
				{
					return CryptoUtil.md5(tokenBase + "_" + model);
				}
			}
			return "";
		}
		else
		{
			// The token is the MD5 of the identifier, an underscore, and the model.
			return CryptoUtil.md5(tokenBase + "_" + model);
		}
	}

	/**
	 * save the token to shared preference
	 */
	private void saveToken()
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("utils", Context.MODE_PRIVATE).edit();
		editor.putString("tm", token);
		StatUtils.commitQuietly(editor);
	}

	/**
	 * save the stat sent flag to shared preference
	 */
	private void saveStatSent()
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("utils", Context.MODE_PRIVATE).edit();
		editor.putBoolean("st", statSent);
		StatUtils.commitQuietly(editor);
	}
}
