/*
 * Shows ImageGridAdapter's cells in a two-column GridView built in code. FullscreenImageActivity
 * builds its own ImageGridAdapter, and positions agree only because both list the names in the
 * same order.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Grid of the pictures in assets pics/; a tap opens the full-screen viewer at that picture.
 */
public class WallpapersActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GridView grid = new GridView(this);
		grid.setNumColumns(2);
		grid.setAdapter(new ImageGridAdapter(this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The key has to match the one FullscreenImageActivity reads; any other key
				// silently opens page 0.
				startActivity(new Intent(WallpapersActivity.this, FullscreenImageActivity.class)
						.putExtra("imageposition", position));
			}
		});
		setContentView(grid);
	}
}
