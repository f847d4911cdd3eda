/*
 * Checks StrokeSearchSearcher against the note index content provider. Each test registers the
 * provider holding one row, for note /n.spd and page p1, and then runs searches. Searches that
 * find no usable index data return null, while a search that reaches the stored row ends in a
 * SecurityException; StrokeManager's stroke analysis does the same. The second test swaps in a
 * counting ContentResolver and a recording provider to show that each search closes its cursor and
 * gives its provider client back.
 */
package com.samsung.android.strokesearch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IContentProvider;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;

import com.samsung.android.sdk.spen.model.ObjectStroke;
import com.samsung.android.sdk.spen.model.PageDoc;
import com.samsung.android.strokesearch.app.sdk30.StrokeManager;
import com.samsung.android.strokesearch.provider.SNoteIndexProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeSearchSearcherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the releaseProvider calls made by the custom resolver in the second test.
     */
    private int released;

    /** The index provider, keeping each cursor it hands out. */
    public static class Recording extends SNoteIndexProvider {
        /**
         * Every cursor query returned, so the test can check afterwards that each one was closed.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /** Registers the index provider as the given class, holding one row: /n.spd, page p1. */
    private <T extends SNoteIndexProvider> T indexWithOneRow(Class<T> provider) {
        // The provider is created and registered under the index authority, so the app's resolver
        // reaches it.
        T registered = Robolectric.setupContentProvider(provider, StrokeSearchConfig.SNOTE_AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(StrokeSearchConfig.SNOTE_FIELD_NOTE_PATH, "/n.spd");
        row.put(StrokeSearchConfig.SNOTE_FIELD_PAGE_ID, "p1");
        row.put(StrokeSearchConfig.SNOTE_FIELD_INDEX, new byte[] {1, 2, 3});
        app.getContentResolver().insert(StrokeSearchConfig.SNOTE_URI_INDEX, row);
        return registered;
    }

    @Test
    public void analysisAndSearchStopAtTheEngineLicence() {
        indexWithOneRow(SNoteIndexProvider.class);
        StrokeSearchSearcher searcher = new StrokeSearchSearcher(app);
        PageDoc page = new PageDoc();
        page.appendObject(new ObjectStroke(new PointF[] {new PointF(1, 1), new PointF(5, 5)}));

        // Empty search text gives null, and so does page p2, which has no row.
        assertNull(searcher.search("", "/n.spd", "p1"));
        assertNull(searcher.search("ab", "/n.spd", "p2"));
        // Page p1 has a row, so the search goes further and throws, as does stroke analysis of a
        // page.
        assertThrows(SecurityException.class, () -> searcher.search("ab", "/n.spd", "p1"));
        assertThrows(SecurityException.class, () -> new StrokeManager(app).getStrokeList(page, false, true));
    }

    @Test
    public void searchClosesItsCursorAndReleasesTheProviderClient() {
        Recording provider = indexWithOneRow(Recording.class);
        // A resolver that counts the provider clients given back to it.
        ContentResolver resolver = new ContentResolver(app) {
            @Override
            protected IContentProvider acquireProvider(Context context, String name) { return null; }
            @Override
            protected IContentProvider acquireUnstableProvider(Context context, String name) { return null; }
            @Override
            public boolean releaseProvider(IContentProvider icp) { released++; return true; }
            @Override
            public boolean releaseUnstableProvider(IContentProvider icp) { return true; }
            @Override
            public void unstableProviderDied(IContentProvider icp) {}
        };
        // The searcher takes its resolver from this context, so it uses the counting one.
        StrokeSearchSearcher searcher = new StrokeSearchSearcher(new ContextWrapper(app) {
            @Override
            public ContentResolver getContentResolver() { return resolver; }
        });

        assertNull(searcher.search("ab", "/n.spd", "p2"));
        assertThrows(SecurityException.class, () -> searcher.search("ab", "/n.spd", "p1"));
        // Both searches queried once, including the one that threw. Both cursors are closed and
        // two releases are counted, so cleanup also runs when an exception is thrown.
        assertEquals(2, provider.cursors.size());
        assertTrue(provider.cursors.get(0).isClosed() && provider.cursors.get(1).isClosed());
        assertEquals(2, released);
    }
}
