/*
 * Tests what the memo service does with handwriting-recognition output when no recognition engine
 * is available. setUp launches the service and reads the result listener it would hand to a
 * recognition manager, and recognize() calls that listener directly with a text box. The tests
 * then press link buttons and read the activity started, which is null if the press only waited.
 * Helpers build stroke pages, count ink-search rows and count refresh broadcasts, so that the
 * ink-search task's onPostExecute can be checked by its provider row and its delayed broadcast.
 */
package com.samsung.android.quickmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.recognition.IRecognitionManager;
import com.samsung.android.recognition.TextRecognitionManager;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.strokemanager.data.CandidateData;
import com.sec.android.quickmemo.provider.QuickMemo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The handwriting engines refuse their certificate, so no recognition manager exists: the jobs
 * past the licence start where the service receives the engine's output (its result listener)
 * and where the ink-search task receives candidates.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionJobsTest {

    /**
     * Three lines of test text: a name and phone number, an email, and a web address. Each link
     * button picks its own part, the task button makes one row per line, and the map query joins
     * all three lines.
     */
    private static final String TEXT = "Kim 010-1234-5678\nkim@mail.com\nwww.site.com";

    private QuickMemo_Service service;
    /**
     * Captured once in setUp. Every recognize() call goes through this same listener object.
     */
    private IRecognitionManager.ResultListener recognized;

    @Before
    public void setUp() throws Exception {
        QuickMemoHost.registerStandIns();
        service = QuickMemoHost.launch().get();
        // The listener the service hands to its recognition manager; no manager exists behind the
        // licence, so it is reached directly.
        Field listener = QuickMemo_Service.class.getDeclaredField("resultListener");
        // setAccessible lets the reflective read succeed whatever access modifier the field
        // carries.
        listener.setAccessible(true);
        recognized = (IRecognitionManager.ResultListener) listener.get(service);
        // An app that takes every link intent.
        ShadowPackageManager pm = shadowOf(QuickMemoHost.app().getPackageManager());
        ComponentName apps = new ComponentName("org.example.apps", "org.example.apps.Main");
        pm.addActivityIfNotPresent(apps);
        pm.addActivityIfNotPresent(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"));
        // A single filter that matches each of the four actions with each of the seven schemes, so
        // dial, insert, sendto and view intents for these links all resolve to the same test
        // activity.
        IntentFilter links = new IntentFilter(Intent.ACTION_DIAL);
        for (String action : new String[] {Intent.ACTION_INSERT, Intent.ACTION_SENDTO, Intent.ACTION_VIEW})
            links.addAction(action);
        for (String scheme : new String[] {"tel", "content", "smsto", "mailto", "http", "https", "geo"})
            links.addDataScheme(scheme);
        for (IntentFilter filter : new IntentFilter[] {links, new IntentFilter(Intent.ACTION_WEB_SEARCH),
                new IntentFilter(Intent.ACTION_EDIT, "vnd.android.cursor.item/event")}) {
            // Implicit activity intents only resolve to filters that declare CATEGORY_DEFAULT, so
            // every one of the three filters gets it, along with BROWSABLE.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            pm.addIntentFilterForActivity(apps, filter);
        }
    }

    /** The engine's output: a list whose first object is the recognized text box. */
    private void recognize(String text) {
        // The result is handed over as a mutable ArrayList holding the text box as its first
        // element, not as the immutable singleton list.
        recognized.onResult(new ArrayList<SpenObjectBase>(Collections.singletonList(new SpenObjectTextBox(text))));
        QuickMemoHost.idle();
    }

    private Intent press(int button) {
        service.findViewById(button).performClick();
        QuickMemoHost.idle();
        // getNextStartedActivity consumes the recorded intent and returns null when nothing was
        // started. Tests use the null to show that a press waited for a result.
        return shadowOf(QuickMemoHost.app()).getNextStartedActivity();
    }

    private static SpenPageDoc page(float[]... strokes) {
        // A 300 by 300 note whose page starts with a text box, so the page mixes a non-stroke
        // object in before the strokes.
        SpenPageDoc page = new SpenNoteDoc(QuickMemoHost.app(), 300, 300).appendPage();
        page.appendObject(new SpenObjectTextBox("not ink"));
        for (float[] xy : strokes) {
            SpenObjectStroke stroke = new SpenObjectStroke();
            // Each array alternates x and y values, so {10, 10, 40, 20} gives one stroke with the
            // points (10,10) and (40,20). An odd-length array would overrun at i + 1.
            for (int i = 0; i < xy.length; i += 2)
                stroke.addPoint(xy[i], xy[i + 1]);
            page.appendObject(stroke);
        }
        return page;
    }

    private static int words() {
        // try-with-resources closes the cursor after its rows are counted.
        try (Cursor c = QuickMemoHost.app().getContentResolver().query(QuickMemo.INKSEARCH_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static long refreshes() {
        // Counts every REFRESH broadcast the app has sent so far, not only new ones, so tests
        // assert running totals.
        return shadowOf(QuickMemoHost.app()).getBroadcastIntents().stream()
                .filter(i -> "com.android.quickmemo.REFRESH".equals(i.getAction())).count();
    }

    @Test
    public void licenceHoldsServiceRunsWithoutRecognitionAndWritesNoInkRow() throws Exception {
        assertTrue(QuickMemoHost.window(service).isAttachedToWindow());
        assertNull(TextRecognitionManager.getTextRecognition());
        // Without a recognition manager the select button does nothing.
        SpenSurfaceView canvas = (SpenSurfaceView) ((ViewGroup) service.findViewById(R.id.canvas_container)).getChildAt(0);
        press(R.id.selectBtn);
        assertEquals(2, canvas.getToolTypeAction(2));

        // StrokeMgrAsyncTask is an inner class, so it is created through the service instance.
        // execute().get() blocks until the task's result arrives.
        QuickMemo_Service.StrokeMgrAsyncTask task =
                service.new StrokeMgrAsyncTask(QuickMemoHost.app(), page(new float[] {10, 10, 40, 20}), "Image.jpg");
        // The task yields null without a recognition manager. After settling, neither an
        // ink-search row nor a refresh broadcast appears.
        assertNull(task.execute().get());
        QuickMemoHost.settle();
        assertEquals(0, words());
        assertEquals(0, refreshes());
    }

    @Test
    public void recognizedTextGivesEachLinkButtonItsIntent() {
        // TEXT is recognized again before every press, so each button acts on a fresh result
        // rather than on one left over from the previous press.
        recognize(TEXT);
        assertEquals("tel:010-1234-5678", press(R.id.callBtn).getDataString());
        recognize(TEXT);
        Intent contact = press(R.id.contactBtn);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Kim", contact.getStringExtra("name"));
        assertEquals("010-1234-5678", contact.getStringExtra("phone"));
        assertEquals("kim@mail.com", contact.getStringExtra("email"));
        // The web address travels in a list of ContentValues under the "data" extra, with the
        // address in its data1 column.
        ContentValues site = contact.<ContentValues>getParcelableArrayListExtra("data").get(0);
        assertEquals("www.site.com", site.getAsString("data1"));
        recognize(TEXT);
        assertEquals("smsto:010-1234-5678", press(R.id.msgBtn).getDataString());
        recognize(TEXT);
        assertEquals("mailto:kim@mail.com", press(R.id.emailBtn).getDataString());
        recognize(TEXT);
        assertEquals("http://www.site.com", press(R.id.webBtn).getDataString());
        recognize(TEXT);
        // The map query joins the three lines with '+' and percent-encodes '@' as %40.
        assertEquals("geo:0,0?q=Kim+010-1234-5678+kim%40mail.com+www.site.com", press(R.id.mapBtn).getDataString());
        recognize(TEXT);
        Intent tasks = press(R.id.taskBtn);
        assertEquals("com.android.calendar.AllInOneActivity", tasks.getComponent().getClassName());
        assertEquals("TASK", tasks.getStringExtra("VIEW"));
        // The task button inserts one syncTasks row per text line, in order, so TEXT gives three
        // rows whose subjects are its lines.
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(QuickMemoHost.app().getContentResolver()).getInsertStatements();
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("content://com.android.calendar/syncTasks", rows.get(i).getUri().toString());
            assertEquals(TEXT.split("\n")[i], rows.get(i).getContentValues().getAsString("subject"));
        }
    }

    @Test
    public void oneLineTaskEditsAnEventAndTextWithoutAddressSearchesTheWeb() {
        recognize("buy milk");
        Intent task = press(R.id.taskBtn);
        // With a single line, the task button opens an event editor instead of inserting rows:
        // title is the text and the task extra is true.
        assertEquals(Intent.ACTION_EDIT, task.getAction());
        assertEquals("vnd.android.cursor.item/event", task.getType());
        assertEquals("buy milk", task.getStringExtra("title"));
        assertTrue(task.getBooleanExtra("task", false));
        recognize("buy milk");
        Intent search = press(R.id.webBtn);
        // Text without a web address makes the web button run a web search with the text as its
        // query.
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("buy milk", search.getStringExtra("query"));
        recognize("https://site.org/a");
        assertEquals("https://site.org/a", press(R.id.webBtn).getDataString());
    }

    @Test
    public void linkPressedBeforeTheResultWaitsBehindTheProgressDialog() {
        // Pressing before any result starts nothing and shows a progress dialog instead.
        assertNull(press(R.id.emailBtn));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        recognize(TEXT);
        // The result that arrives afterwards dismisses the dialog and starts the mailto intent the
        // press was waiting for.
        assertFalse(progress.isShowing());
        assertEquals("mailto:kim@mail.com", shadowOf(QuickMemoHost.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyOrNullResultFailsAndClearsTheFlags() {
        recognize(TEXT);
        // An empty result list counts as a failure and drops the earlier good result.
        recognized.onResult(new ArrayList<SpenObjectBase>());
        assertEquals("Recognition failed", ShadowToast.getTextOfLatestToast());
        // The earlier result no longer counts: a press waits behind the progress dialog.
        assertNull(press(R.id.callBtn));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Toasts are reset so that the next assertion sees the toast from the null result, not the
        // one from the empty list.
        ShadowToast.reset();
        recognized.onResult(null);
        // A null result also dismisses the dialog left by the waiting press, and toasts the same
        // failure.
        assertFalse(progress.isShowing());
        assertEquals("Recognition failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberlessDialLevelsACopyOfTheSelectionForASecondPassThenOpensAnEmptyDialer() {
        // Past the licence: a recognition manager that records what it is asked to recognize.
        final List<List<SpenObjectBase>> requests = new ArrayList<List<SpenObjectBase>>();
        // Puts a recording stub into the service's recognition-manager field, so that requests can
        // be counted and their stroke lists inspected.
        ReflectionHelpers.setField(service, "mRecogManager", new IRecognitionManager() {
            public void cancelRecognition() {}
            public void destroy() {}
            public void process(List<SpenObjectBase> list, List<SpenObjectBase> list2) {}
            public void request(List<SpenObjectBase> list) { requests.add(list); }
            public void setLanguage(String str) {}
            public void setResultListener(ResultListener resultListener) {}
        });
        // Two strokes whose centres, (50,110) and (100,70), climb to the right.
        SpenPageDoc page = ReflectionHelpers.getField(service, "mPageDoc");
        for (float[] xy : new float[][] {{40, 120, 60, 100}, {90, 80, 110, 60}}) {
            SpenObjectStroke stroke = new SpenObjectStroke();
            stroke.addPoint(xy[0], xy[1]);
            stroke.addPoint(xy[2], xy[3]);
            page.appendObject(stroke);
        }
        // Switches to selection. The drag from (10,10) to (200,200) below encloses both strokes
        // and triggers the first request.
        press(R.id.selectBtn);
        View canvas = ((ViewGroup) service.findViewById(R.id.canvas_container)).getChildAt(0);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 200, 0));
        assertEquals(1, requests.size());
        recognize("call me");
        // "call me" contains no digits, so the call press starts nothing and sends a second
        // recognition request instead.
        assertNull(press(R.id.callBtn));
        assertEquals(2, requests.size());
        List<SpenObjectBase> copies = requests.get(1);
        // The second request carries copies with equal centre y: the rising strokes at y 110 and y
        // 70 are levelled onto one line.
        assertEquals(copies.get(0).getRect().centerY(), copies.get(1).getRect().centerY(), 0.01f);
        // The page's own first stroke still has centre y 110, which shows that the levelling acts
        // on copies, not on the page.
        assertEquals(110f, page.getObjectList(1).get(0).getRect().centerY(), 0.01f);
        recognize("call me");
        // A second pass without digits opens the dialer with an empty "tel:" and shows the
        // invalid-number toast.
        assertEquals("tel:", shadowOf(QuickMemoHost.app()).getNextStartedActivity().getDataString());
        assertEquals(service.getString(R.string.actionlink_invalid_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void candidatesWriteOneInkSearchRowThenRefresh() {
        // The service's createTime becomes the row's updatetime column.
        service.createTime = 1234L;
        // The page is null because only onPostExecute runs, called directly on the test thread.
        QuickMemo_Service.StrokeMgrAsyncTask task = service.new StrokeMgrAsyncTask(QuickMemoHost.app(), null, "/memo/Image.jpg");
        // The candidate with an empty word list is skipped. The first word of each of the other
        // two is joined with a space ("hello world"). Their rects become comma-separated
        // coordinates, with the two regions separated by a space.
        task.onPostExecute(Arrays.asList(new CandidateData(Arrays.asList("hello", "hallo"), new RectF(1, 2, 3, 4)),
                new CandidateData(Collections.<String>emptyList(), new RectF(5, 6, 7, 8)),
                new CandidateData(Collections.singletonList("world"), new RectF(9, 10, 11, 12))));
        try (Cursor c = QuickMemoHost.app().getContentResolver().query(QuickMemo.INKSEARCH_CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("hello world", c.getString(c.getColumnIndexOrThrow("word")));
            assertEquals("1.0,2.0,3.0,4.0 9.0,10.0,11.0,12.0", c.getString(c.getColumnIndexOrThrow("region")));
            assertEquals("/memo/Image.jpg", c.getString(c.getColumnIndexOrThrow("photo")));
            assertEquals(1234L, c.getLong(c.getColumnIndexOrThrow("updatetime")));
        }
        // The refresh broadcast is posted with a 200 ms delay: after 199 ms there is none, and one
        // more millisecond sends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(0, refreshes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, refreshes());

        // An empty candidate list writes no row and sends no refresh, so both totals stay at 1.
        service.new StrokeMgrAsyncTask(QuickMemoHost.app(), null, "/memo/Other.jpg").onPostExecute(new ArrayList<CandidateData>());
        QuickMemoHost.settle();
        assertEquals(1, words());
        assertEquals(1, refreshes());
    }
}
