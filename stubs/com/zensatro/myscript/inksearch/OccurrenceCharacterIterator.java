/* Stand-in for the ink engine's iterator over an occurrence's characters, a value holder. */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.hwr.InputRange;

public class OccurrenceCharacterIterator {
    private final InputRange[] mCharacters;
    private int mPosition = 0;

    OccurrenceCharacterIterator(InputRange[] characters) {
        mCharacters = characters;
    }

    public boolean isAtEnd() {
        return mPosition >= mCharacters.length;
    }

    public void next() {
        mPosition++;
    }

    public InputRange getInputRange() {
        return mCharacters[mPosition];
    }

    /** Holds no engine memory, so there is nothing to release. */
    public void dispose() {
    }
}
