/*
 * Host shim for the tests, not app code: Robolectric 4.18.1's WallpaperManager shadow names this
 * class, which SDK 35 lacks, so WallpaperManager.getInstance needs an empty class of this name.
 */
package android.app.wallpaper;

/**
 * Must stay in this package under this name. Only its existence matters, not any members.
 */
public class WallpaperDescription {
}
