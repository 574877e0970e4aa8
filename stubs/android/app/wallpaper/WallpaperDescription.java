// Host stand-in for tests only: Robolectric 4.18.1's WallpaperManager shadow refers to this SDK 36
// class, which android-all 15 lacks. An empty class is all the shadow needs to load.
package android.app.wallpaper;

/**
 * Declares no members, whereas the platform class is Parcelable and describes a wallpaper.
 */
public class WallpaperDescription {
}
