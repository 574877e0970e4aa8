/*
 * Works like the picture viewer, but for GIFs. A ViewPager made in code gets a GifPagerAdapter
 * over an ArrayList copy of GifGridAdapter's gifNames, so a grid index passed as imageposition
 * lands on that GIF, as GifsTest checks.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One GIF per page, opened at the GIF given under "imageposition".
 */
public class GifWallpaper extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new GifPagerAdapter(this,
                new ArrayList<>(Arrays.asList(new GifGridAdapter(this).gifNames)), this));
        // When the extra is missing the pager opens at page 0; ViewPager clamps a larger index to
        // the last page.
        pager.setCurrentItem(getIntent().getIntExtra("imageposition", 0));
        setContentView(pager);
    }
}
