/*
 * Holds a VML shape's drawing attributes and turns attribute text into typed values. Opacity drops
 * one trailing percent sign before parsing. A missing or empty stroke or fill attribute counts as
 * true, and stroke weight is read through VUtilString.parseFloat. Fields never set keep Java
 * defaults, so stroke and fill stay false and numbers stay 0 until a setter runs.
 */
package com.cyvelio.vml.vector.shape.attribute;

import com.cyvelio.vml.util.VUtilString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// - VML Shape Attributes -
public class VAttributeShape {

	// Members
	private float mOpacity;
	private String mChromaKey;
	private boolean mStroke;
	private String mStrokeColor;
	private float mStrokeWeight;
	private boolean mFill;
	private String mFillColor;
	private String mPrint;

	/**
	 * Sets nothing, so every field keeps its Java default.
	 */
	public void setDefaultMember() {
	}

	public float getOpacity() {
		return mOpacity;
	}

	public void setOpacity(float opacity) {
		mOpacity = opacity;
	}

	public void setOpacity(String s) {
		if (s != null) {
			String v = s;
			// The pattern matches any single-line string, so on such input the endsWith test alone
			// decides; "50%" becomes 0.5.
			Pattern p = Pattern.compile(".*[%]*");
			Matcher m = p.matcher(v);
			float scale = 1;
			if (m.matches() && v.endsWith("%")) {
				v = v.substring(0, v.length() - 1);
				scale = 100;
			}
			// Float.parseFloat throws NumberFormatException on text it cannot read, such as "abc",
			// and opacity then stays as it was; null input is ignored.
			setOpacity(Float.parseFloat(v) / scale);
		}
	}

	public String getChromaKey() {
		return mChromaKey;
	}

	public void setChromaKey(String chromaKey) {
		mChromaKey = chromaKey;
	}

	public boolean getStroke() {
		return mStroke;
	}

	public void setStroke(boolean stroke) {
		mStroke = stroke;
	}

	public void setStroke(String s) {
		// A missing or empty attribute means true; any other text goes to
		// VUtilString.parseBoolean.
		if (s != null && !s.isEmpty()) {
			setStroke(VUtilString.parseBoolean(s));
		} else {
			setStroke(true);
		}
	}

	public String getStrokeColor() {
		return mStrokeColor;
	}

	public void setStrokeColor(String strokeColor) {
		mStrokeColor = strokeColor;
	}

	public float getStrokeWeight() {
		return mStrokeWeight;
	}

	public void setStrokeWeight(float strokeWeight) {
		mStrokeWeight = strokeWeight;
	}

	public void setStrokeWeight(String s) {
		// Whatever VUtilString.parseFloat returns is stored without further checks.
		setStrokeWeight(VUtilString.parseFloat(s));
	}

	public boolean getFill() {
		return mFill;
	}

	public void setFill(boolean fill) {
		mFill = fill;
	}

	public void setFill(String s) {
		// Follows the same rule as setStroke(String): an absent or empty value sets fill to true.
		if (s != null && !s.isEmpty()) {
			setFill(VUtilString.parseBoolean(s));
		} else {
			setFill(true);
		}
	}

	public String getFillColor() {
		return mFillColor;
	}

	public void setFillColor(String fillColor) {
		mFillColor = fillColor;
	}

	public String getPrint() {
		return mPrint;
	}

	public void setPrint(String print) {
		mPrint = print;
	}

	@Override
	public String toString() {
		return "ShapeAttrs [mOpacity=" + mOpacity + ", mChromaKey="
				+ mChromaKey + ", mStroke=" + mStroke + ", mStrokeColor="
				+ mStrokeColor + ", mStrokeWeight=" + mStrokeWeight + ", mFill="
				+ mFill + ", mFillColor=" + mFillColor + ", mPrint=" + mPrint
				+ "]";
	}
}
