/*
 * Robolectric tests of the OnlineThemes store activity and the JavaScript bridge its WebView
 * exposes under the name "webview". open() builds the store for a theme type. status() asks the
 * bridge for one package's state and reads the answer from the javascript: URL the bridge loads
 * back into the WebView. The tests cover the store's start address and bridge version, which pages
 * are given the device id, and the path of a downloaded wallpaper zip from DOWNLOADED through
 * install to apply.
 */
package net.renrira.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RemoteHosts;
import unnamed.OnlineThemeType;
import unnamed.ThemeItem;

/** The online store: its page, the page's bridge, and installing and applying what it downloaded. */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {

    private OnlineThemes open(OnlineThemeType type) {
        // The theme type travels as an extra, and the store picks the page to load from it.
        Intent intent = new Intent().putExtra("EXTRA_DEFAULT_URL_KEY", type);
        OnlineThemes store = Robolectric.buildActivity(OnlineThemes.class, intent).setup().get();
        // Idling runs the work the store posted during setup, such as loading its page, before the
        // test looks at the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    private String status(OnlineThemes store, String pkg) {
        WebViewJavascriptInterface bridge = (WebViewJavascriptInterface) shadowOf(store.webView).getJavascriptInterface("webview");
        // The package list is a JSON array holding one "pkg,1" string, and "cb" is the callback
        // name the reply must call.
        bridge.getStatus("[\"" + pkg + ",1\"]", "cb");
        // The bridge answers by loading a javascript: URL that calls the callback, so the last
        // loaded URL holds the reply.
        String js = shadowOf(store.webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:cb("));
        // Skips to the first colon after the package name, jumps over the colon and the opening
        // quote, and stops at the last quote: for javascript:cb({"sea":"DOWNLOADED"}) this yields
        // DOWNLOADED.
        return js.substring(js.indexOf(':', js.indexOf(pkg)) + 2, js.lastIndexOf('"'));
    }

    @Test
    public void theStorePageLoadsFromItsAddressAndSeesTheBridge() {
        OnlineThemes store = open(OnlineThemeType.SCREENLOCK);
        // The page loaded is the type's default URL after RemoteHosts.rewrite.
        assertEquals(RemoteHosts.rewrite(OnlineThemeType.SCREENLOCK.defaultUrl), shadowOf(store.webView).getLastLoadedUrl());
        assertEquals(2, ((WebViewJavascriptInterface) shadowOf(store.webView).getJavascriptInterface("webview")).getClientVersion());
        // A package with nothing downloaded or installed reports ONLINE.
        assertEquals("ONLINE", status(store, "net.renrira.launcher.screenlock.none"));
    }

    @Test
    public void onlyTheStoresOwnPagesAreToldTheDeviceId() {
        // Permission and device id are set before the store opens, so the bridge can read the id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("490154203237518");
        OnlineThemes store = open(OnlineThemeType.THEME);
        WebViewJavascriptInterface bridge = (WebViewJavascriptInterface) shadowOf(store.webView).getJavascriptInterface("webview");
        bridge.setDeviceInfo("cb");
        assertTrue(shadowOf(store.webView).getLastLoadedUrl().contains("490154203237518"));

        // After the WebView moves to another host, the same bridge is asked again.
        store.webView.loadUrl("http://elsewhere.example/page");
        bridge.setDeviceInfo("cb");
        String js = shadowOf(store.webView).getLastLoadedUrl();
        // The reply to a foreign page has the form "javascript: cb(", with a space, and leaves the
        // id out.
        assertTrue(js, js.startsWith("javascript: cb("));
        assertFalse(js, js.contains("490154203237518"));
    }

    @Test
    public void aDownloadedWallpaperIsInstalledThenApplied() throws Exception {
        // The zip is written where the type expects a download for "sea" before the store opens,
        // so the first status check already sees it.
        File zip = OnlineThemeType.WALLPAPER.getDownloadFile("sea");
        writeWallpaperZip(zip);
        OnlineThemes store = open(OnlineThemeType.WALLPAPER);
        assertEquals("DOWNLOADED", status(store, "sea"));

        WebViewJavascriptInterface bridge = (WebViewJavascriptInterface) shadowOf(store.webView).getJavascriptInterface("webview");
        bridge.install("sea");
        // Installing consumes the downloaded zip.
        assertFalse(zip.exists());
        assertEquals("INSTALLED", status(store, "sea"));
        // Exactly one broadcast with the wallpaper overview's download-done action is sent for the
        // install.
        assertEquals(1, shadowOf(store.getApplication()).getBroadcastIntents().stream()
                .filter(i -> WallpaperOverviewActivity.downloadDoneAction.equals(i.getAction())).count());

        bridge.apply("sea");
        // Applying completes only after main-looper work has run, so the test polls until the
        // store finishes.
        ThemeJobsTest.waitUntilFinishing(store);
        assertTrue(shadowOf(store).getResultIntent().getBooleanExtra("theme_applied", false));
        // The applied wallpaper is stored under the key "downloaded-" plus its name.
        assertEquals("downloaded-sea", ThemeItem.getCurrent(store));
    }

    private static void writeWallpaperZip(File zip) throws Exception {
        writeWallpaperZip(zip, "Sea");
    }

    /**
     * Package-private so other tests can reuse it. The zip holds an info.json carrying the given
     * name, plus an 8x8 PNG as data/workspace_bg.png.
     */
    static void writeWallpaperZip(File zip, String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("info.json"));
        out.write(("{\"name\":\"" + name + "\",\"author\":\"A\",\"size\":\"1K\"}").getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("data/workspace_bg.png"));
        out.write(png.toByteArray());
        out.close();
    }
}
