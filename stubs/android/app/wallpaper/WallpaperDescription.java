// Stand-in for a class of Android 16 that Robolectric 4.18.1's wallpaper shadow names and that the
// SDK 35 host lacks: without it, WallpaperManager can't be loaded in the tests. Tests only.
package android.app.wallpaper;

public final class WallpaperDescription {
}
