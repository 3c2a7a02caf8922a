/*
 * Builds and runs a settings screen for the launcher workspace, covering home-screen transition
 * effects, grid layout, icon size, screen lock, backup and restore, and version information.
 * onCreate loads the preference XML, fills the list preferences from code, and gives each entry a
 * listener object constructed with this activity. The listeners reach private state
 * (wallpaperType, pendingFile, currentWallpaper, progressDialog) through the public static
 * accessors, so that state is shared between the activity and those helpers. onActivityResult
 * chains an image pick into a crop request and stores the cropped image's Uri. onResume re-reads
 * the screen-lock state and the upgrade flag each time the screen returns.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.drawer.CropImage;
import net.renrira.launcher.preference.ClickActionPreference;

import unnamed.LoopWallpaperChangeListener;
import unnamed.LoopHomeScreenChangeListener;
import unnamed.ActionConfirmListener;
import unnamed.BackupPreferenceListener;
import unnamed.CheckUpgradeClickListener;
import unnamed.DefaultLauncherClickListener;
import unnamed.DefaultSettingOpenListener;
import unnamed.DownloadListener;
import unnamed.DownloadNotifier;
import unnamed.EffectManager;
import unnamed.EnablePreferenceClickListener;
import unnamed.FileUtils2;
import unnamed.GridColumnChangeListener;
import unnamed.LauncherPreferences;
import unnamed.LauncherUtils;
import unnamed.LockHomeScreenChangeListener;
import unnamed.MigrateSearchClickListener;
import unnamed.OverviewEffect;
import unnamed.PreferenceHolder;
import unnamed.RestartLayoutChangeListener;
import unnamed.RestoreConfirmListener;
import unnamed.RestorePreferenceListener;
import unnamed.ResetSettingsCancelListener;
import unnamed.ResetSettingsConfirmListener;
import unnamed.ScreenLock;
import unnamed.ScreenLockDefault;
import unnamed.ScreenLockOpenListener;
import unnamed.ScreenLockTheme;
import unnamed.ScreenlockPreferenceListener;
import unnamed.SettingsCancelListener;
import unnamed.SettingsHandler;
import unnamed.SettingsMessageHandler;
import unnamed.SettingsRestoreTask;
import unnamed.TransformationChangeListener;
import unnamed.UpgradeCallback;
import unnamed.UpgradeInfo;
import unnamed.UpgradeManager;
import unnamed.WallpaperTypeChangeListener;
import unnamed.WorkspaceCancelListener;
import unnamed.WorkspaceConfirmListener;
import unnamed.WorkspaceDismissListener;

public class WorkspaceSettingsActivity extends PreferenceActivity
{
  /**
   * Wallpaper type key that updateWallpaperTypePreference writes back into the list. It starts as
   * the theme key and is switched to the custom key after a crop or install.
   * refreshScreenLockSettings copies the stored value into it only when that value is not custom.
   */
  private String wallpaperType = "settings_screenlock_wallpaper_type_theme";
  private ProgressDialog progressDialog;
  /**
   * Public so that helper classes can post messages to it. Each message is processed by a
   * SettingsMessageHandler that holds this activity.
   */
  public final Handler handler = new SettingsMessageHandler(this);
  /**
   * Null until setCurrentWallpaper stores a value. createWallpaperListener hands whatever is
   * stored at that moment to each new UpgradeCallback.
   */
  private UpgradeInfo currentWallpaper = null;
  private Preference versionPreference;
  /**
   * Stored through setPendingFile. A RESULT_OK for request code 3 installs it as an APK, and
   * request code 4 or any cancellation clears it without installing.
   */
  private File pendingFile;

  /**
   * The static accessors below give code outside the instance read or write access to private
   * fields. Each setter returns the value it stored.
   */
  public static ProgressDialog getProgressDialog(WorkspaceSettingsActivity paramWorkspaceSettingsActivity)
  {
    return paramWorkspaceSettingsActivity.progressDialog;
  }

  public static ProgressDialog setProgressDialog(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, ProgressDialog paramProgressDialog)
  {
    paramWorkspaceSettingsActivity.progressDialog = paramProgressDialog;
    return paramProgressDialog;
  }

  /**
   * Each call returns a new listener bound to this activity and the given preference.
   */
  public static DialogInterface.OnClickListener createClickListener(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, Context paramContext, Preference paramPreference)
  {
    return new EnablePreferenceClickListener(paramWorkspaceSettingsActivity, paramPreference);
  }

  public static File setPendingFile(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, File paramFile)
  {
    paramWorkspaceSettingsActivity.pendingFile = paramFile;
    return paramFile;
  }

  public static String buildWallpaperTypeSummary(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, String paramString)
  {
    return paramWorkspaceSettingsActivity.formatWallpaperTypeSummary(paramString);
  }

  public static UpgradeInfo setCurrentWallpaper(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, UpgradeInfo paramUpgradeInfo)
  {
    paramWorkspaceSettingsActivity.currentWallpaper = paramUpgradeInfo;
    return paramUpgradeInfo;
  }

    /**
     * Passes the currentWallpaper reference held at the moment of this call. A later
     * setCurrentWallpaper call replaces the field but not the value already handed to this
     * callback.
     */
    public static UpgradeCallback createWallpaperListener(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, Activity activity, Preference paramPreference)
    {
        UpgradeInfo localUpgradeInfo = paramWorkspaceSettingsActivity.currentWallpaper;
        return new UpgradeCallback(paramWorkspaceSettingsActivity, paramPreference, activity, localUpgradeInfo);
    }

  public static PreferenceHolder createPreferenceListener(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, Preference paramPreference)
  {
    return new PreferenceHolder(paramWorkspaceSettingsActivity, paramPreference);
  }

    /**
     * Public entry point to the private updateBackupSummary, so other code can refresh the backup
     * summaries after a backup or restore.
     */
    public static void refreshBackupPreferences(Activity activity, Preference paramPreference, ClickActionPreference backupStartPref, ClickActionPreference backupRestorePref) {
        updateBackupSummary(activity, paramPreference, backupStartPref, backupRestorePref);
    }

  public static void downloadOnlineTheme(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, ScreenLockTheme paramScreenLockTheme)
  {
    // When external storage is not mounted, the method shows a one-button notice, puts the
    // wallpaper type list back to wallpaperType, and returns without downloading anything.
    if (!LauncherUtils.isExternalStorageMounted())
    {
      String str15 = paramWorkspaceSettingsActivity.getString(R.string.screenlock_sdcardmissing_title);
      String str16 = paramWorkspaceSettingsActivity.getString(R.string.screenlock_sdcardmissing_message);
      String str17 = paramWorkspaceSettingsActivity.getString(android.R.string.ok);
      WorkspaceDismissListener localWorkspaceDismissListener = new WorkspaceDismissListener(paramWorkspaceSettingsActivity);
      LauncherUtils.showPositiveDialog(paramWorkspaceSettingsActivity, str15, str16, str17, localWorkspaceDismissListener);
      paramWorkspaceSettingsActivity.updateWallpaperTypePreference();
      return;
    }
    // The theme's package name is shared by both dialog listeners, the download file name and the
    // restore task.
    String str1 = paramScreenLockTheme.getPackageName();
    String str2 = paramWorkspaceSettingsActivity.getString(R.string.online_theme_uninstall_title);
    String str3 = paramWorkspaceSettingsActivity.getString(R.string.online_theme_uninstall_msg);
    String str4 = paramWorkspaceSettingsActivity.getString(android.R.string.ok);
    WorkspaceConfirmListener localWorkspaceConfirmListener = new WorkspaceConfirmListener(paramWorkspaceSettingsActivity, str1);
    String str5 = paramWorkspaceSettingsActivity.getString(android.R.string.cancel);
    WorkspaceCancelListener localWorkspaceCancelListener = new WorkspaceCancelListener(paramWorkspaceSettingsActivity, str1);
    // Showing the dialog does not block, so execution continues directly into the download setup
    // below.
    LauncherUtils.showTwoButtonDialogCancelable(paramWorkspaceSettingsActivity, str2, str3, str4, localWorkspaceConfirmListener, str5, localWorkspaceConfirmListener, localWorkspaceCancelListener);
    String str7 = paramScreenLockTheme.getDownloadUrl();
    // A package name p gives the final path screenlock/download/p.apk under the launcher
    // directory.
    String str11 = LauncherUtils.getLauncherPath("screenlock/download/" + paramScreenLockTheme.getPackageName() + ".apk");
    File localFile1 = new File(str11);
    // Any APK already at the final path is removed before the new download starts.
    if (localFile1.exists())
      FileUtils2.deleteFile(localFile1);
    // The download is written to a sibling file with a -tmp suffix, for example p.apk-tmp.
    // SettingsRestoreTask receives both the temporary file and the final file, plus the theme and
    // its package name.
    String str12 = str11 + "-tmp";
    File localFile2 = new File(str12);
    String str14 = paramWorkspaceSettingsActivity.getString(R.string.screenlock_downloading_title);
    unnamed.ResumeGetHelper localDownloadListener = new unnamed.ResumeGetHelper();
    DownloadNotifier localDownloadNotifier = new DownloadNotifier(paramWorkspaceSettingsActivity, str14, localFile2, str7, null, localDownloadListener, new SettingsRestoreTask(paramWorkspaceSettingsActivity, localFile1, localFile2, paramScreenLockTheme, str1));
    localDownloadNotifier.setContentActivity(WorkspaceSettingsActivity.class);
    localDownloadNotifier.start();
  }

  public static void applyWallpaperFile(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, ScreenLockTheme paramScreenLockTheme, String paramString, File paramFile)
  {
    // Themes with a type above 3 install the downloaded APK straight away and mark the wallpaper
    // type as custom. Types 3 and below instead open a confirm dialog whose listeners hold the
    // file and the string. For example, type 4 installs immediately, while type 3 shows the
    // dialog.
    if (paramScreenLockTheme.getType() > 3)
    {
      LauncherUtils.installApk(paramWorkspaceSettingsActivity, paramFile);
      paramWorkspaceSettingsActivity.wallpaperType = "settings_screenlock_wallpaper_type_custom";
      return;
    }
    String str7 = paramWorkspaceSettingsActivity.getString(R.string.online_theme_uninstall_title);
    String str8 = paramWorkspaceSettingsActivity.getString(R.string.online_theme_uninstall_msg);
    String str9 = paramWorkspaceSettingsActivity.getString(android.R.string.ok);
    RestoreConfirmListener localRestoreConfirmListener = new RestoreConfirmListener(paramWorkspaceSettingsActivity, paramFile, paramString);
    String str10 = paramWorkspaceSettingsActivity.getString(android.R.string.cancel);
    SettingsCancelListener localSettingsCancelListener = new SettingsCancelListener(paramWorkspaceSettingsActivity, paramString);
    LauncherUtils.showTwoButtonDialogCancelable(paramWorkspaceSettingsActivity, str7, str8, str9, localRestoreConfirmListener, str10, localRestoreConfirmListener, localSettingsCancelListener);
  }

    /**
     * A backup (backup=true) requires writable storage, while a restore (backup=false) only
     * requires mounted storage. On failure the user sees a message titled backup-fail or
     * restore-fail and the method returns false.
     */
    public static boolean checkBackupAvailable(Context context, boolean backup) {
        boolean checkAvailable;
        if (backup) {
            checkAvailable = LauncherUtils.isStorageWritable();
        } else {
            checkAvailable = LauncherUtils.isStorageMounted();
        }
        if (!checkAvailable) {
            LauncherUtils.showMessageDialog(context, (CharSequence) context.getString(backup ? R.string.settings_backup_backup_fail : R.string.settings_backup_restore_fail), (CharSequence) context.getString(R.string.settings_backup_restore_SDCard_not_available));
        }
        return checkAvailable;
    }

  public static String setWallpaperType(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, String paramString)
  {
    paramWorkspaceSettingsActivity.wallpaperType = paramString;
    return paramString;
  }

  public static UpgradeInfo getCurrentWallpaper(WorkspaceSettingsActivity paramWorkspaceSettingsActivity)
  {
    return paramWorkspaceSettingsActivity.currentWallpaper;
  }

  public static Preference getVersionPreference(WorkspaceSettingsActivity paramWorkspaceSettingsActivity)
  {
    return paramWorkspaceSettingsActivity.versionPreference;
  }

  /**
   * Matches the id against the decimal string of each effect's order, so "3" finds the effect with
   * order 3. It returns the first match, or null when nothing matches, including a null id,
   * because equals(null) is false.
   */
  public static OverviewEffect findEffectById(WorkspaceSettingsActivity paramWorkspaceSettingsActivity, String paramString)
  {
        Iterator localIterator = EffectManager.getEffects().iterator();
        OverviewEffect localOverviewEffect;
        while (localIterator.hasNext())
        {
            localOverviewEffect = (OverviewEffect)localIterator.next();
            if (String.valueOf(localOverviewEffect.order).equals(paramString))
                return localOverviewEffect;
        }
        localOverviewEffect = null;
        return localOverviewEffect;
  }

  public static void refreshWallpaperType(WorkspaceSettingsActivity paramWorkspaceSettingsActivity)
  {
    paramWorkspaceSettingsActivity.updateWallpaperTypePreference();
  }

  public static String fetchVersionName(WorkspaceSettingsActivity paramWorkspaceSettingsActivity)
  {
    return paramWorkspaceSettingsActivity.getVersionName();
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED. Any other result code is
    // ignored.
    if (paramInt2 == -1)
    {
      switch (paramInt1)
      {
      case 1:
      {
        // An image was picked: crop it to the screen size
        Uri localUri = paramIntent.getData();
        Intent localIntent = new Intent();
        localIntent.setClass(this, CropImage.class);
        localIntent.setData(localUri);
        Bundle localBundle = new Bundle();
        // Any previous output file is deleted and its parent directories are created before the
        // crop runs. The file's Uri travels in the "output" extra, and case 2 reads it back from
        // the result.
        File localFile = new File(LauncherUtils.getLauncherRoot(), "files/custom_screenlock_wallpaper.jpeg");
        if (localFile.exists())
          localFile.delete();
        if (!localFile.getParentFile().exists())
          localFile.getParentFile().mkdirs();
        Uri localUri1 = Uri.fromFile(localFile);
        localBundle.putParcelable("output", localUri1);
        // Both the aspect ratio and the output size are set to the screen size. On a 1080x1920
        // screen, for example, the crop uses a 1080:1920 ratio and yields a 1080x1920 image.
        int i1 = LauncherUtils.getScreenWidth(this);
        int i2 = LauncherUtils.getScreenHeight(this);
        localBundle.putInt("aspectX", i1);
        localBundle.putInt("aspectY", i2);
        localBundle.putInt("outputX", i1);
        localBundle.putInt("outputY", i2);
        localBundle.putBoolean("output_innner_path_wide_readable", true);
        localBundle.putBoolean("scale", true);
        localBundle.putBoolean("scaleUpIfNeeded", true);
        localBundle.putBoolean("noFaceDetection", true);
        localBundle.putBoolean("init_as_aspect_size", true);
        localIntent.putExtras(localBundle);
        // Request code 2 makes the crop result arrive in case 2 below.
        startActivityForResult(localIntent, 2);
        break;
      }
      case 2:
      {
        // Reads back the output Uri supplied in case 1 and saves it as a string preference.
        Uri localUri2 = (Uri)paramIntent.getParcelableExtra("output");
        LauncherUtils.setStringPref(this, "key_screenlock_custom_wallpaper_uri", localUri2.toString());
        ScreenLock localScreenLock = ScreenLock.getScreenLock(this, ScreenLock.getCurrentId(this));
        // A lock that is not a ScreenLockTheme, including a null lookup result (instanceof is
        // false for null), goes straight to the custom wallpaper type.
        if (!(localScreenLock instanceof ScreenLockTheme))
        {
          this.wallpaperType = "settings_screenlock_wallpaper_type_custom";
          break;
        }
        // Themes of type 3 or above also switch to custom. Lower types first ask the user through
        // the dialog below, and wallpaperType is not changed at this point.
        if (localScreenLock.getType() >= 3)
        {
          this.wallpaperType = "settings_screenlock_wallpaper_type_custom";
          break;
        }
        LauncherUtils.showTwoButtonDialogCancelable(this, getString(R.string.screenlock_download_latest_comfirm_title), getString(R.string.screenlock_download_latest_comfirm_message), getString(R.string.screenlock_download_confirm), new ActionConfirmListener(this, localScreenLock), getString(android.R.string.no), new ResetSettingsConfirmListener(this), new ResetSettingsCancelListener(this));
        break;
      }
      case 3:
        // The pending APK is installed once and then cleared, so a repeated result for this
        // request code does not install it again.
        if (this.pendingFile != null)
        {
          LauncherUtils.installApk(this, this.pendingFile);
          this.pendingFile = null;
        }
        break;
      case 4:
        this.wallpaperType = "settings_screenlock_wallpaper_type_custom";
        this.pendingFile = null;
        break;
      default:
        break;
      }
    }
    else if (paramInt2 == 0)
    {
      // On cancel, the list's value and summary are restored from wallpaperType. Request codes 3
      // and 4 also drop the pending file.
      if ((paramInt1 == 1) || (paramInt1 == 2))
      {
        updateWallpaperTypePreference();
      }
      else if (paramInt1 == 3)
      {
        updateWallpaperTypePreference();
        this.pendingFile = null;
      }
      else if (paramInt1 == 4)
      {
        updateWallpaperTypePreference();
        this.pendingFile = null;
      }
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so this screen is fixed to portrait.
    setRequestedOrientation(1);
    addPreferencesFromResource(R.xml.workspace_settings);
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    PreferenceScreen localPreferenceScreen = (PreferenceScreen)getPreferenceManager().findPreference("pref_settings_home_screen");
    int i = LauncherPreferences.getHomeTransformationType(this);
    Iterator localIterator1 = EffectManager.getEffects().iterator();
    OverviewEffect localOverviewEffect1 = null;
    OverviewEffect localOverviewEffect5;
    // Use the saved effect, falling back to the default one
    while (true)
    {
      if (!localIterator1.hasNext())
      {
        localOverviewEffect5 = localOverviewEffect1;
        break;
      }
      OverviewEffect localOverviewEffect4 = (OverviewEffect)localIterator1.next();
      if (localOverviewEffect4.order == i)
      {
        localOverviewEffect5 = localOverviewEffect4;
        break;
      }
      // The default-order effect is only remembered as a fallback. A match on the saved order ends
      // the loop, and the fallback is used only when the scan finds no match.
      if (localOverviewEffect4.order == LauncherPreferences.getDefaultHomeTransformationType())
        localOverviewEffect1 = localOverviewEffect4;
    }
    ListPreference localListPreference = (ListPreference)localPreferenceScreen.findPreference("pref_home_screen_key_effects");
    List localList = EffectManager.getEffects();
    // The two arrays run in parallel: index j holds the display title and the stored value of the
    // same effect. The value is the effect's order as a string, which is the same form
    // findEffectById compares against.
    String[] arrayOfString = new String[localList.size()];
    String[] arrayOfString1 = new String[localList.size()];
    for (int j = 0; j < localList.size(); j++)
    {
      OverviewEffect localOverviewEffect3 = (OverviewEffect)localList.get(j);
      // Each effect's title must name a string resource in this package. getIdentifier returns 0
      // when no such resource exists, and getString(0) then throws.
      arrayOfString[j] = getString(getResources().getIdentifier(localOverviewEffect3.title, "string", getPackageName()));
      arrayOfString1[j] = String.valueOf(localOverviewEffect3.order);
    }
    localListPreference.setEntries(arrayOfString);
    localListPreference.setEntryValues(arrayOfString1);
    localListPreference.setValue(String.valueOf(localOverviewEffect5.order));
    String str1 = getResources().getString(R.string.settings_now_effect);
    // The summary is the "current effect" prefix followed by the title of the entry just selected.
    String str2 = str1 + localListPreference.getEntry();
    localListPreference.setSummary(str2);
    localListPreference.setOnPreferenceChangeListener(new TransformationChangeListener(this, localSharedPreferences, localListPreference));
    ((CheckBoxPreference)localPreferenceScreen.findPreference("pref_lock_home_screen")).setOnPreferenceChangeListener(new LockHomeScreenChangeListener(this));
    ((CheckBoxPreference)localPreferenceScreen.findPreference("pref_key_loop_wallpaper")).setOnPreferenceChangeListener(new LoopWallpaperChangeListener(this));
    ((CheckBoxPreference)localPreferenceScreen.findPreference("pref_key_loop_home_screen")).setOnPreferenceChangeListener(new LoopHomeScreenChangeListener(this));
    ListPreference localListPreference2 = (ListPreference)localPreferenceScreen.findPreference("pref_home_layout_type");
    // The layout_values array must contain at least three items. Each of the first three is
    // prefixed with its size label, for example "<small label> <value 0>". The stored values are
    // "0", "1" and "2", matching getHomeLayoutType.
    String[] arrayOfString3 = getResources().getStringArray(R.array.layout_values);
    arrayOfString3[0] = (getString(R.string.settings_layout_small) + " " + arrayOfString3[0]);
    arrayOfString3[1] = (getString(R.string.settings_layout_middle) + " " + arrayOfString3[1]);
    arrayOfString3[2] = (getString(R.string.settings_layout_large) + " " + arrayOfString3[2]);
    localListPreference2.setEntries(arrayOfString3);
    localListPreference2.setEntryValues(new String[] { "0", "1", "2" });
    localListPreference2.setValue(String.valueOf(LauncherPreferences.getHomeLayoutType(this)));
    localListPreference2.setSummary(localListPreference2.getEntry());
    localListPreference2.setOnPreferenceChangeListener(new GridColumnChangeListener(this, localListPreference2, arrayOfString3));
    ListPreference localListPreference3 = (ListPreference)localPreferenceScreen.findPreference("pref_icon_size_type");
    // There are two icon sizes, stored as "0" and "1". The summary shows whichever entry matches
    // the value already saved under this preference's key.
    String[] arrayOfString4 = new String[2];
    arrayOfString4[0] = getString(R.string.settings_icon_size_type_small);
    arrayOfString4[1] = getString(R.string.settings_icon_size_type_large);
    localListPreference3.setEntries(arrayOfString4);
    localListPreference3.setEntryValues(new String[] { "0", "1" });
    localListPreference3.setSummary(localListPreference3.getEntry());
    localListPreference3.setOnPreferenceChangeListener(new RestartLayoutChangeListener(this, localListPreference3, arrayOfString4));
    ((CheckBoxPreference)getPreferenceManager().findPreference("pref_key_screenlock")).setOnPreferenceChangeListener(new ScreenlockPreferenceListener(this));
    // Fills the screen-lock summary, the checkbox and the wallpaper type list. onResume runs this
    // again.
    refreshScreenLockSettings();
    getPreferenceManager().findPreference("pref_key_screenlock_choice").setOnPreferenceClickListener(new ScreenLockOpenListener(this));
    ListPreference localListPreference4 = (ListPreference)getPreferenceManager().findPreference("pref_key_screenlock_wallpaper_type");
    localListPreference4.setOnPreferenceChangeListener(new WallpaperTypeChangeListener(this, localListPreference4));
    localListPreference4.setSummary(formatWallpaperTypeSummary(LauncherPreferences.getWallpaperType(this)));
    Preference localPreference1 = getPreferenceManager().findPreference("pref_key_backup");
    ClickActionPreference localClickActionPreference1 = (ClickActionPreference)getPreferenceManager().findPreference("pref_screen_backup_start");
    ClickActionPreference localClickActionPreference2 = (ClickActionPreference)getPreferenceManager().findPreference("pref_screen_backup_restore");
    // Saved in a field because onResume enables or disables it and code holding only an activity
    // reference reads it through getVersionPreference.
    this.versionPreference = getPreferenceScreen().findPreference("pref_key_version_name");
    // One handler instance is shared by the migrate, backup, restore and version-check listeners.
    // It holds the backup entry and both of its action preferences.
    SettingsHandler localSettingsHandler = new SettingsHandler(this, this, localPreference1, localClickActionPreference1, localClickActionPreference2);
    getPreferenceManager().findPreference("pref_settings_home_migrate").setOnPreferenceClickListener(new MigrateSearchClickListener(this, this, localSettingsHandler));
    getPreferenceManager().findPreference("pref_key_default_setting").setOnPreferenceClickListener(new DefaultSettingOpenListener(this));
    localClickActionPreference1.setChangeListener(new BackupPreferenceListener(this, localSettingsHandler));
    localClickActionPreference2.setChangeListener(new RestorePreferenceListener(this, localSettingsHandler));
    // Fills the backup summaries and dialog texts for the first time. The same work runs through
    // refreshBackupPreferences afterwards.
    updateBackupSummary(this, localPreference1, localClickActionPreference1, localClickActionPreference2);
    this.versionPreference.setSummary(getResources().getString(R.string.settings_version_name) + getVersionName());
    this.versionPreference.setOnPreferenceClickListener(new CheckUpgradeClickListener(this, this, localSettingsHandler));
    getPreferenceScreen().findPreference("pref_key_launcher_exit").setOnPreferenceClickListener(new DefaultLauncherClickListener(this, this));
  }

  /**
   * Copies wallpaperType into the list's value and summary, and calls
   * LauncherPreferences.onWallpaperTypeChanged in between.
   */
  private void updateWallpaperTypePreference()
  {
    ListPreference localListPreference = (ListPreference)getPreferenceManager().findPreference("pref_key_screenlock_wallpaper_type");
    localListPreference.setValue(this.wallpaperType);
    String str = this.wallpaperType;
    LauncherPreferences.onWallpaperTypeChanged();
    localListPreference.setSummary(formatWallpaperTypeSummary(this.wallpaperType));
  }

  private String formatWallpaperTypeSummary(String paramString)
  {
    String str1;
    // Keys are mapped to labels as follows: theme and custom map to their own labels, and any
    // other value, including null, maps to the workspace label. The returned string is the tip
    // text followed by that label.
    if ("settings_screenlock_wallpaper_type_theme".equals(paramString))
      str1 = getString(R.string.settings_screenlock_wallpaper_type_theme);
    else if ("settings_screenlock_wallpaper_type_custom".equals(paramString))
      str1 = getString(R.string.settings_screenlock_wallpaper_type_custom);
    else
      str1 = getString(R.string.settings_screenlock_wallpaper_type_workspace);
    String str2 = getString(R.string.settings_screenlock_wallpaper_type_tip);
    return str2 + str1;
  }

  private void refreshScreenLockSettings()
  {
    // When the current id has no matching lock, a ScreenLockDefault stands in, so the summary
    // always shows a name.
    ScreenLock localScreenLock = ScreenLock.getScreenLock(this, ScreenLock.getCurrentId(this));
    if (localScreenLock == null)
      localScreenLock = new ScreenLockDefault(this);
    String str1 = getString(R.string.settings_screenlock_choose_tip) + localScreenLock.getName();
    getPreferenceManager().findPreference("pref_key_screenlock_choice").setSummary(str1);
    CheckBoxPreference localCheckBoxPreference = (CheckBoxPreference)getPreferenceManager().findPreference("pref_key_screenlock");
    boolean bool = LauncherPreferences.isScreenLockEnabled(this);
    localCheckBoxPreference.setChecked(bool);
    ListPreference localListPreference = (ListPreference)getPreferenceManager().findPreference("pref_key_screenlock_wallpaper_type");
    String str2 = LauncherPreferences.getWallpaperType(this);
    String str3 = formatWallpaperTypeSummary(str2);
    localListPreference.setSummary(str3);
    localListPreference.setValue(str2);
    // A stored custom type leaves wallpaperType at its earlier value, so a later reset does not
    // select custom unless a crop or install has set it.
    if (!"settings_screenlock_wallpaper_type_custom".equals(str2))
      this.wallpaperType = str2;
    // The wallpaper type list can only be edited while screen lock is enabled.
    localListPreference.setEnabled(LauncherPreferences.isScreenLockEnabled(this));
  }

  private static void updateBackupSummary(Activity paramActivity, Preference paramPreference, ClickActionPreference paramClickActionPreference1, ClickActionPreference paramClickActionPreference2)
  {
    // Whether storage is mounted decides which branch runs. Writability only affects the backup
    // start action when a previous backup exists.
    boolean bool1 = LauncherUtils.isStorageMounted();
    boolean bool2 = LauncherUtils.isStorageWritable();
    if (bool1)
    {
      StringBuilder localStringBuilder1 = new StringBuilder(paramActivity.getResources().getString(R.string.settings_backup_backup_dialog_message_confirm));
      StringBuilder localStringBuilder2 = new StringBuilder(paramActivity.getResources().getString(R.string.settings_backup_restore_dialog_message_confirm));
      File localFile = LauncherUtils.getDesktopZipFile();
      Date localDate = null;
      if (localFile != null)
      {
        boolean bool3 = localFile.exists();
        localDate = null;
        if (bool3)
          localDate = new Date(localFile.lastModified());
      }
      if (localDate != null)
      {
        String str1 = paramActivity.getResources().getString(R.string.settings_backup_lasttime);
        String str2 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(localDate);
        // Each insert(0) goes to the front, so the parts appear in the reverse of the order
        // written here. The backup message becomes "<last time>\n<yyyy-MM-dd HH:mm
        // stamp>\n<overwrite note>\n<confirm text>". The restore message below becomes "<last
        // time>\n<stamp>\n<confirm text>".
        localStringBuilder1.insert(0, "\n");
        localStringBuilder1.insert(0, paramActivity.getResources().getText(R.string.settings_backup_backup_dialog_message_overwrite_message));
        localStringBuilder1.insert(0, "\n");
        localStringBuilder1.insert(0, str2);
        localStringBuilder1.insert(0, "\n");
        localStringBuilder1.insert(0, str1);
        localStringBuilder2.insert(0, "\n");
        localStringBuilder2.insert(0, str2);
        localStringBuilder2.insert(0, "\n");
        localStringBuilder2.insert(0, str1);
        paramPreference.setSummary(str1 + str2);
        paramClickActionPreference1.setDialogMessage(localStringBuilder1.toString());
        paramClickActionPreference2.setDialogMessage(localStringBuilder2.toString());
        // Restore is enabled whenever a backup file exists. The backup start action is turned off
        // when storage is mounted but read-only.
        paramClickActionPreference2.setEnabled(true);
        if (!bool2)
          paramClickActionPreference1.setEnabled(false);
      }
      else
      {
        // Without a backup file, restore is disabled and its dialog only says no backup has been
        // made. The backup dialog puts that same notice in front of its confirm text.
        paramPreference.setSummary(R.string.settings_backup_never_backup);
        String str3 = paramActivity.getResources().getString(R.string.settings_backup_never_backup);
        localStringBuilder1.insert(0, "\n");
        localStringBuilder1.insert(0, str3);
        paramClickActionPreference1.setDialogMessage(localStringBuilder1.toString());
        paramClickActionPreference2.setDialogMessage(R.string.settings_backup_never_backup);
        paramClickActionPreference2.setEnabled(false);
      }
    }
    else
    {
      // When storage is not mounted, the whole backup entry is disabled. The two action
      // preferences are left as they are here.
      paramPreference.setEnabled(false);
      paramPreference.setSummary(R.string.settings_backup_restore_SDCard_not_available);
    }
    // Runs in every branch after the summaries and enabled states have been changed.
    paramActivity.onContentChanged();
  }

  private String getVersionName()
  {
    // Returns versionName when it is present, otherwise a nonzero versionCode as a string. It
    // falls back to "1.0.0" when both are missing or when the package lookup throws.
    String str = "1.0.0";
    try
    {
      PackageInfo localPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      String str2 = localPackageInfo.versionName;
      int i = localPackageInfo.versionCode;
      if (str2 != null)
      {
        str = str2;
        return str;
      }
      if (i != 0)
        str = String.valueOf(i);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    return str;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // findPreference may have returned null in onCreate, hence the check. Version checking is
    // disabled while UpgradeManager reports an upgrade in progress.
    if (this.versionPreference != null)
      this.versionPreference.setEnabled(!UpgradeManager.isUpgrading());
    // Re-reads the lock choice, the enabled flag and the wallpaper type, so changes made on other
    // screens show up when the user comes back.
    refreshScreenLockSettings();
  }
}
