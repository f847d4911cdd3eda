/*
 * Uses the handwriting analyzer to separate text strokes from other ink, and tests whether a large
 * stroke's box overlaps other boxes. analysis and analysisIndex build the same pipeline: an engine
 * for the language, an analyzer given knowledge from the resource path and a recognizer, and a
 * document filled with the strokes in pointList order. The document's stroke index i is therefore
 * the list's index i. analysis keeps the points of text strokes, while analysisIndex returns the
 * indexes of everything else. exclude and intersect work on rectangles only and need no engine.
 */
package com.samsung.android.strokesearch.app;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import com.samsung.android.strokesearch.app.vo.VoUtils;
import com.zensatro.myscript.analyzer.Analyzer;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerKnowledge;
import com.zensatro.myscript.analyzer.AnalyzerStrokeType;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.util.ArrayList;

public class StrokeSearchOptimizer {

    private final Context mContext;

    public StrokeSearchOptimizer(Context context) {
        mContext = context;
    }

    /**
     * Returns the same point arrays held in pointList, in their original order, keeping only the
     * strokes typed as TEXT.
     */
    public ArrayList<PointF[]> analysis(ArrayList<PointF[]> pointList, String language) {
        Log.d(this, "analysis() start " + SystemClock.currentThreadTimeMillis() + "ms");

        Engine engine = VoUtils.getEngine(mContext, language);
        Log.d(this, "analysis() engine created " + SystemClock.currentThreadTimeMillis() + "ms");

        Analyzer analyzer = Analyzer.create(engine);
        //provide knowledge
        AnalyzerKnowledge ank = (AnalyzerKnowledge) EngineObject.load(engine, VoUtils.getResourcePath(mContext));
        analyzer.attach(ank);
        ank.dispose();

        StructuredInputRecognizer hwrRecognizer = StructuredInputRecognizer.create(engine);
        hwrRecognizer.attach(VoUtils.getAk());
        hwrRecognizer.attach(VoUtils.getLk());
        analyzer.attach(hwrRecognizer);

        AnalyzerDocument document = AnalyzerDocument.create(engine);
        // Points are copied into separate x and y arrays because addStroke takes the coordinates
        // as two float arrays.
        for (PointF[] points : pointList) {
            float[] x = new float[points.length];
            float[] y = new float[points.length];
            for (int i = 0; i < points.length; i++) {
                x[i] = points[i].x;
                y[i] = points[i].y;
            }
            document.addStroke(x, y);
        }

        analyzer.process(document);

        int strokeCount = document.getStrokeCount();
        ArrayList<PointF[]> subPointList = new ArrayList<PointF[]>();
        for (int i = 0; i < strokeCount; i++) {
            Log.d(this, "TYPE " + i + ":" + document.getStrokeTypeAt(i));
            // pointList.get(i) relies on the document keeping one stroke per added stroke, in the
            // same order.
            if (document.getStrokeTypeAt(i) == AnalyzerStrokeType.TEXT) {
                subPointList.add(pointList.get(i));
            }
        }

        // Objects are disposed in reverse order of creation: document, recognizer, then analyzer.
        document.dispose();
        hwrRecognizer.dispose();
        analyzer.dispose();

        Log.d(this, "analysis() done " + SystemClock.currentThreadTimeMillis() + "ms");

        return subPointList;
    }

    /**
     * Finds indexes of non-text strokes applying HWR analysis
     *
     * @param pointList points of each stroke
     * @param language recognition language
     * @return indexes of strokes not classified as text
     */
    public ArrayList<Integer> analysisIndex(ArrayList<PointF[]> pointList, String language) {
        Log.d(this, "analysisIndex() start " + SystemClock.currentThreadTimeMillis() + "ms");

        Engine engine = VoUtils.getEngine(mContext, language);

        Analyzer analyzer = Analyzer.create(engine);
        //provide knowledge
        AnalyzerKnowledge ank = (AnalyzerKnowledge) EngineObject.load(engine, VoUtils.getResourcePath(mContext));
        analyzer.attach(ank);
        ank.dispose();

        StructuredInputRecognizer hwrRecognizer = StructuredInputRecognizer.create(engine);
        hwrRecognizer.attach(VoUtils.getAk());
        hwrRecognizer.attach(VoUtils.getLk());
        analyzer.attach(hwrRecognizer);

        AnalyzerDocument document = AnalyzerDocument.create(engine);
        for (PointF[] points : pointList) {
            float[] x = new float[points.length];
            float[] y = new float[points.length];
            for (int i = 0; i < points.length; i++) {
                x[i] = points[i].x;
                y[i] = points[i].y;
            }
            document.addStroke(x, y);
        }

        Log.t(this, "analysisIndex() process start");
        analyzer.process(document);
        Log.t(this, "analysisIndex() process done");

        int strokeCount = document.getStrokeCount();
        ArrayList<Integer> subPointIdxList = new ArrayList<Integer>();
        for (int i = 0; i < strokeCount; i++) {
            Log.d(this, "TYPE " + i + ":" + document.getStrokeTypeAt(i));
            // Unlike analysis, this keeps every stroke whose type is not TEXT, and returns its
            // index rather than its points.
            if (document.getStrokeTypeAt(i) != AnalyzerStrokeType.TEXT) {
                Log.i(this, "analysis " + i);
                subPointIdxList.add(i);
            }
        }

        document.dispose();
        hwrRecognizer.dispose();
        analyzer.dispose();

        Log.d(this, "analysisIndex() done " + SystemClock.currentThreadTimeMillis() + "ms");

        return subPointIdxList;
    }

    /**
     * Only a stroke box larger than EXCLUDE_STROKE_AREA is tested. A score of at least MAX against
     * any rectangle excludes the stroke at once. A score of at least MIN also excludes it as soon
     * as it is found, because minCount is then 1, which is already within EXCLUDE_INTERSECT_COUNT.
     * For a stroke box (0,0,200,200) of area 40000 and a rectangle (150,150,250,250), the overlap
     * is 2500 of 10000, a score of 0.25, which is below MIN, so that rectangle does not count.
     */
    public boolean exclude(ArrayList<RectF> rectList, RectF strokeRect) {
        boolean exclude = false;

        float areaStroke = (strokeRect.right - strokeRect.left) * (strokeRect.bottom - strokeRect.top);

        if (areaStroke > StrokeSearchConfig.EXCLUDE_STROKE_AREA) {
            boolean intersect = false;
            int minCount = 0;

            // An empty rectList leaves intersect false, so the stroke is kept.
            for (int i = 0, n = rectList.size(); i < n; i++) {
                RectF dstRect = rectList.get(i);
                float score;

                score = intersect(strokeRect, dstRect);
                Log.d(this, "excludeStroke() i " + i + ": " + dstRect + ", " + score);

                if (score >= StrokeSearchConfig.EXCLUDE_INTERSECT_SCORE_MAX) {
                    Log.d(this, "excludeStroke() intersect max" + i);
                    intersect = true;
                    break;
                }
                if (score >= StrokeSearchConfig.EXCLUDE_INTERSECT_SCORE_MIN) {
                    Log.d(this, "excludeStroke() intersect min" + i);
                    minCount++;
                    if (minCount <= StrokeSearchConfig.EXCLUDE_INTERSECT_COUNT) {
                        intersect = true;
                        break;
                    }
                }
            }

            if (intersect == true) {
                exclude = true;
            }
        }
        return exclude;
    }

    /**
     * The overlap rectangle takes the larger left and top and the smaller right and bottom. The
     * score is the overlap area divided by dst's area, that is, the share of dst covered by src,
     * not the share of src. For src (0,0,100,100) and dst (50,50,150,150), the overlap is
     * (50,50,100,100), giving 2500 / 10000 = 0.25.
     */
    private float intersect(RectF src, RectF dst) {
        float score = 0;
        RectF intersect = new RectF();

        if (src.left <= dst.left) {
            intersect.left = dst.left;
        } else {
            intersect.left = src.left;
        }

        if (src.top <= dst.top) {
            intersect.top = dst.top;
        } else {
            intersect.top = src.top;
        }

        if (src.right <= dst.right) {
            intersect.right = src.right;
        } else {
            intersect.right = dst.right;
        }

        if (src.bottom <= dst.bottom) {
            intersect.bottom = src.bottom;
        } else {
            intersect.bottom = dst.bottom;
        }

        // A negative width or height means no overlap and gives 0. Rectangles that only touch have
        // zero width and also score 0, unless dst has zero area; then 0/0 gives NaN, and every
        // threshold comparison in exclude is false.
        if (intersect.right - intersect.left < 0) {
            return score;
        }

        if (intersect.bottom - intersect.top < 0) {
            return score;
        }

        float areadst = (dst.right - dst.left) * (dst.bottom - dst.top);
        float areacommon = (intersect.right - intersect.left) * (intersect.bottom - intersect.top);
        score = areacommon / areadst;

        return score;
    }
}
