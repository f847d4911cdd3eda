/*
 * Connects pen strokes to one shared handwriting recognizer and turns each committed result into
 * drawable objects. request() converts the strokes to integer ink, keeps the input list, and
 * starts recognition. The recognizer later calls back onCommit() or onCommitFailed(). onCommit()
 * builds a list with a text box of cleaned-up text first, then one container per ink element
 * holding copies of the input strokes that element used. It posts that list through a handler to
 * the registered result listener, and failures post null. The recognizer, the listener and the
 * input list are static, so every instance shares them.
 */
package com.samsung.android.recognition;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.zensatro.im.EventListener;
import com.zensatro.im.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextRecognitionManager implements ILanguageRecognitionManager {
    private static final String TAG = "recognition-TextRecognitionManager";
    /**
     * True only when the system property ro.debuggable reads 1. It gates logging of the
     * recognized text, both plain and as the code-point dumps below.
     */
    public static final boolean DEBUG_ENG = SystemProperties.getInt("ro.debuggable", 0) == 1;
    /**
     * Shared by all instances. The first constructor call creates it and destroy() sets it back to
     * null, after which the next constructor builds a fresh one.
     */
    private static TextRecognition mRecognition;
    /**
     * handleMessage() calls this listener directly, so setResultListener() has to run before the
     * first result is posted.
     */
    private static IRecognitionManager.ResultListener mListener;
    /**
     * Holds the list from the latest request() by reference. onCommit() maps the recognizer's
     * stroke indices back into it, so its contents must stay the same until the callback runs.
     */
    private static List<SpenObjectBase> mInputList;

    /**
     * Built with the no-argument Handler constructor during class initialization, so it is bound
     * to the looper of the thread that first loads this class, and listeners are called on that
     * thread.
     */
    private static Handler mRecogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "mRecogHandler.handleMessage()");
            // msg.obj is either the list built in onCommit() or null for a failure or a missing
            // result, so listeners must accept null.
            mListener.onResult((ArrayList<SpenObjectBase>) msg.obj);
        }
    };

    private final EventListener mListenerRecognition = new EventListener() {
        @Override
        public void onCommitFailed(RuntimeException exception) {
            // A null payload tells the listener that recognition failed; it is posted before the
            // superclass handler runs.
            Message msg = new Message();
            msg.obj = null;
            mRecogHandler.sendMessage(msg);
            Log.d(TAG, "mListenerRecognition.onCommitFailed() ");
            super.onCommitFailed(exception);
        }

        @Override
        public void onCommit() {
            // A null result is reported to the listener as null, the same way as a failed commit.
            Result result = mRecognition.getRecognizer().getResult(false, false);
            if (DEBUG_ENG)
                Log.d(TAG, "mListenerRecognition.onCommit() " + result);

            if (result != null) {
                ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
                /* Replace the recognizer's at-sign symbol codes with '@' for the mail client */
                String string = result.toString();

                // Dummping result for text
                {
                    String szTemp  = "";
                    // Writes each UTF-16 unit as a hex code, so "ab" becomes "U+61 U+62 ". Because
                    // indexing is by char, a surrogate pair shows its full code point followed by
                    // its low surrogate.
                    for (int i = 0; i < string.length(); i++) {
                        szTemp += String.format("U+%X", string.codePointAt(i));
                        szTemp += " ";
                    }
                    if (DEBUG_ENG)
                        Log.d("QuickSNote", "Reconized Unicode text = " + szTemp);
                    if (DEBUG_ENG)
                        Log.d("QuickSNote", "Reconized text = " + string.replaceAll("[\r\n]", ""));
                }

                Pattern p;
                String AT_CHAR_PATTERN;
                // The four replacements run in order on the same string, and each turns every
                // match into "@". The last two also drop a line break and the letter before the
                // "@", so "x\na@y" becomes "x@y".
                AT_CHAR_PATTERN =  "\udb80\udc009" + "\udb80\udc01";
                p = Pattern.compile(AT_CHAR_PATTERN);
                string = p.matcher(string).replaceAll("@");
                AT_CHAR_PATTERN =  "\udb80\udc00a" + "\udb80\udc01";
                p = Pattern.compile(AT_CHAR_PATTERN);
                string = p.matcher(string).replaceAll("@");
                AT_CHAR_PATTERN =  "[\r\n]" + "a@";
                p = Pattern.compile(AT_CHAR_PATTERN);
                string = p.matcher(string).replaceAll("@");
                AT_CHAR_PATTERN =  "[\r\n]" + "o@";
                p = Pattern.compile(AT_CHAR_PATTERN);
                string = p.matcher(string).replaceAll("@");
                // Dummping result for text in email
                {
                    String szTemp  = "";
                    for (int i = 0; i < string.length(); i++) {
                        szTemp += String.format("U+%X", string.codePointAt(i));
                        szTemp += " ";
                    }
                    if (DEBUG_ENG)
                        Log.d("QuickSNote", "Reconized Unicode text for email = " + szTemp);
                    if (DEBUG_ENG)
                        Log.d("QuickSNote", "Reconized text for email = " + string.replaceAll("[\r\n]", ""));
                }

                // The cleaned text always takes index 0 of the output list, ahead of every stroke
                // container.
                SpenObjectTextBox text = new SpenObjectTextBox(string);
                list.add(text);

                int itemCount = result.getItemCount();
                // Holds -1 for the whole loop. An element whose first stroke index equals it gets
                // an empty container, which is still added.
                int beforeLast = -1;
                for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                    int inkElementCount = result.getItemInkElementCount(itemIndex);
                    for (int elementIndex = 0; elementIndex < inkElementCount; elementIndex++) {
                        int first = result.getItemInkElementFirstStroke(itemIndex, elementIndex);
                        int last = result.getItemInkElementLastStroke(itemIndex, elementIndex);
                        // One container is added per ink element even if nothing is copied into
                        // it, so the output holds exactly one entry per element after the text
                        // box.
                        SpenObjectBase object = new SpenObjectContainer();
                        if (first != beforeLast)
                            for (int index = first; index < last + 1; index++) {
                                if (mInputList.size() > index) {
                                    SpenObjectBase inputStroke = new SpenObjectStroke();
                                    inputStroke.copy(mInputList.get(index));
                                    ((SpenObjectContainer)object).appendObject(inputStroke);
                                }
                            }
                        list.add(object);
                    }
                }

                Message msg = new Message();
                msg.obj = list;
                mRecogHandler.sendMessage(msg);
                // The result is released after posting; the posted list holds stroke copies and a
                // text box built from a string.
                result.destroy();
            } else {
                Message msg = new Message();
                msg.obj = null;
                mRecogHandler.sendMessage(msg);
            }
        }
    };

    public TextRecognitionManager(Context context, float fDensity) {
        // Only the first instance constructs the shared recognizer, so later instances reuse it
        // and their context and density are not used. Each instance still registers its own
        // callback on it.
        if (mRecognition == null)
            mRecognition = new TextRecognition(context, fDensity);
        mRecognition.setListener(mListenerRecognition);
    }

    @Override
    public void setResultListener(IRecognitionManager.ResultListener listener) {
        mListener = listener;
    }

    @Override
    public String getLanguage() {
        // Uses the shared recognizer directly, so a live one is needed; the field is null before
        // the first constructor and after destroy().
        return mRecognition.getCurrentLanguage();
    }

    @Override
    public void setLanguage(String language) {
        if (mRecognition != null) {
            // Does nothing when no recognizer exists. A null language falls back to en_GB, and
            // en_GB becomes en_US when the recognizer's sales code is one of the listed codes, so
            // null with a listed code ends as en_US.
            String salesCode = mRecognition.readSalesCode();
            if (language == null) {
                Log.d(TAG, "Manager language : " + language);
                language = "en_GB";
            }

            String setLanguage;
            if ("en_GB".equals(language) &&
                    ("ATT".equals(salesCode) ||
                            "VZW".equals(salesCode) ||
                            "SPR".equals(salesCode) ||
                            "TMB".equals(salesCode) ||
                            "USC".equals(salesCode)))
                setLanguage = "en_US";
            else
                setLanguage = language;

            mRecognition.setLanguage(setLanguage);
        }
    }

    @Override
    public void request(List<SpenObjectBase> input) {
        // Every entry must be a SpenObjectStroke, since each is cast unchecked. Coordinates are
        // cast to int, truncating toward zero, so 12.9 becomes 12 and -0.5 becomes 0. Ink stroke
        // order matches the input order, which lets onCommit() treat the recognizer's stroke
        // indices as positions in mInputList.
        VoInk ink = new VoInk();
        mInputList = input;
        for(SpenObjectBase strokeObj : input) {
            PointF[] pt = ((SpenObjectStroke)strokeObj).getPoints();
            VoInk.VoInkStroke inkstroke = new VoInk.VoInkStroke();
            for(int j=0; j<pt.length; j++) {
                inkstroke.addPoint((int)pt[j].x, (int)pt[j].y);
            }
            ink.addStroke(inkstroke);
        }

        // A failed init leaves no recognizer to ask; that is reported as a failed commit.
        if (mRecognition.getRecognizer() != null)
            mRecognition.request(ink);
        else
            mListenerRecognition.onCommitFailed(new IllegalStateException("no recognizer"));
    }

    @Override
    public void process(List<SpenObjectBase> input, List<SpenObjectBase> output) {
        // Do nothing. This is Dummy method!
    }

    @Override
    public ArrayList<String> getSupportedLanguage() {
        // Like getLanguage(), this needs the shared recognizer to exist.
        return mRecognition.getSupportedLanguage();
    }

    /**
     * Returns the shared recognizer, or null before any instance is built or after destroy().
     */
    public static TextRecognition getTextRecognition() {
        return mRecognition;
    }

    @Override
    public void cancelRecognition() {
        if(mRecognition != null) {
            mRecognition.cancelRecognition();
        }
    }

    @Override
    public void destroy() {
        // Clearing the static field lets a later constructor create a new recognizer, and it also
        // removes the recognizer from every other instance, since the field is shared.
        if (mRecognition != null) {
            mRecognition.destroy();
            mRecognition = null;
        }
    }

    public interface ResultListener {
        void onResult(List<SpenObjectBase> resultOutput);
    }
}
