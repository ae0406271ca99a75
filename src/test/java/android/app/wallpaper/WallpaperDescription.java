package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 and cannot be
 * loaded on Android 15 without it. Nothing uses it.
 */
public final class WallpaperDescription
{
}
