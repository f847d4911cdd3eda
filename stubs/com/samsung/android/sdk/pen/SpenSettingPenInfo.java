/* Stand-in for the pen SDK's pen settings: the colour (ARGB) and width of new strokes. */
package com.samsung.android.sdk.pen;

public class SpenSettingPenInfo {
    public int color = 0xFF000000;
    public float size = 10f;

    public SpenSettingPenInfo() {
    }

    public SpenSettingPenInfo(SpenSettingPenInfo other) {
        color = other.color;
        size = other.size;
    }
}
