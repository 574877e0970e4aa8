package com.sollano.videos.alluarjun.alluarjunmovies;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;

public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.GifViewHolder> {
    public class GifViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        public GifViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.gridpic);
        }
    }

    Context context;
    String gifNames[];
    public GifGridAdapter(Context context) {
        this.context = context;
        try {
            // Lists the folder once at construction; the order of that list fixes the index sent
            // on click.
            gifNames = context.getAssets().list(context.getString(R.string.giffolder));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gifNames.length;
    }

    @Override
    public void onBindViewHolder(GifViewHolder holder, final int position) {
        Glide
            .with(context)
            .load("file:///android_asset/" + context.getString(R.string.giffolder) + "/" + gifNames[position])
            .centerCrop()
            .into(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; a tile that is bound again gets a new
                // listener with its new index.
                Intent i = new Intent(context, GifWallpaper.class);
                i.putExtra("imageposition", position);
                context.startActivity(i);
            }
        });
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemlayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem, parent, false);
        // The dark gray background shows through the 2 px padding as a border around each tile.
        itemlayout.setBackgroundColor(Color.DKGRAY);
        itemlayout.setPadding(2, 2, 2, 2);
        return new GifViewHolder(itemlayout);
    }
}
