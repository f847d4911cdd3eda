/*
 * Holds one handwriting payload: a language tag, per-stroke point arrays and matching line widths.
 */
package com.samsung.android.strokesearch.app.remotedata;

import android.graphics.PointF;

import java.util.ArrayList;

public class RemoteData
{
	public String             language  = null;
	public ArrayList<PointF[]> pointList = null;
	public ArrayList<Integer> lineWidthList = null;

}
