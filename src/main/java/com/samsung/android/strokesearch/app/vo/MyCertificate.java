/*
 * Exposes one static 3479-byte array through a static getter.
 */
package com.samsung.android.strokesearch.app.vo;

public final class MyCertificate {
    // Placeholder for the 3479 bytes of embedded certificate data; supply the real data here.
    private static final byte[] BYTES = new byte[3479];

    public static final byte[] getBytes() {
        // Every call returns the same array instance, shared by all callers.
        return BYTES;
    }
}
