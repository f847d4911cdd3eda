/*
 * Checks that Highlight sorts by its rectangle's top and then by its left, and that getHighlight
 * copies the rectangle, size and color into a HighlightInfo.
 */
package com.samsung.android.strokesearch.app.sdk30;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.spen.engine.HighlightInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HighlightTest {

    private static Highlight at(float left, float top) {
        Highlight highlight = new Highlight();
        // Every highlight is 20 wide and 10 high, with size 3, in yellow.
        highlight.setHighlight(new RectF(left, top, left + 20, top + 10), 3f, Color.YELLOW);
        return highlight;
    }

    @Test
    public void sortsTopToBottomThenLeftToRightAndConvertsToHighlightInfo() {
        Highlight low = at(0, 50), topRight = at(40, 10), topLeft = at(5, 10);
        ArrayList<Highlight> highlights = new ArrayList<Highlight>(Arrays.asList(low, topRight, topLeft));

        // The tops are 50, 10 and 10, so the two at top 10 come first, ordered by left 5 and then
        // 40.
        Collections.sort(highlights);
        HighlightInfo info = topLeft.getHighlight();

        assertEquals(Arrays.asList(topLeft, topRight, low), highlights);
        assertEquals(new RectF(5, 10, 25, 20), info.rect);
        assertEquals(3f, info.size, 0);
        assertEquals(Color.YELLOW, info.color);
    }
}
