/*
 * Holds the vertex list of a v:polyline, built either from a ready list of points or from
 * attribute text of alternating x and y values. setDefaultMember creates the empty list that
 * setPoints(String) appends to.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPredefinedPolyLine extends VPredefinedBase {

	public static final String NAME = "v:polyline";

	public ArrayList<VCommonPoint> mPoints;

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mPoints = new ArrayList<VCommonPoint>();
	}

	public ArrayList<VCommonPoint> getPoints() {
		return mPoints;
	}

	public void setPoints(ArrayList<VCommonPoint> points) {
		this.mPoints = points;
	}

	/**
	 * Each pair of tokens becomes one point, so "10,20,30,40" and "10,20 30,40" yield (10,20) and
	 * (30,40). An odd token count adds nothing, null is ignored, and points are appended, so a
	 * second call adds to the earlier ones.
	 */
	public void setPoints(String points) {
		if (points != null) {
			Pattern pattern = Pattern.compile(".*,.*");
			Matcher matcher = pattern.matcher(points);
			if (matcher.matches()) {
				String[] strPoints = points.split("[, ]+");
				if (strPoints.length % 2 == 0) {
					// i advances twice per pass, once after the x read and once in the loop
					// header, so each pass consumes one x token and one y token.
					for (int i = 0; i < strPoints.length; i++) {
						VCommonPoint pt = new VCommonPoint();
						pt.setSx(VUtilString.parseFloat(strPoints[i++]));
						pt.setSy(VUtilString.parseFloat(strPoints[i]));
						mPoints.add(pt);
					}
				}
			} else {
				pattern = Pattern.compile(".*[ ]*");
				matcher = pattern.matcher(points);
				if (matcher.matches()) {
					String[] strPoints = points.split(" ");
					if (strPoints.length % 2 == 0) {
						for (int i = 0; i < strPoints.length; i++) {
							VCommonPoint pt = new VCommonPoint();
							pt.setSx(VUtilString.parseFloat(strPoints[i++]));
							pt.setSy(VUtilString.parseFloat(strPoints[i]));
							mPoints.add(pt);
						}
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		String temStr = "PolyLine [toString()=" + super.toString() + "] [";
		Iterator<VCommonPoint> iter = mPoints.iterator();
		while (iter.hasNext()) {
			temStr += iter.next().toString() + "| ";
		}
		return temStr + "]";
	}

}
