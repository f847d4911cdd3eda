/*
 * Background task that hands stroke points and note details to the remote indexing service.
 * process polls the shared ServiceConnector every CONNECTION_WAITING_TIME ms until it yields an
 * interface. It then sends each page through processSNote: one offerPoints call per stroke, then
 * offerNoteInfo, then commit. isConnected must succeed before processSNote does anything, because
 * isConnected is what stores mInterfaceSNote.
 */
package com.samsung.android.strokesearch.app;

import android.content.Context;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.samsung.android.strokesearch.app.remotedata.RemoteData;
import com.samsung.android.strokesearch.app.remotedata.RemoteDataSNote;
import com.samsung.android.strokesearch.remoteinterface.IStrokeQueueSNote;
import com.samsung.android.strokesearch.remoteinterface.ServiceConnector;

import java.util.ArrayList;

public class StrokeSearchOfferingTask extends AsyncTask<RemoteData, Void, Void> {

    public final static int CONNECTION_WAITING_TIME = 50;
    /**
     * The loop runs while the count is at most this value, so it gives up after 101 failed checks
     * and 101 sleeps, about 5050 ms.
     */
    public final static int CONNECTION_WAITING_MAXCOUNT = 100;//Give up if the interface can't be got within this loop count

    private final Context mContext;
    /**
     * Static, so every task shares the connector passed to the most recently constructed task.
     */
    private static ServiceConnector mServiceConnector;
    private int mWaitCount;

    private IStrokeQueueSNote mInterfaceSNote;

    public StrokeSearchOfferingTask(Context context, ServiceConnector connector) {
        super();
        Log.d(this, "StrokeSearchOfferingTask() create");

        mContext = context;
        mWaitCount = 0;
        mServiceConnector = connector;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(RemoteData... params) {
        Log.t(this, "doInBackground() start");

        process(params);

        Log.t(this, "doInBackground() done");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    private void process(RemoteData[] params) {
        Log.d(this, "process(): page size " + params.length);

        // Needs at least one page: only params[0] is checked for the connection, and every element
        // is then cast to RemoteDataSNote.
        while (mWaitCount <= CONNECTION_WAITING_MAXCOUNT) {
            //1. Make sure that interface is not null
            if (isConnected(params[0]) == true) {
                for (int i = 0; i < params.length; i++) {
                    processSNote((RemoteDataSNote) params[i]);
                }
                break;
            } else {
                try {
                    Thread.sleep(CONNECTION_WAITING_TIME);
                    mWaitCount++;
                    Log.w(this, "Waiting to connect to indexing service " + mWaitCount);
                } catch (InterruptedException e) {
                    Log.w(this, "process() " + e.getMessage());
                }
            }
        }
        if (mWaitCount > CONNECTION_WAITING_MAXCOUNT) {
            Log.w(this, "Max time(" + CONNECTION_WAITING_TIME * CONNECTION_WAITING_MAXCOUNT + "ms) is exceeded");
            Log.w(this, "Service is not connected. Indexing failed!");
        }
    }

    private boolean isConnected(RemoteData param) {
        boolean result = false;

        if (mServiceConnector == null) {
            Log.w(this, "mServiceConnector is null");
            result = false;
        } else {
            // Any other RemoteData type leaves the result false, so process keeps waiting until
            // the limit is reached.
            if (param instanceof RemoteDataSNote) {
                mInterfaceSNote = mServiceConnector.getInterfaceSNote();
                if (mInterfaceSNote != null) {
                    result = true;
                } else {
                    result = false;
                    Log.w(this, "mInterfaceSNote is null");
                }
            }
        }

        return result;
    }


    public void processSNote(RemoteDataSNote data) {
        if (mInterfaceSNote == null) {
            return;
        }

        if (data.pointList == null) {
            return;
        }

        ArrayList<PointF[]> pointList = data.pointList;

        //pass points
        float[] x;
        float[] y;

        // Each stroke is split into parallel x and y arrays. A RemoteException on one stroke is
        // logged, and the remaining strokes are still sent.
        for (PointF[] points : pointList) {
            x = new float[points.length];
            y = new float[points.length];
            for (int i = 0; i < points.length; i++) {
                x[i] = points[i].x;
                y[i] = points[i].y;
            }
            try {
                mInterfaceSNote.offerPoints(x, y);
            } catch (RemoteException e) {
                Log.w(this, "processSNote() " + e.getMessage());
            }
        }

        //pass note info and commit
        try {
            // commit follows the note info inside the same try, so if offerNoteInfo throws,
            // nothing is committed for this page.
            mInterfaceSNote.offerNoteInfo(data.notePath, data.noteId, data.pageId, data.language);
            mInterfaceSNote.commit();
        } catch (RemoteException e) {
            Log.w(this, "processSNote() " + e.getMessage());
        }
    }
}
