package com.sollano.videos.alluarjun.alluarjunmovies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example, not part of the test run: does the host's part (Android starting the launcher
 * activity) under Robolectric and prints the main menu's rows as the screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(activity.getTitle() + " - main menu:");
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.menu_txt)).getText());
        }
    }
}
