/*
 * Stand-in for the pen SDK's note document: pages of one size, saved to and loaded from a stream
 * in this stand-in's own binary format (DataOutputStream). A note opened from a file at another
 * width is scaled to that width. Mode 0 opens it read-only (save refuses), 1 writable.
 * close() and discard() both release the pages: nothing is kept outside the saved file.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import com.samsung.android.sdk.pen.Spen;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class SpenNoteDoc {
    private static final int FILE_TAG = 0x4E4F5445;
    private static final int MODE_READ_ONLY = 0;

    private final int mWidth;
    private final int mHeight;
    private final int mMode;
    private final ArrayList<SpenPageDoc> mPages = new ArrayList<SpenPageDoc>();
    private boolean mClosed;

    public SpenNoteDoc(Context context, int width, int height) {
        Spen.checkInitialized();
        mWidth = width;
        mHeight = height;
        mMode = 1;
    }

    public SpenNoteDoc(Context context, String filePath, int width, int mode) throws IOException {
        Spen.checkInitialized();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)));
        try {
            if (in.readInt() != FILE_TAG)
                throw new IOException("not a note file: " + filePath);
            int savedWidth = in.readInt();
            int savedHeight = in.readInt();
            float scale = savedWidth > 0 ? (float) width / savedWidth : 1f;
            mWidth = width;
            mHeight = Math.round(savedHeight * scale);
            for (int n = in.readInt(); n > 0; n--)
                mPages.add(SpenPageDoc.read(in, mWidth, mHeight, scale));
        } finally {
            in.close();
        }
        mMode = mode;
    }

    public SpenPageDoc appendPage() {
        checkOpen();
        SpenPageDoc page = new SpenPageDoc(mWidth, mHeight);
        mPages.add(page);
        return page;
    }

    public SpenPageDoc getPage(int index) {
        checkOpen();
        return mPages.get(index);
    }

    /** Writes the note; the caller owns and closes the stream. */
    public void save(OutputStream stream) throws IOException {
        checkOpen();
        if (mMode == MODE_READ_ONLY)
            throw new IOException("the note is read-only");
        DataOutputStream out = new DataOutputStream(stream);
        out.writeInt(FILE_TAG);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeInt(mPages.size());
        for (SpenPageDoc page : mPages)
            page.write(out);
        out.flush();
    }

    public void close() {
        mPages.clear();
        mClosed = true;
    }

    public void discard() {
        close();
    }

    private void checkOpen() {
        if (mClosed)
            throw new IllegalStateException("the note is closed");
    }
}
