/*
 * Builds the launcher menu as a ListView in code. MainMenuAdapter pairs each label from
 * R.array.menu_labels with the icon at the same index, and a tapped row's position picks the
 * activity it starts.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: the main menu, one row per section, each opening that section's screen.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * The label array, the icon array and this array must keep the same order. Position n opens
	 * SECTIONS[n], so a fourth label with no class here throws ArrayIndexOutOfBoundsException when
	 * tapped.
	 */
	private static final Class<?>[] SECTIONS = {WallpapersActivity.class, GifsActivity.class, MoviesActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView menu = new ListView(this);
		menu.setAdapter(new MainMenuAdapter(this, getResources().getStringArray(R.array.menu_labels),
				new Integer[]{R.drawable.menu_wallpapers, R.drawable.menu_gifs, R.drawable.menu_movies}));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MainActivity.this, SECTIONS[position]));
			}
		});
		setContentView(menu);
	}
}
