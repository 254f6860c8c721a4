package android.app.wallpaper;

/**
 * Test-only placeholder for an API 36 class. Robolectric 4.18.1's ShadowWallpaperManager names it
 * in its method signatures, so on SDK 35 WallpaperManager fails to load without it. Nothing calls
 * it on SDK 35.
 */
public final class WallpaperDescription {
}
