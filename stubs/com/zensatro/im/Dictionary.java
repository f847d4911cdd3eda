/*
 * Stand-in for the handwriting engine's user dictionary, extra words the recognizer accepts.
 * Only a licensed Engine creates one, so this stays an interface with no implementation (see
 * Engine.create).
 */
package com.zensatro.im;

public interface Dictionary {
    void addWord(String word);

    void destroy();
}
