/*
 * Tests the wallpapers section end to end. Setup taps menu row 0, checks that every grid cell
 * shows its asset and closes the stream it read, then taps cell 1, so each test begins on page 1
 * of the viewer's pager. Each test drives a page button or its wallpaper_ twin and checks what the
 * app hands the platform: permission requests, a saved JPEG, share and WhatsApp intents, or
 * wallpaper bitmaps.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    /**
     * The provider authority and the store link must use this exact package, so changing the
     * application id breaks these checks.
     */
    private static final String PACKAGE = "com.sollano.videos.alluarjun.alluarjunmovies";
    /**
     * Names in assets pics/, in list order; grid and pager positions index into it.
     */
    private String[] pictures;
    private FullscreenImageActivity viewer;
    private ViewPager pager;

    @Before
    public void openViewerFromGrid() throws Throwable {
        WallpapersActivity grid = App.openSection(0, WallpapersActivity.class);
        pictures = grid.getAssets().list("pics");
        GridView view = App.content(grid);
        assertEquals(3, pictures.length);
        assertEquals(pictures.length, view.getAdapter().getCount());
        // Calls getView directly with no recycled view, so every cell is built inside the counted
        // step; a cell that leaves its stream open makes the count positive.
        assertEquals("each cell closes its picture", 0, App.assetsLeftOpenBy(() -> {
            for (int i = 0; i < pictures.length; i++) {
                ImageView cell = (ImageView) view.getAdapter().getView(i, null, view);
                Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
                assertTrue(shown.sameAs(App.asset("pics/" + pictures[i])));
            }
        }));
        // Cell 1 is tapped, so the viewer must open at a page other than 0.
        shadowOf(view).performItemClick(1);
        viewer = App.next(grid, FullscreenImageActivity.class);
        pager = App.content(viewer);
    }

    private View page(int position) {
        // With smoothScroll false the pager moves straight to the page, and idle runs the layout
        // that currentPage needs to match scrollX.
        pager.setCurrentItem(position, false);
        App.idle();
        return App.currentPage(pager);
    }

    private Bitmap shownOn(View page) {
        // The viewer shows the picture as backimage's background, so the bitmap is read from
        // getBackground, not from an image source.
        return ((BitmapDrawable) page.findViewById(R.id.backimage).getBackground()).getBitmap();
    }

    @Test
    public void viewerOpensAtTheTappedPictureAndSwipesThroughAll() throws Exception {
        assertEquals(pictures.length, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shownOn(App.currentPage(pager)).sameAs(App.asset("pics/" + pictures[1])));
        // Page 2 was never the opening page, so this checks that the adapter builds pages beyond
        // the first one shown.
        assertTrue(shownOn(page(2)).sameAs(App.asset("pics/" + pictures[2])));
    }

    @Test
    public void saveAsksForPermissionUntilOneIsGrantedThenWritesTheJpg() throws Exception {
        // The expected save location is the Download folder under Robolectric's external storage,
        // which starts empty in each test.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        View current = App.currentPage(pager);
        current.findViewById(R.id.downloadicon).performClick();
        ShadowActivity.PermissionsRequest direct = shadowOf(viewer).getLastRequestedPermission();
        // With nothing granted, the first tap must request at once, with code 200 and no rationale
        // dialog.
        assertEquals(200, direct.requestCode);

        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES}) {
            // Every storage permission the app might check now reports that a rationale should be
            // shown, so the app must explain whichever one it uses before asking again.
            shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        current.findViewById(R.id.wallpaper_save).performClick();
        App.idle();
        // assertSame proves the second tap made no request of its own; it showed a dialog first.
        assertSame(direct, shadowOf(viewer).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // The dialog's positive button must issue the request again, again with code 200.
        assertNotSame(direct, shadowOf(viewer).getLastRequestedPermission());
        assertEquals(200, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Nothing may be written while permission is denied; the folder may not even exist yet.
        assertFalse(downloads.exists() && downloads.list().length > 0);

        // Only READ_MEDIA_IMAGES is granted, so the app's check must accept that permission alone.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        current.findViewById(R.id.wallpaper_save).performClick();
        // There is no idle before this, so the file must exist as soon as the click returns.
        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        // For example, Movie Wallpapers_1234.jpg matches: the prefix, one or more digits, then
        // .jpg.
        assertTrue(saved[0].getName().matches("Movie Wallpapers_\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // JPEG is lossy, so one pixel is compared within a tolerance. The ints are packed ARGB and
        // compared as whole numbers, so the delta bounds the total, not each channel: red, green
        // and blue each 8 higher gives exactly 0x80808, the limit.
        assertEquals(App.asset("pics/" + pictures[1]).getPixel(90, 10), picture.getPixel(90, 10), 0x80808);
        // The saved path must be handed to the media scanner, so the file gets indexed.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals("Saved In: " + downloads.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The save reports twice, as a toast and as a dialog, with different exact wording, and
        // both strings are compared in full.
        assertEquals("Saved in" + downloads.getAbsolutePath(), App.latestDialogMessage());
    }

    private Intent tapAndGetIntent(View page, int id) {
        page.findViewById(id).performClick();
        // Returns the start the tap recorded, or null if the tap started nothing.
        return shadowOf(viewer).getNextStartedActivity();
    }

    private void assertStreamHolds(Intent intent, String picture) throws Exception {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PACKAGE + ".provider", uri.getAuthority());
        // Reads what a receiver would get through the content URI and uses the same one-pixel
        // tolerance as the saved file, since these bytes are not compared with the asset.
        Bitmap sent = BitmapFactory.decodeStream(viewer.getContentResolver().openInputStream(uri));
        assertEquals(App.asset("pics/" + picture).getPixel(90, 10), sent.getPixel(90, 10), 0x80808);
    }

    @Test
    public void shareSendsThePagesPictureWithLinkAndSubject() throws Exception {
        // Each pair is {page, button id}: the icon on page 1, then wallpaper_share on page 2, so
        // both controls and both pages are covered.
        for (int[] tap : new int[][]{{1, R.id.shareicon}, {2, R.id.wallpaper_share}}) {
            Intent intent = tapAndGetIntent(page(tap[0]), tap[1]);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, intent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("Movie Wallpapers Picture", intent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertStreamHolds(intent, pictures[tap[0]]);
        }
    }

    @Test
    public void whatsappGetsThePagesPictureOrTheAlertWhenMissing() throws Exception {
        // The second pair moves back to page 0, so the URI must follow the page that was tapped.
        for (int[] tap : new int[][]{{1, R.id.whatsappicon}, {0, R.id.wallpaper_whatsapp}}) {
            Intent intent = tapAndGetIntent(page(tap[0]), tap[1]);
            assertEquals("com.whatsapp", intent.getPackage());
            // Without the read grant, the receiving app could not open the content URI.
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertStreamHolds(intent, pictures[tap[0]]);
        }
        shadowOf(viewer.getApplication()).checkActivities(true);
        // The loop's last page() call left the pager on page 0, which is the page tapped here.
        assertNull(tapAndGetIntent(App.currentPage(pager), R.id.whatsappicon));
        // Here a missing WhatsApp gives a dialog, not the toast the GIF viewer shows.
        assertEquals("Whatsapp have not been installed", App.latestDialogMessage());
    }

    private void assertWallpaper(int which, String picture) throws Exception {
        DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
        // The expected bitmap is the asset stretched to the full display without filtering,
        // ignoring aspect ratio, and sameAs demands exactly that.
        Bitmap expected = Bitmap.createScaledBitmap(App.asset("pics/" + picture), screen.widthPixels, screen.heightPixels, false);
        assertTrue(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(which).sameAs(expected));
    }

    @Test
    public void homeWallpaperIsThePagesPictureAtScreenSize() throws Exception {
        page(2).findViewById(R.id.wallpapericon).performClick();
        assertWallpaper(WallpaperManager.FLAG_SYSTEM, pictures[2]);
        assertEquals("Wallpaper Changed", App.latestDialogMessage());
        // Tapping the twin button on a different page means a button bound to the page first shown
        // would fail.
        page(0).findViewById(R.id.wallpaper_setwallpaper).performClick();
        assertWallpaper(WallpaperManager.FLAG_SYSTEM, pictures[0]);
    }

    @Test
    public void lockScreenWallpaperIsThePagesPictureAtScreenSize() throws Exception {
        page(2).findViewById(R.id.lockscreenicon).performClick();
        assertWallpaper(WallpaperManager.FLAG_LOCK, pictures[2]);
        assertEquals("Lock Screen Changed", App.latestDialogMessage());
        page(0).findViewById(R.id.wallpaper_lockscreen).performClick();
        assertWallpaper(WallpaperManager.FLAG_LOCK, pictures[0]);
        // Setting the lock screen must leave the home wallpaper unset.
        assertNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
