package com.samsung.android.recognition;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.zensatro.resourcemanager.ResourceManagerContract;

/**
 * Reads language and engine locations from the content provider com.zensatro.resourcemanager,
 * using a client acquired once in the constructor and given back by release. If that provider is
 * absent, the client is null and every query method returns an empty result instead of failing.
 * Each method closes its cursor in finally, and a RemoteException is logged while the partial or
 * empty result is returned.
 */
public class RmHelper {
    private static final String TAG = "recognition-RMHelper";
    private final ContentProviderClient client;
    private final ContentResolver cr;

    public RmHelper(Context context) {
        this.cr = context.getContentResolver();
        this.client = this.cr.acquireContentProviderClient("com.zensatro.resourcemanager");
    }

    /**
     * Gives the client back; the query methods are not to be called after it.
     */
    public void release() {
        if (this.client != null) {
            this.client.release();
        }
    }

    /**
     * Returns one entry per row from the "lang" column, in cursor order, with the array sized from
     * getCount before iterating.
     */
    public String[] getLangList() {
        String[] langList = new String[0];
        Cursor c = null;
        if (this.client != null) {
            try {
                c = this.client.query(ResourceManagerContract.Langs.CONTENT_URI, null, null, null, null);
                if (c != null) {
                    langList = new String[c.getCount()];
                    int i = 0;
                    while (c.moveToNext()) {
                        langList[i] = c.getString(c.getColumnIndex("lang"));
                        i++;
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            } finally {
                if (!(c == null || c.isClosed())) {
                    c.close();
                }
            }
        }
        return langList;
    }

    /**
     * Builds a search path with one directory per language. For each name from getLangList it
     * queries Langs/<lang>/langfile, takes the "resource" column, cuts it at the last "/" and
     * joins the results with VoConfig.PATH_SEPARATOR. For example, "/r/a/x.lang" and "/r/b/y.lang"
     * give "/r/a", then the separator, then "/r/b".
     */
    public String getLangPath() {
        String strPaths = "";
        String[] langList = getLangList();
        Cursor c = null;
        if (this.client != null) {
            try {
                int j = 0;
                while (j < langList.length) {
                    Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, langList[j]), "langfile");
                    c = this.client.query(uri, null, null, null, null);
                    if (c != null) {
                        c.moveToNext();
                        String path = c.getString(c.getColumnIndex("resource"));
                        c.close();
                        path = path.substring(0, path.lastIndexOf("/"));
                        if (j == 0) {
                            strPaths = path;
                        } else {
                            strPaths = strPaths + VoConfig.PATH_SEPARATOR + path;
                        }
                    }
                    j++;
                }
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            } finally {
                if (!(c == null || c.isClosed())) {
                    c.close();
                }
            }
        }
        return strPaths;
    }

    /**
     * Returns the "path" of the last row, because each iteration overwrites the one before. With
     * no rows or no provider the result is the empty string.
     */
    public String getEngineList() {
        String engine_path = "";
        Cursor c = null;
        if (this.client != null) {
            try {
                c = this.client.query(ResourceManagerContract.Engine.CONTENT_URI, null, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        engine_path = c.getString(c.getColumnIndex("path"));
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            } finally {
                if (!(c == null || c.isClosed())) {
                    c.close();
                }
            }
        }
        return engine_path;
    }
}
