/*
 * Stand-in for the pen SDK's text settings: font family name, Typeface style, text size and line
 * spacing that the canvas holds for text input.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Typeface;

public class SpenSettingTextInfo {
    public String font = "sans-serif";
    public int style = Typeface.NORMAL;
    public float size = 20f;
    public float lineSpacing;

    public SpenSettingTextInfo() {
    }

    public SpenSettingTextInfo(SpenSettingTextInfo other) {
        font = other.font;
        style = other.style;
        size = other.size;
        lineSpacing = other.lineSpacing;
    }
}
