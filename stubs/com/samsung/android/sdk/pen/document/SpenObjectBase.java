/*
 * Stand-in for the pen SDK's page object base: the object type (1 stroke, 2 text box,
 * 4 container), its bounding rect, a movable flag, copying from an object of the same type, and
 * the object's part of the note file.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SpenObjectBase {
    public static final int TYPE_STROKE = 1;
    public static final int TYPE_TEXT_BOX = 2;
    public static final int TYPE_CONTAINER = 4;

    private final int mType;
    private boolean mMovable = true;

    SpenObjectBase(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setMovable(boolean movable) {
        mMovable = movable;
    }

    public abstract RectF getRect();

    /** Makes this object a deep copy of source, which must be of the same type. */
    public void copy(SpenObjectBase source) {
        if (source == null || source.mType != mType)
            throw new IllegalArgumentException("cannot copy into an object of type " + mType);
        mMovable = source.mMovable;
    }

    /** Moves, rotates or scales the object's geometry. */
    abstract void transform(Matrix matrix);

    abstract void writeBody(DataOutputStream out) throws IOException;

    abstract void readBody(DataInputStream in) throws IOException;

    static SpenObjectBase create(int type) {
        switch (type) {
        case TYPE_STROKE:
            return new SpenObjectStroke();
        case TYPE_TEXT_BOX:
            return new SpenObjectTextBox("");
        case TYPE_CONTAINER:
            return new SpenObjectContainer();
        default:
            return null;
        }
    }

    void write(DataOutputStream out) throws IOException {
        out.writeInt(mType);
        out.writeBoolean(mMovable);
        writeBody(out);
    }

    static SpenObjectBase read(DataInputStream in) throws IOException {
        SpenObjectBase object = create(in.readInt());
        if (object == null)
            throw new IOException("unknown object type");
        object.mMovable = in.readBoolean();
        object.readBody(in);
        return object;
    }
}
