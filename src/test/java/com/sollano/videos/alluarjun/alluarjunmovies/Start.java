/*
 * Launches the menu through App.launch and prints the activity's title, then each row's label on
 * its own line, indented by two spaces.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example, not part of the test run: does the host's part (Android starting the launcher
 * activity) under Robolectric and prints the main menu's rows as the screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = App.launch();
        ListView menu = App.content(activity);
        System.out.println(activity.getTitle() + " - main menu:");
        // Only rows laid out on the test screen are printed, because getChildCount counts attached
        // views, not adapter items.
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("  " + ((TextView) menu.getChildAt(i).findViewById(R.id.menu_txt)).getText());
        }
    }
}
