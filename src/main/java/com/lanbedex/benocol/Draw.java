/*
 * Coloring screen: it holds a working Bitmap and keeps an undo/redo history in three parallel
 * lists indexed by historyIndex, replaying entries through FloodFillTask. Pens select one of
 * eleven hex palettes, and swatches select a shade within that palette; both choices persist in
 * SharedPreferences. Pressing back writes the bitmap to internal storage and returns RESULT_OK,
 * which Main uses to reload its cached image. Enabled buttons have alpha 1.0 and disabled ones
 * 0.3, and onClick reads that alpha to decide whether to act. When resources enable them, banner
 * and interstitial ads are built in onCreate and released in onDestroy.
 */
package com.lanbedex.benocol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Draw extends Activity {

	Bitmap bitmap;
	AsyncTask task;
	Paint paint;
	Canvas canvas;
	/**
	 * Inclusive channel bounds read by isColorInRange.
	 */
	int minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue;
	PhotoViewAttacher helper;
	private int penIndex;
	private Toast toast;
	private com.google.android.gms.ads.g bannerAd;
	ProgressDialog progressDialog;
	/**
	 * True while pick mode is on; btnPick toggles it and setColor always clears it.
	 */
	boolean pickMode;
	d_2 adRequest;
	com.google.android.gms.ads.i interstitialAd;
	private SharedPreferences prefs;
	private List<String[]> palettes = new ArrayList<String[]>();
	/**
	 * The three history lists are read at the same index, so they must stay the same length and
	 * order.
	 */
	List<Integer> previousColors;
	List<Integer> nextColors;
	List<Point> points;
	/**
	 * Index of the last applied history entry: -1 means there is nothing to undo, and
	 * points.size() - 1 means there is nothing to redo.
	 */
	int historyIndex;
	/**
	 * Count of back presses, stored under "admob", that must be reached before interstitialAd.c()
	 * is called.
	 */
	private int adShowThreshold = 2;

	public Draw() {
		previousColors = new ArrayList<Integer>();
		nextColors = new ArrayList<Integer>();
		points = new ArrayList<Point>();
		historyIndex = -1;
	}

	// Upper-case MD5 hex of the input, used to register this device as an ad test device
	private static String md5Hex(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Or-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a leading
				// zero: byte 0x0a gives "10a", then "0a". Because & binds before |, the sign bits
				// are masked off first.
				hexString.append(Integer.toHexString(0x100 | digest[i] & 0xff).substring(1, 3));
			}
			return hexString.toString().toUpperCase(Locale.ENGLISH);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Example: with three entries and historyIndex 2, undo is bright and redo is dimmed; an empty
	 * history dims both buttons.
	 */
	final void updateUndoRedoButtons() {
		findViewById(R.id.btnUndo).setAlpha(points.size() == 0 || historyIndex == -1 ? 0.3f : 1.0f);
		findViewById(R.id.btnRedo).setAlpha(points.size() == 0 || historyIndex == points.size() - 1 ? 0.3f : 1.0f);
	}

	final void showToast(int stringResId) {
		// Cancelling the previous toast makes a new message replace it at once instead of queueing
		// behind it.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, getString(stringResId), Toast.LENGTH_SHORT);
		((TextView) toast.getView().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
		toast.show();
	}

	final boolean isColorInRange(int color) {
		// The channels are masked but not shifted, so each min/max field must be on its channel's
		// scale, for example red within 0x00ff0000.
		int colorRed = color & 0x00ff0000;
		int colorGreen = color & 0x0000ff00;
		int colorBlue = color & 0x000000ff;
		return colorRed >= minRed && colorRed <= maxRed && colorGreen >= minGreen && colorGreen <= maxGreen && colorBlue >= minBlue && colorBlue <= maxBlue;
	}

	@Override
	public void onBackPressed() {
		FileOutputStream out;
		try {
			// The prefix "saved" is added unless src already starts with it, so both "cat.png" and
			// "savedcat.png" write savedcat.png.
			String internalFileName = getFilesDir().getPath() + File.separator + (!getIntent().getStringExtra("src").startsWith("saved") ? "saved" : "") + getIntent().getStringExtra("src");
			out = new FileOutputStream(internalFileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			if (interstitialAd != null) {
				// While interstitialAd exists, the counter rises by one on each back press,
				// starting at 1 when absent.
				prefs.edit().putInt("admob", prefs.contains("admob") ? 1 + prefs.getInt("admob", 0) : 1).commit();
				if (interstitialAd.a()) {
					// Example with threshold 2: the first press stores 1 and nothing more happens;
					// the second stores 2, then resets it to 0 and calls c(), but only when a()
					// returned true.
					if (prefs.getInt("admob", 0) >= adShowThreshold) {
						prefs.edit().putInt("admob", 0).commit();
						interstitialAd.c();
					}
				} else if (!interstitialAd.b() && ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
					interstitialAd.a(adRequest);
				}
			}
			// RESULT_OK is reached only after the file write succeeds.
			setResult(RESULT_OK);
		} catch (IOException e) {
			showToast(R.string.error_save);
		}
		// finish runs on both paths, so a failed save still closes the screen, with the result
		// left at its default.
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPick:
				// The assignment flips pickMode and branches on the new value.
				if ((pickMode = !pickMode)) {
					v.setAlpha(0.3f);
					showToast(R.string.color_pick);
				} else {
					v.setAlpha(1.0f);
				}
				break;
			case R.id.btnRedo:
				if (v.getAlpha() == 1.0f) {
					// Redo steps forward first and then replays the entry it lands on, passing
					// nextColors before previousColors.
					historyIndex++;
					task = new FloodFillTask(this, points.get(historyIndex), nextColors.get(historyIndex), previousColors.get(historyIndex)).execute();
					updateUndoRedoButtons();
				}
				break;
			case R.id.btnRefresh:
				// Refresh drops the bitmap and the whole history, then reloads "srcOriginal" at
				// the image view's current size.
				bitmap.recycle();
				previousColors.clear();
				nextColors.clear();
				points.clear();
				historyIndex = -1;
				updateUndoRedoButtons();
				if (task != null) {
					task.cancel(true);
				}
				task = new ImageLoadTask(this).execute(getIntent().getStringExtra("srcOriginal"), findViewById(R.id.img).getWidth(), findViewById(R.id.img).getHeight());
				break;
			case R.id.btnShare:
				try {
					// Each share overwrites the same cache file, which is made readable by all so
					// the receiving app can open the file Uri.
					File file = new File(getCacheDir(), "coloring.png");
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					file.setReadable(true, false);
					startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName()).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)), getString(R.string.share_title)));
				} catch (Exception e) {
					// Any failure falls back to sharing the text alone.
					startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName()), getString(R.string.share_title)));
				}
				break;
			case R.id.btnUndo:
				if (v.getAlpha() == 1.0f) {
					// Undo replays the current entry with the colors swapped and only then steps
					// back, the reverse of redo's order.
					task = new FloodFillTask(this, points.get(historyIndex), previousColors.get(historyIndex), nextColors.get(historyIndex)).execute();
					historyIndex--;
					updateUndoRedoButtons();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw);
		// Eleven palettes of eleven shades each, running from light to dark; these must be filled
		// before setPen reads them below.
		palettes.add(new String[] { "f4f4f3", "e9e9e7", "dddeda", "d2d2ce", "c6c7c2", "bbbcb5", "b0b0a9", "a4a59c", "999a90", "8d8e84", "818276" });
		palettes.add(new String[] { "f6eaec", "ecd4d8", "e2bec4", "d9a8b0", "cf929c", "c57d88", "bc6774", "b25160", "a83b4c", "9e2538", "940d22" });
		palettes.add(new String[] { "fdf1e9", "fae2d2", "f7d4bb", "f4c5a4", "f2b78d", "efa876", "ec9a5f", "e98b48", "e67d31", "e46e1a", "e15e00" });
		palettes.add(new String[] { "fdf8ea", "faf1d5", "f7e9c0", "f4e2ab", "f1db96", "eed381", "ebcc6c", "e9c557", "e6bd42", "e3b62d", "e0ae16" });
		palettes.add(new String[] { "f0f4ea", "e0e9d4", "d0debe", "c0d3a9", "b0c793", "a1bc7d", "91b167", "81a652", "719a3c", "618f26", "50830e" });
		palettes.add(new String[] { "e9f5f5", "d2eaeb", "bbdfe1", "a4d4d7", "8dcacc", "76bfc2", "5fb4b8", "48a9ae", "319ea3", "1a9499", "00888e" });
		palettes.add(new String[] { "f4f8fb", "e9f1f6", "deeaf1", "d3e3ed", "c8dce8", "bdd5e3", "b2cedf", "a7c7da", "9cc0d5", "91b9d1", "85b1cc" });
		palettes.add(new String[] { "eaf1f6", "d4e2ec", "bed4e2", "a8c5d9", "92b7cf", "7ca8c5", "669abc", "508bb2", "3a7da8", "246e9e", "0c5e94" });
		palettes.add(new String[] { "f0edf0", "e1dae1", "d2c7d2", "c3b5c3", "b4a2b4", "a48fa4", "957d95", "866a86", "775777", "684568", "573057" });
		palettes.add(new String[] { "fbedf0", "f6dbe0", "f1c9d0", "edb7c1", "e8a5b1", "e393a1", "df8091", "da6e82", "d55c72", "d14a62", "cc3651" });
		palettes.add(new String[] { "efecea", "dfd9d5", "cec6c0", "beb3ab", "aea096", "9d8d81", "8d7a6c", "7d6757", "6c5441", "5c412c", "4a2c15" });
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Users can't dismiss this dialog, so only code hides it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// paint must already exist here, because setPen calls setColor, which sets its color;
		// "lastPen" (default 0) picks the pen to restore.
		setPen(((ViewGroup) findViewById(R.id.pens)).getChildAt(prefs.getInt("lastPen", 0)));
		canvas = new Canvas();
		// Posting defers the load until after onCreate returns instead of running it inline.
		findViewById(R.id.img).post(new ImageLoadRunnable(this));
		if (getResources().getBoolean(R.bool.show_admob)) {
			e_2 requestBuilder = new e_2();
			if (getResources().getBoolean(R.bool.admob_test)) {
				requestBuilder.b(d_2.a).b(md5Hex(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
			}
			adRequest = requestBuilder.a();
			// The interstitial is created whenever ads are on, but its first request and the
			// banner happen only if a network is active now; onBackPressed may request again
			// later.
			interstitialAd = new com.google.android.gms.ads.i(this);
			interstitialAd.a(getString(R.string.adMob_interstitial));
			interstitialAd.a(new AdRetryListener(this));
			if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
				bannerAd = new com.google.android.gms.ads.g(this);
				bannerAd.a(getString(R.string.adMob_banner));
				bannerAd.a(f_2.g);
				((ViewGroup) findViewById(R.id.admob)).addView(bannerAd);
				bannerAd.a(adRequest);
				interstitialAd.a(adRequest);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (helper != null) {
			helper.cleanup();
		}
		if (task != null) {
			task.cancel(true);
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Once the bitmap is recycled and nulled, nothing in this instance may draw to it.
		bitmap = null;
		if (bannerAd != null) {
			bannerAd.a((com.google.android.gms.ads.a_2) null);
			bannerAd.destroyDrawingCache();
			bannerAd.d();
			bannerAd = null;
		}
		if (interstitialAd != null) {
			interstitialAd.a((com.google.android.gms.ads.a_2) null);
			interstitialAd = null;
		}
		adRequest = null;
		super.onDestroy();
	}

	public void setColor(View v) {
		// The swatch tag is its index both in the colors row and in the pen's palette, and it is
		// saved per pen as "penColor" plus the pen index.
		prefs.edit().putInt("penColor" + penIndex, Integer.parseInt(v.getTag().toString())).commit();
		for (int i = 0; i < ((ViewGroup) findViewById(R.id.colors)).getChildCount(); i++) {
			((ImageView) ((ViewGroup) findViewById(R.id.colors)).getChildAt(i)).setImageDrawable(null);
		}
		((ImageView) ((ViewGroup) findViewById(R.id.colors)).getChildAt(Integer.parseInt(v.getTag().toString()))).setImageResource(R.drawable.check);
		// Example: pen 1 with tag "3" gives "#d9a8b0".
		paint.setColor(Color.parseColor("#" + palettes.get(penIndex)[Integer.parseInt(v.getTag().toString())]));
		pickMode = false;
		findViewById(R.id.btnPick).setAlpha(1.0f);
	}

	public void setPen(View v) {
		// The pen tag is the palette index, and it is persisted so the next onCreate can restore
		// it.
		penIndex = Integer.parseInt(v.getTag().toString());
		prefs.edit().putInt("lastPen", penIndex).commit();
		for (int i = 0; i < ((ViewGroup) findViewById(R.id.pens)).getChildCount(); i++) {
			((ViewGroup) findViewById(R.id.pens)).getChildAt(i).setAlpha(1.0f);
		}
		((ViewGroup) findViewById(R.id.pens)).getChildAt(penIndex).setAlpha(0.2f);
		for (int i = 0; i < ((ViewGroup) findViewById(R.id.colors)).getChildCount(); i++) {
			((ViewGroup) findViewById(R.id.colors)).getChildAt(i).setBackgroundColor(Color.parseColor("#" + palettes.get(penIndex)[i]));
		}
		// Restores this pen's saved swatch; when none is saved it selects the last child, which
		// with eleven swatches is the darkest, e.g. "#818276" for pen 0.
		setColor(((ViewGroup) findViewById(R.id.colors)).getChildAt(prefs.contains("penColor" + penIndex) ? prefs.getInt("penColor" + penIndex, ((ViewGroup) findViewById(R.id.colors)).getChildCount() - 1) : ((ViewGroup) findViewById(R.id.colors)).getChildCount() - 1));
	}
}
