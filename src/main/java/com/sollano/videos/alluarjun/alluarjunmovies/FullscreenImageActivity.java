/*
 * Builds a ViewPager in code over the names ImageGridAdapter lists, copied into an ArrayList, and
 * moves it to the index carried by the intent, or to page 0 when the extra is absent.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page per picture in assets pics/, opened at the picture given under "imageposition".
 */
public class FullscreenImageActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new FullscreenImageAdapter(this,
				new ArrayList<>(Arrays.asList(new ImageGridAdapter(this).getPicNames())), this));
		// This has to run after setAdapter, because a ViewPager with no adapter ignores
		// setCurrentItem.
		pager.setCurrentItem(getIntent().getIntExtra("imageposition", 0));
		setContentView(pager);
	}
}
