package android.app.wallpaper;

/**
 * Host stand-in for the test runs: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its method signatures, and android-all 15 (SDK 35, the SDK the tests run on) lacks it, so
 * without it WallpaperManager cannot even be initialised under Robolectric. Nothing creates one.
 */
public final class WallpaperDescription {
}
