/*
 * Turns ink-search occurrences into highlight rectangles. makeStrokeInfoList walks every
 * occurrence, and for each one whose recognized label contains the search text, makeStrokeInfo
 * finds every match of the text inside the label. It maps the matched characters back through
 * their input ranges to stroke and point indexes in pointList, and unions those points into one
 * bounding box per match. lineWidth must run parallel to pointList, since both are read with the
 * same stroke index.
 */
package com.samsung.android.strokesearch.app;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zensatro.myscript.hwr.InputRangeElement;
import com.zensatro.myscript.inksearch.OccurrenceCharacterIterator;
import com.zensatro.myscript.inksearch.OccurrenceIterator;

import java.util.ArrayList;

public class StrokeSearchMarker {
    private static final String TAG = StrokeSearchMarker.class.getSimpleName();

    /**
     * Returns null when searchText is null, and otherwise a list that may be empty. The occurrence
     * iterator is advanced to its end and never rewound, so this call consumes it.
     */
    public ArrayList<StrokeInfo> makeStrokeInfoList(ArrayList<PointF[]> pointList, ArrayList<Float> lineWidth, String searchText, OccurrenceIterator occurrences) {
        ArrayList<StrokeInfo> listSearchInfo = null;

        if (searchText != null) {
            listSearchInfo = new ArrayList<StrokeInfo>();

            int i = 0;
            for (; occurrences.isAtEnd() == false; occurrences.next(), i++) {
                String label = occurrences.getLabel();

                Log.i(TAG, "occurrence " + i);
                Log.i(TAG, " - label :%s", label);
                Log.i(TAG, " - score :" + occurrences.getScore());
                Log.i(TAG, " - inputRange :" + occurrences.getInputRange());
                Log.i(TAG, " - searchUnit :" + occurrences.getSearchUnit());

                // A label can hold the text more than once, so makeStrokeInfo may add several
                // entries for one occurrence.
                if (label.contains(searchText)) {
                    Log.i(TAG, "matched!! search text:%s, label:%s", searchText, label);

                    ArrayList<StrokeInfo> listInfo = makeStrokeInfo(pointList, lineWidth, searchText, occurrences);
                    listSearchInfo.addAll(listInfo);
                }
            }
        }

        return listSearchInfo;
    }

    /**
     * One entry per match: the box around the matched points and the widest line width among the
     * strokes they touch. It is an inner class, so instances belong to a StrokeSearchMarker.
     */
    public class StrokeInfo {
        public RectF rect;
        public float lineWidth = 0;
    }

    private ArrayList<StrokeInfo> makeStrokeInfo(ArrayList<PointF[]> pointList, ArrayList<Float> lineWidth, String searchText, OccurrenceIterator occurrences) {
        ArrayList<StrokeInfo> listInfo = new ArrayList<StrokeInfo>();

        String label = occurrences.getLabel();
        for (int idx = 0; idx <= label.length();) {
            StrokeInfo info = new StrokeInfo();
            RectF rect = new RectF();

            int matchedIndex = label.indexOf(searchText, idx);
            // idx becomes the index of the match's last character, and the next search starts
            // there. For the label "abab" and the text "ab", matches are found at 0 and 2, and the
            // third search, starting from 3, returns -1.
            idx = matchedIndex + searchText.length() - 1;

            // An empty text would match at every place without ever moving idx on, so it marks
            // nothing.
            if (matchedIndex == -1 || searchText.length() == 0) {//-1 means exactly searchText is not matched
                break;
            }

            OccurrenceCharacterIterator characterIterator = occurrences.getCharacters();
            int labelIdx = 0;
            for (; characterIterator.isAtEnd() == false; characterIterator.next(), labelIdx++) {
                //character's index must be between matchedIndex and idx
                if (labelIdx < matchedIndex || labelIdx > idx) {
                    continue;
                }

                //stroke and point indexes can be parsed from inputRange
                InputRangeElement[] inputArray = characterIterator.getInputRange().getElements();

                for (int inputIndex = 0; inputIndex < inputArray.length; inputIndex++) {
                    // The component index selects the stroke in pointList and the item index
                    // selects a point within it; strokes between the first and the last are read
                    // from their first point.
                    int startI = inputArray[inputIndex].getFirst().getComponentIndex();
                    int startSI = inputArray[inputIndex].getFirst().getItemIndex();
                    int endI = inputArray[inputIndex].getLast().getComponentIndex();
                    int endSI = inputArray[inputIndex].getLast().getItemIndex();

                    for (int i = startI; i <= endI; i++) {
                        PointF[] strokePoint = pointList.get(i);
                        if (info.lineWidth < lineWidth.get(i)) {
                            info.lineWidth = lineWidth.get(i);
                        }

                        int start = 0;
                        if (i == startI) {
                            start = startSI;
                        }

                        int end = strokePoint.length - 1;
                        if (i == endI) {
                            end = endSI;
                        }

                        for (int j = start; j <= end; j++) {
                            // A new RectF is all zeros and counts as empty, so the first point
                            // seeds a 1 by 1 box and later points grow it with union.
                            if (rect.isEmpty()) {
                                rect.set(strokePoint[j].x, strokePoint[j].y, strokePoint[j].x + 1, strokePoint[j].y + 1);
                            } else {
                                rect.union(strokePoint[j].x, strokePoint[j].y);
                            }
                        }
                    }
                }
            }
            characterIterator.dispose();
            info.rect = rect;
            listInfo.add(info);
            // With a one-character text, idx equals matchedIndex, so without this step indexOf
            // would return the same match forever.
            if (searchText.length() == 1) {
                idx++;
            }
        }

        return listInfo;
    }
}
