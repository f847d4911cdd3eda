/*
 * Checks that StrokeSearchOfferingTask sends pages of strokes to the stroke queue service over a
 * bound connection, in the order each page needs. The tests bind a ServiceConnector to an
 * in-process StrokeQueueService through Robolectric shadows, run the task on the calling thread,
 * and compare the log lines written by the service and the connector. A third test drives the
 * service through the interface's Proxy, so arguments cross Parcels the way they do between
 * processes.
 */
package com.samsung.android.strokesearch.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.strokesearch.app.remotedata.RemoteDataSNote;
import com.samsung.android.strokesearch.remoteinterface.IStrokeQueueSNote;
import com.samsung.android.strokesearch.remoteinterface.ServiceConnector;
import com.samsung.android.strokesearch.service.StrokeQueueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeSearchOfferingTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One service instance per test; its binder serves both the bind in the first test and the
     * forwarding binder in the proxy test.
     */
    private final IBinder service = Robolectric.setupService(StrokeQueueService.class).onBind(null);

    /**
     * Each stroke argument becomes one entry of pointList, so one array may be added more than
     * once.
     */
    private static RemoteDataSNote page(String pageId, PointF[]... strokes) {
        RemoteDataSNote data = new RemoteDataSNote();
        data.notePath = "/n.spd";
        data.noteId = "7";
        data.pageId = pageId;
        data.language = "ko_KR";
        data.pointList = new ArrayList<PointF[]>(Arrays.asList(strokes));
        return data;
    }

    /**
     * The messages ShadowLog recorded for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void sendsEachStrokeThenNoteInfoAndCommitPerPage() throws Exception {
        ComponentName name = new ComponentName(app, StrokeQueueService.class);
        // The package manager must know the service and its action filter so the bind intent
        // resolves, and the shadow then hands back the service's binder on bindService.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(StrokeSearchConfig.BIND_ACTION_SNOTE));
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        ServiceConnector connector = new ServiceConnector(app);
        connector.bind(StrokeSearchConfig.BIND_ACTION_SNOTE);
        // Running the main looper delivers onServiceConnected before the task starts.
        shadowOf(Looper.getMainLooper()).idle();
        PointF[] stroke = {new PointF(1, 2), new PointF(3, 4)};

        // Runnable::run as the executor runs the work on the test thread, so the logs are complete
        // when this call returns.
        new StrokeSearchOfferingTask(app, connector).executeOnExecutor(Runnable::run, page("p1", stroke, stroke), page("p2", stroke));

        // Points are logged as all x values, then all y values: the points (1,2) and (3,4) give
        // [1.0, 3.0] [2.0, 4.0].
        String points = "offerPoints [1.0, 3.0] [2.0, 4.0]";
        // For each page: the points of every stroke, then the note info, then commit with that
        // page's totals; p1 has 2 strokes of 2 points, so 4 points.
        assertEquals(Arrays.asList("registerCallback", points, points, "offerNoteInfo /n.spd 7 p1 ko_KR",
                "commit /n.spd#p1: 2 strokes, 4 points", points, "offerNoteInfo /n.spd 7 p2 ko_KR",
                "commit /n.spd#p2: 1 strokes, 2 points"), logs("StrokeQueueService"));
        // One messageCallback start/end pair is logged for each of the two pages.
        assertEquals(Arrays.asList("onServiceConnected() - SNote", "messageCallback start", "messageCallback end",
                "messageCallback start", "messageCallback end"), logs("StrokeSearchClient_ServiceConnector"));
    }

    @Test
    public void givesUpAfterTheWaitingLimitWithoutConnection() {
        // bind is never called, so the connector never connects.
        new StrokeSearchOfferingTask(app, new ServiceConnector(app)).executeOnExecutor(Runnable::run, page("p1", new PointF[] {new PointF()}));

        List<String> task = logs("StrokeSearchClient_StrokeSearchOfferingTask");
        // Waiting is logged CONNECTION_WAITING_MAXCOUNT + 1 times before the task gives up.
        assertEquals(StrokeSearchOfferingTask.CONNECTION_WAITING_MAXCOUNT + 1, task.stream().filter(m -> m.startsWith("Waiting")).count());
        // The failure message is the second-to-last line the task logs, so one more line follows
        // it.
        assertEquals("Service is not connected. Indexing failed!", task.get(task.size() - 2));
    }

    @Test
    public void proxyCarriesEachCallAcrossParcels() throws RemoteException {
        // A binder without the local interface makes asInterface build the Proxy, as across processes.
        IStrokeQueueSNote proxy = IStrokeQueueSNote.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passing the Parcels to the service's own binder makes the Stub unmarshal what
                // the Proxy marshalled.
                return service.transact(code, data, reply, flags);
            }
        });

        proxy.offerPoints(new float[] {1, 2}, new float[] {3, 4});
        proxy.offerNoteInfo("/n.spd", "7", "p1", "en_US");
        proxy.commit();

        // A single offerPoints call counts as one stroke of 2 points; here the arrays are logged
        // just as they were passed.
        assertEquals(Arrays.asList("offerPoints [1.0, 2.0] [3.0, 4.0]", "offerNoteInfo /n.spd 7 p1 en_US",
                "commit /n.spd#p1: 1 strokes, 2 points"), logs("StrokeQueueService"));
    }
}
