/*
 * Feeds a ViewPager with one page per GIF name, shows the asset through Glide, and offers two
 * share actions. Both share paths first copy the chosen asset into one fixed cache file, allu.gif,
 * then send it in an ACTION_SEND intent of type image/gif through a FileProvider content URI. One
 * path lets any app receive it; the other targets a single package. The file path is built in
 * three places and must stay identical, so that the URI points at what was just copied. Each page
 * built rewrites the view fields and appName.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GifPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;

    // constructor
    public GifPagerAdapter(Activity activity, ArrayList<String> giflist,
                           Context context) {
        // The list is kept by reference; getCount and both share paths index into it.
        this.gifNames = giflist;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page layout's root must be a RelativeLayout for this cast.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.gifNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View viewLayout = inflater.inflate(R.layout.gifwallpaperitem, container, false);
        imageView = viewLayout.findViewById(R.id.imgDisplay);
        whatsappIcon = viewLayout.findViewById(R.id.whatsappicon);
        shareIcon = viewLayout.findViewById(R.id.shareicon);
        // shareGif's subject uses appName, which is first set here.
        appName = context.getString(R.string.app_name);
        Glide
            .with(context)
            .load("file:///android_asset/" + context.getString(R.string.giffolder) + "/" + gifNames.get(position))
            .into(imageView);
        imageView.setVisibility(View.VISIBLE);

        // The listeners capture position, not the shared fields, so each page shares its own GIF.
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGifToWhatsapp(position);
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGif(position);
            }
        });
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void shareGif(int position) {
        // On API 24 and up, calls the named StrictMode method through reflection; any failure is
        // printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed copy shows a toast, and nothing is shared.
        if (!copyGifToCache(position)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Must match the path that copyGifToCache writes.
        final File outputFile = new File(context.getApplicationContext().getExternalCacheDir() + "/allu.gif");
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", outputFile);
        // The text extra is a link built from this app's package name; the subject uses appName.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Animated Gif");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(intent);
    }

    /**
     * Copies the asset in 1 KB chunks into one fixed cache file, replacing the earlier copy. Only
     * the latest shared GIF is kept. Returns false when the copy failed.
     */
    private boolean copyGifToCache(int position) {
        String filepath = context.getApplicationContext().getExternalCacheDir() + "/allu.gif";
        final File outputFile = new File(filepath);
        // try-with-resources closes both streams on success and on failure; FileOutputStream
        // truncates the old allu.gif before writing.
        try (InputStream is = context.getAssets().open(context.getString(R.string.giffolder) + "/" + gifNames.get(position));
             OutputStream os = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; e.g. a 2500-byte GIF
            // is written as 1024, 1024 and 452 bytes.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            // The toast shows the exception's toString text.
            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void shareGifToWhatsapp(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!copyGifToCache(position)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits resolution to that one app; when it is absent, startActivity throws
        // ActivityNotFoundException, which is caught below.
        intent.setPackage("com.whatsapp");
        final File outputFile = new File(context.getApplicationContext().getExternalCacheDir() + "/allu.gif");
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", outputFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These view fields hold the views of the most recently built page.
     */
    ArrayList<String> gifNames;
    ImageView imageView;
    ImageView shareIcon;
    ImageView whatsappIcon;
    String appName;
    Context context;
}
