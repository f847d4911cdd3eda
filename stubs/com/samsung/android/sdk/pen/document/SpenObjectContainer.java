/*
 * Stand-in for the pen SDK's container object: a group of objects. Its rect is the union of theirs;
 * setRotation turns every object it holds about the centre of that rect.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SpenObjectContainer extends SpenObjectBase {
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();
    private float mRotation;

    public SpenObjectContainer() {
        super(TYPE_CONTAINER);
    }

    public void appendObject(SpenObjectBase object) {
        mObjects.add(object);
    }

    public void appendObject(ArrayList<SpenObjectBase> objects) {
        mObjects.addAll(objects);
    }

    /** The objects held, as a new list. */
    public ArrayList<SpenObjectBase> getObjectList() {
        return new ArrayList<SpenObjectBase>(mObjects);
    }

    /** Sets the angle in degrees (clockwise on screen); the objects turn by the difference. */
    public void setRotation(float degrees) {
        RectF rect = getRect();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees - mRotation, rect.centerX(), rect.centerY());
        transform(matrix);
        mRotation = degrees;
    }

    @Override
    public RectF getRect() {
        RectF rect = new RectF();
        for (SpenObjectBase object : mObjects)
            rect.union(object.getRect());
        return rect;
    }

    @Override
    public void copy(SpenObjectBase source) {
        super.copy(source);
        SpenObjectContainer container = (SpenObjectContainer) source;
        mObjects.clear();
        for (SpenObjectBase object : container.mObjects) {
            SpenObjectBase copy = create(object.getType());
            copy.copy(object);
            mObjects.add(copy);
        }
        mRotation = container.mRotation;
    }

    @Override
    void transform(Matrix matrix) {
        for (SpenObjectBase object : mObjects)
            object.transform(matrix);
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        out.writeFloat(mRotation);
        out.writeInt(mObjects.size());
        for (SpenObjectBase object : mObjects)
            object.write(out);
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        mRotation = in.readFloat();
        for (int n = in.readInt(); n > 0; n--)
            mObjects.add(read(in));
    }
}
