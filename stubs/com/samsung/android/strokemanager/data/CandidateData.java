/*
 * Stand-in for the stroke manager's recognized word: its candidate spellings, best first, and
 * the region of the page its strokes cover.
 */
package com.samsung.android.strokemanager.data;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CandidateData {
    private final List<String> mCandidateList;
    private final RectF mRect;

    public CandidateData(List<String> candidateList, RectF rect) {
        mCandidateList = new ArrayList<>(candidateList);
        mRect = new RectF(rect);
    }

    public List<String> getCandidateList() {
        return mCandidateList;
    }

    /**
     * The region as "left,top,right,bottom" with no spaces, e.g. "10.0,20.0,110.0,60.5", so that
     * regions of several words can be joined with spaces.
     */
    public String getRectFString() {
        return mRect.left + "," + mRect.top + "," + mRect.right + "," + mRect.bottom;
    }
}
