/*
 * Robolectric tests of Draw: filling a region on tap, pen and colour swatches, colour pick mode,
 * undo and redo, refresh, share, and saving on back, including how Main then shows the saved copy.
 * The helpers open Draw from an intent, drain the main looper and wait on draw.task. openRegions
 * writes a 100 x 100 picture with two regions split by a black line, so results can be checked
 * pixel by pixel. Preferences and files persist between openings within one test, and the pen
 * tests rely on this.
 */
package com.lanbedex.benocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    /**
     * The colours that openRegions gives the left and right regions; assertRegions expects them
     * wherever no fill reached.
     */
    private static final int RED = 0xffffc0c0;
    private static final int BLUE = 0xffc0c0ff;

    /**
     * The first idle runs posted work that may start task, get waits for it, and the second idle
     * delivers what it posts back. A task still running after five seconds fails the test with a
     * TimeoutException.
     */
    static void idle(Draw draw) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (draw.task != null) {
            draw.task.get(5, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent with which Main opens a picture. */
    static Intent intent(String src, String original) {
        // "src" is the file Draw loads, and "srcOriginal" is what refresh brings back, as
        // refreshBringsBackTheOriginalAndClearsTheHistory shows.
        return new Intent(RuntimeEnvironment.getApplication(), Draw.class).putExtra("src", src).putExtra("srcOriginal", original);
    }

    static Draw open(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume before waiting for the load.
        Draw draw = Robolectric.buildActivity(Draw.class, intent).setup().get();
        idle(draw);
        return draw;
    }

    /**
     * Opens a saved picture of 100 x 100: a red region left of a black line two pixels wide at
     * x 49 and 50, a blue one right of it; Draw puts it at the top left of a white picture.
     */
    static Draw openRegions() throws Exception {
        int[] pixels = new int[100 * 100];
        for (int i = 0; i < pixels.length; i++) {
            // Colour depends only on the column: x 0 to 48 is RED, 49 and 50 are black, and 51 to
            // 99 are BLUE. For example, i = 149 gives x = 49, which is black.
            int x = i % 100;
            pixels[i] = x < 49 ? RED : x > 50 ? BLUE : Color.BLACK;
        }
        // Written into the app's files directory under the name that Draw is then given as src.
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "savedregions.png"));
        Bitmap.createBitmap(pixels, 100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return open(intent("savedregions.png", "picture1.png"));
    }

    /** A tap as PhotoView gets it: down, up, then the double-tap timeout. */
    static void tap(Draw draw, int x, int y) throws Exception {
        View img = draw.findViewById(R.id.img);
        // Both events share one down time, with the up 50 ms later. Idling past the double-tap
        // timeout lets the gesture detector report a single tap instead of waiting for a second
        // one.
        long time = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
        idle(draw);
    }

    static void click(Draw draw, int id) throws Exception {
        draw.findViewById(id).performClick();
        idle(draw);
    }

    /** Whether every pixel of the rectangle, right and bottom excluded, has that colour. */
    private static boolean filled(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
        // The rectangle is half-open and the loops stop at the first mismatch. An empty rectangle,
        // such as right equal to left, returns true.
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (bitmap.getPixel(x, y) != color) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The picture as the test picture was, with each region in the given colour up to its edges. */
    private static void assertRegions(Draw draw, int left, int right) {
        assertTrue(filled(draw.bitmap, 0, 0, 49, 100, left));
        assertTrue(filled(draw.bitmap, 49, 0, 51, 100, Color.BLACK));
        assertTrue(filled(draw.bitmap, 51, 0, 100, 100, right));
        // Checks everything right of column 99 over the full height; when the bitmap is only 100
        // wide, this range is empty and passes.
        assertTrue(filled(draw.bitmap, 100, 0, draw.bitmap.getWidth(), draw.bitmap.getHeight(), Color.WHITE));
    }

    @Test
    public void tapFillsTheTappedRegionWithThePen() throws Exception {
        Draw draw = open(intent("picture1.png", "picture1.png"));
        View img = draw.findViewById(R.id.img);
        // The loaded picture is sized to the image view, which is the basis of the radius scaling
        // below.
        assertEquals(img.getWidth(), draw.bitmap.getWidth());
        assertEquals(img.getHeight(), draw.bitmap.getHeight());
        // The disc of radius 150 in 400 px, scaled to the height and centred.
        int cx = img.getWidth() / 2;
        int cy = img.getHeight() / 2;
        int radius = 150 * img.getHeight() / 400;
        // Probes three pixels inside and outside each side of the disc along its middle row.
        assertEquals(0xffffc8c8, draw.bitmap.getPixel(cx - radius + 3, cy));
        assertEquals(0xffffc8c8, draw.bitmap.getPixel(cx + radius - 3, cy));
        assertEquals(Color.WHITE, draw.bitmap.getPixel(cx - radius - 3, cy));
        assertEquals(Color.WHITE, draw.bitmap.getPixel(cx + radius + 3, cy));

        draw = openRegions();
        int pen = draw.paint.getColor();
        // (20, 50) lies in the left region, so only that region takes the pen colour.
        tap(draw, 20, 50);
        assertRegions(draw, pen, BLUE);
        // The fill changes the bitmap in place: the ImageView still shows the same Bitmap object.
        assertSame(draw.bitmap, ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.img)).getDrawable()).getBitmap());
        // A dark line takes no fill.
        tap(draw, 50, 50);
        assertRegions(draw, pen, BLUE);
        // One fill gives index 0; the tap on the line added no entry.
        assertEquals(0, draw.historyIndex);

        // A src that does not exist ends in the error_image toast.
        open(intent("missing.png", "missing.png"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void penShowsItsSwatchesAndRemembersItsColour() throws Exception {
        Draw draw = openRegions();
        ViewGroup pens = (ViewGroup) draw.findViewById(R.id.pens);
        ViewGroup colors = (ViewGroup) draw.findViewById(R.id.colors);
        // The chosen pen drops to alpha 0.2 while the others stay at 1.
        pens.getChildAt(3).performClick();
        assertEquals(0.2f, pens.getChildAt(3).getAlpha(), 0);
        assertEquals(1f, pens.getChildAt(0).getAlpha(), 0);
        assertEquals(0xfffdf8ea, ((ColorDrawable) colors.getChildAt(0).getBackground()).getColor());
        // No colour saved for the pen: the darkest, last swatch.
        assertEquals(0xffe0ae16, ((ColorDrawable) colors.getChildAt(10).getBackground()).getColor());
        assertEquals(0xffe0ae16, draw.paint.getColor());
        // The check mark marks the swatch matching the current colour.
        assertEquals(R.drawable.check, shadowOf(((ImageView) colors.getChildAt(10)).getDrawable()).getCreatedFromResId());

        // Choosing swatch 2 moves the check mark there and sets the paint to its colour.
        colors.getChildAt(2).performClick();
        assertNull(((ImageView) colors.getChildAt(10)).getDrawable());
        assertEquals(R.drawable.check, shadowOf(((ImageView) colors.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(0xfff7e9c0, draw.paint.getColor());

        // Reopening restores both the chosen pen and its last colour, so both outlive the
        // activity.
        draw = openRegions();
        assertEquals(0.2f, ((ViewGroup) draw.findViewById(R.id.pens)).getChildAt(3).getAlpha(), 0);
        assertEquals(0xfff7e9c0, draw.paint.getColor());
    }

    @Test
    public void pickTakesTheTappedColourWithoutFilling() throws Exception {
        Draw draw = openRegions();
        // Pick mode dims its button to 0.3 and shows the color_pick toast.
        click(draw, R.id.btnPick);
        assertEquals(0.3f, draw.findViewById(R.id.btnPick).getAlpha(), 0);
        assertEquals(draw.getString(R.string.color_pick), ShadowToast.getTextOfLatestToast());

        // (70, 50) is in the right region. Its colour becomes the pen, pick mode ends, and the
        // picture and history stay as they were, with -1 meaning no entries.
        tap(draw, 70, 50);
        assertEquals(BLUE, draw.paint.getColor());
        assertEquals(draw.getString(R.string.color_picked), ShadowToast.getTextOfLatestToast());
        assertEquals(1f, draw.findViewById(R.id.btnPick).getAlpha(), 0);
        assertFalse(draw.pickMode);
        assertRegions(draw, RED, BLUE);
        assertEquals(-1, draw.historyIndex);
    }

    private static void assertButtons(Draw draw, float undo, float redo) {
        assertEquals(undo, draw.findViewById(R.id.btnUndo).getAlpha(), 0);
        assertEquals(redo, draw.findViewById(R.id.btnRedo).getAlpha(), 0);
    }

    @Test
    public void undoAndRedoStepThroughTheFills() throws Exception {
        Draw draw = openRegions();
        // With no history both buttons are dimmed.
        assertButtons(draw, 0.3f, 0.3f);
        int first = draw.paint.getColor();
        tap(draw, 20, 50);
        ((ViewGroup) draw.findViewById(R.id.colors)).getChildAt(5).performClick();
        int second = draw.paint.getColor();
        tap(draw, 70, 50);
        assertRegions(draw, first, second);
        assertButtons(draw, 1f, 0.3f);

        // Each undo steps back one fill, and each redo steps forward one. Undo dims at the start
        // of history and redo dims at its end.
        click(draw, R.id.btnUndo);
        assertRegions(draw, first, BLUE);
        assertButtons(draw, 1f, 1f);
        click(draw, R.id.btnUndo);
        assertRegions(draw, RED, BLUE);
        assertButtons(draw, 0.3f, 1f);
        click(draw, R.id.btnRedo);
        assertRegions(draw, first, BLUE);
        assertButtons(draw, 1f, 1f);

        // A new fill drops what was left to redo.
        tap(draw, 70, 50);
        assertRegions(draw, first, second);
        // Two entries remain: the first fill and the new one, which replaced the undone second
        // fill.
        assertEquals(2, draw.points.size());
        assertButtons(draw, 1f, 0.3f);
    }

    @Test
    public void refreshBringsBackTheOriginalAndClearsTheHistory() throws Exception {
        Draw draw = openRegions();
        tap(draw, 20, 50);
        // Refresh reloads srcOriginal, picture1.png, instead of the saved regions, and empties the
        // history.
        click(draw, R.id.btnRefresh);
        // srcOriginal, picture1.png: a light disc in the middle of white.
        assertEquals(0xffffc8c8, draw.bitmap.getPixel(draw.bitmap.getWidth() / 2, draw.bitmap.getHeight() / 2));
        assertEquals(Color.WHITE, draw.bitmap.getPixel(20, 50));
        assertEquals(0, draw.points.size());
        assertEquals(-1, draw.historyIndex);
        assertButtons(draw, 0.3f, 0.3f);
    }

    @Test
    public void shareSendsThePictureAsPng() throws Exception {
        Draw draw = openRegions();
        click(draw, R.id.btnShare);
        Intent chooser = shadowOf(draw).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture is written as coloring.png in the cache directory and sent as a file URI
        // inside a chooser.
        File file = new File(draw.getCacheDir(), "coloring.png");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Nothing was filled, so the shared file keeps RED at (20, 50).
        assertEquals(RED, BitmapFactory.decodeFile(file.getPath()).getPixel(20, 50));
        // Readable by the receiving app on the first share too, when the file is new.
        assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));

        // A picture that can't be written: the text alone.
        draw.bitmap.recycle();
        click(draw, R.id.btnShare);
        send = shadowOf(draw).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without a file the intent falls back to plain text and carries no stream.
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backSavesAndTheBookShowsTheSavedCopy() throws Exception {
        Main main = MainTest.start();
        main.findViewById(R.id.arrowRight).performClick();
        MainTest.idle(main);
        // The first block on page 1 opens picture5.png, as the saved name savedpicture5.png below
        // shows.
        MainTest.page(main, 1).findViewById(R.id.imgBlock1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Draw draw = open(request.intent);
        int cx = draw.bitmap.getWidth() / 2;
        int cy = draw.bitmap.getHeight() / 2;
        tap(draw, cx, cy);
        int pen = draw.paint.getColor();

        // Back saves to savedpicture5.png in the files directory and finishes with RESULT_OK.
        draw.onBackPressed();
        assertTrue(draw.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        File saved = new File(main.getFilesDir(), "savedpicture5.png");
        assertEquals(pen, BitmapFactory.decodeFile(saved.getPath()).getPixel(cx, cy));

        // Handing the result to Main recycles the cached thumbnail of the original and removes its
        // key. The page then caches and shows the saved copy under its own key.
        Bitmap old = main.bitmapCache.get("picture5.png");
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        MainTest.idle(main);
        assertTrue(old.isRecycled());
        assertFalse(main.bitmapCache.containsKey("picture5.png"));
        assertEquals(1, main.pager.getCurrentItem());
        View page = MainTest.page(main, 1);
        assertEquals("savedpicture5.png", page.findViewById(R.id.imgBlock1).getTag());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img1)).getDrawable()).getBitmap();
        assertSame(main.bitmapCache.get("savedpicture5.png"), thumbnail);
        // The saved copy is shown at full size.
        assertEquals(draw.bitmap.getWidth(), thumbnail.getWidth());

        // Opening the block again loads the saved copy. Refresh still returns to the original
        // picture5.png.
        page.findViewById(R.id.imgBlock1).performClick();
        draw = open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals(pen, draw.bitmap.getPixel(cx, cy));
        click(draw, R.id.btnRefresh);
        assertEquals(0xffc8f0c8, draw.bitmap.getPixel(cx, cy));
    }

    @Test
    public void failedSaveToastsAndStillFinishes() throws Exception {
        // With src under a "no/" directory, the test expects the save to fail: Draw shows
        // error_save, still finishes, and reports RESULT_CANCELED.
        Draw draw = open(intent("no/picture1.png", "picture1.png"));
        draw.onBackPressed();
        assertEquals(draw.getString(R.string.error_save), ShadowToast.getTextOfLatestToast());
        assertTrue(draw.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(draw).getResultCode());
    }
}
