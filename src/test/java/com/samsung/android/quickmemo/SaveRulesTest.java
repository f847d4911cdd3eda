/*
 * Tests the edge rules beneath the save jobs. Nothing is saved for a blank memo, an existing memo
 * emptied with clear all is deleted, and an unchanged memo closes without a toast. Minimized and
 * resized windows keep their real sizes, a failed save can be retried, blank recipients hide send,
 * and the static file helpers behave as tested. It reuses SaveJobsTest's static helpers, and
 * savedMemo supplies an existing memo whose row and files each test inspects. A TemporaryFolder
 * holds the files for the direct helper tests.
 */
package com.samsung.android.quickmemo;

import static com.samsung.android.quickmemo.SaveJobsTest.click;
import static com.samsung.android.quickmemo.SaveJobsTest.draw;
import static com.samsung.android.quickmemo.SaveJobsTest.inkAt;
import static com.samsung.android.quickmemo.SaveJobsTest.last;
import static com.samsung.android.quickmemo.SaveJobsTest.opened;
import static com.samsung.android.quickmemo.SaveJobsTest.rows;
import static com.samsung.android.quickmemo.SaveJobsTest.saveBy;
import static com.samsung.android.quickmemo.SaveJobsTest.savedMemo;
import static com.samsung.android.quickmemo.SaveJobsTest.stopped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the save jobs rest on: what each close reason does when nothing needs saving, when a
 * memo counts as empty or changed, the failed save, blank recipients, and the file helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveRulesTest {

    /**
     * A fresh folder for each test, deleted afterwards. Only the saveImage and getUniqueFilename
     * tests write into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        QuickMemoHost.registerStandIns();
    }

    @Test
    public void doneOnEmptyMemoSavesNothingAndDeletesAnEmptiedExistingMemo() throws Exception {
        QuickMemo_Service blank = QuickMemoHost.launch().get();
        // Done on a blank new memo toasts "Not saved", stops and writes no row.
        click(blank, R.id.done_btn);
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());
        assertEquals(0, rows().size());

        ContentValues memo = savedMemo();
        QuickMemo_Service service = opened(memo).get();
        // Erasing with clear all empties the opened memo, so done deletes its row along with its
        // note and image files.
        click(service, R.id.eraseBtn);
        click(service, R.id.clearallBtn);
        click(service, R.id.done_btn);
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());
        assertEquals(0, rows().size());
        assertFalse(new File(memo.getAsString("QuickMemo_Path")).exists());
        assertFalse(new File(memo.getAsString("QuickMemo_Image_Path")).exists());
    }

    @Test
    public void unchangedExistingMemoClosesWithoutSavingAlsoWhenMinimized() throws Exception {
        ContentValues memo = savedMemo();
        QuickMemo_Service service = opened(memo).get();
        click(service, R.id.done_btn);
        assertNotNull(stopped());
        // savedMemo reset the toasts, so a count of zero shows the unchanged memo closed without
        // any toast.
        assertEquals(0, ShadowToast.shownToastCount());

        minimize(opened(memo).get());
        SaveJobsTest.broadcast(Intent.ACTION_USER_SWITCHED);
        assertNotNull(stopped());
        assertEquals(0, ShadowToast.shownToastCount());
        // The row is exactly as savedMemo left it, so the minimized user-switch close saved
        // nothing.
        assertEquals(memo, last());
    }

    static void minimize(QuickMemo_Service service) {
        // Closes the toolbar, then reduces the window; after settling, the window is 48 high.
        click(service, R.id.toolbarCloseBtn);
        click(service, R.id.change_size_btn_reduce);
        QuickMemoHost.settle();
        assertEquals(48, service.getAttributes().height);
    }

    @Test
    public void memoSavedWhileMinimizedKeepsItsWindowSize() throws Exception {
        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        minimize(service);
        saveBy(() -> SaveJobsTest.broadcast(Intent.ACTION_USER_SWITCHED), 1, null, 1);
        // The saved size is the window's 300 by 360, not the 48-high minimized size.
        assertEquals(300, (int) last().getAsInteger("QuickMemo_Width"));
        assertEquals(360, (int) last().getAsInteger("QuickMemo_Height"));
    }

    @Test
    public void existingMemoDraggedTallerIsSavedWithItsHeightAndReopens() throws Exception {
        ContentValues memo = savedMemo();
        QuickMemo_Service service = opened(memo).get();
        View window = QuickMemoHost.window(service);
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 px above the window's bottom edge and moves down 40, taking the height
        // from 360 to 400.
        int bottom = window.getHeight() - 5;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, bottom + 40, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, bottom + 40, 0));
        assertEquals(400, service.getAttributes().height);
        // the row still names this note; removed, so that the wait sees the one the save writes
        assertTrue(new File(memo.getAsString("QuickMemo_Path")).delete());
        // The save writes the note back to the same path. With the old file gone, strokes() reads
        // -1 until the new note holds its single stroke.
        saveBy(() -> click(service, R.id.done_btn), 1, memo.getAsString("QuickMemo_Path"), 1);
        assertEquals(400, (int) last().getAsInteger("QuickMemo_Height"));
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());

        // Reopening the saved row restores the 400 height and the stroke.
        QuickMemo_Service reopened = opened(last()).get();
        assertEquals(400, reopened.getAttributes().height);
        assertTrue(inkAt(reopened, 40, 50));
    }

    @Test
    public void addPageOnUnchangedExistingMemoStartsNewMemoWithoutSaving() throws Exception {
        ContentValues memo = savedMemo();
        QuickMemo_Service service = opened(memo).get();
        // Add page on an unchanged existing memo shows no toast, blanks the canvas and leaves the
        // row as it was.
        click(service, R.id.add_page_btn);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(inkAt(service, 40, 50));
        assertEquals(memo, last());

        draw(service, 40, 50);
        // The new stroke is saved as a second row, and the first row stays untouched.
        saveBy(() -> click(service, R.id.done_btn), 2, null, 1);
        assertEquals(memo, rows().get(0));
    }

    @Test
    public void saveFailsWhenMemoFolderCannotBeMadeAndCanBeRetried() throws Exception {
        File storage = new File(QuickMemo_Service.SDCARD_PATH);
        File aside = new File(storage.getPath() + ".aside");
        // The folder is created first so that renameTo can move it aside. A plain file with its
        // name then blocks the folder from being made again.
        storage.mkdirs();
        assertTrue(storage.renameTo(aside));
        QuickMemo_Service service = QuickMemoHost.launch().get();
        draw(service, 40, 50);
        try {
            assertTrue(storage.createNewFile());
            // The save fails with a "Failed" toast, and the service stays running so it can be
            // retried.
            click(service, R.id.done_btn);
            SaveJobsTest.await(() -> {
                QuickMemoHost.idle();
                return ShadowToast.shownToastCount() == 1;
            });
            assertEquals("Failed", ShadowToast.getTextOfLatestToast());
            assertNull(stopped());
        } finally {
            // Runs even when an assertion fails, putting the folder back so that later saves and
            // tests can use it.
            assertTrue(storage.delete() && aside.renameTo(storage));
        }
        saveBy(() -> click(service, R.id.done_btn), 1, null, 1);
        assertEquals("Memo saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());
    }

    @Test
    public void scaleOnEmptyMemoClosesAndLeavesMemoListOnTopAlone() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The memo list is already the top task, so the empty scale below closes without starting
        // any activity.
        task.topActivity = new ComponentName("com.sec.android.quickmemo", "com.sec.android.quickmemo.ui.MemoList");
        shadowOf((ActivityManager) QuickMemoHost.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        QuickMemo_Service service = QuickMemoHost.launch().get();
        click(service, R.id.scale_btn);
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(stopped());
        assertNull(shadowOf(QuickMemoHost.app()).getNextStartedActivity());
        assertEquals(0, rows().size());
    }

    @Test
    public void blankRecipientsLeaveSendButtonHidden() {
        // A ringing call with recipients that are only spaces and commas leaves the send button
        // hidden.
        shadowOf((TelephonyManager) QuickMemoHost.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        QuickMemo_Service service = QuickMemoHost.start(new Intent(QuickMemoHost.ACTION_LAUNCH)
                .putExtra("phonenumbers", " , ,")).get();
        assertFalse(service.findViewById(R.id.sendmessage_btn).isShown());
    }

    @Test
    public void memoImagesLoadByTheIdGiven() throws Exception {
        ContentValues memo = savedMemo();
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        // An 8 by 6 PNG stored as the row's thumb, so its size differs from the 320-wide memo
        // image.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, thumb);
        ContentValues values = new ContentValues();
        values.put("QuickMemo_Thumb", thumb.toByteArray());
        QuickMemoHost.app().getContentResolver().update(SaveJobsTest.uri(memo), values, null, null);
        QuickMemo_Service service = QuickMemoHost.launch().get(); // a new memo, whose own id is 0
        // loadThumbMemo returns the 320-wide memo image for the id given, while loadQuickMemo
        // returns the 8-wide stored thumb.
        assertEquals(320, service.loadThumbMemo(memo.getAsLong("_id")).getWidth());
        assertEquals(8, service.loadQuickMemo(memo.getAsLong("_id"), null).getWidth());
    }

    @Test
    public void saveImageCodes() throws Exception {
        File file = new File(tmp.getRoot(), "page.jpg");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A successful JPEG write also makes the file readable and writable by others.
        assertEquals(QuickMemo_Service.SAVE_SUCCESS, QuickMemo_Service.saveImage(bitmap, file, Bitmap.CompressFormat.JPEG));
        assertTrue(SaveJobsTest.isJpeg(file.getPath()));
        assertTrue(Files.getPosixFilePermissions(file.toPath())
                .containsAll(Arrays.asList(PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE)));
        File none = new File(tmp.getRoot(), "none.jpg");
        // A null bitmap gives SAVE_FAIL and creates no file.
        assertEquals(QuickMemo_Service.SAVE_FAIL, QuickMemo_Service.saveImage(null, none, Bitmap.CompressFormat.JPEG));
        assertFalse(none.exists());
        File nowhere = new File(tmp.getRoot(), "missing/page.jpg");
        // A missing parent folder also gives SAVE_FAIL.
        assertEquals(QuickMemo_Service.SAVE_FAIL, QuickMemo_Service.saveImage(bitmap, nowhere, Bitmap.CompressFormat.JPEG));
    }

    @Test
    public void uniqueFilenamesAreCleanedCutAndCounted() throws Exception {
        // Each of \ / : * ? " < > | becomes '_'.
        assertEquals("a_b_c_d_e_f_g_h_i_j", QuickMemo_Service.stringCheck("a\\b/c:d*e?f\"g<h>i|j"));
        // A null folder or a null name gives null.
        assertNull(QuickMemo_Service.getUniqueFilename(null, "image", "jpg"));
        assertNull(QuickMemo_Service.getUniqueFilename(tmp.getRoot(), null, "jpg"));
        // Numbering starts at _01. Once image_01.jpg exists, the next free name is image_02.jpg.
        assertEquals("image_01.jpg", QuickMemo_Service.getUniqueFilename(tmp.getRoot(), "image", "jpg"));
        assertTrue(new File(tmp.getRoot(), "image_01.jpg").createNewFile());
        assertEquals("image_02.jpg", QuickMemo_Service.getUniqueFilename(tmp.getRoot(), "image", "jpg"));
        // A plain 20-character name is kept whole.
        assertEquals("abcdefghijklmnopqrst_01.jpg",
                QuickMemo_Service.getUniqueFilename(tmp.getRoot(), "abcdefghijklmnopqrst", "jpg"));
        // The slash becomes '_' and the name is cut, here to "abcdefghij_klmnopqr" before the
        // counter.
        assertEquals("abcdefghij_klmnopqr_01.jpg",
                QuickMemo_Service.getUniqueFilename(tmp.getRoot(), "abcdefghij/klmnopqrstu", "jpg"));
    }
}
