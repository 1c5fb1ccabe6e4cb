/*
 * Start screen: it loads page definitions from a JSON asset chosen by the "lang" preference and
 * shows them in a ViewPager with a row of position markers. Tapping an image slot opens Draw, or
 * opens an external link for "market" entries. Decoded images sit in bitmapCache keyed by view
 * tag, and when Draw returns RESULT_OK for request 100, the entry for selectedTag is evicted and
 * the adapter reattached so the page reloads. The screen also runs rating, feedback, lock and exit
 * dialogs and an intro prompt counted in SharedPreferences. Optional banner and rewarded ads
 * follow the activity through pause, resume and destroy.
 */
package com.lanbedex.benocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main extends Activity {

    ViewPager pager;
    PagerAdapter pagerAdapter;
    JSONArray pages;
    /**
     * Every value in the cache is recycled in onDestroy.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Untyped list of AsyncTasks that onDestroy cancels one by one.
     */
    List asyncTasks = new ArrayList();
    Toast toast;
    com.google.android.gms.ads.e.b rewardedAd;
    d_2 adRequest;
    SharedPreferences prefs;
    /**
     * Tag of the image last opened in Draw, later used to evict that image's stale bitmap.
     */
    private String selectedTag;
    private AlertDialog introDialog;
    private com.google.android.gms.ads.g bannerAd;
    /**
     * Number of onCreate calls, counted only while "rate" is unset, between showings of the intro
     * dialog.
     */
    private int introInterval = 5;

    // Upper-case MD5 hex of the input, used to register this device as an ad test device
    private static String md5Hex(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // The 0x100 keeps each byte at three hex digits, so dropping the first leaves two,
                // zero-padded.
                hexString.append(Integer.toHexString(0x100 | digest[i] & 0xff).substring(1, 3));
            }
            return hexString.toString().toUpperCase(Locale.ENGLISH);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Reached from the intro's No button. The message is centered after show() because its view is
     * looked up in the dialog once it is shown.
     */
    final void showMailDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(R.string.mailText);
        adb.setPositiveButton(getString(R.string.mail_yes), new FeedbackMailClickListener(this));
        adb.setNegativeButton(getString(R.string.mail_no), new CancelClickListener(this));
        AlertDialog dlg = adb.create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        ((TextView) dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    /**
     * Reached from the intro's Yes button.
     */
    final void showRateDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(R.string.rate);
        adb.setPositiveButton(getString(R.string.rate_yes), new RateYesListener(this));
        adb.setNegativeButton(getString(R.string.rate_no), new NeutralClickListener(this));
        AlertDialog dlg = adb.create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        ((TextView) dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    final void updateMarkers() {
        // The loop runs to pages.length() inclusive, matching the pages.length() + 1 markers added
        // in onCreate; only the marker at the current item gets the selected circle.
        for (int i = 0; i <= pages.length(); i++) {
            ((ImageView) ((ViewGroup) findViewById(R.id.markers)).getChildAt(i)).setImageResource(i == pager.getCurrentItem() ? R.drawable.circle_selected : R.drawable.circle_default);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used to open Draw, and Draw sets RESULT_OK only after a
        // successful save, so a failed or abandoned edit leaves the cache as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            bitmapCache.get(selectedTag).recycle();
            bitmapCache.remove(selectedTag);
            // Reassigning the adapter makes the pager rebuild its pages and resets its position,
            // so the value under "position" (default 0) is applied afterwards.
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(prefs.getInt("position", 0));
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(getString(R.string.exit));
        adb.setPositiveButton(getString(R.string.exit_yes), new ExitClickListener(this));
        // A null listener lets the No button simply close the dialog.
        adb.setNegativeButton(getString(R.string.exit_no), null);
        AlertDialog dlg = adb.create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        ((TextView) dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    public void onClick(View v) {
        AlertDialog.Builder adb;
        AlertDialog dlg;
        switch (v.getId()) {
            case R.id.arrowLeft:
                // Each arrow moves one page; ViewPager clamps any move past either end.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return;
            case R.id.arrowRight:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            // The three intro buttons come from the intro layout, so they assume onCreate has
            // already built introDialog.
            case R.id.btnIntroLater:
                introDialog.dismiss();
                return;
            case R.id.btnIntroNo:
                introDialog.dismiss();
                showMailDialog();
                return;
            case R.id.btnIntroYes:
                introDialog.dismiss();
                showRateDialog();
                return;
            case R.id.btnRate:
                adb = new AlertDialog.Builder(this);
                adb.setMessage(R.string.like);
                adb.setPositiveButton(getString(R.string.like_yes), new RetryClickListener(this));
                adb.setNegativeButton(getString(R.string.like_no), new ConfirmClickListener(this));
                dlg = adb.create();
                dlg.setCancelable(true);
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
                ((TextView) dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                return;
            case R.id.btnShare:
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName()), getString(R.string.share_title)));
                return;
            case R.id.fav1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fav1))));
                return;
            case R.id.fav2:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fav2))));
                return;
            case R.id.fav3:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fav3))));
                return;
            case R.id.imgBlock1:
            case R.id.imgBlock2:
            case R.id.imgBlock3:
            case R.id.imgBlock4:
                selectedTag = v.getTag().toString();
                // Maps the tapped block to a 1-based slot, which selects "image1" to "image4" in
                // the current page's JSON.
                int i = v.getId() == R.id.imgBlock1 ? 1 : v.getId() == R.id.imgBlock2 ? 2 : v.getId() == R.id.imgBlock3 ? 3 : v.getId() == R.id.imgBlock4 ? 4 : 0;
                // Element 0 is the entry's type: "market" sends element 2 to a VIEW intent, and
                // any other value opens Draw. Example: ["market", x, uri] opens uri and never
                // starts Draw.
                if (pages.optJSONObject(pager.getCurrentItem()).optJSONArray("image" + i).optString(0).equals("market")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pages.optJSONObject(pager.getCurrentItem()).optJSONArray("image" + i).optString(2))));
                    return;
                }
                // The tag becomes "src", which Draw uses to name its saved file, and element 1
                // becomes "srcOriginal", which Draw's refresh reloads.
                startActivityForResult(new Intent(this, Draw.class).putExtra("src", selectedTag).putExtra("srcOriginal", pages.optJSONObject(pager.getCurrentItem()).optJSONArray("image" + i).optString(1)), 100);
                return;
            case R.id.lock:
                adb = new AlertDialog.Builder(this);
                adb.setMessage(R.string.lock);
                adb.setPositiveButton(getString(R.string.lock_yes), new UnlockClickListener(this));
                adb.setNegativeButton(getString(R.string.lock_no), new CloseClickListener(this));
                dlg = adb.create();
                dlg.setCancelable(true);
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
                ((TextView) dlg.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String language = prefs.getString("lang", "");
        try {
            // An empty "lang" selects config.txt; a value such as "de" selects configde.txt.
            InputStream is = getAssets().open("config" + language + ".txt");
            // available() is taken as the whole asset size, and a single read fills the buffer.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            pages = new JSONObject(new String(buffer)).optJSONArray("pages");
        } catch (Exception e) {
            finish();
            return;
        }
        // Adds one marker per page plus one more, which updateMarkers relies on.
        for (int i = 0; i <= pages.length(); i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.circle_default);
            image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            image.setAdjustViewBounds(true);
            ((ViewGroup) findViewById(R.id.markers)).addView(image);
        }
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps only one page on each side alive offscreen.
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new BookPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        updateMarkers();
        com.google.android.gms.ads.internal.client.c.a().a(this);
        e_2 requestBuilder = new e_2();
        if (getResources().getBoolean(R.bool.admob_test)) {
            requestBuilder.b(d_2.a).b(md5Hex(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        }
        adRequest = requestBuilder.a();
        // The rewarded ad exists only when pages can be locked, and its listener is set before the
        // first request.
        if (getResources().getBoolean(R.bool.lock_pages)) {
            rewardedAd = com.google.android.gms.ads.internal.client.c.a().b(this);
            rewardedAd.a(new RewardAdListener(this));
            rewardedAd.a(getString(R.string.adMob_reward), adRequest);
        }
        if (getResources().getBoolean(R.bool.show_admob)) {
            bannerAd = new com.google.android.gms.ads.g(this);
            bannerAd.a(getString(R.string.adMob_banner));
            bannerAd.a(f_2.g);
            ((ViewGroup) findViewById(R.id.admob)).addView(bannerAd);
            bannerAd.a(adRequest);
        }
        // While "rate" is absent, each onCreate bumps "intro"; the fifth call shows the intro and
        // resets the count, so the sixth starts over at 1.
        if (!prefs.contains("rate")) {
            prefs.edit().putInt("intro", !prefs.contains("intro") ? 1 : 1 + prefs.getInt("intro", 0)).commit();
            if (prefs.getInt("intro", 0) >= introInterval) {
                prefs.edit().putInt("intro", 0).commit();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(getLayoutInflater().inflate(R.layout.intro, null, false));
                introDialog = builder.create();
                introDialog.setCancelable(true);
                introDialog.setCanceledOnTouchOutside(true);
                introDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each task is cancelled with interruption and its slot cleared before the list itself is
        // dropped.
        for (int i = 0; i < asyncTasks.size(); i++) {
            ((AsyncTask) asyncTasks.get(i)).cancel(true);
            asyncTasks.set(i, null);
        }
        asyncTasks.clear();
        asyncTasks = null;
        Iterator it = bitmapCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            ((Bitmap) pairs.getValue()).recycle();
        }
        bitmapCache.clear();
        // bitmapCache is nulled here, so nothing may touch it after onDestroy.
        bitmapCache = null;
        if (toast != null) {
            toast.cancel();
        }
        if (bannerAd != null) {
            bannerAd.a((com.google.android.gms.ads.a_2) null);
            bannerAd.destroyDrawingCache();
            bannerAd.d();
            bannerAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.e();
        }
        adRequest = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // onPause, onResume and onDestroy all pass through to rewardedAd, and each call is skipped
        // when lock_pages left it null.
        if (rewardedAd != null) {
            rewardedAd.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedAd != null) {
            rewardedAd.d();
        }
    }
}
