/*
 * Stand-in for the ink engine's search result: a global score and the occurrences. Only a finder
 * makes one, and none exists here (see Engine.create).
 */
package com.zensatro.myscript.inksearch;

public abstract class FindResult {

    public abstract float getGlobalScore();

    public abstract OccurrenceIterator getOccurrences();
}
