/*
 * Opens the movies section from menu row 2 and checks each row's title and poster. The first two
 * titles have a webp in assets posters/ named after the title, and the third falls back to
 * noimage. It then rebinds every row and checks that no poster stream stays open.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    @Test
    public void eachTitleShowsItsPosterOrNoimage() throws Throwable {
        MoviesActivity movies = App.openSection(2, MoviesActivity.class);
        ListView list = App.content(movies);
        String[] titles = {"Movie One", "Movie Two", "Movie Three"};
        assertEquals(titles.length, list.getChildCount());
        Bitmap noimage = ((BitmapDrawable) movies.getDrawable(R.drawable.noimage)).getBitmap();
        for (int row = 0; row < titles.length; row++) {
            View item = list.getChildAt(row);
            assertEquals(titles[row], ((TextView) item.findViewById(R.id.menu_txt)).getText().toString());
            Bitmap poster = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.img_icon)).getDrawable()).getBitmap();
            // For example, row 0 is compared with posters/Movie One.webp, row 1 with posters/Movie
            // Two.webp, and row 2 with noimage.
            assertTrue(poster.sameAs(row < 2 ? App.asset("posters/" + titles[row] + ".webp") : noimage));
        }
        assertEquals("rebound rows close their posters", 0, App.assetsLeftOpenBy(() -> {
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            App.idle();
        }));
    }
}
