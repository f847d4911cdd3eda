/*
 * Checks how StrokeSearchMarker turns search occurrences into highlight boxes over ink strokes.
 * The test owns four three-point strokes and one width per stroke. Each occurrence is built from
 * one InputRange per character, covering points 0 to 2 of a single stroke. makeStrokeInfoList
 * receives the strokes, the widths, the search text and an iterator over the occurrences, and the
 * tests compare the rectangles and line widths it returns.
 */
package com.samsung.android.strokesearch.app;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zensatro.myscript.hwr.InputPosition;
import com.zensatro.myscript.hwr.InputRange;
import com.zensatro.myscript.hwr.InputRangeElement;
import com.zensatro.myscript.inksearch.OccurrenceIterator;
import com.zensatro.myscript.inksearch.OccurrenceIterator.Occurrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeSearchMarkerTest {
    // Stroke i runs from (20i, 10) to (20i + 10, 30), then ends lowest, at (20i + 5, 40).
    private final ArrayList<PointF[]> strokes = new ArrayList<PointF[]>();
    /**
     * The widths are indexed by stroke, so stroke 2 is drawn 3 wide.
     */
    private final ArrayList<Float> widths = new ArrayList<Float>(Arrays.asList(1f, 2f, 3f, 1f));

    public StrokeSearchMarkerTest() {
        for (int i = 0; i < 4; i++) {
            strokes.add(new PointF[] {new PointF(20 * i, 10), new PointF(20 * i + 10, 30), new PointF(20 * i + 5, 40)});
        }
    }

    /** One character written with the whole of one stroke. */
    private static InputRange character(int stroke) {
        return new InputRange(new InputRangeElement(new InputPosition(stroke, 0), new InputPosition(stroke, 2)));
    }

    private List<RectF> boxes(String text, Occurrence... occurrences) {
        List<RectF> boxes = new ArrayList<RectF>();
        // A fresh marker for each call, so no state carries over between cases; only each info's
        // rect is kept, in output order.
        for (StrokeSearchMarker.StrokeInfo info : new StrokeSearchMarker().makeStrokeInfoList(strokes, widths, text, new OccurrenceIterator(occurrences))) {
            boxes.add(info.rect);
        }
        return boxes;
    }

    @Test
    public void makesOneBoxPerMatchOverTheMatchedStrokes() {
        List<StrokeSearchMarker.StrokeInfo> infos = new StrokeSearchMarker().makeStrokeInfoList(strokes, widths, "ab", new OccurrenceIterator(
                new Occurrence("xy", 0.5f, 0, character(0), character(1)),
                new Occurrence("abab", 0.9f, 0, character(0), character(1), character(2), character(3))));

        // The xy occurrence gives nothing for text ab. In abab, ab sits at characters 0-1 and 2-3.
        // Strokes 0 and 1 span x 0 to 30 and y 10 to 40, and strokes 2 and 3 span x 40 to 70. The
        // line widths 2 and 3 are the larger width of each pair (1 and 2, then 3 and 1).
        assertEquals(2, infos.size());
        assertEquals(new RectF(0, 10, 30, 40), infos.get(0).rect);
        assertEquals(2f, infos.get(0).lineWidth, 0);
        assertEquals(new RectF(40, 10, 70, 40), infos.get(1).rect);
        assertEquals(3f, infos.get(1).lineWidth, 0);
    }

    @Test
    public void oneCharacterTextMatchesEachPlaceOnce() {
        // In aba, the a sits at characters 0 and 2, so strokes 0 and 2 give boxes at x 0-10 and
        // 40-50, each covering one stroke's bounds.
        assertEquals(Arrays.asList(new RectF(0, 10, 10, 40), new RectF(40, 10, 50, 40)),
                boxes("a", new Occurrence("aba", 1f, 0, character(0), character(1), character(2))));
    }

    @Test
    public void emptyTextMarksNothing() {
        // Empty search text marks nothing, even though the occurrence ab exists.
        assertEquals(Arrays.asList(), boxes("", new Occurrence("ab", 1f, 0, character(0), character(1))));
    }
}
