/*
 * Fills a grid with every file in the pics asset folder, decoding each with BitmapFactory whenever
 * a cell is requested. getPicNames hands out the same name array, whose entries
 * FullscreenImageAdapter resolves under pics/.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private String[] picNames;

	public ImageGridAdapter(Context context) {
		this.context = context;
		try {
			picNames = context.getAssets().list("pics");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
	}

	/**
	 * Returns the field itself, not a copy, so changes made through it affect this adapter.
	 */
	public String[] getPicNames() {
		return picNames;
	}

	public int getCount() {
		return picNames.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView picturesView;
		if (convertView == null) {
			picturesView = new ImageView(context);
			// New cells span the parent's width at a fixed 620 px height with 3 px padding, and
			// FIT_XY stretches the image to fill them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 620);
			picturesView.setLayoutParams(new AbsListView.LayoutParams(params));
			picturesView.setPadding(3, 3, 3, 3);
			picturesView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			picturesView = (ImageView) convertView;
		}
		// Decodes the full asset on every call; when opening fails, a recycled view keeps the
		// image it showed before.
		try (InputStream picture = context.getAssets().open("pics/" + picNames[position])) {
			picturesView.setImageBitmap(BitmapFactory.decodeStream(picture));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return picturesView;
	}
}
