package android.app.wallpaper;

/**
 * Stands in for the SDK 36 class that Robolectric 4.18's ShadowWallpaperManager names in its
 * method signatures; the SDK 35 android-all jar lacks it, and WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
