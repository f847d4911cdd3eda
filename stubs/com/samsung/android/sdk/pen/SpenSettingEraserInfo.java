/* Stand-in for the pen SDK's eraser panel settings: the eraser size the panel shows and sets. */
package com.samsung.android.sdk.pen;

public class SpenSettingEraserInfo {
    public float size = 20f;

    public SpenSettingEraserInfo() {
    }

    public SpenSettingEraserInfo(SpenSettingEraserInfo other) {
        size = other.size;
    }
}
