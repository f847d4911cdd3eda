/*
 * Declares a recognition contract over lists of SpenObjectBase. Callers register a ResultListener,
 * submit objects with request or process, set the language, and cancel or destroy.
 */
package com.samsung.android.recognition;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public interface IRecognitionManager {

    public interface ResultListener {
        void onResult(List<SpenObjectBase> list);
    }

    void cancelRecognition();

    void destroy();

    void process(List<SpenObjectBase> input, List<SpenObjectBase> output);

    void request(List<SpenObjectBase> input);

    void setLanguage(String language);

    void setResultListener(ResultListener listener);
}
