/*
 * Drives a running memo service through its buttons, synthetic touches and broadcasts, then checks
 * the outcome in four places: the page document, the pixels of the rendered window, the
 * "envQuickmemo" preferences and the window's layout parameters. setUp launches a fresh service
 * for every test. restart destroys that controller and launches again, which is how tests show
 * that a value was read back from preferences instead of kept in memory. The helpers turn
 * canvas-relative points into events with raw screen coordinates, render views into bitmaps under
 * native graphics to read colours, and read the private page document by reflection.
 */
package com.samsung.android.quickmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The memo window's drawing and window jobs, driven through its buttons, touches and broadcasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindowJobsTest {
    private static final int BLUE = Color.rgb(64, 91, 193); // the third palette colour
    /**
     * THEME_BG and THEME_BUTTON are indexed by theme number minus one, so theme 3 maps to bg_h_03
     * and theme3_btn.
     */
    private static final int[] THEME_BG = {R.drawable.bg_h_01, R.drawable.bg_h_02, R.drawable.bg_h_03,
            R.drawable.bg_h_04, R.drawable.bg_h_05, R.drawable.bg_h_06, R.drawable.bg_h_07};
    private static final int[] THEME_BUTTON = {R.id.theme1_btn, R.id.theme2_btn, R.id.theme3_btn,
            R.id.theme4_btn, R.id.theme5_btn, R.id.theme6_btn, R.id.theme7_btn};
    /**
     * Replaced on every start, so controller and service always refer to the current launch.
     */
    private ServiceController<QuickMemo_Service> controller;
    private QuickMemo_Service service;

    @Before
    public void setUp() {
        QuickMemoHost.registerStandIns();
        start();
    }

    private void start() {
        controller = QuickMemoHost.launch();
        service = controller.get();
    }

    /**
     * The old service is destroyed before the new one starts, so anything the new one shows must
     * come from stored preferences or files.
     */
    private void restart() {
        controller.destroy();
        start();
    }

    private View view(int id) {
        return service.findViewById(id);
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    private void click(int id) {
        // performClick runs the listener at once; settle is then called so that work the click
        // posts has run before the caller asserts.
        view(id).performClick();
        QuickMemoHost.settle();
    }

    private void broadcast(String action) {
        service.sendBroadcast(new Intent(action));
        QuickMemoHost.settle();
    }

    private void setLocked(boolean locked) {
        // Sets the locked state on Robolectric's keyguard shadow, which the service sees through
        // KeyguardManager.
        shadowOf((KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(locked);
    }

    private SpenSurfaceView canvas() {
        return (SpenSurfaceView) ((ViewGroup) view(R.id.canvas_container)).getChildAt(0);
    }

    private SpenPageDoc page() {
        // mPageDoc is private to the service, so it is read by reflection.
        return ReflectionHelpers.getField(service, "mPageDoc");
    }

    private SharedPreferences prefs() {
        return service.getSharedPreferences("envQuickmemo", Context.MODE_PRIVATE);
    }

    private WindowManager.LayoutParams attrs() {
        return service.getAttributes();
    }

    private View window() {
        return QuickMemoHost.window(service);
    }

    /** Pointers at (x, y) pairs of the canvas, raw coordinates on the screen; pen for one pointer. */
    private MotionEvent onCanvas(int action, float... xy) {
        int[] at = new int[2];
        canvas().getLocationInWindow(at);
        // The offset is the window origin from the layout params plus the canvas position in the
        // window. For example, with the window at (10, 40) and the canvas at (0, 60) inside it,
        // canvas point (50, 100) becomes raw (60, 200).
        int dx = attrs().x + at[0], dy = attrs().y + at[1], n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            // A lone pointer is a stylus so it draws with the current tool; two or more are
            // fingers, as the multi-touch test needs for panning.
            props[i].toolType = n == 1 ? MotionEvent.TOOL_TYPE_STYLUS : MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = dx + xy[2 * i];
            coords[i].y = dy + xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // The event is built with raw screen coordinates, so getRawX and getRawY report screen
        // positions.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // offsetLocation shifts only the local coordinates back to canvas-relative values; the raw
        // values stay on screen.
        event.offsetLocation(-dx, -dy);
        return event;
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        // Sends down, one move at the midpoint, then up. For stroke(50, 100, 200, 100) the move
        // lands at (125, 100).
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_DOWN, x0, y0));
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2));
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_UP, x1, y1));
        QuickMemoHost.settle();
    }

    /** Down, moves through the raw points, up at the last; a single point is a tap. */
    private void drag(View v, int... rawXY) {
        // last is the index of the final x. For four values it is 2, so one move and the up are
        // both sent at the second point. For a single pair it is 0, the loop is skipped, and down
        // and up at the same spot make a tap.
        int last = rawXY.length - 2;
        // The plain obtain overload sets x and y without an offset, so the raw positions the view
        // reads equal the values passed here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rawXY[0], rawXY[1], 0));
        for (int i = 2; i <= last; i += 2)
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, rawXY[i], rawXY[i + 1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rawXY[last], rawXY[last + 1], 0));
        QuickMemoHost.settle();
    }

    private static Bitmap shot(View v) {
        // The view must already be laid out: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour the window shows at (x, y) of the canvas. */
    private int canvasPixel(int x, int y) {
        int[] at = new int[2];
        canvas().getLocationInWindow(at);
        // Adds the canvas offset inside the window, so canvas (125, 100) is read from the window
        // bitmap at (at[0] + 125, at[1] + 100).
        return shot(window()).getPixel(at[0] + x, at[1] + y);
    }

    /** The colour of the pen button's colour bar. */
    private int penButtonColour() {
        View pen = view(R.id.penBtn);
        // Samples the horizontal centre, two pixels above the bottom padding, where the colour bar
        // sits.
        return shot(pen).getPixel(pen.getWidth() / 2, pen.getHeight() - pen.getPaddingBottom() - 2);
    }

    private static int colourOf(Drawable drawable) {
        // The drawable fills a 4x4 bitmap and its colour is read at the inner pixel (2, 2).
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    private int resourceColour(int id) {
        return colourOf(service.getResources().getDrawable(id, null));
    }

    private File themeFile(int theme) {
        // For example, theme 3 maps to bg_h_03.jpg in the service's files directory.
        return new File(service.getFilesDir(), "bg_h_0" + theme + ".jpg");
    }

    private void assertTheme(int theme) {
        int colour = resourceColour(THEME_BG[theme - 1]);
        // The title and container backgrounds must match the theme drawable's colour, and canvas
        // pixel (5, 5) must match the top-left pixel of the copied jpg.
        assertEquals(colour, colourOf(view(R.id.title_layout).getBackground()));
        assertEquals(colour, colourOf(view(R.id.layout_container).getBackground()));
        assertEquals(BitmapFactory.decodeFile(themeFile(theme).getPath()).getPixel(0, 0), canvasPixel(5, 5));
        assertTrue(view(THEME_BUTTON[theme - 1]).isSelected());
    }

    // ---- the jobs ----

    @Test
    public void penStrokeIsAddedToPageAndShownInPenColour() {
        // A stroke from (50, 100) to (200, 100) must be a single object on page 1. Black is
        // expected both at its midpoint (125, 100) and near its start (60, 100).
        stroke(50, 100, 200, 100);
        assertEquals(1, page().getObjectList(1).size());
        assertEquals(Color.BLACK, canvasPixel(125, 100));
        assertEquals(Color.BLACK, canvasPixel(60, 100));
    }

    @Test
    public void paletteSetsPenColourButtonAndPreferenceAndNewStartRestoresThem() {
        // Selecting the eraser and then the pen shows that clicking the pen button while another
        // tool is active selects the pen without opening the palette. Only the next click, with
        // the pen already active, opens it.
        click(R.id.eraseBtn);
        click(R.id.penBtn);
        assertEquals(View.GONE, visibility(R.id.color_select_layout));
        click(R.id.penBtn);
        assertEquals(View.VISIBLE, visibility(R.id.color_select_layout));
        // The third palette button gives BLUE. Choosing it sets the canvas pen colour, stores
        // "pencolor", recolours the pen button's bar, moves the selection off pen1 and closes the
        // palette.
        click(R.id.pen3_btn);
        assertEquals(BLUE, canvas().getPenSettingInfo().color);
        assertEquals(BLUE, prefs().getInt("pencolor", 0));
        assertEquals(BLUE, penButtonColour());
        assertTrue(view(R.id.pen3_btn).isSelected());
        assertFalse(view(R.id.pen1_btn).isSelected());
        assertEquals(View.GONE, visibility(R.id.color_select_layout));
        stroke(50, 100, 200, 100);
        assertEquals(BLUE, canvasPixel(125, 100));

        // After the restart, the colour, the button bar and the selection must all be rebuilt from
        // the stored "pencolor".
        restart();
        assertEquals(BLUE, canvas().getPenSettingInfo().color);
        assertEquals(BLUE, penButtonColour());
        assertTrue(view(R.id.pen3_btn).isSelected());
        assertFalse(view(R.id.pen1_btn).isSelected());
    }

    @Test
    public void eraserRemovesTouchedStrokeAndClearAllRemovesEveryObject() {
        // The two strokes lie at y = 50 and y = 150. The short eraser stroke from (120, 45) to
        // (130, 55) crosses only the first, so the survivor's centre y is 150, within 0.5.
        stroke(50, 50, 200, 50);
        stroke(50, 150, 200, 150);
        click(R.id.eraseBtn);
        assertEquals(View.VISIBLE, visibility(R.id.clearallBtn));
        // Erasing hides the clear-all button that the eraser click had shown.
        stroke(120, 45, 130, 55);
        assertEquals(1, page().getObjectList(1).size());
        assertEquals(150f, page().getObjectList(1).get(0).getRect().centerY(), 0.5f);
        assertEquals(View.GONE, visibility(R.id.clearallBtn));
        // Clicking the already active eraser shows clear-all again. Clear all then leaves zero
        // objects, hides the button, returns to the pen, and the next stroke adds one object
        // again.
        click(R.id.eraseBtn);
        click(R.id.clearallBtn);
        assertEquals(0, page().getObjectCount(true));
        assertEquals(View.GONE, visibility(R.id.clearallBtn));
        assertTrue(view(R.id.penBtn).isSelected());
        stroke(50, 100, 200, 100);
        assertEquals(1, page().getObjectList(1).size());
    }

    @Test
    public void themeButtonSetsTitleContainerAndPageBackgroundsAndPersists() {
        // "isSuccessBg" set and seven non-empty jpg files show that the first start copied every
        // theme image into the files directory.
        assertTrue(prefs().getBoolean("isSuccessBg", false));
        for (int theme = 1; theme <= 7; theme++)
            assertTrue(themeFile(theme).length() > 0);
        assertTheme(1);
        // The toolbar starts collapsed, so it is expanded first to reach the theme button.
        click(R.id.toolbarCloseBtn);
        click(R.id.themeBtn);
        assertEquals(View.VISIBLE, visibility(R.id.layout_changethemeview));
        click(R.id.theme3_btn);
        assertEquals(View.GONE, visibility(R.id.layout_changethemeview));
        // "bgcolor" holds the zero-based index, so theme 3 is stored as 2.
        assertEquals(2, prefs().getInt("bgcolor", 0));
        assertTheme(3);
        assertFalse(view(R.id.theme1_btn).isSelected());
    }

    @Test
    public void toolbarButtonExpandsAndCollapsesToolbarAndPersists() {
        // In the default collapsed toolbar, the theme and reduce buttons are both hidden.
        assertEquals(View.GONE, visibility(R.id.themeBtn));
        assertEquals(View.GONE, visibility(R.id.change_size_btn_reduce));
        click(R.id.toolbarCloseBtn);
        assertEquals(View.VISIBLE, visibility(R.id.themeBtn));
        assertEquals(View.VISIBLE, visibility(R.id.selectBtn));
        assertEquals(View.VISIBLE, visibility(R.id.change_size_btn_reduce));
        // Expanding stores "istoolbarclosed" as false. The restart shows it is read back, and
        // collapsing again stores true.
        assertFalse(prefs().getBoolean("istoolbarclosed", true));
        restart();
        assertEquals(View.VISIBLE, visibility(R.id.themeBtn));
        click(R.id.toolbarCloseBtn);
        assertEquals(View.GONE, visibility(R.id.themeBtn));
        assertTrue(prefs().getBoolean("istoolbarclosed", false));
    }

    @Test
    public void reduceShowsMiniIconWhichMovesOnDragAndRestoresOnTap() {
        click(R.id.toolbarCloseBtn);
        // No settle here: straight after the click the window is GONE, and it becomes visible in
        // mini form only once posted work runs.
        view(R.id.change_size_btn_reduce).performClick();
        assertEquals(View.GONE, window().getVisibility());
        QuickMemoHost.settle();
        assertEquals(View.VISIBLE, window().getVisibility());
        View mini = view(R.id.change_size_mini);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals(View.GONE, visibility(R.id.title_layout));
        // Mini mode shrinks the window to 48 by 48; the full window measures 300 by 360.
        assertEquals(48, window().getWidth());
        assertEquals(48, window().getHeight());
        int x = attrs().x, y = attrs().y;
        // Dragging from raw (x + 10, y + 10) to (x - 40, y + 60) moves the window by the same
        // delta, (-50, +50).
        drag(mini, x + 10, y + 10, x - 40, y + 60);
        assertEquals(x - 50, attrs().x);
        assertEquals(y + 50, attrs().y);
        assertEquals(View.VISIBLE, mini.getVisibility());
        // A single-point drag is a tap. It restores the full 300 by 360 window and shows the
        // canvas again.
        drag(mini, x, y);
        assertEquals(View.GONE, mini.getVisibility());
        assertEquals(300, window().getWidth());
        assertEquals(360, window().getHeight());
        assertTrue(canvas().isShown());
    }

    @Test
    public void strokeEndingNearBottomEdgeGrowsWindow() {
        // A pen stroke ending at canvas y = 290 grows the window's height from 360 to 420.
        stroke(100, 200, 100, 290);
        assertEquals(420, attrs().height);
        assertEquals(420, window().getHeight());
    }

    @Test
    public void guidesStoreTheirChoicesAndHowToUseOpensHelpAndMinimizes() {
        // The guide shows on first start. Ticking each checkbox before its OK stores "isChecked"
        // and "isCheckedOnAction", so the guide stays hidden after the restart.
        assertEquals(View.VISIBLE, visibility(R.id.layout_selectview_guide));
        click(R.id.guide_checkbox);
        click(R.id.guide_ok_btn);
        assertTrue(prefs().getBoolean("isChecked", false));
        assertEquals(View.GONE, visibility(R.id.layout_selectview_guide));
        click(R.id.guide_action_checkbox);
        click(R.id.guide_action_ok_btn);
        assertTrue(prefs().getBoolean("isCheckedOnAction", false));
        restart();
        assertEquals(View.GONE, visibility(R.id.layout_selectview_guide));

        // The how-to-use button starts an activity with the help action and the "action_memo"
        // section extra, and also minimizes the window to the mini icon.
        click(R.id.guide_how_to_use_btn);
        Intent help = shadowOf(QuickMemoHost.app()).getNextStartedActivity();
        assertEquals("com.samsung.helphub.HELP", help.getAction());
        assertEquals("action_memo", help.getStringExtra("helphub:section"));
        assertEquals(View.VISIBLE, visibility(R.id.change_size_mini));
    }

    @Test
    public void systemBroadcastsAndLandscapeChangeMoveTheWindow() {
        // "+land" switches Robolectric's configuration to landscape. onConfigurationChanged is
        // then called by hand, and the expected height is 320 - 40 = 280, both in the params and
        // on the view.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        QuickMemoHost.settle();
        assertEquals(320 - 40, attrs().height);
        assertEquals(280, window().getHeight());

        // With the screen unlocked, a screen-on broadcast shows the hidden window again and clears
        // hide mode.
        service.setHideMode(true);
        assertFalse(window().isShown());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(window().isShown());
        assertFalse(service.isHideMode());

        // The smart-clip broadcast minimizes the window to the 48-wide mini icon.
        broadcast("com.android.server.smartclip.GAC_SELECTED");
        assertEquals(View.VISIBLE, visibility(R.id.change_size_mini));
        assertEquals(48, window().getWidth());
    }

    // ---- the rules they rest on ----

    @Test
    public void touchOnCanvasClosesOpenPanels() {
        // A touch on the canvas closes the open palette. For the clear-all panel a bare
        // ACTION_DOWN is enough.
        click(R.id.penBtn);
        assertEquals(View.VISIBLE, visibility(R.id.color_select_layout));
        stroke(50, 100, 200, 100);
        assertEquals(View.GONE, visibility(R.id.color_select_layout));
        click(R.id.eraseBtn);
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.GONE, visibility(R.id.clearallBtn));
    }

    @Test
    public void savedColourOutsidePaletteIsUsedButSelectsNoPaletteButton() {
        // 0xFF123456 is not a palette colour. The saved value is still applied to the pen and the
        // button bar, but pen1, pen3 and pen7 all stay unselected.
        int colour = 0xFF123456;
        prefs().edit().putInt("pencolor", colour).commit();
        restart();
        assertEquals(colour, canvas().getPenSettingInfo().color);
        assertEquals(colour, penButtonColour());
        for (int id : new int[] {R.id.pen1_btn, R.id.pen3_btn, R.id.pen7_btn})
            assertFalse(view(id).isSelected());
    }

    @Test
    public void missingThemeImageIsCopiedAgainAndSavedThemeIsRestored() throws Exception {
        // After the theme 5 image is deleted, choosing theme 5 copies it again and leaves
        // "isSuccessBg" set.
        assertTrue(themeFile(5).delete());
        click(R.id.toolbarCloseBtn);
        click(R.id.theme5_btn);
        assertTrue(themeFile(5).length() > 0);
        assertTrue(prefs().getBoolean("isSuccessBg", false));
        assertTheme(5);

        // while the flag is set, a start copies nothing
        try (FileOutputStream out = new FileOutputStream(themeFile(7))) {
            out.write(1);
        }
        restart();
        assertEquals(1, themeFile(7).length());
        assertTheme(5);
    }

    @Test
    public void lockedScreenShowsNoGuideAndToolbarKeepsSelectAndReduceHidden() {
        // The first service is destroyed before locking, so the next start sees the keyguard
        // locked from its beginning.
        controller.destroy();
        setLocked(true);
        start();
        assertEquals(View.GONE, visibility(R.id.layout_selectview_guide));
        click(R.id.toolbarCloseBtn);
        // While locked, the expanded toolbar shows the theme button but keeps select and reduce
        // hidden.
        assertEquals(View.VISIBLE, visibility(R.id.themeBtn));
        assertEquals(View.GONE, visibility(R.id.selectBtn));
        assertEquals(View.GONE, visibility(R.id.change_size_btn_reduce));
    }

    @Test
    public void guideOkWithoutTickStoresNothing() {
        // OK without a tick writes neither key at all, so the guide appears again after the
        // restart.
        click(R.id.guide_ok_btn);
        click(R.id.guide_action_ok_btn);
        assertFalse(prefs().contains("isChecked"));
        assertFalse(prefs().contains("isCheckedOnAction"));
        restart();
        assertEquals(View.VISIBLE, visibility(R.id.layout_selectview_guide));
    }

    @Test
    public void miniIconMovesOnAStraightDragAndTreatsJitterAsTapRestoringWindowOnScreen() {
        broadcast("com.android.server.smartclip.GAC_SELECTED");
        View mini = view(R.id.change_size_mini);
        int x = attrs().x, y = attrs().y;
        // Drags use raw positions. Moving 300 straight down shifts y by 300, and a later 60-pixel
        // move left shifts x by 60.
        drag(mini, x, y, x, y + 300);
        assertEquals(y + 300, attrs().y);
        drag(mini, x, y + 300, x - 60, y + 300);
        assertEquals(x - 60, attrs().x);
        assertEquals(View.VISIBLE, mini.getVisibility());
        // A move of only (-3, +3) counts as jitter and acts as a tap. The restored window lands at
        // x = 10 and y = 470 - 360 = 110, so its 360-high body ends at 470.
        drag(mini, x, y + 300, x - 3, y + 303);
        assertEquals(View.GONE, mini.getVisibility());
        assertEquals(10, attrs().x);
        assertEquals(470 - 360, attrs().y);
        assertEquals(360, attrs().height);
    }

    @Test
    public void secondMinimizeRequestChangesNothing() {
        // The second minimize broadcast and a reduce click while minimized must leave x unchanged
        // and the width at 48.
        broadcast("com.android.server.smartclip.GAC_SELECTED");
        int x = attrs().x;
        broadcast("com.android.server.smartclip.GAC_SELECTED");
        click(R.id.change_size_btn_reduce);
        assertEquals(x, attrs().x);
        assertEquals(48, attrs().width);
    }

    @Test
    public void windowGrowsOnlyForUnpannedPenStrokesAndOnlyUpToScreenBottom() {
        // A stroke ending at y = 200 leaves the height at 360, and so does an eraser stroke that
        // reaches 290.
        stroke(100, 100, 100, 200);
        assertEquals(360, attrs().height);
        click(R.id.eraseBtn);
        stroke(100, 200, 100, 290);
        assertEquals(360, attrs().height);
        click(R.id.penBtn);
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_DOWN, 100, 200));
        // The action's pointer-index bits carry 1, so this is the second finger going down.
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                100, 200, 150, 200));
        // Moving both fingers from y = 200 to 150 pans the canvas by 50. The pen stroke that then
        // ends at 290 leaves the height at 360.
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_MOVE, 100, 150, 150, 150));
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                100, 150, 150, 150));
        canvas().dispatchTouchEvent(onCanvas(MotionEvent.ACTION_UP, 100, 290));
        QuickMemoHost.settle();
        assertEquals(50f, canvas().getPan().y, 0f);
        assertEquals(360, attrs().height);

        // Dragging the title 50 down puts the window at y = 90. A stroke to 290 then grows the
        // height only to 470 - 90 = 380, instead of 420, so the bottom stays at 470.
        drag(view(R.id.title_layout), 100, 60, 100, 110);
        assertEquals(90, attrs().y);
        stroke(100, 200, 100, 290);
        assertEquals(470 - 90, attrs().height);
    }

    @Test
    public void screenOnWhileLockedKeepsHiddenWindowHidden() {
        // While locked, a screen-on broadcast leaves the window hidden and hide mode on.
        service.setHideMode(true);
        setLocked(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(window().isShown());
        assertTrue(service.isHideMode());
    }

    @Test
    public void landscapeChangeInMiniModeLeavesMiniWindow() {
        // A landscape change while minimized keeps the 48 by 48 mini window and does not apply the
        // landscape height.
        broadcast("com.android.server.smartclip.GAC_SELECTED");
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        QuickMemoHost.settle();
        assertEquals(48, window().getWidth());
        assertEquals(48, window().getHeight());
    }
}
