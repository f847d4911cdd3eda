/*
 * Stand-in for the stroke manager: recognizes the words of a page's strokes (for ink search)
 * with the handwriting engine, using per-language user dictionaries. Its recognizer comes from
 * com.zensatro.im.Engine.create, whose licence check refuses every certificate, so
 * startRecognize always ends in that unchecked refusal and never returns candidates.
 */
package com.samsung.android.strokemanager;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.strokemanager.data.CandidateData;
import com.samsung.android.strokemanager.data.Stroker;
import com.samsung.android.strokesearch.app.vo.MyCertificate;
import com.zensatro.im.Dictionary;
import com.zensatro.im.Engine;
import com.zensatro.im.IStroke;
import com.zensatro.im.LanguageManager;
import com.zensatro.im.Recognizer;
import com.zensatro.im.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StrokeManager {
    private final Context mContext;
    private final Map<String, String[]> mUserWords = new HashMap<>();
    private Engine mEngine;

    public StrokeManager(Context context) {
        mContext = context;
    }

    /**
     * Keeps the words of the string array resource wordsId as the user dictionary of language
     * (e.g. "en_GB"), replacing any words given for it before.
     */
    public void setUserDictionary(int wordsId, String language) {
        mUserWords.put(language, mContext.getResources().getStringArray(wordsId));
    }

    /**
     * Recognizes the strokes in the default locale's language (with its user dictionary) and
     * gives one CandidateData per recognized item: its trimmed text as the only candidate (none
     * when blank) and the region of its strokes. Throws the engine's licence refusal first.
     */
    public List<CandidateData> startRecognize(Stroker stroker) {
        if (mEngine == null) {
            mEngine = Engine.create(MyCertificate.getBytes(), null, null);
        }
        LanguageManager languageManager = mEngine.createLanguageManager(null, null);
        Recognizer recognizer = mEngine.createRecognizer(languageManager, null);
        String language = Locale.getDefault().toString();
        recognizer.setMode(language, "text");
        Dictionary dictionary = mEngine.createDictionary();
        if (mUserWords.containsKey(language)) {
            for (String word : mUserWords.get(language)) {
                dictionary.addWord(word);
            }
        }
        recognizer.setUserDictionary(dictionary);
        for (int i = 0; i < stroker.getStrokeCount(); i++) {
            recognizer.addStroke(toStroke(stroker.getPoints(i)));
        }
        recognizer.commit();
        Result result = recognizer.getResult(false, true);
        List<CandidateData> candidates = new ArrayList<>();
        for (int item = 0; item < result.getItemCount(); item++) {
            RectF region = new RectF();
            for (int element = 0; element < result.getItemInkElementCount(item); element++) {
                RectF bounds = stroker.getBounds(result.getItemInkElementFirstStroke(item, element),
                        result.getItemInkElementLastStroke(item, element));
                if (element == 0) {
                    region.set(bounds);
                } else {
                    region.union(bounds.left, bounds.top);
                    region.union(bounds.right, bounds.bottom);
                }
            }
            String text = result.getItemLabel(item).trim();
            candidates.add(new CandidateData(text.isEmpty()
                    ? Collections.<String>emptyList() : Collections.singletonList(text), region));
        }
        result.destroy();
        dictionary.destroy();
        recognizer.destroy();
        languageManager.destroy();
        return candidates;
    }

    /**
     * Releases the engine, if one was ever created, and the user dictionaries.
     */
    public void close() {
        if (mEngine != null) {
            mEngine.destroy();
            mEngine = null;
        }
        mUserWords.clear();
    }

    private static IStroke toStroke(final PointF[] points) {
        return new IStroke() {
            @Override
            public int getPointCount() {
                return points.length;
            }

            @Override
            public float getX(int index) {
                return points[index].x;
            }

            @Override
            public float getY(int index) {
                return points[index].y;
            }
        };
    }
}
