/*
 * Tests the GIF section end to end. Setup taps menu row 1, checks that each grid cell's first
 * frame matches its asset, then taps the third cell, so every test starts on page 2 of
 * GifWallpaper. The tests then check that page's image and its share and WhatsApp buttons, whose
 * intents must carry the GIF's exact bytes through the app's FileProvider.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GifsTest {
    /**
     * Names in assets gifs/, in AssetManager.list order; the grid cells and the pager pages are
     * indexed against it.
     */
    private String[] gifs;
    /**
     * The GifWallpaper the tap on cell 2 started; the tests read the activities it starts.
     */
    private GifWallpaper pager;
    /**
     * The page on screen right after opening, located by scroll position; the tests tap buttons
     * inside it.
     */
    private View page;

    @Before
    public void openLastGifFromGrid() throws Exception {
        // Under the test host, two GIFs decoded at once now and then come back as still bitmaps,
        // so each test gets its own Glide that decodes one at a time.
        Glide.tearDown();
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder()
                .setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(1).build()));
        GifsActivity grid = App.openSection(1, GifsActivity.class);
        // The folder is named gifs here, while GifsActivity reads its name from
        // R.string.giffolder, so both must name the same folder for the pixel checks to mean
        // anything.
        gifs = grid.getAssets().list("gifs");
        RecyclerView view = App.content(grid);
        assertEquals(3, gifs.length);
        // getChildCount counts only laid-out cells; with three columns, all three fit in one row.
        assertEquals(gifs.length, view.getChildCount());
        for (int i = 0; i < gifs.length; i++) {
            ImageView thumbnail = view.getChildAt(i).findViewById(R.id.gridpic);
            App.awaitImage(thumbnail);
            // The cast succeeds only when Glide decoded an animation; a still bitmap throws
            // ClassCastException here.
            Bitmap frame = ((GifDrawable) thumbnail.getDrawable()).getFirstFrame();
            // Only pixel (2, 2) is compared, so this tells GIFs apart only if they differ at that
            // point.
            assertEquals(App.asset("gifs/" + gifs[i]).getPixel(2, 2), frame.getPixel(2, 2));
        }
        // Tapping index 2 means the pager must open past its first page, which would not happen if
        // the extra were lost.
        view.getChildAt(2).performClick();
        pager = App.next(grid, GifWallpaper.class);
        page = App.currentPage((ViewPager) App.content(pager));
    }

    @Test
    public void pagerOpensAtTheTappedGif() throws Exception {
        assertEquals(2, ((ViewPager) App.content(pager)).getCurrentItem());
        ImageView shown = page.findViewById(R.id.imgDisplay);
        App.awaitImage(shown);
        Bitmap frame = ((GifDrawable) shown.getDrawable()).getFirstFrame();
        assertEquals(App.asset("gifs/" + gifs[2]).getPixel(2, 2), frame.getPixel(2, 2));
    }

    private void assertStreamHolds(Intent intent, String gif) throws Exception {
        assertEquals("image/gif", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must be the package name plus .provider. launch cleared FileProvider's
        // cache, so the URI resolves against this test's folders.
        assertEquals(pager.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream sent = pager.getContentResolver().openInputStream(uri);
             InputStream asset = pager.getAssets().open("gifs/" + gif)) {
            // Every byte is compared, so a re-encoded or truncated copy fails even if it decodes
            // to the same frames.
            assertArrayEquals(asset.readAllBytes(), sent.readAllBytes());
        }
    }

    @Test
    public void shareSendsThePagesGifWithLinkAndSubject() throws Exception {
        page.findViewById(R.id.shareicon).performClick();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The store link and subject are compared in full, including the package name the app runs
        // under.
        assertEquals("https://play.google.com/store/apps/details?id=" + pager.getPackageName(), intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Movie Wallpapers Animated Gif", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertStreamHolds(intent, gifs[2]);
    }

    @Test
    public void whatsappGetsThePagesGifOrTheToastWhenMissing() throws Exception {
        page.findViewById(R.id.whatsappicon).performClick();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        assertStreamHolds(intent, gifs[2]);
        // From here on, startActivity throws ActivityNotFoundException for any intent no installed
        // activity can handle, which is how a device without WhatsApp appears.
        shadowOf(pager.getApplication()).checkActivities(true);
        page.findViewById(R.id.whatsappicon).performClick();
        // The start that throws is never recorded, so the app must show the toast instead.
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertEquals("Whatsapp have not been installed", ShadowToast.getTextOfLatestToast());
    }
}
