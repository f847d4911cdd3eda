/*
 * Stand-in for the handwriting engine's language manager, which finds the installed language
 * resources. Only a licensed Engine creates one, so this stays an interface with no
 * implementation (see Engine.create).
 */
package com.zensatro.im;

public interface LanguageManager {
    void refreshLanguageList();

    void destroy();
}
