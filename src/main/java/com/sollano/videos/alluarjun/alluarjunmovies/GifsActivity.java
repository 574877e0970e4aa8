/*
 * Shows GifGridAdapter's cells in a three-column RecyclerView built in code. No listener is set
 * here, and RecyclerView has no item-click listener, so a tap reaches GifWallpaper through the
 * cells' own click handling, as GifsTest shows.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of the GIFs in the asset folder named by R.string.giffolder.
 */
public class GifsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new GifGridAdapter(this));
        setContentView(grid);
    }
}
