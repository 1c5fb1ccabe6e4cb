/*
 * Robolectric tests of how Main and Draw handle ads. They check that the last two pages of the
 * first spread stay locked until a reward is received, and that banner and ad unit ids come from
 * string resources and use each activity's own request. They also check the "admob" counter kept
 * in default preferences across Draw openings. Helpers from MainTest and DrawTest start the
 * activities and drain the main looper between steps.
 */
package com.lanbedex.benocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Checks lock visibility for pages 0 up to the number of values given, in order. Each page is
     * located through its laid-out pager child.
     */
    private static void assertLocks(Main main, int... visibility) {
        for (int position = 0; position < visibility.length; position++) {
            assertEquals(visibility[position], MainTest.page(main, position).findViewById(R.id.lock).getVisibility());
        }
    }

    @Test
    public void lastTwoPagesStayLockedUntilRewarded() throws Exception {
        Main main = MainTest.start();
        // After moving to page 1, the test expects page 2 to be laid out too, since assertLocks
        // looks it up.
        main.findViewById(R.id.arrowRight).performClick();
        MainTest.idle(main);
        assertLocks(main, View.GONE, View.VISIBLE, View.VISIBLE);

        MainTest.page(main, 1).findViewById(R.id.lock).performClick();
        // The negative button only closes the dialog; no second one opens, so the shown count
        // stays 1.
        MainTest.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        // Clearing the id lets the next assertion prove that the positive button set it again.
        main.rewardedAd.adUnitId = null;
        MainTest.page(main, 1).findViewById(R.id.lock).performClick();
        assertEquals(main.getString(R.string.lock), MainTest.latestMessage());
        MainTest.click(AlertDialog.BUTTON_POSITIVE);
        // The stand-in's ad is never ready: a new one is requested and the lock stays.
        assertEquals(main.getString(R.string.adMob_reward), main.rewardedAd.adUnitId);
        assertSame(main.adRequest, main.rewardedAd.request);
        assertEquals(main.getString(R.string.error_lock), ShadowToast.getTextOfLatestToast());
        assertFalse(main.prefs.contains("unlock"));

        RewardAdListener listener = new RewardAdListener(main);
        // The assertions after b() expect "unlock" stored, the pager still on page 1, and no lock
        // on any of the three pages.
        listener.b();
        MainTest.idle(main);
        assertTrue(main.prefs.contains("unlock"));
        assertEquals(1, main.pager.getCurrentItem());
        assertLocks(main, View.GONE, View.GONE, View.GONE);

        // Cleared once more so the following assertion shows that a() set the reward unit id
        // again.
        main.rewardedAd.adUnitId = null;
        listener.a();
        assertEquals(main.getString(R.string.adMob_reward), main.rewardedAd.adUnitId);
    }

    @Test
    public void bannersLoadAndTheInterstitialShowsFromTheSecondBack() throws Exception {
        Main main = MainTest.start();
        // The banner is the first child of the admob container in both activities.
        g banner = (g) ((ViewGroup) main.findViewById(R.id.admob)).getChildAt(0);
        assertEquals(main.getString(R.string.adMob_banner), banner.adUnitId);
        assertSame(main.adRequest, banner.request);

        Intent intent = DrawTest.intent("picture1.png", "picture1.png");
        Draw draw = DrawTest.open(intent);
        banner = (g) ((ViewGroup) draw.findViewById(R.id.admob)).getChildAt(0);
        assertEquals(draw.getString(R.string.adMob_banner), banner.adUnitId);
        assertSame(draw.adRequest, banner.request);
        assertEquals(draw.getString(R.string.adMob_interstitial), draw.interstitialAd.adUnitId);
        assertTrue(draw.interstitialAd.a());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(draw);
        // The first back press only counts, storing 1. The second, on a fresh Draw, sets the
        // counter back to 0.
        draw.onBackPressed();
        assertEquals(1, prefs.getInt("admob", -1));
        draw = DrawTest.open(intent);
        draw.onBackPressed();
        // Shown, so the count restarts; closed at once, so AdRetryListener loaded the next one.
        assertEquals(0, prefs.getInt("admob", -1));
        assertTrue(draw.interstitialAd.a());
    }
}
