/*
 * Stand-in for the pen SDK's remover settings: size is the diameter of the area a remover touch
 * clears; type is kept, every type removes whole strokes.
 */
package com.samsung.android.sdk.pen;

public class SpenSettingRemoverInfo {
    public float size = 20f;
    public int type;

    public SpenSettingRemoverInfo() {
    }

    public SpenSettingRemoverInfo(SpenSettingRemoverInfo other) {
        size = other.size;
        type = other.type;
    }
}
