/*
 * Checks a settings view that shows one of three panels (pen, eraser or text) and copies setting
 * info to and from a bound surface view. Before each test, setUp initializes the pen library,
 * builds a fresh canvas and a SettingView from an empty integer map and a font map, attaches the
 * view to the window manager and drains the main looper. The tests then bind the canvas, switch
 * modes, click panel buttons found by walking the view tree, and check visibility and settings on
 * both sides.
 */
package com.samsung.android.spensdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only these three modes are checked by assertShownOnly; an unknown mode such as 9 is tested
     * on its own because it is not in this array.
     */
    private final int[] modes = {SettingView.MODE_PEN, SettingView.MODE_ERASER, SettingView.MODE_TEXT};
    private SpenSurfaceView canvas;
    private SettingView view;

    @Before
    public void setUp() {
        new Spen().initialize(app);
        canvas = new SpenSurfaceView(app);
        HashMap<String, String> fonts = new HashMap<String, String>();
        // This entry is expected not to become a font button: the third test finds one button for
        // this two-entry map.
        fonts.put("R.string.sdk_resource_path", "/spen/res");
        fonts.put("Serif", "serif");
        view = new SettingView(app, new HashMap<String, Integer>(), fonts, new RelativeLayout(app));
        // Attaching the view gives it a window, and idling the main looper runs the work queued
        // during the attach before any test starts.
        app.getSystemService(WindowManager.class).addView(view, new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The buttons of a panel, found by their labels. */
    private static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<Button>();
        // Depth-first, in child order, so get(0) in the tests is the first button the panel holds;
        // views that are neither buttons nor groups add nothing.
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Each mode's visibility must equal whether it is the expected mode, so a second visible panel
     * also fails; the message names the mode that failed.
     */
    private void assertShownOnly(int mode) {
        for (int each : modes) {
            assertEquals("mode " + each, each == mode, view.isSettingViewVisible(each));
        }
    }

    @Test
    public void showsTheChosenPanelAndPassesInfoToAndFromTheBoundCanvas() {
        SpenSettingPenInfo canvasPen = new SpenSettingPenInfo();
        canvasPen.size = 5;
        canvas.setPenSettingInfo(canvasPen);
        view.setCanvasView(canvas);
        view.setViewMode(SettingView.MODE_ERASER, 0);

        assertShownOnly(SettingView.MODE_ERASER);
        // The canvas had pen size 5 before binding, so binding is expected to read the canvas's
        // current pen info into the view.
        assertEquals(5f, view.getPenInfo().size, 0);

        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.color = 0xFFFF0000;
        pen.size = 30;
        view.setPenInfo(pen);
        SpenSettingEraserInfo eraser = new SpenSettingEraserInfo();
        eraser.size = 40;
        view.setEraserInfo(eraser);
        SpenSettingTextInfo text = new SpenSettingTextInfo();
        text.font = "serif";
        text.size = 25;
        view.setTextInfo(text);

        // Each setter on the view is expected to write through to the bound canvas; the eraser
        // info ends up in the canvas's remover setting.
        assertEquals(0xFFFF0000, canvas.getPenSettingInfo().color);
        assertEquals(30f, canvas.getPenSettingInfo().size, 0);
        assertEquals(40f, canvas.getRemoverSettingInfo().size, 0);
        assertEquals("serif", canvas.getTextSettingInfo().font);
        assertEquals(25f, canvas.getTextSettingInfo().size, 0);
        // The other direction: text info changed on the canvas after binding is seen by
        // getTextInfo, while the eraser size set earlier stays 40.
        text.size = 12;
        canvas.setTextSettingInfo(text);
        assertEquals(12f, view.getTextInfo().size, 0);
        assertEquals(40f, view.getEraserInfo().size, 0);
    }

    @Test
    public void eachModeShowsOnlyItsPanelAndUnknownModesChangeNothing() {
        for (int mode : modes) {
            // The value 1 is stored for each mode and read back by getViewMode.
            view.setViewMode(mode, 1);
            assertShownOnly(mode);
            assertEquals(1, view.getViewMode(mode));
        }
        // Mode 9 is unknown: the text panel from the last loop pass stays the only one shown, the
        // pen keeps its stored 1, and getViewMode(9) gives -1.
        view.setViewMode(9, 0);

        assertShownOnly(SettingView.MODE_TEXT);
        assertEquals(1, view.getViewMode(SettingView.MODE_PEN));
        assertEquals(-1, view.getViewMode(9));
        assertFalse(view.isSettingViewVisible(9));
        // Hiding the whole view makes isSettingViewVisible false even for the panel that was
        // shown.
        view.setVisibility(View.GONE);
        assertFalse(view.isSettingViewVisible(SettingView.MODE_TEXT));
    }

    @Test
    public void resourcePathInTheFontMapIsNoFontAndPanelControlsReachTheCanvasAndTheHost() {
        // A one-element array, because the lambda can only capture an effectively final local.
        boolean[] cleared = {false};
        view.setCanvasView(canvas);
        view.setEraserListener(() -> cleared[0] = true);
        List<Button> fonts = buttons(view.getTextSettingLayout());

        // The font map has two entries but yields one button, labelled with the map key Serif;
        // clicking it sets the canvas font to the map value serif.
        assertEquals(1, fonts.size());
        assertEquals("Serif", fonts.get(0).getText().toString());
        fonts.get(0).performClick();
        assertEquals("serif", canvas.getTextSettingInfo().font);
        // The first button in the eraser panel is expected to call the eraser listener.
        buttons(view.getEraserSettingLayout()).get(0).performClick();
        assertTrue(cleared[0]);
    }
}
