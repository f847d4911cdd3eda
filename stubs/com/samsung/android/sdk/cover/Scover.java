/*
 * Stand-in for the cover SDK's entry class on a device with no cover attached: initialize only
 * checks its context.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Scover {

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
