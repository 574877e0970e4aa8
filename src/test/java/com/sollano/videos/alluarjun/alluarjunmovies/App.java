/*
 * Runs the app's activities under Robolectric for the tests. launch clears FileProvider's cache
 * and starts the menu, and next takes the intent a tap recorded and builds its target through
 * start, so a test walks from screen to screen. Every start drains the paused main looper before
 * returning. The other helpers read what a screen shows: its single content view, a pager's
 * visible page, images Glide loads late, asset bitmaps, open-asset counts and the newest dialog.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Drives the app as a user would: starts the launcher activity and follows each tap to the
 * activity it starts, built as Android builds it.
 */
final class App {
    /**
     * setup() runs create, start, postCreate, resume and visible, so views are attached; idle()
     * then runs the tasks those steps posted before the caller looks at the screen.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static MainActivity launch() {
        // Each test gets new storage folders, but FileProvider keeps the roots it first read in a
        // static cache that outlives the test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The activity that the last tap in from started; fails unless it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes one recorded start off Robolectric's list. If the tap started nothing it
        // returns null, and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Class names are compared before the intent is used, so a wrong target fails here, before
        // that activity is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Taps the main menu's row and returns the section's screen. */
    static <T extends Activity> T openSection(int row, Class<T> screen) {
        MainActivity menu = launch();
        // Row numbers follow MainActivity's SECTIONS order: 0 wallpapers, 1 GIFs, 2 movies.
        shadowOf((ListView) content(menu)).performItemClick(row);
        return next(menu, screen);
    }

    static void idle() {
        // In paused looper mode, posted work waits until asked for; idle runs every task due now,
        // but not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T content(Activity activity) {
        // Each activity here passes a single view built in code to setContentView, so child 0 of
        // android.R.id.content is that view. A wrong T gives ClassCastException at the caller.
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page that the pager shows now. */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager also keeps neighbouring pages as children, so the visible one is found by
            // position. For example, with 1080-pixel pages at item 1, scrollX is 1080, and only
            // the page laid out at left 1080 matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Waits for Glide, which decodes in the background, to give the view its drawable. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, so about 5 seconds in all. Glide posts its result
        // to the main looper, so idle() between sleeps is what delivers it. On timeout it returns
        // quietly, and the caller's next use of the drawable fails.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static Bitmap asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // try-with-resources closes the stream, so this helper adds nothing to the counts
            // taken by assetsLeftOpenBy.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** How many more assets the app holds open after the step; each stream left open adds one. */
    static int assetsLeftOpenBy(ThrowingRunnable step) throws Throwable {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // Finalizers and cleaners close what earlier steps dropped: let them run before the step.
        int before;
        do {
            before = ReflectionHelpers.getField(assets, "mNumRefs");
            System.gc();
            System.runFinalization();
            // The sleep gives the finalizer and cleaner threads time to close streams before the
            // count is read again.
            Thread.sleep(100);
        } while (before != (int) ReflectionHelpers.getField(assets, "mNumRefs"));
        step.run();
        // For example, a count of 4 before and 6 after gives 2. A negative result means the step
        // closed more than it opened.
        return (int) ReflectionHelpers.getField(assets, "mNumRefs") - before;
    }

    static String latestDialogMessage() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads only the newest dialog, after idle() lets a posted show() run. It throws
        // NullPointerException if no dialog exists or the dialog lacks an android.R.id.message
        // view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
