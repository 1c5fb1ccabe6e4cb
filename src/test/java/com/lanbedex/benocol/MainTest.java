/*
 * Robolectric tests of Main: pager arrows and markers, the saved position, closing on an
 * unreadable config, thumbnail sampling and caching, taps that open Draw or a link, the intro,
 * rate and mail dialogs, sharing and favourites on the closing page, and confirming before exit.
 * Its static helpers are shared with AdsTest and DrawTest. start builds Main and waits for its
 * loads, page finds a laid-out pager child by its left offset, click presses a button of the
 * latest AlertDialog, and lastPage walks to the closing page with the arrow. Preferences carry
 * over between start calls within one test, and the intro count depends on this.
 */
package com.lanbedex.benocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /** Runs the main looper until the thumbnail loads that it starts are done. */
    static void idle(Main main) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The loads run off the main thread, and each get waits up to five seconds. The second
        // idle then runs the results they post back.
        for (Object task : main.asyncTasks) {
            ((AsyncTask) task).get(5, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Main start() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle(main);
        return main;
    }

    /** The pager's view of the page at that position. */
    static View page(Main main, int position) {
        for (int i = 0; i < main.pager.getChildCount(); i++) {
            // Pager children are not kept in position order, so a page is matched by its offset;
            // for example, page 2 starts at twice the pager width.
            if (main.pager.getChildAt(i).getLeft() == position * main.pager.getWidth()) {
                return main.pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + position + " is not laid out");
    }

    static View view(Main main, View page, String name) {
        // Looks ids up by name, so loops can build "img1" to "img4" and similar names.
        return page.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    static void click(int which) {
        // Idling afterwards runs any work the button's handler posts, such as opening the next
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes to the closing page with the arrow, as a reader does. */
    static View lastPage(Main main) throws Exception {
        // pages.length() clicks reach index pages.length(), the closing page after the last
        // picture page.
        for (int i = 0; i < main.pages.length(); i++) {
            main.findViewById(R.id.arrowRight).performClick();
            idle(main);
        }
        return page(main, main.pages.length());
    }

    private static void assertSelectedMarker(Main main, int selected) {
        ViewGroup markers = (ViewGroup) main.findViewById(R.id.markers);
        // One marker per picture page plus one for the closing page.
        assertEquals(main.pages.length() + 1, markers.getChildCount());
        for (int i = 0; i < markers.getChildCount(); i++) {
            int drawable = shadowOf(((ImageView) markers.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == selected ? R.drawable.circle_selected : R.drawable.circle_default, drawable);
        }
    }

    @Test
    public void arrowsMovePagesMarkersAndPosition() throws Exception {
        Main main = start();
        assertEquals(3, main.pages.length());
        assertSelectedMarker(main, 0);

        main.findViewById(R.id.arrowRight).performClick();
        idle(main);
        assertEquals(1, main.pager.getCurrentItem());
        // The stored "position" follows the pager's current item.
        assertEquals(1, main.prefs.getInt("position", -1));
        assertSelectedMarker(main, 1);

        main.findViewById(R.id.arrowLeft).performClick();
        idle(main);
        assertEquals(0, main.prefs.getInt("position", -1));
        assertSelectedMarker(main, 0);
    }

    @Test
    public void unreadableConfigClosesMain() throws Exception {
        // With "lang" set to "xx", the test expects Main to finish during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", "xx").commit();
        assertTrue(Robolectric.buildActivity(Main.class).setup().get().isFinishing());
    }

    @Test
    public void thumbnailsAreSampledDownAndCachedByKey() throws Exception {
        Main main = start();
        View page = page(main, 0);
        // Each page has four entries, numbered 1 to 4 in their view ids.
        for (int j = 1; j <= 4; j++) {
            Bitmap thumbnail = ((BitmapDrawable) ((ImageView) view(main, page, "img" + j)).getDrawable()).getBitmap();
            // The 400 px pictures halve once on the way to R.integer.compress (100).
            assertEquals(200, thumbnail.getWidth());
            assertSame(main.bitmapCache.get("picture" + j + ".png"), thumbnail);
            assertEquals("picture" + j + ".png", view(main, page, "imgBlock" + j).getTag());
            // Only the fourth entry is a "market" one.
            assertEquals(j == 4 ? View.VISIBLE : View.GONE, view(main, page, "marker" + j).getVisibility());
        }
    }

    @Test
    public void tapOpensDrawOrTheMarketLink() throws Exception {
        Main main = start();
        page(main, 0).findViewById(R.id.imgBlock2).performClick();
        ShadowActivity.IntentForResult draw = shadowOf(main).getNextStartedActivityForResult();
        // The request code is 100, and an unsaved picture passes the same name as both src and
        // srcOriginal.
        assertEquals(100, draw.requestCode);
        assertEquals(Draw.class.getName(), draw.intent.getComponent().getClassName());
        assertEquals("picture2.png", draw.intent.getStringExtra("src"));
        assertEquals("picture2.png", draw.intent.getStringExtra("srcOriginal"));

        page(main, 0).findViewById(R.id.imgBlock4).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A market entry opens its link with ACTION_VIEW instead of opening Draw.
        assertEquals("https://example.com/book", link.getDataString());
    }

    @Test
    public void introOpensEveryFifthLaunchUntilRated() throws Exception {
        Main main = null;
        // The launch count persists, so the intro opens on launches 5 and 10; for example, launch
        // 7 has seen 7 / 5 = 1 dialog.
        for (int launch = 1; launch <= 10; launch++) {
            main = start();
            assertEquals(launch / 5, ShadowDialog.getShownDialogs().size());
        }
        // The intro's yes leads to the rate dialog, whose yes opens the store page and stores "rate".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnIntroYes).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.lanbedex.benocol", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.prefs.contains("rate"));
        // Once "rate" is stored, five more launches open no intro. The total stays 3: two intros
        // and one rate dialog.
        for (int launch = 1; launch <= 5; launch++) {
            start();
        }
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void introAndRateButtonsLeadToMailOrRateDialog() throws Exception {
        // Starting the count at 4 makes this launch the fifth, so the intro opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("intro", 4).commit();
        Main main = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnIntroLater).performClick();
        // The later button closes the intro and opens nothing else.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Reset to 4 so the next start opens the intro again.
        main.prefs.edit().putInt("intro", 4).commit();
        main = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnIntroNo).performClick();
        assertEquals(main.getString(R.string.mailText), latestMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject is URI-encoded into the mailto link.
        assertEquals("mailto:" + main.getString(R.string.mail) + "?subject=" + Uri.encode(main.getString(R.string.subject)), mail.getDataString());

        View last = lastPage(main);
        last.findViewById(R.id.btnRate).performClick();
        // The rate button first asks the like question. Yes leads to the rate dialog, and no leads
        // to the mail dialog.
        assertEquals(main.getString(R.string.like), latestMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.rate), latestMessage());
        last.findViewById(R.id.btnRate).performClick();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.mailText), latestMessage());
    }

    @Test
    public void lastPageSharesTheAppAndOpensFavourites() throws Exception {
        Main main = start();
        View last = lastPage(main);
        last.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent is wrapped in a chooser, and its text ends with the package name.
        assertEquals(main.getString(R.string.share_text) + "com.lanbedex.benocol", share.getStringExtra(Intent.EXTRA_TEXT));
        // fav1 to fav3 open the links in these strings, in order.
        int[] links = { R.string.fav1, R.string.fav2, R.string.fav3 };
        for (int j = 1; j <= 3; j++) {
            view(main, last, "fav" + j).performClick();
            assertEquals(main.getString(links[j - 1]), shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Main main = start();
        // Back only opens the exit dialog. The negative button keeps Main open and the positive
        // button finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), latestMessage());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
