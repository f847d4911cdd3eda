/*
 * Stand-in for the handwriting engine's recognition result, a plain value holder: a list of
 * items (recognized pieces of text, in order), each made of ink elements that name the range of
 * input strokes they came from. The text of the result is its item labels joined.
 */
package com.zensatro.im;

public class Result {
    private String[] mLabels;
    private int[][][] mInkElements;

    /**
     * labels[i] is the text of item i; inkElements[i][e] is {first, last}, the inclusive range of
     * stroke indices (in the order the strokes were added) of ink element e of item i. For example
     * new Result(new String[] {"hi", " ", "5"}, new int[][][] {{{0, 2}}, {}, {{3, 3}}}) reads
     * "hi 5" from strokes 0 to 3.
     */
    public Result(String[] labels, int[][][] inkElements) {
        if (labels.length != inkElements.length) {
            throw new IllegalArgumentException("one ink element list is needed per label");
        }
        mLabels = labels.clone();
        mInkElements = inkElements.clone();
    }

    public int getItemCount() {
        return mLabels.length;
    }

    public String getItemLabel(int item) {
        return mLabels[item];
    }

    public int getItemInkElementCount(int item) {
        return mInkElements[item].length;
    }

    public int getItemInkElementFirstStroke(int item, int element) {
        return mInkElements[item][element][0];
    }

    public int getItemInkElementLastStroke(int item, int element) {
        return mInkElements[item][element][1];
    }

    /**
     * Releases the content: afterwards the result has no items and its text is empty.
     */
    public void destroy() {
        mLabels = new String[0];
        mInkElements = new int[0][][];
    }

    @Override
    public String toString() {
        return String.join("", mLabels);
    }
}
