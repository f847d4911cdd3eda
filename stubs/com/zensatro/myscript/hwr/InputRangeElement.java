/* Stand-in for the ink engine's input span: from a first to a last position in the input. */
package com.zensatro.myscript.hwr;

public class InputRangeElement {
    private final InputPosition mFirst;
    private final InputPosition mLast;

    public InputRangeElement(InputPosition first, InputPosition last) {
        mFirst = first;
        mLast = last;
    }

    public InputPosition getFirst() {
        return mFirst;
    }

    public InputPosition getLast() {
        return mLast;
    }
}
