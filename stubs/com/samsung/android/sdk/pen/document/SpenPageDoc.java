/*
 * Stand-in for the pen SDK's page: its size, its objects in drawing order, the objects selected on
 * it, a background colour and image (image mode 1 stretches the image over the page, any other
 * mode draws it at the top left at its own size), and a changed flag that every edit sets and
 * clearHistory() clears.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpenPageDoc {
    private final int mWidth;
    private final int mHeight;
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();
    private final ArrayList<SpenObjectBase> mSelected = new ArrayList<SpenObjectBase>();
    private int mBackgroundColor = 0xFFFFFFFF;
    private int mBackgroundImageMode;
    private String mBackgroundImagePath;
    private Bitmap mBackgroundImage;
    private boolean mChanged;

    SpenPageDoc(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void appendObject(SpenObjectBase object) {
        mObjects.add(object);
        mChanged = true;
    }

    public void removeObject(SpenObjectBase object) {
        if (mObjects.remove(object))
            mChanged = true;
        mSelected.remove(object);
    }

    /** A new list of the page's objects of the given type (1 stroke, 2 text box, 4 container). */
    public ArrayList<SpenObjectBase> getObjectList(int type) {
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : mObjects)
            if (object.getType() == type)
                list.add(object);
        return list;
    }

    /** Every object on a page is visible here, so both values of the flag count all of them. */
    public int getObjectCount(boolean includeInvisible) {
        return mObjects.size();
    }

    public SpenObjectBase getObject(int index) {
        return mObjects.get(index);
    }

    /** Selects those of the given objects that lie on this page; an empty list clears it. */
    public void selectObject(ArrayList<SpenObjectBase> objects) {
        mSelected.clear();
        for (SpenObjectBase object : objects)
            if (mObjects.contains(object))
                mSelected.add(object);
    }

    public ArrayList<SpenObjectBase> getSelectedObject() {
        return new ArrayList<SpenObjectBase>(mSelected);
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mChanged = true;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /** Throws IllegalArgumentException when the file cannot be read as an image. */
    public void setBackgroundImage(String path) {
        Bitmap image = decode(path);
        if (image == null)
            throw new IllegalArgumentException("not an image: " + path);
        mBackgroundImagePath = path;
        mBackgroundImage = image;
        mChanged = true;
    }

    /** Null when path names no readable image. Read as a plain stream, not by file descriptor. */
    private static Bitmap decode(String path) {
        if (path == null)
            return null;
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public Bitmap getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setBackgroundImageMode(int mode) {
        mBackgroundImageMode = mode;
        mChanged = true;
    }

    public int getBackgroundImageMode() {
        return mBackgroundImageMode;
    }

    public boolean isChanged() {
        return mChanged;
    }

    public void clearHistory() {
        mChanged = false;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeInt(mBackgroundColor);
        out.writeInt(mBackgroundImageMode);
        out.writeUTF(mBackgroundImagePath == null ? "" : mBackgroundImagePath);
        out.writeInt(mObjects.size());
        for (SpenObjectBase object : mObjects)
            object.write(out);
    }

    /**
     * Reads a page written at another width and scales its objects by scale. A background image
     * that can no longer be read is left out.
     */
    static SpenPageDoc read(DataInputStream in, int width, int height, float scale) throws IOException {
        SpenPageDoc page = new SpenPageDoc(width, height);
        page.mBackgroundColor = in.readInt();
        page.mBackgroundImageMode = in.readInt();
        String path = in.readUTF();
        if (path.length() > 0) {
            page.mBackgroundImagePath = path;
            page.mBackgroundImage = decode(path);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        for (int n = in.readInt(); n > 0; n--) {
            SpenObjectBase object = SpenObjectBase.read(in);
            if (scale != 1f)
                object.transform(matrix);
            page.mObjects.add(object);
        }
        return page;
    }
}
