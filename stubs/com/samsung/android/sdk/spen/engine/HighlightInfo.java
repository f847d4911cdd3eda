/* Stand-in for the older pen SDK's highlight description: a box drawn with a pen size and colour. */
package com.samsung.android.sdk.spen.engine;

import android.graphics.RectF;

public class HighlightInfo {
    public final RectF rect;
    public final float size;
    public final int color;

    public HighlightInfo(RectF rect, float size, int color) {
        this.rect = rect;
        this.size = size;
        this.color = color;
    }
}
