/*
 * Wraps a highlight rectangle with pen size and colour, converts it to the engine's HighlightInfo,
 * and sorts highlights top to bottom, then left to right.
 */
package com.samsung.android.strokesearch.app.sdk30;

import android.graphics.RectF;

import com.samsung.android.sdk.spen.engine.HighlightInfo;

public class Highlight implements Comparable<Highlight> {
    public RectF highlightRect;
    public float penSize;
    public int penColor;

    public Float top;
    public Float left;

    public void setHighlight(RectF rect, float size, int color) {
        highlightRect = rect;
        // top and left are cached as boxed Floats that compareTo reads, so setHighlight must be
        // called before highlights are compared or sorted.
        left = highlightRect.left;
        top = highlightRect.top;
        penSize = size;
        penColor = color;
    }

    public HighlightInfo getHighlight() {
        return new HighlightInfo(highlightRect, penSize, penColor);
    }

    @Override
    public int compareTo(Highlight other) {
        // order by top, then by left
        int order = top.compareTo(other.top);
        if (order == 0) {
            order = left.compareTo(other.left);
        }

        return  order;
    }
}
