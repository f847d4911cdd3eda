/*
 * Stand-in for the pen SDK's text box object: it holds a text and has no place on the page of its
 * own, so its rect is empty.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SpenObjectTextBox extends SpenObjectBase {
    private String mText;

    public SpenObjectTextBox(String text) {
        super(TYPE_TEXT_BOX);
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public RectF getRect() {
        return new RectF();
    }

    @Override
    public void copy(SpenObjectBase source) {
        super.copy(source);
        mText = ((SpenObjectTextBox) source).mText;
    }

    @Override
    void transform(Matrix matrix) {
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        out.writeBoolean(mText != null);
        if (mText != null)
            out.writeUTF(mText);
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        mText = in.readBoolean() ? in.readUTF() : null;
    }
}
