/*
 * Renders main menu rows, each pairing a label with an icon resource from two parallel arrays.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MainMenuAdapter extends ArrayAdapter {
	private final Activity activity;
	private final String[] labels;
	private final Integer[] icons;
	MainMenuAdapter(Activity activity, String[] labels, Integer[] icons) {
		// The row count comes from labels, so icons needs at least as many entries or getView
		// throws ArrayIndexOutOfBoundsException.
		super(activity, R.layout.mainmenuitem, labels);
		this.labels = labels;
		this.activity = activity;
		this.icons = icons;
	}

	public View getView(int position, View convertView, ViewGroup parent){
		LayoutInflater inflater=activity.getLayoutInflater();
		// convertView is reused when given; inflating with a null parent ignores the row root's
		// layout params.
		if(convertView==null)
			convertView=inflater.inflate(R.layout.mainmenuitem, null, true);

		TextView txtLabel = convertView.findViewById(R.id.menu_txt);
		ImageView imageView = convertView.findViewById(R.id.img_icon);

		imageView.setImageResource(icons[position]);
		txtLabel.setText(labels[position]);
		return convertView;
	}
}
