/*
 * Stand-in for the cover SDK's manager on a device with no cover attached: there is no cover, so
 * it has no cover state to report.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;

public class ScoverManager {

    public ScoverManager(Context context) {
    }

    /** Null: no cover is attached. */
    public ScoverState getCoverState() {
        return null;
    }
}
