/* Stand-in for the ink engine's position in the input: a stroke (component) and a point (item) in it. */
package com.zensatro.myscript.hwr;

public class InputPosition {
    private final int mComponentIndex;
    private final int mItemIndex;

    public InputPosition(int componentIndex, int itemIndex) {
        mComponentIndex = componentIndex;
        mItemIndex = itemIndex;
    }

    public int getComponentIndex() {
        return mComponentIndex;
    }

    public int getItemIndex() {
        return mItemIndex;
    }
}
