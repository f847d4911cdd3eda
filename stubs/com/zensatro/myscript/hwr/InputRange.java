/* Stand-in for the ink engine's input range: the spans of input that a result came from. */
package com.zensatro.myscript.hwr;

public class InputRange {
    private final InputRangeElement[] mElements;

    public InputRange(InputRangeElement... elements) {
        mElements = elements;
    }

    public InputRangeElement[] getElements() {
        return mElements;
    }
}
