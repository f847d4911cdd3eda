/*
 * Stand-in for the handwriting engine's recognizer. Strokes are added one by one; commit
 * recognizes them and then calls the listener's onCommit (the result is then read with
 * getResult) or onCommitFailed. Only a licensed Engine creates one, so this stays an interface
 * with no implementation (see Engine.create).
 */
package com.zensatro.im;

public interface Recognizer {
    void setEventListener(EventListener listener);

    /**
     * Selects the language (e.g. "en_GB") and the kind of input (e.g. "text").
     */
    void setMode(String language, String mode) throws IOFailureException;

    /**
     * A null dictionary detaches the current one.
     */
    void setUserDictionary(Dictionary dictionary);

    void addStroke(IStroke stroke);

    void commit();

    Result getResult(boolean withCandidates, boolean withInk);

    void cancel();

    void destroy();
}
