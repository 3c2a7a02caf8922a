/*
 * Settings screen showing, for the home screen, dialer, messaging and browser, which app handles
 * each one and whether a default is set. onCreate builds one query intent per category in
 * `intents`, keyed 0–3. onResume rebuilds the four list rows by asking the package manager who
 * handles each intent and which candidate holds a preferred-activity filter for it. Row buttons
 * start the category's intent to choose a default, or open the app's details screen (or clear
 * preferences directly on old SDKs) to remove one.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DefaultAppAdapter;
import unnamed.DefaultAppItem;
import unnamed.LauncherEnv;
import unnamed.LauncherUtils;

public class DefaultSettingActivity extends Activity implements View.OnClickListener {
	// refs
	private DefaultAppAdapter adapter;

	// data
	private List items = new ArrayList();
	/**
	 * Keys 0–3 are home, dial, messaging and browser. buildItem and onClick look up intents by
	 * these keys, which also act as DefaultAppItem types.
	 */
	private Map intents = new HashMap(4);

	public static String loadString(DefaultSettingActivity activity, int resId) {
		return activity.loadString(resId);
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.simple_list_view); 
		listView = (ListView) findViewById(R.id.list);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View footerView = inflater.inflate(R.layout.default_app_setting_footer, null, false); 
		noteTitle = (TextView) footerView.findViewById(R.id.note_title); 
		noteTitle.setText(loadString(R.string.default_app_note_title)); 
		noteDescription = (TextView) footerView.findViewById(R.id.note_description); 
		noteDescription.setText(loadString(R.string.default_app_note_detail)); 
		// The footer is added before any adapter is set.
		listView.addFooterView(footerView);
		
		intents.clear(); 
		Intent intent = null; 
		intent = new Intent("android.intent.action.MAIN"); 
		intent.addCategory("android.intent.category.HOME"); 
		intent.addCategory("android.intent.category.DEFAULT"); 
		intents.put(0, intent); 
		intent = new Intent("android.intent.action.DIAL"); 
		intent.addCategory("android.intent.category.DEFAULT");
		intents.put(1, intent); 
		intent = new Intent("android.intent.action.MAIN"); 
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setType("vnd.android-dir/mms-sms");
		intents.put(2, intent); 
		intent = new Intent("android.intent.action.VIEW"); 
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addCategory("android.intent.category.BROWSABLE");
		intent.setData(Uri.parse("http://www.google.com/m"));
		intents.put(3, intent); 
	}
	 
	@Override 
	protected void onResume() { 
		super.onResume(); 
		// Rebuilding on every resume picks up defaults changed in the screens this activity
		// starts.
		refreshItems(); 
	}
	 
	private void refreshItems() { 
		items.clear(); 
		DefaultAppItem item = buildItem(0,
				loadString(R.string.default_launcher)); 
		items.add(item); 
		item = buildItem(1, 
				loadString(R.string.default_phone)); 
		items.add(item);
		item = buildItem(2, 
				loadString(R.string.default_mms)); 
		items.add(item); 
		item = buildItem(3, 
				loadString(R.string.default_browser)); 
		items.add(item); 
		
		// A fresh adapter replaces the old one on each refresh rather than updating it.
		adapter = new DefaultAppAdapter(this, this, items); 
		listView.setAdapter(adapter); 
	}
	 
	private String loadString(int resId){ 
		Resources resources = getResources();
		return resources.getString(resId); 
	}
	
	/**
	 * Returns state 1 when exactly one package handles the intent. Otherwise it returns state 2
	 * with the preferred app's label and package when one is found, or state 0 with no app. For
	 * example, two browsers with no preference give state 0.
	 */
	private DefaultAppItem buildItem(int itemType, String defaultTitle) {
		Intent intent = (Intent) intents.get(itemType); 
		PackageManager pm = getPackageManager(); 
		List infoList = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY); 
		// Several activities from one package collapse to one entry. A higher priority replaces
		// the stored one, and on a tie the first seen is kept.
		Map uniqueInfoMap = new HashMap(infoList.size()); 
		for (Iterator iter = infoList.iterator(); iter.hasNext();) { 
			ResolveInfo info = (ResolveInfo) iter.next();
			String pkgName = info.activityInfo.packageName;
			ResolveInfo existedInfo = (ResolveInfo) uniqueInfoMap.get(pkgName);
			if (existedInfo == null) {
				uniqueInfoMap.put(pkgName, info); 
				continue;
			} if (existedInfo.priority < info.priority) {
				uniqueInfoMap.put(pkgName, info);
			} } List uniqueInfoList = new ArrayList(uniqueInfoMap.size());
			for (Iterator iter = uniqueInfoMap.values().iterator(); iter.hasNext();) {
				ResolveInfo info = (ResolveInfo) iter.next();
				uniqueInfoList.add(info); 
			}
			DefaultAppItem item;
			if (uniqueInfoList.size() == 1) { 
				String appName = ((ResolveInfo) uniqueInfoList.get(0)).loadLabel(getPackageManager()) .toString();
				String appPackage = ((ResolveInfo) uniqueInfoList.get(0)).activityInfo.applicationInfo.packageName;
				item = new DefaultAppItem(this, itemType, defaultTitle, appName,
						appPackage, 1); 
			} else { 
				// found the perferred app 
				ResolveInfo v = findPreferredApp(itemType, uniqueInfoList);
				if (v == null) { 
					item = new DefaultAppItem(this, itemType, defaultTitle, null, null, 0);
				} else { 
					String appName = v.loadLabel(getPackageManager()).toString(); 
					String appPackage = v.activityInfo.applicationInfo.packageName;
					item = new DefaultAppItem(this, itemType, defaultTitle,
							appName, appPackage, 2); } 
				} 
			return item;
	}
	 
	/**
	 * For each candidate package, fetches its preferred-activity filters and returns the first
	 * candidate with a filter matching the category's action (plus the category or data type).
	 * Returns null if none match.
	 */
	private ResolveInfo findPreferredApp(int type, List infos) { 
		PackageManager pm = getPackageManager(); 
		List filter = new ArrayList(); 
		List activities = new ArrayList(); 
		for (Iterator iter = infos.iterator(); iter.hasNext();) { 
			ResolveInfo info = (ResolveInfo) iter.next();
			// The lists are reused, so they are cleared before each package query fills them.
			filter.clear(); 
			activities.clear(); 
			pm.getPreferredActivities(filter, activities, info.activityInfo.packageName);
			for (Iterator it = filter.iterator(); it.hasNext();) {
				IntentFilter f = (IntentFilter) it.next();
				boolean res = false; 
				if (type == 0) {
					res = f.hasAction("android.intent.action.MAIN") &&
							f.hasCategory("android.intent.category.HOME"); 
					if (res) { 
						return info; 
					} 
				} else if (type == 1) {
							res = f.hasAction("android.intent.action.DIAL"); 
							if (res) { 
								return info; } 
						} else if (type == 2) {
									res = f.hasAction("android.intent.action.MAIN")
									&& f.hasDataType("vnd.android-dir/mms-sms");
									if (res) { 
										return info; 
									} 
								} else if (type == 3) { 
									res = f.hasAction("android.intent.action.VIEW") 
											&& f.hasCategory("android.intent.category.BROWSABLE");
									if (res) { 
										return info;
									} 
								} 
					}
		} return null; 
	}
	
	public void onClick(View v) { 
		if ((v instanceof android.widget.Button) && (v.getTag() instanceof DefaultAppItem)) {
			DefaultAppItem item = (DefaultAppItem) v.getTag(); 
			// State 0 starts the category intent so a default can be chosen, and a failure to
			// start it shows a "no choice" toast. State 2 sends the user to clear the current
			// default. State 1 does nothing.
			switch (item.state) { 
			case 0: 
				int type = item.type; 
				try { 
					Intent intent = (Intent) intents.get(type);
					// setFlags replaces any flags on the intent stored in the map, so repeated
					// clicks reuse the same flags.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity (intent);
					LauncherUtils.showToastResource(this, R.string.default_choose); 
				} catch (Exception ex) {
					LauncherUtils.showToastResource(this, R.string.default_no_choice);
				} break; 
			case 2: 
				int type2 = item.type; 
				// Despite its name, this holds the package name of the current default.
				String appName = item.packageName; 
				Intent intent = new Intent();
				if (LauncherEnv.sdkVersion >= 9) { 
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS"); 
					intent.setData(Uri.fromParts("package", appName, null)); 
					LauncherUtils.showToastResource(this, R.string.default_clear_default); 
					startActivity(intent); 
				} else if (LauncherEnv.sdkVersion >= 8) { 
					intent.setAction("android.intent.action.VIEW");
					intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
					intent.putExtra("pkg",appName); 
					LauncherUtils.showToastResource(this, R.string.default_clear_default);
					startActivity(intent); 
				} else { 
					PackageManager pm = getPackageManager();
					pm.clearPackagePreferredActivities(appName); 
					refreshItems();
					} 
				break;
			default:
			}
		}
	} 
	
	/**
	 * These views are set in onCreate and used only there; refreshItems also uses listView to
	 * attach the new adapter.
	 */
	private ListView listView; 
	private TextView noteTitle; 
	private TextView noteDescription; 
			
}
