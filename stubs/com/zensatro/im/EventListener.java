/*
 * Stand-in for the handwriting engine's recognizer callbacks: onCommit when a committed stroke
 * set has been recognized, onCommitFailed when recognizing it failed.
 */
package com.zensatro.im;

import android.util.Log;

public abstract class EventListener {
    public abstract void onCommit();

    /**
     * By default the failure is only logged.
     */
    public void onCommitFailed(RuntimeException exception) {
        Log.w("im-EventListener", "commit failed", exception);
    }
}
