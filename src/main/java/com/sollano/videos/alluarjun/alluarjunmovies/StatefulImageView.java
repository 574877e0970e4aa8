/*
 * An image view with public int fields tag, position, offset and state for callers, plus an
 * enabled flag that starts true.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class StatefulImageView extends AppCompatImageView {
    public int tag;
    public int position;
    public int offset;
    public boolean enabled;
    public int state;

    public StatefulImageView(Context context) {
        super(context);
        this.enabled = true;
    }
}
