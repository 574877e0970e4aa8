/*
 * Feeds a ViewPager with one full-screen page per image in the pics asset folder, taking file
 * names from the list it is given. Each page shows the decoded image as its layout background.
 * Icon and label pairs on the page save the image, share it, share it to a single package, or set
 * the home or lock screen wallpaper, and each action reloads the bitmap from assets by the page's
 * position. The view and bitmap fields are shared and each instantiateItem call rewrites them, so
 * they hold the latest page built. appName is also first set there, so sharing relies on a page
 * having been built.
 */
package com.sollano.videos.alluarjun.alluarjunmovies;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class FullscreenImageAdapter extends PagerAdapter {
	private Activity activity;
	/**
	 * Asset file names inside pics; a page position indexes this list, and getCount is its size.
	 */
	private ArrayList<String> _imagePaths;
	private LayoutInflater inflater;
	/**
	 * Used for assets, strings, permission checks and starting the share intents.
	 */
	public Context context;
	WallpaperManager wallpaperManager;
	DisplayMetrics displayMetrics;
	/**
	 * Filled by updateScreenMetrics; they stay 0 until it runs, and scaleBitmap needs them set.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Bitmap of the most recently instantiated page, not necessarily the one on screen.
	 */
	Bitmap currentBitmap;
	ImageView displayImage;
	ImageView downloadIcon;
	ImageView wallpaperIcon;
	ImageView shareIcon;
	ImageView lockScreenIcon;
	ImageView whatsappIcon;
	TextView saveLabel;
	TextView shareLabel;
	TextView setWallpaperLabel;
	TextView lockScreenLabel;
	TextView whatsappLabel;
	/**
	 * Set from the app_name string in instantiateItem; the cached share file name and the share
	 * subject use it.
	 */
	String appName;

	// constructor
	public FullscreenImageAdapter(Activity activity,
			ArrayList<String> imagePaths, Context context) {
		this.activity = activity;
		this._imagePaths = imagePaths;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	// True when none of the storage permissions has been granted
	private boolean lacksStoragePermissions() {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Re-checks the same three permissions. When none is granted, it only starts an asynchronous
	 * request with code 200 and returns, so saving happens on a later tap once a permission is
	 * held. Otherwise it saves at once.
	 */
	private void checkPermissionAndSave(final int position) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

			// When a rationale should be shown, ask through a dialog before requesting again.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
					ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) &&
					ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
				// The dialog sets only a positive button; cancelling it, which setCancelable
				// allows, sends no request.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder
						.setCancelable(true)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							@TargetApi(Build.VERSION_CODES.TIRAMISU)
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(activity, new String[]{
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									android.Manifest.permission.READ_MEDIA_IMAGES}, 200);
							}
						});

				builder.create().show();

			} else {
				// Otherwise, request permission
				ActivityCompat.requestPermissions(activity, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						android.Manifest.permission.READ_MEDIA_IMAGES}, 200);
			}
		} else {
			saveImage(position);
		}
	}

	/**
	 * Decodes pics/<imageName> from the app assets; returns null when the asset can't be opened or
	 * BitmapFactory can't decode it.
	 */
	public Bitmap loadAssetBitmap(String imageName) {
		Bitmap bmp = null;
		AssetManager assetManager = context.getAssets();
		InputStream is = null;
		try {
			is = assetManager.open("pics/" + imageName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bmp;
	}

	public void shareImage(int position) {
		// On API 24 and up, looks up the StrictMode method named below by reflection and calls it
		// statically; any failure is only printed and sharing goes on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Bitmap bitmap = loadAssetBitmap(_imagePaths.get(position));
		String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
		// Every share writes the same <appName>.jpg in the external cache, so each call overwrites
		// the last one; before any page is built, appName is null and the name becomes null.jpg.
		String filepath = context.getExternalCacheDir()
				+ "/"
				+ appName + ".jpg";
		File file = new File(filepath);
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getUriForFile throws IllegalArgumentException unless a FileProvider with this
		// package-name-plus-.provider authority covers the cache path.
		String authority = context.getApplicationContext().getPackageName()
			+ ".provider";
		Uri uri = FileProvider.getUriForFile(context, authority, file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		// setFlags replaces all flags with NEW_TASK, which lets startActivity run from a context
		// that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The text extra is a link built from this app's package name.
		intent.putExtra(Intent.EXTRA_TEXT, shareBody);
		intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Picture");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(intent);
	}

	/**
	 * Does the same cache write as shareImage, but pins the intent to one package, grants read
	 * access to the URI, and shows an alert when no activity matches.
	 */
	public void shareToWhatsapp(int position) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Bitmap bitmap = loadAssetBitmap(_imagePaths.get(position));
		String filepath = context.getExternalCacheDir()
				+ "/"
				+ appName + ".jpg";
		File file = new File(filepath);
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String authority = context.getApplicationContext().getPackageName()
				+ ".provider";
		Uri uri = FileProvider.getUriForFile(context, authority, file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.whatsapp");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/*");
		// addFlags keeps NEW_TASK and adds the read grant, so the receiving app can open the
		// content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			showAlert("Whatsapp have not been installed");
		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast needs the page layout's root to be a RelativeLayout; another root type throws
		// ClassCastException.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated with attachToRoot false; the view is added to the container only after all
		// wiring.
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);
		displayImage = viewLayout.findViewById(R.id.imgDisplay);
		whatsappIcon = viewLayout.findViewById(R.id.whatsappicon);
		downloadIcon = viewLayout.findViewById(R.id.downloadicon);
		shareIcon = viewLayout.findViewById(R.id.shareicon);
		wallpaperIcon = viewLayout.findViewById(R.id.wallpapericon);
		lockScreenIcon = viewLayout.findViewById(R.id.lockscreenicon);
		lockScreenLabel = viewLayout.findViewById(R.id.wallpaper_lockscreen);
		saveLabel = viewLayout.findViewById(R.id.wallpaper_save);
		shareLabel = viewLayout.findViewById(R.id.wallpaper_share);
		setWallpaperLabel = viewLayout.findViewById(R.id.wallpaper_setwallpaper);
		whatsappLabel = viewLayout.findViewById(R.id.wallpaper_whatsapp);
		appName = context.getString(R.string.app_name);
		wallpaperManager = WallpaperManager.getInstance(context);
		RelativeLayout imagelayout = viewLayout.findViewById(R.id.backimage);
		currentBitmap = loadAssetBitmap(_imagePaths.get(position));
		displayImage.setImageBitmap(currentBitmap);
		// The ImageView stays invisible; the same bitmap is shown as the backimage layout's
		// background, stretched to its bounds.
		displayImage.setVisibility(View.INVISIBLE);
		Drawable drawable = new BitmapDrawable(context.getResources(), currentBitmap);
		imagelayout.setBackground(drawable);
		// Each icon and its label run the same action; the listeners capture the final position,
		// so they act on this page even after later pages rewrite the shared fields.
		whatsappIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareToWhatsapp(position);
			}
		});
		whatsappLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareToWhatsapp(position);
			}	
		});

		downloadIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// lacksStoragePermissions is true only when none is granted. In that case the
				// request path runs; otherwise the image is saved at once.
				if (lacksStoragePermissions()) {
					checkPermissionAndSave(position);
				} else {
					saveImage(position);
				}
			}
		});
		saveLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (lacksStoragePermissions()) {
					checkPermissionAndSave(position);
				} else {
					saveImage(position);
				}
			}
		});
		shareIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareImage(position);
			}
		});
		shareLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareImage(position);
			}
		});
		wallpaperIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The alert tells whether setHomeWallpaper succeeded.
				showAlert(setHomeWallpaper(position) ? "Wallpaper Changed" : "Wallpaper not changed");
			}
		});
		setWallpaperLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlert(setHomeWallpaper(position) ? "Wallpaper Changed" : "Wallpaper not changed");
			}
		});
		lockScreenIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The alert text depends on the boolean returned by setLockScreenWallpaper.
				showAlert(setLockScreenWallpaper(position) ? "Lock Screen Changed" : "Lock Screen not changed");
			}
		});
		lockScreenLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAlert(setLockScreenWallpaper(position) ? "Lock Screen Changed" : "Lock Screen not changed");
			}
		});
		// Returning the view itself lets isViewFromObject compare by identity and lets destroyItem
		// remove it.
		container.addView(viewLayout);
		return viewLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Reads the default display's size in pixels; both wallpaper setters call this before scaling.
	 */
	public void updateScreenMetrics() {
		// Screen metrics
		displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
	}

	/**
	 * Stretches to exactly screenWidth x screenHeight with filtering off and no aspect ratio kept;
	 * e.g. an 800x600 asset on a 1080x2340 screen becomes 1080x2340. If the metrics are still 0,
	 * createScaledBitmap throws IllegalArgumentException.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, screenWidth,
				screenHeight, false);
	}

	// set lock screen wallpaper; false when it failed
	public boolean setLockScreenWallpaper(int index) {
		updateScreenMetrics();
		// scale the image and fit to wall paper
		Bitmap bitmap = loadAssetBitmap(_imagePaths.get(index));
		// Rebinds the shared manager from the activity rather than from the context used in
		// instantiateItem.
		wallpaperManager = WallpaperManager.getInstance(activity);
		try {
			Bitmap scaledImage = scaleBitmap(bitmap);
			// A null crop hint uses the whole bitmap, true allows backup, and FLAG_LOCK targets
			// only the lock screen; this overload needs API 24.
			wallpaperManager.setBitmap(scaledImage, null, true,
					WallpaperManager.FLAG_LOCK);
			// Only an IOException from the manager maps to false; other exceptions reach the click
			// handler.
			wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// set home screen wall paper; false when it failed
	public boolean setHomeWallpaper(int index) {
		updateScreenMetrics();
		// scale the image and fit to wall paper
		Bitmap bitmap = loadAssetBitmap(_imagePaths.get(index));
		wallpaperManager = WallpaperManager.getInstance(activity);
		try {
			Bitmap scaledImage = scaleBitmap(bitmap);
			// Uses the one-argument setBitmap, which passes no target flag.
			wallpaperManager.setBitmap(scaledImage);
			wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes the asset as JPEG quality 100 into Download on external storage, named
	 * <app_name>_<n>.jpg with n from 0 to 11235; e.g. n = 42 gives <app_name>_42.jpg. A file
	 * already at that name is deleted first, so a repeated number replaces the older save.
	 */
	public void saveImage(int index) {
		Random random = new Random();
		int randomNumber = random.nextInt(11236);
		File downloadsDirectory = new File(
				Environment.getExternalStorageDirectory() + "/Download/");
		if (!downloadsDirectory.exists()) {
			// A second mkdirs is tried if the first fails; if both fail, the write below throws
			// and the Image not saved alert is shown.
			if (!downloadsDirectory.mkdirs()) {
				downloadsDirectory.mkdirs();
			}
		}
		String fname = context.getString(R.string.app_name) + "_"
				+ randomNumber + ".jpg";
		File file = new File(downloadsDirectory, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			Bitmap bmp = loadAssetBitmap(_imagePaths.get(index));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// Asks the media scanner to index the new file so gallery apps can list it; the
			// completion callback does nothing.
			MediaScannerConnection.scanFile(context,
					new String[]{file.toString()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			// Success shows both a toast and an alert with the directory path.
			Toast.makeText(context, "Saved In: " + downloadsDirectory.getAbsolutePath(), Toast.LENGTH_SHORT).show();
			showAlert("Saved in" + downloadsDirectory.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			showAlert("Image not saved");
		}
	}

	/**
	 * The dialog is built on the activity, so that activity must still be able to show windows; OK
	 * only dismisses it.
	 */
	public void showAlert(String message) {
		final AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setTitle("Alert");
		alert.setMessage(message);
		alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alert.show();
	}
}
