/*
 * Tests TextRecognitionManager against a recognizer built with java.lang.reflect.Proxy. The first
 * test shows that building the manager throws a SecurityException about the licence and leaves no
 * shared TextRecognition. The other tests first call behindLicence, which puts the proxy into the
 * shared instance, binds a new result handler to the test thread and builds the manager whose
 * posted results collect in posted. Each test calls request with three strokes and, where it reads
 * the results, idles the main looper first.
 */
package com.samsung.android.recognition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.zensatro.im.EventListener;
import com.zensatro.im.Recognizer;
import com.zensatro.im.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextRecognitionManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every result the manager posts is appended here, null included.
     */
    private final List<List<SpenObjectBase>> posted = new ArrayList<>();
    /**
     * Three two-point strokes whose indices 0 to 2 are what the result's ink index pairs refer to.
     */
    private final List<SpenObjectBase> strokes = Arrays.<SpenObjectBase>asList(stroke(1, 2), stroke(3, 4), stroke(5, 6));
    private TextRecognitionManager manager;
    private EventListener engineListener;
    private Result result;

    @After
    public void tearDown() {
        // manager stays null when the constructor threw, as in the licence test.
        if (manager != null)
            manager.destroy();
    }

    private static SpenObjectStroke stroke(float x, float y) {
        SpenObjectStroke stroke = new SpenObjectStroke();
        stroke.addPoint(x, y);
        stroke.addPoint(x + 10, y);
        return stroke;
    }

    @Test
    public void licenceRefusesTheEngineWhenTheManagerIsBuilt() {
        // The constructor throws, and afterwards getTextRecognition still returns null.
        SecurityException refused = assertThrows(SecurityException.class, () -> new TextRecognitionManager(app, 160f));
        assertTrue(refused.getMessage().contains("licence"));
        assertNull(TextRecognitionManager.getTextRecognition());
    }

    /**
     * Stands behind the licence: the shared recognizer is built with no data folder (its init
     * stops at the missing property files, before the engine), then given a recognizer that
     * hands back {@link #result} on commit, or fails the commit when there is none.
     */
    private void behindLicence() throws Exception {
        new TextRecognitionManager(new ContextWrapper(app) {
            @Override
            public File getDir(String name, int mode) {
                // getDir is redirected to a path under the cache directory that does not exist.
                return new File(getCacheDir(), "none/" + name);
            }
        }, 160f);
        Recognizer engine = (Recognizer) Proxy.newProxyInstance(Recognizer.class.getClassLoader(),
                new Class<?>[] {Recognizer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setEventListener"))
                        engineListener = (EventListener) args[0];
                    else if (method.getName().equals("commit") && result == null)
                        engineListener.onCommitFailed(new IllegalStateException("nothing recognized"));
                    else if (method.getName().equals("commit"))
                        engineListener.onCommit();
                    // getResult hands back the current result; every other method returns null.
                    return method.getName().equals("getResult") ? result : null;
                });
        Field recognizer = TextRecognition.class.getDeclaredField("mRecognizer");
        recognizer.setAccessible(true);
        // Swaps the proxy into the shared instance's private recognizer field.
        recognizer.set(TextRecognitionManager.getTextRecognition(), engine);
        // The result handler belongs to the thread that first loaded the class; in a shared test
        // sandbox that may be a service's recognition thread, long ended. Bind one of the same
        // class to this thread, as if the class were loaded here.
        Field handler = TextRecognitionManager.class.getDeclaredField("mRecogHandler");
        handler.setAccessible(true);
        // A new instance of the handler's own class is created through its no-argument
        // constructor.
        Constructor<?> fresh = handler.get(null).getClass().getDeclaredConstructor();
        fresh.setAccessible(true);
        handler.set(null, fresh.newInstance());
        // This build comes after the injection, so requests reach the proxy.
        manager = new TextRecognitionManager(app, 160f);
        manager.setResultListener(posted::add);
    }

    @Test
    public void resultBecomesCleanedTextThenOneContainerPerInkElement() throws Exception {
        behindLicence();
        // Items "me<at-sign codes>x.com" and " or\na@y.com"; ink: strokes 0-1, then 2-3 (3 is
        // past the input) and an element without ink (-1).
        result = new Result(new String[] {"me\udb80\udc009\udb80\udc01x.com", " or\na@y.com"},
                new int[][][] {{{0, 1}}, {{2, 3}, {-1, -1}}});
        manager.request(strokes);
        shadowOf(Looper.getMainLooper()).idle();

        List<SpenObjectBase> list = posted.get(0);
        assertEquals("me@x.com or@y.com", ((SpenObjectTextBox) list.get(0)).getText());
        // One text box plus one container for each of the three ink elements makes four objects.
        assertEquals(4, list.size());
        // Element 0 holds strokes 0 and 1. Element 1 holds only 2, since index 3 is past the three
        // inputs. Element 2 has no ink (-1) and holds nothing.
        int[][] expected = {{0, 1}, {2}, {}};
        for (int e = 0; e < 3; e++) {
            List<SpenObjectBase> held = ((SpenObjectContainer) list.get(e + 1)).getObjectList();
            assertEquals(expected[e].length, held.size());
            for (int i = 0; i < held.size(); i++) {
                SpenObjectStroke input = (SpenObjectStroke) strokes.get(expected[e][i]);
                // Each held stroke is a separate object from the input, with the same points.
                assertNotSame(input, held.get(i));
                assertArrayEquals(input.getPoints(), ((SpenObjectStroke) held.get(i)).getPoints());
            }
        }
        // After handling, the result has no items left.
        assertEquals(0, result.getItemCount());
    }

    @Test
    public void releaseBuildLogsNoRecognizedText() throws Exception {
        behindLicence();
        result = new Result(new String[] {"ab"}, new int[][][] {{{0, 1}}});
        manager.request(strokes);
        assertFalse(TextRecognitionManager.DEBUG_ENG);
        // With DEBUG_ENG false, no log under the "QuickSNote" tag may begin with "Reconized".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSNote"))
            assertFalse(item.msg, item.msg.startsWith("Reconized"));
    }

    @Test
    public void failedCommitOrMissingRecognizerPostsNull() throws Exception {
        behindLicence();
        // With result null the commit fails, so the first request posts null.
        manager.request(strokes);
        // As when init failed: no recognizer at all.
        Field recognizer = TextRecognition.class.getDeclaredField("mRecognizer");
        recognizer.setAccessible(true);
        // With the recognizer set to null, the second request also posts null, giving [null, null]
        // once the looper is idle.
        recognizer.set(TextRecognitionManager.getTextRecognition(), null);
        manager.request(strokes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, null), posted);
    }
}
