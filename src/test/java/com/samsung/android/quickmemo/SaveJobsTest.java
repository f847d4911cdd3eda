/*
 * Drives the memo window's save, open, close, add-page, scale, send and unlock/user-switch paths
 * on Robolectric with native graphics. Each test checks provider rows, note and JPEG files, toasts
 * and service stops. Saves run off the main thread, so saveBy first polls in real time until the
 * expected row count and the note's stroke count appear, then pumps the main looper until a new
 * toast marks the end. The static helpers (draw, inkAt, rows, strokes, savedMemo, opened) are
 * shared with SaveRulesTest. savedMemo builds a stored memo with renamed files that other tests
 * open through the intent made by open().
 */
package com.samsung.android.quickmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.sec.android.quickmemo.provider.QuickMemo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The save, open, close and send jobs of the memo window, each driven as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveJobsTest {

    @Before
    public void setUp() {
        QuickMemoHost.registerStandIns();
    }

    /**
     * The first child of the canvas container is the pen surface that inkAt casts and captures.
     */
    static View canvas(QuickMemo_Service service) {
        return ((ViewGroup) service.findViewById(R.id.canvas_container)).getChildAt(0);
    }

    /** Draws one pen stroke on the canvas from (x, y) to (x + 60, y + 30). */
    static void draw(QuickMemo_Service service, float x, float y) {
        // The down, move and up events all share one timestamp. The single move makes a straight
        // stroke of 60 by 30.
        long t = SystemClock.uptimeMillis();
        canvas(service).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas(service).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 60, y + 30, 0));
        canvas(service).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 60, y + 30, 0));
    }

    /** Whether the page on the canvas has ink at the middle of the stroke drawn from (x, y). */
    static boolean inkAt(QuickMemo_Service service, int x, int y) {
        // Captures the page at scale 1 and tests for an opaque black pixel at the stroke's
        // midpoint. For a stroke from (40,50) it samples (70,65).
        return ((SpenSurfaceView) canvas(service)).capturePage(1f).getPixel(x + 30, y + 15) == 0xFF000000;
    }

    static void click(QuickMemo_Service service, int id) {
        service.findViewById(id).performClick();
        QuickMemoHost.idle();
    }

    /** Waits on the save threads, in real time, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 1000 tries, about ten seconds of real time, then fails with
        // "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
        }
    }

    /**
     * Runs action, which starts a save, waits for the save to write its rows and note, then for
     * the service to handle its end, which every save marks with a toast.
     */
    static void saveBy(Runnable action, int rowCount, String notePathOrNull, int strokes) throws InterruptedException {
        // The toast count is taken before the action, so the second wait only accepts a toast the
        // save itself shows.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        // With no path given, the note path comes from the newest row. strokes() returns -1 while
        // the file cannot be read, so a half-written note keeps the wait going. The row count is
        // checked first, so last() runs only once that count is reached.
        await(() -> rows().size() == rowCount
                && strokes(notePathOrNull != null ? notePathOrNull : last().getAsString("QuickMemo_Path")) == strokes);
        // Idles on every pass, so that work the save posts to the main looper runs before the
        // toast count is read.
        await(() -> {
            QuickMemoHost.idle();
            return ShadowToast.shownToastCount() > toasts;
        });
    }

    static void broadcast(String action) {
        QuickMemoHost.app().sendBroadcast(new Intent(action));
        QuickMemoHost.idle();
    }

    static List<ContentValues> rows() {
        List<ContentValues> list = new ArrayList<>();
        // Rows are sorted by _id, so last() returns the row with the highest id.
        try (Cursor c = QuickMemoHost.app().getContentResolver().query(QuickMemo.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, v);
                list.add(v);
            }
        }
        return list;
    }

    static ContentValues last() {
        List<ContentValues> rows = rows();
        return rows.get(rows.size() - 1);
    }

    /** The strokes on page 0 of a note file, or -1 while it cannot be read whole. */
    static int strokes(String path) {
        try {
            // Opens the note 320 wide and counts the objects on page 0. Any exception, for example
            // from a partly written file, gives -1.
            return new SpenNoteDoc(QuickMemoHost.app(), path, 320, 1).getPage(0).getObjectCount(true);
        } catch (Exception e) {
            return -1;
        }
    }

    static boolean isJpeg(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // Checks the first two bytes for 0xFF 0xD8, the JPEG start-of-image marker. The second
            // byte is read only if the first matches, and an empty file reads -1.
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    static Intent stopped() {
        // Consumes the recorded stop and returns null when no service has been stopped since the
        // last call.
        return shadowOf(QuickMemoHost.app()).getNextStoppedService();
    }

    /**
     * A memo saved by the window with one stroke at (40, 50); its files are then given their own
     * names, so that a later save within the same second cannot take the same names.
     */
    static ContentValues savedMemo() throws Exception {
        // Each call launches a fresh service, saves one stroke at (40,50) with done, and destroys
        // the service.
        ServiceController<QuickMemo_Service> controller = QuickMemoHost.launch();
        draw(controller.get(), 40, 50);
        saveBy(() -> click(controller.get(), R.id.done_btn), 1, null, 1);
        controller.destroy();
        stopped(); // taken, so that a test sees only its own service stop
        // Cleared so that tests can count toasts from zero, for example when checking that a close
        // shows none.
        ShadowToast.reset();
        ContentValues row = last();
        File dir = new File(row.getAsString("QuickMemo_Path")).getParentFile();
        File note = new File(dir, "memo1.qspd");
        File image = new File(dir, "memo1.jpg");
        // Both files are renamed on disk before the row is updated to the new paths, so the row
        // never names a missing file once this returns.
        assertTrue(new File(row.getAsString("QuickMemo_Path")).renameTo(note));
        assertTrue(new File(row.getAsString("QuickMemo_Image_Path")).renameTo(image));
        ContentValues paths = new ContentValues();
        paths.put("QuickMemo_Path", note.getPath());
        paths.put("QuickMemo_Image_Path", image.getPath());
        QuickMemoHost.app().getContentResolver().update(uri(row), paths, null, null);
        // Read again so that the returned values carry the new paths.
        return last();
    }

    static Uri uri(ContentValues row) {
        return ContentUris.withAppendedId(QuickMemo.CONTENT_URI, row.getAsLong("_id"));
    }

    /** The start intent of the memo list app opening the memo of row. */
    static Intent open(ContentValues row) {
        // The extras mirror the stored row (id, theme, width, height), so the window opens at the
        // saved size.
        return new Intent("com.samsung.action.MINI_MODE_SERVICE")
                .setComponent(new ComponentName(QuickMemoHost.app(), QuickMemo_Service.class))
                .setData(uri(row))
                .putExtra("isFromQuickMemo", true)
                .putExtra("QuickMemoID", row.getAsInteger("_id"))
                .putExtra("QuicmMemoTheme", row.getAsInteger("QuickMemo_Theme"))
                .putExtra("QuickMemoWidth", row.getAsInteger("QuickMemo_Width"))
                .putExtra("QuickMemoHeight", row.getAsInteger("QuickMemo_Height"));
    }

    /** Starts the service as the memo list app does; its window animation has not run yet. */
    static ServiceController<QuickMemo_Service> startOpening(ContentValues row) {
        // startService only records the intent. buildService then builds the service with that
        // same recorded intent.
        QuickMemoHost.app().startService(open(row));
        ServiceController<QuickMemo_Service> c = Robolectric.buildService(QuickMemo_Service.class,
                shadowOf(QuickMemoHost.app()).getNextStartedService()).create();
        // Called directly: the controller's startCommand would also run the window animation.
        c.get().onStartCommand(c.getIntent(), 0, 1);
        return c;
    }

    /**
     * Settles after the start, so the window animation and the loading of strokes have finished
     * before the test continues.
     */
    static ServiceController<QuickMemo_Service> opened(ContentValues row) {
        ServiceController<QuickMemo_Service> controller = startOpening(row);
        QuickMemoHost.settle();
        return controller;
    }

    @Test
    public void doneSavesNoteImageAndRowThenStops() throws Exception {
        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        // Waits for one row, the note path taken from that row, and one stroke on its page 0.
        saveBy(() -> click(service, R.id.done_btn), 1, null, 1);

        ContentValues row = last();
        assertTrue(row.getAsString("QuickMemo_Path").endsWith(".qspd"));
        String image = row.getAsString("QuickMemo_Image_Path");
        assertTrue(isJpeg(image));
        Bitmap bitmap = BitmapFactory.decodeFile(image);
        // A 300 by 360 window gives a 320 by 470 image here. Theme 0, title "Memo" and a temp flag
        // of 0 are what a new memo gets.
        assertEquals(320, bitmap.getWidth());
        assertEquals(470, bitmap.getHeight());
        assertEquals(0, (int) row.getAsInteger("QuickMemo_Theme"));
        assertEquals("Memo", row.getAsString("QuickMemo_Title"));
        assertEquals(300, (int) row.getAsInteger("QuickMemo_Width"));
        assertEquals(360, (int) row.getAsInteger("QuickMemo_Height"));
        assertEquals(0, (int) row.getAsInteger(QuickMemo.Memos.KEY_ISTEMP));
        assertTrue(row.getAsLong("QuickMemo_CreatedTime") > 0);
        // A new memo's created and updated times are equal.
        assertEquals(row.getAsLong("QuickMemo_CreatedTime"), row.getAsLong("QuickMemo_UpdatedTime"));
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertEquals(QuickMemo_Service.class.getName(), stopped().getComponent().getClassName());
    }

    @Test
    public void openingMemoLoadsItsStrokesShowsItsImageAndResavesSameRow() throws Exception {
        ContentValues memo = savedMemo();
        ServiceController<QuickMemo_Service> controller = startOpening(memo);
        QuickMemo_Service service = controller.get();
        // The saved image is shown as the canvas background before settling, that is, before the
        // strokes have loaded.
        BitmapDrawable shown = (BitmapDrawable) service.findViewById(R.id.canvas_container).getBackground();
        assertEquals(320, shown.getBitmap().getWidth());
        assertEquals(470, shown.getBitmap().getHeight());
        QuickMemoHost.settle();
        assertTrue(inkAt(service, 40, 50));

        draw(service, 150, 150);
        // The note keeps its path, so the wait is given that path and expects the old stroke plus
        // the new one, two in all.
        saveBy(() -> click(service, R.id.done_btn), 1, memo.getAsString("QuickMemo_Path"), 2);
        ContentValues row = last();
        assertEquals(memo.getAsLong("_id"), row.getAsLong("_id"));
        assertEquals(memo.getAsLong("QuickMemo_CreatedTime"), row.getAsLong("QuickMemo_CreatedTime"));
        // The resave writes a new image file and deletes the old one, while the row id and created
        // time stay the same.
        assertFalse(new File(memo.getAsString("QuickMemo_Image_Path")).exists());
        assertTrue(isJpeg(row.getAsString("QuickMemo_Image_Path")));
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());
    }

    @Test
    public void repeatStartNamingAnotherMemoSavesCurrentAndLoadsIt() throws Exception {
        ContentValues memo = savedMemo();
        ServiceController<QuickMemo_Service> controller = QuickMemoHost.launch();
        QuickMemo_Service service = controller.get();
        draw(service, 150, 150);
        draw(service, 150, 200);
        // A start intent (start id 2) naming another memo saves the current two strokes as a
        // second row, then loads the named memo into the same service.
        saveBy(() -> controller.withIntent(open(memo)).startCommand(0, 2), 2, null, 2);
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertTrue(inkAt(service, 40, 50));
        assertFalse(inkAt(service, 150, 150));
        // The service keeps running after that switch.
        assertNull(stopped());

        draw(service, 150, 150);
        QuickMemoHost.idle();
        // A further start naming the memo already open, despite the new stroke, queues no
        // main-looper work.
        service.onStartCommand(open(memo), 0, 3);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void addPageSavesAndStartsBlankPageOrOnlyWarnsWhenEmpty() throws Exception {
        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        // With ink on the page, add page saves it (one row), clears the canvas and keeps the
        // service running.
        saveBy(() -> click(service, R.id.add_page_btn), 1, null, 1);
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertFalse(inkAt(service, 40, 50));
        assertNull(stopped());

        // On the now blank page, add page only toasts "Not saved" and writes nothing.
        click(service, R.id.add_page_btn);
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertNull(stopped());
    }

    @Test
    public void closeIsImmediateWhenEmptyAndAsksToDiscardStrokes() {
        QuickMemo_Service empty = QuickMemoHost.launch().get();
        // With nothing drawn, close stops the service at once without a dialog.
        click(empty, R.id.close_btn);
        assertNotNull(stopped());

        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        click(service, R.id.close_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button dismisses the dialog and keeps the window.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        QuickMemoHost.idle();
        assertNull(stopped());
        assertTrue(QuickMemoHost.window(service).isShown());

        click(service, R.id.close_btn);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button discards the strokes and stops the service without writing a row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        QuickMemoHost.idle();
        assertNotNull(stopped());
        assertEquals(0, rows().size());
    }

    @Test
    public void scaleSavesClosesAndBringsMemoListForward() throws Exception {
        // With a home screen as the top task, scale saves, stops and then brings the memo list
        // activity forward.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        shadowOf((ActivityManager) QuickMemoHost.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        saveBy(() -> click(service, R.id.scale_btn), 1, null, 1);
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());
        Intent list = shadowOf(QuickMemoHost.app()).getNextStartedActivity();
        assertEquals(new ComponentName("com.sec.android.quickmemo", "com.sec.android.quickmemo.ui.MemoList"),
                list.getComponent());
    }

    @Test
    public void sendDuringCallSavesExportsAndHandsImageToMessaging() throws Exception {
        // An off-hook call together with the phonenumbers extra makes the send-message button
        // appear.
        shadowOf((TelephonyManager) QuickMemoHost.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        QuickMemo_Service service = QuickMemoHost.start(new Intent(QuickMemoHost.ACTION_LAUNCH)
                .putExtra("phonenumbers", "010-1234-5678,, 02 555 1234")).get();
        assertTrue(service.findViewById(R.id.sendmessage_btn).isShown());
        // The sender logs "startListening" from another thread, so the test waits for it before
        // drawing.
        await(() -> log().contains("startListening"));
        draw(service, 40, 50);
        saveBy(() -> click(service, R.id.sendmessage_btn), 1, null, 1);
        await(() -> {
            QuickMemoHost.idle();
            return log().contains("sendMessage");
        });
        // Dashes and spaces are stripped from each recipient and the empty entry between the two
        // commas is dropped, which leaves two recipients. The image goes as a file stream.
        assertTrue(log().contains("sendMessage appId=1945 msgType=101 action=com.android.mms.transaction.Send.BACKGROUND_MSG"
                + " type=image/jpeg message= requestApp=1 recipients=[01012345678, 025551234] stream=file://"));
        String stream = log().replaceAll("(?s).*stream=file://(\\S+).*", "$1");
        assertTrue(isJpeg(stream));
        assertNotNull(stopped());
        // One service connection has been unbound by the end of the send.
        assertEquals(1, shadowOf(QuickMemoHost.app()).getUnboundServiceConnections().size());
    }

    /**
     * Joins the messages logged under the MessageBackgroundSender tag, one per line.
     */
    static String log() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessageBackgroundSender")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void unlockAndUserSwitchSaveAndClose() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) QuickMemoHost.app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        // Launched while the keyguard is locked. The window type asserted next is the one used in
        // that case.
        QuickMemo_Service locked = QuickMemoHost.launch().get();
        assertEquals(2102, locked.getAttributes().type);
        draw(locked, 40, 50);
        shadowOf(keyguard).setKeyguardLocked(false);
        // Unlocking sends USER_PRESENT, which saves the stroke and stops the service.
        saveBy(() -> broadcast(Intent.ACTION_USER_PRESENT), 1, null, 1);
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());

        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        // A user switch also saves and stops. The row count is 2 because the first row remains.
        saveBy(() -> broadcast(Intent.ACTION_USER_SWITCHED), 2, null, 1);
        assertNotNull(stopped());
    }
}
