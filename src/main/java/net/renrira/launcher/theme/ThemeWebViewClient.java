/*
 * Intercepts every link the online page follows. Links to .apk or .zip files start a checked
 * download of a theme package; any other link becomes the activity's url and is loaded through
 * loadOnlineContent. A download goes to a package-named temp file and is tracked in
 * OnlineThemes.downloadingPackages while it runs. On a checksum match it is moved to its final
 * name and passed to removeTheme for install. Load errors show the service-unavailable panel, and
 * each finished page's HTML is handed to the bridge's processContent.
 */
package net.renrira.launcher.theme;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;

import net.renrira.launcher.R;

import unnamed.DownloadListener;
import unnamed.DownloadNotifier;
import unnamed.FileNameUtils;
import unnamed.FileUtils2;
import unnamed.LauncherUtils;
import unnamed.OnlineThemeType;
import unnamed.ResumeGetHelper;

class ThemeWebViewClient extends WebViewClient {
    private OnlineThemes owner;

    ThemeWebViewClient(OnlineThemes core) {
        owner = core;
    }

    /**
     * Always returns true, so the web view never follows a link by itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isPackageFile = false;
        // The extension test ignores case, so a file guessed as Pack.ZIP counts as a package.
        String fileName = URLUtil.guessFileName(url, null, null);
        if (!TextUtils.isEmpty(fileName)) {
            String ext = FileNameUtils.getExtension(fileName);
            if (!TextUtils.isEmpty(ext)) {
                isPackageFile = "apk".equalsIgnoreCase(ext)
                        || "zip".equalsIgnoreCase(ext);
            }
        }
        if (isPackageFile) {
            // Package files need mounted external storage; without it, only an explanatory dialog
            // is shown.
            if (!LauncherUtils.isExternalStorageMounted()) {
                LauncherUtils.showPositiveDialog(owner, owner.getString(R.string.theme_online_sdcardmissing_title),
                        owner.getString(R.string.theme_online_sdcardmissing_message),
                        owner.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                // Get info
                final String packageName = LauncherUtils.getQueryParam(url, "package");
                // A package link without a package parameter is swallowed with no action.
                if (!TextUtils.isEmpty(packageName)) {
                    // A package already on storage skips the download and goes straight to
                    // install, or to uninstall first.
                    if (owner.themeType.isDownloaded(packageName)) {
                        owner.removeTheme(packageName);
                    } else {
                        String checksum = LauncherUtils.getQueryParam(url, "checksum");
                        if (TextUtils.isEmpty(checksum)) {
                            // We do not allow to download a apk/zip without checksum
                            return true;
                        }
                        final String downloadFileName = OnlineThemes.getDownloadFileName(url);
                        // The file is first written as "pkg-tmp" for package pkg, so an incomplete
                        // download does not sit under the final name.
                        final String tempFileName = packageName + "-tmp";
                        final File file = owner.themeType.getDownloadFile(tempFileName);
                        // Put the package to downloading set
                        OnlineThemes.downloadingPackages.add(packageName);
                        // Lets the page re-query and see this package as DOWNLOADING.
                        owner.refreshWebPage();
                        final String actualChecksum = checksum;
                        DownloadNotifier downloadNotifier = new DownloadNotifier(owner, downloadFileName,
                                file, url, checksum, new ResumeGetHelper(), new DownloadListener() {
                            public final void onStart() {
                            }

                            public final void onComplete() {
                                if (LauncherUtils.checksumMatches(file, actualChecksum)) {
                                    String tmpName = file.toString();
                                    // Strips the "-tmp" suffix from the path, so ".../pkg-tmp"
                                    // becomes ".../pkg". Any old file there is deleted first, so
                                    // the move has a free target.
                                    String name = tmpName.substring(0, tmpName.length() - "-tmp".length());
                                    File finalFile = new File(name);
                                    if (finalFile.exists()) {
                                        FileUtils2.delete(finalFile);
                                    }
                                    try {
                                        FileUtils2.moveFile(file, finalFile);
                                    } catch (IOException e) {
                                        // A failed move untracks the package, refreshes the page
                                        // and shows the type's notice dialog through message 1.
                                        OnlineThemes.downloadingPackages.remove(packageName);
                                        owner.refreshWebPage();
                                        owner.messageHandler.sendEmptyMessage(1);
                                        return;
                                    }
                                    OnlineThemes.downloadingPackages.remove(packageName);
                                    // Here the page is refreshed only for THEME; removeTheme then
                                    // installs the package or asks to uninstall it first.
                                    if (owner.themeType == OnlineThemeType.THEME) {
                                        owner.refreshWebPage();
                                    }
                                    owner.removeTheme(packageName);
                                }
                            }

                            public final void onError(int type) {
                                // Download failed
                                OnlineThemes.downloadingPackages.remove(packageName);
                                owner.refreshWebPage();
                                owner.messageHandler.sendEmptyMessage(1);
                            }
                        });
                        // Tapping the download notification reopens this screen with its original
                        // intent.
                        downloadNotifier.setContentIntent(owner.getIntent());
                        downloadNotifier.start();
                    }
                }
            }
        } else {
            // Routing through loadOnlineContent gives ordinary links the same network check,
            // spinner and timeout as the first load.
            owner.url = url;
            owner.loadOnlineContent();
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error shows the service-unavailable panel.
        owner.errorMessage.showServiceUnavailable();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Sends the page's HTML to the bridge's processContent, which follows a WML go redirect if
        // it finds one.
        owner.webView.loadUrl("javascript:window.webview.processContent(document.getElementsByTagName('html')[0].innerHTML);");
    }
}
