/*
 * Hosts a JavaScript-enabled web page that lists online items of one OnlineThemeType, and acts on
 * the links it follows and the calls it makes. onCreate picks the type from the intent and builds
 * the web view with its two clients. The first onResume starts loadOnlineContent, which shows a
 * spinner, loads the URL and arms a 60-second timeout; two handlers carry this work on the UI
 * thread. ThemeWebViewClient and WebViewJavascriptInterface share this activity's url, themeType,
 * webView and messageHandler, and the static downloadingPackages set, and they drive it through
 * numbered messageHandler messages.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import net.renrira.launcher.R;

import unnamed.LauncherUtils;
import unnamed.OnlineThemeType;
import unnamed.UpdateChecker;

public class OnlineThemes extends Activity {
    /**
     * Matches an escaped go element anywhere on a line of page HTML, with its href target as group
     * 1. For example, text containing &lt;go href="next"&gt;&lt;/go&gt; yields next. The greedy
     * leading .* makes the last such element on the line win.
     */
    static final Pattern goHrefPattern = Pattern.compile(".*&lt;go href=\"(.*)\"&gt;.*&lt;/go&gt;.*");
    /**
     * Names of packages whose download is running. The set is static, so every instance shares it
     * and it outlives a single activity. ThemeWebViewClient adds a name when a download starts and
     * removes it on a finished move, a failed move or an error; getStatus reports members as
     * DOWNLOADING.
     */
    static Set downloadingPackages = new HashSet();
    WebView webView;
    OnlineThemeType themeType;
    /**
     * Page that loadOnlineContent loads next. It starts as the type's default, and is replaced by
     * non-package links the page follows and by a WML go target.
     */
    String url;
    ProgressDialog loadingDialog;
    /**
     * Created by message 2 and dismissed by message 10 of messageHandler.
     */
    ProgressDialog applyDialog;
    ErrorMessage errorMessage;
    // Load the content only on the first resume
    private boolean pendingLoad = true;
    /**
     * Package whose uninstall was started with request code 100. onActivityResult installs it and
     * resets this to empty.
     */
    String pendingPackage = "";

    /**
     * Posted 60 seconds after a load starts, unless the page reaching 50% progress removes it
     * first. If progress is still below 50, message 0 stops the load and shows the
     * service-unavailable panel.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            if (webView.getProgress() < 50) {
                messageHandler.sendEmptyMessage(0);
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_online_list);
        Bundle bundle = this.getIntent().getExtras();
        OnlineThemeType type = null;
        if (bundle != null) {
            // The EXTRA_DEFAULT_URL_KEY extra carries an OnlineThemeType, not a URL; THEME is used
            // when it is absent.
            type = (OnlineThemeType) bundle.get("EXTRA_DEFAULT_URL_KEY");
        }
        if (type == null) {
            type = OnlineThemeType.THEME;
        }
        this.themeType = type;
        // setDeviceInfo compares the current page's host against this same rewritten default URL.
        this.url = standin.RemoteHosts.rewrite(type.defaultUrl);
        // Must follow setContentView, because ErrorMessage finds its views in this layout.
        errorMessage = new ErrorMessage(this);
        // The web view is added on top of android.R.id.content rather than inflated from the
        // layout; onDestroy detaches it before destroying it.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        contentView.addView(webView);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new ThemeWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Half loaded counts as loaded. The spinner is hidden, which also stamps the
                // update preferences, and the timeout is cancelled. This can run several times per
                // load.
                if (progress >= 50) {
                    progressHandler.sendEmptyMessage(1);
                    messageHandler.removeCallbacks(timeoutTask);
                }
                super.onProgressChanged(view, progress);
            }

            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text becomes a toast and is confirmed at once, so the page's script
                // continues without a dialog.
                LauncherUtils.showToast(OnlineThemes.this, message);
                result.confirm();
                return true;
            }
        });
        // Page script reaches the bridge as window.webview; onPageFinished uses it to call
        // processContent.
        webView.addJavascriptInterface(new WebViewJavascriptInterface(this), "webview");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(R.string.loading));
        // Cancelling the loading spinner closes the whole screen.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Only a warning: loading still proceeds on a non-wifi connection.
        if (LauncherUtils.isNetworkConnected(this) && !LauncherUtils.isWifiConnected(this)) {
            LauncherUtils.showToastResource(this, R.string.theme_error_nowifi);
        }
    }

    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (pendingLoad) {
            pendingLoad = false;
            loadOnlineContent();
        }
    }

    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        CookieSyncManager.getInstance().sync();
        // The pending timeout is dropped so that it cannot act on the web view destroyed below.
        messageHandler.removeCallbacks(timeoutTask);
        ((ViewGroup) findViewById(android.R.id.content)).removeView(webView);
        webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 100 is the uninstall started by removeTheme. The package is installed whatever
            // the result code was.
            case 100:
                themeType.installPackage(this, pendingPackage);
                pendingPackage = "";
                break;

            case 1:
                refreshWebPage();
                break;
        }
    }

    /**
     * With no network, the web view is hidden and the no-connection panel is shown. With a null
     * url nothing happens. Otherwise the load is posted to the web view's queue, sending message 0
     * to show the spinner just before loadUrl, and the 60-second timeout is armed.
     */
    final void loadOnlineContent() {
        if (!LauncherUtils.isNetworkConnected(this)) {
            webView.setVisibility(View.GONE);
            errorMessage.showNoConnection();
        } else {
            if (url != null) {
                webView.setVisibility(View.VISIBLE);
                errorMessage.hideError();
                webView.post(new Runnable() {
                    public void run() {
                        progressHandler.sendEmptyMessage(0);
                        webView.loadUrl(url);
                    }
                });
                messageHandler.postDelayed(timeoutTask, 60000);
            }
        }
    }

    /**
     * Message 0 shows the loading spinner and message 1 hides it. Exceptions from show or hide are
     * swallowed, for example when the window is already gone.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    try {
                        loadingDialog.hide();
                    } catch (Exception e) {
                    }
                    // Hiding also records, per type, the time of this load and a zero update
                    // count. Any type other than the four named ones uses the clock/weather skin
                    // keys.
                    OnlineThemeType type = themeType;
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    final long currentTime = UpdateChecker.currentTimeMillis();
                    String lastUpdateTime;
                    String updateNums;
                    if (type == OnlineThemeType.THEME) {
                        lastUpdateTime = "pref_last_update_theme_time";
                        updateNums = "pref_update_theme_num";
                    } else if (type == OnlineThemeType.WALLPAPER) {
                        lastUpdateTime = "pref_last_update_wallpaper_time";
                        updateNums = "pref_update_wallpaper_num";
                    } else if (type == OnlineThemeType.ICON_BG) {
                        lastUpdateTime = "pref_last_update_iconbg_time";
                        updateNums = "pref_update_iconbg_num";
                    } else if (type == OnlineThemeType.SCREENLOCK) {
                        lastUpdateTime = "pref_last_update_screenlock_time";
                        updateNums = "pref_update_screenlock_num";
                    } else {
                        lastUpdateTime = "pref_last_update_clockweather_skin_time";
                        updateNums = "pref_update_clockweather_skin_num";
                    }
                    // Two separate edits, each written with a blocking commit.
                    settings.edit().putLong(lastUpdateTime, currentTime).commit();
                    settings.edit().putLong(updateNums, 0).commit();
                    break;
            }
        }
    };

    final Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive after finish() are ignored.
            if (OnlineThemes.this.isFinishing()) return;
            switch (msg.what) {
                case 0:
                    // Timeout: the half-loaded page is stopped and replaced by the
                    // service-unavailable panel.
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    errorMessage.showServiceUnavailable();
                    break;

                case 1:
					// Sent when a download fails or its move fails. Shows the type's title and
					// message texts with an OK button; errors are swallowed.
					try {
						LauncherUtils.showPositiveDialog(OnlineThemes.this,
								getString(themeType.getTitleRes()),
								getString(themeType.getMessageRes()),
								getString(android.R.string.ok),
								new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // Sent by the bridge's apply just before applyTheme; the dialog is kept so
                    // that message 10 can dismiss it.
                    try {
                        applyDialog = LauncherUtils.showProgressDialog(OnlineThemes.this,
								themeType.getTitle(OnlineThemes.this), themeType
                                .getMessage(OnlineThemes.this), true, true);
                    } catch (Exception e) {
                    }
                    break;

                case 3:
                    LauncherUtils.showToast(OnlineThemes.this, getString(R.string.theme_set_theme_success));
                    break;
                case 10:
                    // arg1 == 1 means applied: the screen returns RESULT_OK with
                    // theme_applied=true and closes. Any other value refreshes the page instead.
                    if (applyDialog != null) {
                        LauncherUtils.dismissProgressDialog(applyDialog, OnlineThemes.this);
                    }
                    if (msg.arg1 == 1) {
                        // Themes were applied
                        Intent i = new Intent();
                        i.putExtra("theme_applied", true);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        refreshWebPage();
                    }
                    break;
                case 4:
                    // Sent by processContent after it has set url to a WML go target.
                    loadOnlineContent();
                    break;
            }
        }
    };

    /**
     * If the type reports that the package needs uninstalling, a cancelable dialog asks first. OK
     * records pendingPackage and starts the uninstall for request 100, so onActivityResult
     * installs the package afterwards. Otherwise the package is installed at once.
     */
    final void removeTheme(final String packageName) {
        if (themeType.needsUninstall(this, packageName)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    pendingPackage = packageName;
                    LauncherUtils.startUninstallForResult(OnlineThemes.this, packageName, 100);
                }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            };
            LauncherUtils.showPositiveDialogCancelable(this,
					getString(R.string.online_theme_uninstall_title),
					getString(R.string.online_theme_uninstall_msg),
					getString(android.R.string.ok), listener, cancelListener);

        } else {
            themeType.installPackage(this, packageName);
        }
    }

    /**
     * Prefers the URL-decoded name query parameter, so name=My%20Pack.zip gives "My Pack.zip".
     * Without that parameter, URLUtil.guessFileName derives a name from the URL. UTF-8 is always
     * supported, so the catch only rethrows.
     */
    static String getDownloadFileName(String url) {
        String fileName = LauncherUtils.getQueryParam(url, "name");
        if (fileName == null) {
            fileName = URLUtil.guessFileName(url, null, null);
        } else {
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // This should not happen
                throw new RuntimeException(e);
            }
        }
        return fileName;
    }

    /**
     * Calls the page's webview_update function if the page defines one; otherwise the script does
     * nothing.
     */
    final void refreshWebPage() {
        webView.loadUrl("javascript:" +
                "if(webview_update" +
                " && webview_update instanceof Function)" +
                " webview_update()");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through web history and then tells the page through its onBackPressed, if
        // defined. With no history left, the screen closes. Either way the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                webView.loadUrl("javascript:" +
                        "if(onBackPressed" +
                        " && onBackPressed instanceof Function)" +
                        " onBackPressed();");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
