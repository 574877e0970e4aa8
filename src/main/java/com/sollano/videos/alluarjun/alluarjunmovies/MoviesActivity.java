/*
 * Lists R.array.movie_titles in a ListView built in code through MoviesListAdapter; MoviesTest
 * shows each row's poster comes from assets posters/ by title, or from the noimage drawable.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * List of the movie titles, each with its poster.
 */
public class MoviesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new MoviesListAdapter(this, getResources().getStringArray(R.array.movie_titles), null));
        setContentView(list);
    }
}
