package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load. Nothing
 * makes one on SDK 35.
 */
public final class WallpaperDescription {
}
