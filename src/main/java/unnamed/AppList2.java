/*
 * Keeps an ordered list of launcher app entries, plus static helpers that each read one device or
 * app property. addItem appends an entry unless its component is already in items or its package
 * is a plugin package; it sets the entry's position to the index it lands at and also adds it to
 * allItems. removeItem and removeItemAt take an entry out of items and record it in removedItems.
 * They also drop its icon from the store, close the gaps left in position and folderPosition, and
 * delete it through LauncherModel. The static getters return "" when their platform lookup throws,
 * and putEntry lets callers skip null or empty results when filling a map.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.LauncherApplication;
import net.renrira.launcher.LauncherModel;

public class AppList2
{  
  /**
   * Every entry addItem accepted; removeItemAt leaves entries here and records them in
   * removedItems instead.
   */
  public ArrayList allItems;
  public ArrayList folderItems;
  public ArrayList hiddenItems;
  /**
   * Current entries, kept so that each entry's position field equals its index in this list.
   */
  public ArrayList items;
  public ArrayList removedItems;
  private LauncherApplication app;
  /**
   * Icon cache; removeItemAt drops the removed entry's icon from it by component name.
   */
  IconCache store;
  
  /**
   * Leaves every list and the store null, so only instances built with the two-argument
   * constructor can use addItem, removeItem or findItem.
   */
  public AppList2() {}
  
  /**
   * Reads the device id from TelephonyManager; the platform may still return null, which putEntry
   * skips.
   */
  public static String getImei(Context context)
  {
    try
    {
      String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      return deviceId;
    }
    catch (Exception e) {}
    return "";
  }
  
  public AppList2(LauncherApplication launcherApplication, IconCache iconCache)
  {
	  // The capacity of 42 only presizes the lists; it sets no limit on how many entries they
	  // hold.
	  items = new ArrayList(42);
	  allItems = new ArrayList(42);
	  removedItems = new ArrayList();
	  folderItems = new ArrayList();
	  hiddenItems = new ArrayList();
	  new ArrayList();
    app = launcherApplication;
    store = iconCache;
  }
  
  public static String getOsVersion()
  {
    try
    {
      String str = Build.VERSION.RELEASE;
      return str;
    }
    catch (Exception e) {}
    return "";
  }
  
  public final void addItem(LauncherAppInfo info)
  {
    // 跳过items中已有相同组件的应用
    boolean found = false;
    // Linear scan comparing ComponentName values, so adding n apps costs O(n²) comparisons in
    // total.
    int size = items.size();
    for (int i = 0; i < size; i++) {
      if (((LauncherAppInfo)items.get(i)).componentName.equals(info.componentName)) {
        found = true;
        break;
      }
    }
    // Duplicates and plugin packages are silently ignored, so the caller gets no signal that the
    // entry was rejected.
    if ((!found) && (!LauncherUtils.isPluginPackage(info.componentName.getPackageName())))
    {
      // The position is the list size before the add, so positions run 0..n-1 in insertion order;
      // the third accepted app gets 2.
      info.position = items.size();
      items.add(info);
      allItems.add(info);
    }
  }
  
  public final void removeItem(LauncherAppInfo info)
  {
    // indexOf matches by LauncherAppInfo.equals; nothing happens when the entry is not in items.
    int i = items.indexOf(info);
    if (i >= 0) {
      removeItemAt(i, info);
    }
  }
  
  
  /**
   * Precondition: index must be the index of info in items, because the position fix-up below uses
   * info's fields, not the entry at index.
   */
  void removeItemAt(int index, LauncherAppInfo info)
  {
    removedItems.add(info);
    store.remove(info.componentName);
    items.remove(index);
    int i = 0;
    LauncherAppInfo other;
    // Each remaining entry after the removed one moves down a slot; removing position 2 from 0..4
    // turns positions 3 and 4 into 2 and 3.
    while (i < items.size())
    {
      other = (LauncherAppInfo)items.get(i);
      if (other.position > info.position) {
        other.position -= 1;
      }
      // folderPosition shifts only among entries in the same container, so slots inside that
      // container stay contiguous.
      if ((other.container == info.container) && (other.folderPosition > info.folderPosition)) {
        other.folderPosition -= 1;
      }
      i += 1;
    }
    LauncherModel.deleteItem(app, info, false, true);
  }
  
  public static String getModel()
  {
    try
    {
      String str = Build.MODEL;
      return str;
    }
    catch (Exception e) {}
    return "";
  }
  
  /**
   * Orders the pair short side first, so the result does not depend on rotation; a 1920x1080
   * landscape display gives "1080*1920".
   */
  public static String getScreenSize(Context context)
  {
    try
    {
      WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);
      if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
        return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
      } else {
        return displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
      }
    }
    catch (Exception e) {}
    return "";
  }
  
  public static String getManufacturer()
  {
    try
    {
      String str = Build.MANUFACTURER;
      return str;
    }
    catch (Exception e) {}
    return "";
  }
  
  /**
   * Resolves the MAIN/LAUNCHER activities of one package; a null result from the package manager
   * becomes an empty list so callers can iterate without a check.
   */
  static List queryLauncherActivities(Context context, String packageName)
  {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setPackage(packageName);
    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
    if (list == null) {
      return Collections.emptyList();
    }
    return list;
  }
  
  static boolean containsActivity(List list, ComponentName componentName)
  {
    // Matches on class name only, so the list should come from queryLauncherActivities for the
    // same package as componentName.
    String className = componentName.getClassName();
    for (ResolveInfo info : (List<ResolveInfo>) list) {
      if (info.activityInfo.name.equals(className)) {
        return true;
      }
    }
    return false;
  }
  
  // 根据pkg和class名称，在items中寻找ItemInfo
  LauncherAppInfo findItem(String packageName, String className)
  {
    Iterator iterator = items.iterator();
    LauncherAppInfo launcherAppInfo;
    while (iterator.hasNext())
    {
      launcherAppInfo = (LauncherAppInfo)iterator.next();
      // Matching uses the component of the entry's launch intent, not its componentName field.
      ComponentName component = launcherAppInfo.intent.getComponent();
      if ((packageName.equals(component.getPackageName())) && (className.equals(component.getClassName()))) {
        return launcherAppInfo;
      }
    }
    // Null means no entry in items has that package and class.
    launcherAppInfo = null;
    return launcherAppInfo;
  }

  /** The Wi-Fi MAC address, or "" when it cannot be read. */
  public static String getMacAddress(Context context)
  {
    try
    {
      return ((android.net.wifi.WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }
    catch (Exception e) {}
    return "";
  }

  /** The name of the Wi-Fi network, or "" when it cannot be read. */
  public static String getWifiSsid(Context context)
  {
    try
    {
      return ((android.net.wifi.WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
    }
    catch (Exception e) {}
    return "";
  }

  /** This package's version name, or "". */
  public static String getAppVersion(Context context)
  {
    try
    {
      // Reads the version name of this app's own package.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (Exception e) {}
    return "";
  }

  public static String getLanguage()
  {
    // Needs no try block; gives the default locale's language code, such as "en".
    return java.util.Locale.getDefault().getLanguage();
  }

  /** Puts value under key unless it is null or empty. */
  public static void putEntry(java.util.Map map, String value, String key)
  {
    // Note the argument order: value comes before key, the reverse of Map.put.
    if ((value != null) && (value.length() > 0)) {
      map.put(key, value);
    }
  }
}
