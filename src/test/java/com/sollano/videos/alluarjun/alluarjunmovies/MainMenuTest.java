/*
 * Checks each menu row's label, icon and target. The expected arrays follow MainActivity's row
 * order, icons are compared by bitmap with the drawable they should come from, and rows are tapped
 * one after another, with next taking each start before the following tap.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void eachRowShowsItsSectionAndOpensIt() {
        String[] labels = {"Wallpapers", "GIFs", "Movies"};
        int[] icons = {R.drawable.menu_wallpapers, R.drawable.menu_gifs, R.drawable.menu_movies};
        Class<?>[] screens = {WallpapersActivity.class, GifsActivity.class, MoviesActivity.class};
        MainActivity activity = App.launch();
        ListView menu = App.content(activity);
        // ListView children are only the rows laid out on screen, so all three must fit on the
        // test display.
        assertEquals(3, menu.getChildCount());
        for (int row = 0; row < 3; row++) {
            View item = menu.getChildAt(row);
            assertEquals(labels[row], ((TextView) item.findViewById(R.id.menu_txt)).getText().toString());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) item.findViewById(R.id.img_icon)).getDrawable();
            // sameAs compares size, config and every pixel, so a scaled or recoloured icon fails.
            assertTrue(icon.getBitmap().sameAs(((BitmapDrawable) activity.getDrawable(icons[row])).getBitmap()));
            shadowOf(menu).performItemClick(row);
            App.next(activity, (Class<? extends Activity>) screens[row]);
        }
    }
}
