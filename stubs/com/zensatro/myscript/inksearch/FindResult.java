/* Stand-in for the ink engine's search result, a value holder: a global score and the occurrences. */
package com.zensatro.myscript.inksearch;

public class FindResult {
    private final float mGlobalScore;
    private final OccurrenceIterator mOccurrences;

    public FindResult(float globalScore, OccurrenceIterator occurrences) {
        mGlobalScore = globalScore;
        mOccurrences = occurrences;
    }

    public float getGlobalScore() {
        return mGlobalScore;
    }

    public OccurrenceIterator getOccurrences() {
        return mOccurrences;
    }
}
