/*
 * Stand-in for the platform's smart parser result: the pieces of information found in a text, by
 * kind (3 phone number, 4 email address, 5 web address), in the order they were found.
 */
package android.util.secutil;

import android.util.SparseArray;

import java.util.ArrayList;

public class SmartParsingData {

    static final int KIND_PHONE = 3;
    static final int KIND_EMAIL = 4;
    static final int KIND_URL = 5;

    private final SparseArray<ArrayList<String>> mInfo = new SparseArray<ArrayList<String>>();

    void add(int kind, String info) {
        getInfo(kind).add(info);
    }

    /** The pieces of one kind; an empty list when none was found. */
    public ArrayList<String> getInfo(int kind) {
        ArrayList<String> list = mInfo.get(kind);
        if (list == null) {
            list = new ArrayList<String>();
            mInfo.put(kind, list);
        }
        return list;
    }
}
