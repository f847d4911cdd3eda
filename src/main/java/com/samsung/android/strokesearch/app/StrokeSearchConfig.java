/*
 * Shared constants for querying the note index content provider and binding the indexing service,
 * plus the thresholds StrokeSearchOptimizer.exclude uses to decide whether a large stroke overlaps
 * other boxes enough to be left out.
 */
package com.samsung.android.strokesearch.app;

import android.net.Uri;

public class StrokeSearchConfig {
    public static final String SNOTE_AUTHORITY = "samsung.strokesearch.provider.snote";

    public static final String SNOTE_FIELD_NOTE_PATH = "note_path";
    public static final String SNOTE_FIELD_PAGE_ID = "page_id";
    public static final String SNOTE_FIELD_PAGE_MODIFIED = "modified";
    public static final String SNOTE_FIELD_INDEX = "index_data";

    public static final String SNOTE_FIELD_INDEX_LANGUAGE = "language";

    public static final Uri SNOTE_URI_INDEX = Uri.parse("content://" + SNOTE_AUTHORITY + "/" + SNOTE_FIELD_INDEX);
    public static final Uri SNOTE_URI_NOTE_PATH = Uri.parse("content://" + SNOTE_AUTHORITY + "/" + StrokeSearchConfig.SNOTE_FIELD_NOTE_PATH);
    public static final Uri SNOTE_URI_PAGE_ID = Uri.parse("content://" + SNOTE_AUTHORITY + "/" + StrokeSearchConfig.SNOTE_FIELD_PAGE_ID);

    public static final String SNOTE_FIELD_ID = "_id";
    public static final String SNOTE_FIELD_NOTE_ID = "note_id";

    public static final String BIND_ACTION_SNOTE = "samsung.strokesearch.service.BIND.SNOTE";

    public static final String EXTRA_KEY_OPTIMIZED = "optimized";
    public static final int EXTRA_VALUE_EXCLUDED = 1;
    public static final int EXTRA_VALUE_ANALYZED = 2;

    public static final String DEFAULT_INDEXING_LANGUAGE = "ko_KR";

    // EXCLUDE_INTERSECT_COUNT: EXCLUDE_INTERSECT_SCORE_MIN 이상 겹치는 bounding box 개수의 기준
    // EXCLUDE_INTERSECT_SCORE_MAX, EXCLUDE_INTERSECT_SCORE_MIN: 스트로크의 bounding box와 서로곂침을 판단(common area)하는 기준이 되는 스트로크 bounding box 비율
    // EXCLUDE_STROKE_AREA: 이 크기를 넘는 bounding box의 스트로크만 예외처리 대상으로 판단
    public static final int EXCLUDE_INTERSECT_COUNT = 3;
    /**
     * A score is the overlap area divided by the other rectangle's area, so reaching 1 means the
     * stroke's box covers that rectangle completely.
     */
    public static final float EXCLUDE_INTERSECT_SCORE_MAX = 1;
    public static final float EXCLUDE_INTERSECT_SCORE_MID = 0.8f;
    public static final float EXCLUDE_INTERSECT_SCORE_MIN = 0.5f;
    /**
     * Compared with the width times the height of the stroke's bounding box: a 200 by 200 box
     * (40000) qualifies, while a 100 by 100 box (10000) does not.
     */
    public static final int EXCLUDE_STROKE_AREA = 30000;
}
