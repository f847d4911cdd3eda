/*
 * Launches the memo service under Robolectric and checks what its first start puts on screen. A
 * normal start attaches a window showing the title bar, the pen button and a drawing surface as
 * the canvas container's first child. A kids-home setting or a set app-running system property
 * leaves the window unattached. Every launch goes through QuickMemoHost after setUp has registered
 * what the service needs.
 */
package com.samsung.android.quickmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {

    @Before
    public void setUp() {
        // Runs before each test, so every launch in this class starts after the same registration.
        QuickMemoHost.registerStandIns();
    }

    @Test
    public void firstStartShowsWindowWithTitleToolbarAndCanvas() {
        QuickMemo_Service service = QuickMemoHost.launch().get();
        View window = QuickMemoHost.window(service);
        assertTrue(window.isAttachedToWindow());
        assertEquals(View.VISIBLE, service.findViewById(R.id.title_layout).getVisibility());
        assertTrue(service.findViewById(R.id.penBtn).isShown());
        ViewGroup canvas = (ViewGroup) service.findViewById(R.id.canvas_container);
        // The drawing surface is expected at index 0 of the canvas container, and it must be
        // attached to a window itself, not just created.
        assertTrue(canvas.getChildAt(0) instanceof SpenSurfaceView);
        assertTrue(canvas.getChildAt(0).isAttachedToWindow());
    }

    @Test
    public void kidsHomeModeOrKnoxShowsNothing() {
        // A Settings.System value of 1 for "kids_home_mode" is enough for the launch to leave the
        // window unattached.
        Settings.System.putInt(QuickMemoHost.app().getContentResolver(), "kids_home_mode", 1);
        ServiceController<QuickMemo_Service> kids = QuickMemoHost.launch();
        assertFalse(QuickMemoHost.window(kids.get()).isAttachedToWindow());

        // The kids setting is put back to 0 first, so the second launch is refused by the system
        // property alone.
        Settings.System.putInt(QuickMemoHost.app().getContentResolver(), "kids_home_mode", 0);
        ShadowSystemProperties.override("dev.knoxapp.running", "true");
        ServiceController<QuickMemo_Service> knox = QuickMemoHost.launch();
        assertFalse(QuickMemoHost.window(knox.get()).isAttachedToWindow());
    }
}
