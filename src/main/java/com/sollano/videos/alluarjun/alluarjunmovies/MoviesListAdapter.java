/*
 * Lists movie titles, each row showing its title and a poster read from assets under
 * posters/<title>.webp, with the noimage drawable as fallback.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class MoviesListAdapter extends ArrayAdapter {
    private final Activity activity;
    private final String[] labels;

    MoviesListAdapter(Activity activity, String[] labels, Integer[] icons) {
        // Only labels is stored; it sets both the row count and the poster file names.
        super(activity, R.layout.movieslistmenu_item, labels);
        this.labels = labels;
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater=activity.getLayoutInflater();
        if(convertView==null)
            convertView=inflater.inflate(R.layout.movieslistmenu_item, null, true);

        TextView txtLabel = convertView.findViewById(R.id.menu_txt);
        txtLabel.setText(labels[position]);

        ImageView imageView = convertView.findViewById(R.id.img_icon);
        // The title is the file name, so a row labelled Title loads posters/Title.webp. Any
        // exception while opening shows noimage, and try-with-resources closes the stream.
        try (InputStream poster = activity.getAssets().open("posters/"+labels[position]+".webp")) {
            imageView.setImageDrawable(Drawable.createFromStream(poster, null));
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.noimage);
        }
        return convertView;
    }
}
