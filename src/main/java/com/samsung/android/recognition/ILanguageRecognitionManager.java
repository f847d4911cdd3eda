/*
 * Adds language listing to the recognition contract, along with reading back the active language.
 */
package com.samsung.android.recognition;

import java.util.ArrayList;

public interface ILanguageRecognitionManager extends IRecognitionManager {
    ArrayList<String> getSupportedLanguage();

    void setLanguage(String language);

    String getLanguage();
}
