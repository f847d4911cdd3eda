/*
 * Stand-in for the stroke-search indexing service that a note app binds with
 * StrokeSearchConfig.BIND_ACTION_SNOTE. It queues the strokes offered for a page and, on commit,
 * tells the registered callback that indexing starts (0), logs the page with its stroke and point
 * counts, and tells the callback that it ends (1). Every call it receives is logged with
 * android.util.Log under the tag StrokeQueueService. It builds no index: that needs the ink
 * engine, which the licence keeps out.
 */
package com.samsung.android.strokesearch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.strokesearch.remoteinterface.IServiceCallback;
import com.samsung.android.strokesearch.remoteinterface.IStrokeQueueSNote;

import java.util.Arrays;

public class StrokeQueueService extends Service {
    private static final String TAG = "StrokeQueueService";

    private final IStrokeQueueSNote.Stub mBinder = new IStrokeQueueSNote.Stub() {
        private IServiceCallback mCallback;
        private int mStrokes;
        private int mPoints;
        private String mPage;

        @Override
        public void registerCallback(IServiceCallback callback) {
            Log.i(TAG, "registerCallback");
            mCallback = callback;
        }

        @Override
        public void offerPoints(float[] x, float[] y) {
            Log.i(TAG, "offerPoints " + Arrays.toString(x) + " " + Arrays.toString(y));
            mStrokes++;
            mPoints += x.length;
        }

        @Override
        public void offerNoteInfo(String notePath, String noteId, String pageId, String language) {
            Log.i(TAG, "offerNoteInfo " + notePath + " " + noteId + " " + pageId + " " + language);
            mPage = notePath + "#" + pageId;
        }

        @Override
        public void commit() throws RemoteException {
            if (mCallback != null) {
                mCallback.messageCallback(0);
            }
            Log.i(TAG, "commit " + mPage + ": " + mStrokes + " strokes, " + mPoints + " points");
            mStrokes = 0;
            mPoints = 0;
            mPage = null;
            if (mCallback != null) {
                mCallback.messageCallback(1);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
