/*
 * Stand-in for the cover SDK's cover state. Its switch state is true while the cover is open; a
 * state made here describes an open cover.
 */
package com.samsung.android.sdk.cover;

public class ScoverState {

    public boolean getSwitchState() {
        return true;
    }
}
