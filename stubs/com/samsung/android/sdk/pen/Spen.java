/*
 * Stand-in for the pen SDK's entry point: initialize() checks the context and marks the SDK as
 * started. Notes and canvases cannot be built before that (IllegalStateException).
 */
package com.samsung.android.sdk.pen;

import android.content.Context;

public class Spen {
    private static boolean sInitialized;

    public void initialize(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context is null");
        sInitialized = true;
    }

    /** Called by the note and the canvas before they are built. */
    public static void checkInitialized() {
        if (!sInitialized)
            throw new IllegalStateException("Spen is not initialized");
    }
}
