package com.samsung.android.strokesearch.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.PointF;

import com.samsung.android.sdk.spen.model.ObjectStroke;
import com.samsung.android.sdk.spen.model.PageDoc;
import com.samsung.android.strokesearch.app.sdk30.StrokeManager;
import com.samsung.android.strokesearch.provider.SNoteIndexProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrokeSearchSearcherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void analysisAndSearchStopAtTheEngineLicence() {
        Robolectric.setupContentProvider(SNoteIndexProvider.class, StrokeSearchConfig.SNOTE_AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(StrokeSearchConfig.SNOTE_FIELD_NOTE_PATH, "/n.spd");
        row.put(StrokeSearchConfig.SNOTE_FIELD_PAGE_ID, "p1");
        row.put(StrokeSearchConfig.SNOTE_FIELD_INDEX, new byte[] {1, 2, 3});
        app.getContentResolver().insert(StrokeSearchConfig.SNOTE_URI_INDEX, row);
        StrokeSearchSearcher searcher = new StrokeSearchSearcher(app);
        PageDoc page = new PageDoc();
        page.appendObject(new ObjectStroke(new PointF[] {new PointF(1, 1), new PointF(5, 5)}));

        assertNull(searcher.search("", "/n.spd", "p1"));
        assertNull(searcher.search("ab", "/n.spd", "p2"));
        assertThrows(SecurityException.class, () -> searcher.search("ab", "/n.spd", "p1"));
        assertThrows(SecurityException.class, () -> new StrokeManager(app).getStrokeList(page, false, true));
    }
}
