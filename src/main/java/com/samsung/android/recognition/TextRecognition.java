/*
 * Wraps the handwriting engine. It extracts the property files, asks the provider for library and
 * language locations, then creates the engine, language manager, recognizer and user dictionary in
 * that order. The current language is a static field shared by every instance, so only the first
 * init after startup or after destroy reads it from settings. request feeds strokes in, and
 * results arrive through the EventListener passed to setListener.
 */
package com.samsung.android.recognition;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.strokesearch.app.vo.MyCertificate;
import com.zensatro.im.Dictionary;
import com.zensatro.im.Engine;
import com.zensatro.im.EventListener;
import com.zensatro.im.IOFailureException;
import com.zensatro.im.IStroke;
import com.zensatro.im.LanguageManager;
import com.zensatro.im.Recognizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Properties;

public class TextRecognition {
    private static final String TAG = "recognition-TextRecognition";
    private static String mCurrLanguage = null;
    private Dictionary mDictionary;
    private Engine mEngine;
    private LanguageManager mLanguageManager;
    private Recognizer mRecognizer;
    private ResourceManager mRsrcManager;
    private Context m_Context;
    /**
     * Passed to the engine as its input coordinate resolution.
     */
    private float m_fDensity;

    /**
     * An IOException from init is only printed, which leaves whatever fields were set before the
     * failure; setLanguage retries init later. Until one succeeds getRecognizer returns null, and
     * TextRecognitionManager.request then reports a failure instead of calling request.
     */
    public TextRecognition(Context context, float density) {
        this.m_Context = context;
        this.m_fDensity = density;
        try {
            init(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * unsplitResources must run first, because the canRead checks below test the copies it writes
     * into "Data". Any unreadable file aborts init before a native object is created.
     */
    public final void init(Context context) throws IOException {
        if (this.mRsrcManager != null) {
            this.mRsrcManager.release();
        }
        this.mRsrcManager = new ResourceManager(context);
        this.mRsrcManager.unsplitResources();
        String libPath = this.mRsrcManager.getEngineList();
        String RecogLangPath = this.mRsrcManager.getLangPath();
        File dataPath = context.getDir("Data", 0);
        Properties engProperties = new Properties();
        engProperties.setProperty("com.zensatro.im.library", libPath + VoConfig.FILE_SEPARATOR + "libvoim.so");
        engProperties.setProperty("com.zensatro.myscript.engine.library", libPath + VoConfig.FILE_SEPARATOR + "libMyScriptEngine.so");
        engProperties.setProperty("com.zensatro.engine.Input.coordinateResolution", Float.toString(this.m_fDensity));
        Properties langProperties = new Properties();
        // The engine looks for ".lang" manifests in each directory of the path built by
        // getLangPath.
        langProperties.setProperty("com.zensatro.im.languageSearchPath", RecogLangPath);
        langProperties.setProperty("com.zensatro.im.languageManifestSuffix", ".lang");
        final File enginePropertyFile = new File(dataPath, "Engine.properties");
        if (!enginePropertyFile.canRead()) {
            throw new FileNotFoundException(enginePropertyFile.getPath());
        }
        final File languageManagerPropertyFile = new File(dataPath, "LanguageManager.properties");
        if (!languageManagerPropertyFile.canRead()) {
            throw new FileNotFoundException(languageManagerPropertyFile.getPath());
        }
        final File recognizerPropertyFile = new File(dataPath, "Recognizer.properties");
        if (!recognizerPropertyFile.canRead()) {
            throw new FileNotFoundException(recognizerPropertyFile.getPath());
        }
        this.mEngine = Engine.create(MyCertificate.getBytes(), enginePropertyFile, engProperties);
        this.mLanguageManager = this.mEngine.createLanguageManager(languageManagerPropertyFile, langProperties);
        this.mLanguageManager.refreshLanguageList();
        this.mRecognizer = this.mEngine.createRecognizer(this.mLanguageManager, recognizerPropertyFile);
        this.mDictionary = this.mEngine.createDictionary();
        if (this.mDictionary != null) {
            // Reads the setting only when no language is shared yet; otherwise the new recognizer
            // is set to the existing mCurrLanguage.
            if (mCurrLanguage == null) {
                String language = Settings.System.getString(context.getContentResolver(), "handwriting_language");
                String salesCode = readSalesCode();
                if (language == null) {
                    Log.d(TAG, "init language : " + language);
                    // The en_GB default can still become en_US through the carrier check below;
                    // for example, an absent setting with sales code "VZW" gives en_US.
                    language = "en_GB";
                }
                // US carriers default to American English
                if ("en_GB".equals(language)) {
                    if ("ATT".equals(salesCode) || "VZW".equals(salesCode) || "SPR".equals(salesCode) || "TMB".equals(salesCode) || "USC".equals(salesCode)) {
                        language = "en_US";
                    }
                }
                // mLanguageManager and mRecognizer are already set here, so setLanguage does not
                // re-enter init.
                setLanguage(language);
            } else {
                setLanguage(mCurrLanguage);
            }
            // mCurrLanguage is non-null here, because it was either kept or just set, so the
            // comparisons in setUserDictionary never see null.
            setUserDictionary();
        }
    }

    /**
     * Tries ro.csc.sales_code first and falls back to ril.sales_code when it is empty. An
     * exception returns the value read so far, at worst the empty string.
     */
    public String readSalesCode() {
        String sales_code = "";
        try {
            sales_code = SystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(sales_code)) {
                sales_code = SystemProperties.get("ril.sales_code");
            }
        } catch (Exception e) {}
        return sales_code;
    }

    /**
     * Other languages add no words and leave the dictionary untouched.
     */
    private void setUserDictionary() {
        ArrayList<String> userWords = new ArrayList<>();
        if (getCurrentLanguage().equals("ko_KR")) {
            userWords.add("010");
        } else if (getCurrentLanguage().equals("en_GB")) {
            userWords.add("St.");
            userWords.add("Ave.");
            userWords.add("Blvd.");
            userWords.add("Rd.");
        } else if (getCurrentLanguage().equals("en_US")) {
            userWords.add("St.");
            userWords.add("Ave.");
            userWords.add("Blvd.");
            userWords.add("Rd.");
        }
        if (userWords.size() > 0) {
            setUserDictionary(userWords);
        }
    }

    public void setListener(EventListener listener) {
        if (this.mRecognizer != null && listener != null) {
            this.mRecognizer.setEventListener(listener);
        }
    }

    /**
     * Runs init if the manager or recognizer is still null, refreshes the language list, then
     * switches the recognizer to text mode. zh_HK is stored as zh_TW, which is what
     * getCurrentLanguage then reports. The shared language is updated even when setMode fails or
     * there is no recognizer.
     */
    public void setLanguage(String language) {
        Log.d(TAG, "setLanguage() : " + language);
        if (this.mLanguageManager == null || this.mRecognizer == null) {
            try {
                init(this.m_Context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (this.mLanguageManager != null) {
                this.mLanguageManager.refreshLanguageList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("zh_HK".equals(language)) {
            language = "zh_TW";
        }
        try {
            if (this.mRecognizer != null) {
                this.mRecognizer.setMode(language, "text");
            }
        } catch (IOFailureException e) {
            Log.e(TAG, "IOFailureException: " + e.getMessage());
        }
        mCurrLanguage = language;
    }

    public String getCurrentLanguage() {
        return mCurrLanguage;
    }

    public Recognizer getRecognizer() {
        return this.mRecognizer;
    }

    /**
     * Builds a new mutable list on every call, and it is empty when the provider is unavailable.
     */
    public ArrayList<String> getSupportedLanguage() {
        return new ArrayList<>(Arrays.asList(this.mRsrcManager.getLangList()));
    }

    /**
     * Adds the ink's strokes in order and then commits, all while holding the recognizer's lock,
     * so strokes from concurrent requests are not interleaved.
     */
    public void request(VoInk ink) {
        synchronized (this.mRecognizer) {
            ListIterator<IStroke> sIter = ink.strokeIterator();
            while (sIter.hasNext()) {
                this.mRecognizer.addStroke(sIter.next());
            }
            Log.d(TAG, "request() : commited");
            this.mRecognizer.commit();
        }
    }

    /**
     * Words go into mDictionary, which is then detached from the recognizer and attached again.
     * IllegalStateException and IllegalArgumentException are swallowed, so any words added before
     * the failure stay in the dictionary.
     */
    public void setUserDictionary(ArrayList<String> userDic) {
        try {
            int nWordCount = userDic.size();
            for (int i = 0; i < nWordCount; i++) {
                this.mDictionary.addWord(userDic.get(i));
            }
            this.mRecognizer.setUserDictionary(null);
            this.mRecognizer.setUserDictionary(this.mDictionary);
        } catch (IllegalStateException e) {
        } catch (IllegalArgumentException e) {
        }
    }

    public void cancelRecognition() {
        if (this.mRecognizer != null) {
            Log.d(TAG, "cancelRecognition() : canceled");
            this.mRecognizer.cancel();
        }
    }

    /**
     * Releases objects in the reverse order of creation, and clearing the shared language makes
     * the next init read the setting again.
     */
    public void destroy() {
        if (this.mDictionary != null) {
            this.mDictionary.destroy();
        }
        if (this.mRecognizer != null) {
            this.mRecognizer.destroy();
        }
        if (this.mLanguageManager != null) {
            this.mLanguageManager.destroy();
        }
        if (this.mEngine != null) {
            this.mEngine.destroy();
        }
        if (this.mRsrcManager != null) {
            this.mRsrcManager.release();
        }
        mCurrLanguage = null;
    }
}
