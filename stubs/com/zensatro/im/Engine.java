/*
 * Stand-in for the handwriting engine's entry point. Creating the engine is a licence check:
 * create refuses every certificate with an unchecked exception, so no engine object (and so no
 * language manager, recognizer or dictionary) ever exists here, and the app runs without
 * recognition. There is no key and no way round it.
 */
package com.zensatro.im;

import java.io.File;
import java.util.Properties;

public interface Engine {

    /**
     * Always throws SecurityException: the licence check refuses every certificate, whatever its
     * bytes, before the property file or the properties are read.
     */
    static Engine create(byte[] certificate, File configFile, Properties properties) {
        int length = certificate == null ? 0 : certificate.length;
        throw new SecurityException("handwriting engine licence refused the certificate ("
                + length + " bytes)");
    }

    LanguageManager createLanguageManager(File configFile, Properties properties);

    Recognizer createRecognizer(LanguageManager languageManager, File configFile);

    Dictionary createDictionary();

    void destroy();
}
