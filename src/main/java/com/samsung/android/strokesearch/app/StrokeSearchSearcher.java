/*
 * Runs ink searches against a stored index. One search overload looks up the index blob for a note
 * path and page id in the content provider and returns the matching occurrences. The other
 * searches a blob it is given and only reports whether anything matched. Both go through
 * getResult, which loads the index, builds a query and runs a finder.
 */
package com.samsung.android.strokesearch.app;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import com.samsung.android.strokesearch.app.vo.VoUtils;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.inksearch.FindResult;
import com.zensatro.myscript.inksearch.Finder;
import com.zensatro.myscript.inksearch.Index;
import com.zensatro.myscript.inksearch.OccurrenceIterator;
import com.zensatro.myscript.inksearch.StringQuery;

import java.io.ByteArrayInputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class StrokeSearchSearcher {

    private static final String TAG = StrokeSearchSearcher.class.getSimpleName();

    private final Context mContext;

    public StrokeSearchSearcher(Context context) {
        mContext = context;
    }

    /**
     * Returns null for a null or empty text, when the provider has no row for that path and page,
     * or when the query throws RemoteException. Only the first matching row is read.
     */
    public OccurrenceIterator search(String searchText, String path, String pageId) {
        OccurrenceIterator occurrences = null;

        if (searchText == null || searchText.equals("")) {
            android.util.Log.w(TAG, "search(): invalid search text, quit the search");
        } else {
            // Only RemoteException is caught, so any other failure here, such as a missing
            // provider, propagates to the caller.
            ContentProviderClient client = mContext.getContentResolver().acquireContentProviderClient(StrokeSearchConfig.SNOTE_AUTHORITY);

            byte[] blob;
            Cursor cursor = null;
            try {
                String selection = StrokeSearchConfig.SNOTE_FIELD_NOTE_PATH + "=? AND "
                                 + StrokeSearchConfig.SNOTE_FIELD_PAGE_ID + "=?";
                String selectionArgs[] = { path, pageId };
                cursor = client.query(StrokeSearchConfig.SNOTE_URI_INDEX, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    blob = cursor.getBlob(cursor.getColumnIndex(StrokeSearchConfig.SNOTE_FIELD_INDEX));

                    FindResult result = getResult(searchText, blob);

                    android.util.Log.i(TAG, " - search text:" + searchText + ", path:" + path + ", id:" + pageId);
                    android.util.Log.i(TAG, " - global score: " + result.getGlobalScore());

                    occurrences = result.getOccurrences();
                }
            } catch (RemoteException e) {
                android.util.Log.w(TAG, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                client.release();
            }
        }

        return occurrences;
    }


    /**
     * True only when the finder's global score is above zero. Unlike the other overload, this one
     * does not check the text for null or empty.
     */
    public boolean search(String searchText, byte[] data) {
        android.util.Log.i(TAG, " search(String, byte[]) run!");
        FindResult result = getResult(searchText, data);

        android.util.Log.i(TAG, " - search text:" + searchText);
        android.util.Log.i(TAG, " - global score: " + result.getGlobalScore());

        return (result.getGlobalScore() > 0) ? true : false;
    }

    private FindResult getResult(String searchText, byte[] data) {
        //1. load index
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        ReadableByteChannel channel = Channels.newChannel(is);
        Engine engine = VoUtils.getEngine(mContext, null);
        Index index = (Index) Index.load(engine, channel);

        //2. create query with search text
        StringQuery query = StringQuery.create(engine, ("*" + searchText + "*"), false, false, true);

        //3. search in ink
        Finder finder = Finder.create(engine);
        finder.attach(query);
        finder.attach(index);
        finder.run();
        index.dispose();

        return finder.getResult();
    }
}
