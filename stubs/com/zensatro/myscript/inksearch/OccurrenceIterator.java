/*
 * Stand-in for the ink engine's iterator over search occurrences, a value holder: each occurrence
 * has a recognized label, a score, a search unit and the input range of each label character.
 * The occurrence's own input range joins its characters' ranges.
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.hwr.InputRange;
import com.zensatro.myscript.hwr.InputRangeElement;

import java.util.ArrayList;
import java.util.Collections;

public class OccurrenceIterator {

    public static class Occurrence {
        final String label;
        final float score;
        final int searchUnit;
        final InputRange[] characters;

        public Occurrence(String label, float score, int searchUnit, InputRange... characters) {
            this.label = label;
            this.score = score;
            this.searchUnit = searchUnit;
            this.characters = characters;
        }
    }

    private final Occurrence[] mOccurrences;
    private int mPosition = 0;

    public OccurrenceIterator(Occurrence... occurrences) {
        mOccurrences = occurrences;
    }

    public boolean isAtEnd() {
        return mPosition >= mOccurrences.length;
    }

    public void next() {
        mPosition++;
    }

    public String getLabel() {
        return mOccurrences[mPosition].label;
    }

    public float getScore() {
        return mOccurrences[mPosition].score;
    }

    public int getSearchUnit() {
        return mOccurrences[mPosition].searchUnit;
    }

    public InputRange getInputRange() {
        ArrayList<InputRangeElement> elements = new ArrayList<InputRangeElement>();
        for (InputRange character : mOccurrences[mPosition].characters) {
            Collections.addAll(elements, character.getElements());
        }
        return new InputRange(elements.toArray(new InputRangeElement[0]));
    }

    /** A new iterator over the current occurrence's characters, from the first. */
    public OccurrenceCharacterIterator getCharacters() {
        return new OccurrenceCharacterIterator(mOccurrences[mPosition].characters);
    }
}
