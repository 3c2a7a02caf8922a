/*
 * Bridge object that page script reaches as window.webview. Methods that use the web view move
 * that work to the UI thread with runOnUiThread. apply and processContent reach the activity
 * through messageHandler messages 2 and 4. getStatus and setDeviceInfo answer by loading a
 * javascript: URL that calls a callback named by the page with a JSON object.
 */
package net.renrira.launcher.theme;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppList2;
import unnamed.LauncherUtils;

class WebViewJavascriptInterface {
    private OnlineThemes owner;

    WebViewJavascriptInterface(OnlineThemes owner) {
        this.owner = owner;
    }

    @JavascriptInterface
    public int getClientVersion() {
        return 2;
    }

    @JavascriptInterface
    public void apply(String packageName) {
        // Message 2 opens the apply progress dialog. applyTheme is given messageHandler, whose
        // message 10 dismisses that dialog.
        owner.messageHandler.sendEmptyMessage(2);
        owner.themeType.applyTheme(owner, packageName, owner.messageHandler);
    }

    @JavascriptInterface
    public void clearHistory() {
        // Bridge calls come on the bridge's own thread; the web view is used on its own.
        owner.runOnUiThread(new Runnable() {
            public void run() {
                owner.webView.clearHistory();
            }
        });
    }

    @JavascriptInterface
    public void clearCache() {
        owner.runOnUiThread(new Runnable() {
            public void run() {
                owner.webView.clearCache(true);
            }
        });
    }

    @JavascriptInterface
    public void clearCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    @JavascriptInterface
    public void install(String packageName) {
        // Installs only a package already downloaded; otherwise the call does nothing.
        if (owner.themeType.isDownloaded(packageName)) {
            owner.themeType.installPackage(owner, packageName);
        }
    }

    @JavascriptInterface
    public void getStatus(String packageNames, final String callback) {
        // The page passes its ["pkg,ver", ...] list as JSON text: an array cannot cross the bridge.
        JSONArray packageName;
        try {
            packageName = new JSONArray(packageNames);
        } catch (JSONException e) {
            return;
        }
        Map ret = new HashMap();
        // Each entry is "name" or "name,version". "pkg,3" gives pkg with version 3. "pkg" or "pkg,
        // 3" gives version 0, because only the name is trimmed, and version 0 skips the update
        // check. A later duplicate name overwrites an earlier one, and an empty array yields {}.
        for (int i = 0; i < packageName.length(); i++) {
            String packageVer = packageName.optString(i);
            int version = 0;
            if (packageVer.indexOf(',') >= 0) {
                String[] packageInfo = packageVer.split(",");
                packageVer = packageInfo[0].trim();
                if (packageInfo.length > 1 && TextUtils.isDigitsOnly(packageInfo[1])) {
                    version = Integer.valueOf(packageInfo[1]);
                }
            }
            // Precedence: installed (UPDATE, then USING, then INSTALLED), then DOWNLOADING, then
            // DOWNLOADED, then ONLINE.
            if (owner.themeType.isInstalled(owner, packageVer)) {
                if (version > 0 && owner.themeType.hasUpdate(owner, packageVer, version)) {
                    ret.put(packageVer, "UPDATE");
                } else if (owner.themeType.isInUse(owner, packageVer)) {
                    ret.put(packageVer, "USING");
                } else {
                    ret.put(packageVer, "INSTALLED");
                }
            } else if (OnlineThemes.downloadingPackages.contains(packageVer)) {
                ret.put(packageVer, "DOWNLOADING");
            } else if (owner.themeType.isDownloaded(packageVer)) {
                ret.put(packageVer, "DOWNLOADED");
            } else {
                ret.put(packageVer, "ONLINE");
            }
        }
        // The result arrives as callback({"pkg":"ONLINE"}), for example. Malformed input JSON
        // returns earlier with no callback at all.
        final JSONObject json = new JSONObject(ret);
        owner.runOnUiThread(new Runnable() {
            public void run() {
                owner.webView.loadUrl("javascript:" + callback + "(" + json.toString() + ")");
            }
        });
    }

    @JavascriptInterface
    public void processContent(String content) {
        String goHref = retrieveGoHref(content);
        // The target replaces url, history is cleared and the page hidden on the UI thread, and
        // message 4 reloads through loadOnlineContent.
        if (goHref != null) {
            owner.url = goHref;
            owner.runOnUiThread(new Runnable() {
                public void run() {
                    owner.webView.clearHistory();
                    owner.webView.loadUrl("javascript:document.getElementsByTagName('html')[0].style.display='none'");
                }
            });
            owner.messageHandler.sendEmptyMessage(4);
        }
    }

    private String retrieveGoHref(String content) {
        // Only content declaring a WML doctype is searched; any other content gives null.
        if (content == null || content.contains("!DOCTYPE wml")) {
            // A WML page redirects through a go href tag; take its target
            Matcher matcher = OnlineThemes.goHrefPattern.matcher(content);
            return matcher.find() ? matcher.group(1) : null;
        }
        return null;
    }

    @JavascriptInterface
    public void setDeviceInfo(final String callback) {
        owner.runOnUiThread(new Runnable() {
            public void run() {
                Map info = new HashMap();
                // Only a page of the store's own host is told the device id.
                if (TextUtils.equals(Uri.parse(String.valueOf(owner.webView.getUrl())).getHost(),
                        Uri.parse(standin.RemoteHosts.rewrite(owner.themeType.defaultUrl)).getHost())) {
                    // Otherwise the callback receives an empty object.
                    info.put("imei", AppList2.getImei(owner));
                }
                JSONObject jsonInfo = new JSONObject(info);
                owner.webView.loadUrl("javascript: " + callback + "(" + jsonInfo.toString() + ")");
            }
        });
    }

    @JavascriptInterface
    public void showMessage(String msg) {
        // Page text shown as a toast, the same way OnlineThemes shows JavaScript alerts.
        LauncherUtils.showToast(owner, msg);
    }
}
