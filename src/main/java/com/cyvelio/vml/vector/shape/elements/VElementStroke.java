/*
 * Holds the parsed attributes of a stroke element: weight, colour, opacity, line, join, cap and
 * dash styles, fill and image settings, and start and end arrows. Numbers and most flags are
 * parsed from text by VUtilString. The two arrow flags instead use this class's own parseBoolean,
 * which reads an arrow shape name as true. setDefaultMember creates nothing, so every field keeps
 * its Java default (false, 0.0f or null) until a setter writes it, and no setter depends on the
 * order of calls.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;

@SuppressWarnings("unused")
public class VElementStroke extends VElementBase {
	
	public static final String NAME = "v:stroke";

	private boolean mOn;
	private float mWeight;
	private String mColor;
	private float mOpacity;
	private String mLineStyle;
	private float mMiterLimit;
	private String mJoinStyle;
	private String mEndCap;
	private String mDashStyle;
	private String mFillType;
	private String mColor2;
	private String mSrc;
	private String mImageSize;
	private boolean mImageAlignShape;
	private boolean mStartArrow;
	private String  mStartArrowWidth;
	private String  mStartArrowLength;
	private boolean mEndArrow;
	private String  mEndArrowWidth;
	private String  mEndArrowLength;
	
	@Override
	public void setDefaultMember() {
		
		//Nothing to default
	}

	public boolean getOn() {
		return mOn;
	}

	public void setOn(final boolean mOn) {
		this.mOn = mOn;
	}

	public void setOn(final String value) {

		this.setOn(VUtilString.parseBoolean(value));
	}

	public float getWeight() {
		return mWeight;
	}

	public void setWeight(final float mWeight) {
		this.mWeight = mWeight;
	}

	public void setWeight(final String value) {

		// Only weight, miter limit, opacity and the flags are converted from text. The style, cap,
		// fill, image and arrow-size setters keep the text as given.
		this.setWeight(VUtilString.parseFloat(value));
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(final String mColor) {
		this.mColor = mColor;
	}

	public float getOpacity() {
		return mOpacity;
	}

	public void setOpacity(final float mOpacity) {
		this.mOpacity = mOpacity;
	}

	public void setOpacity(final String value) {

		this.setOpacity(VUtilString.parseFloat(value));
	}

	public String getLineStyle() {
		return mLineStyle;
	}

	public void setLineStyle(final String mLineStyle) {
		this.mLineStyle = mLineStyle;
	}

	public float getMiterLimit() {
		return mMiterLimit;
	}

	public void setMiterLimit(final float mMiterLimit) {
		this.mMiterLimit = mMiterLimit;
	}

	public void setMiterLimit(final String value) {

		this.setMiterLimit(VUtilString.parseFloat(value));
	}

	public String getJoinStyle() {
		return mJoinStyle;
	}

	public void setJoinStyle(final String mJoinStyle) {
		this.mJoinStyle = mJoinStyle;
	}

	public String getEndCap() {
		return mEndCap;
	}

	public void setEndCap(final String mEndCap) {
		this.mEndCap = mEndCap;
	}

	public String getDashStyle() {
		return mDashStyle;
	}

	public void setDashStyle(final String mDashStyle) {
		this.mDashStyle = mDashStyle;
	}

	public String getFillType() {
		return mFillType;
	}

	public void setFillType(final String mFillType) {
		this.mFillType = mFillType;
	}

	public String getColor2() {
		return mColor2;
	}

	public void setColor2(final String mColor2) {
		this.mColor2 = mColor2;
	}

	public String getSrc() {
		return mSrc;
	}

	public void setSrc(final String mSrc) {
		this.mSrc = mSrc;
	}

	public String getImageSize() {
		return mImageSize;
	}

	public void setImageSize(final String mImageSize) {
		this.mImageSize = mImageSize;
	}

	public boolean getImageAlignShape() {
		return mImageAlignShape;
	}

	public void setImageAlignShape(final boolean mImageAlignShape) {
		this.mImageAlignShape = mImageAlignShape;
	}

	public void setImageAlignShape(final String value) {

		this.setImageAlignShape(VUtilString.parseBoolean(value));
	}

	public boolean getStartArrow() {
		return mStartArrow;
	}

	public void setStartArrow(final boolean mStartArrow) {
		this.mStartArrow = mStartArrow;
	}

	public void setStartArrow(final String value) {
		
		// Uses the local parseBoolean, not VUtilString's, so the value is read as an arrow shape
		// name: "Classic" sets true, and any text naming none of the listed shapes sets false.
		this.setStartArrow(parseBoolean(value));
	}

	public String getStartArrowWidth() {
		return mStartArrowWidth;
	}

	public void setStartArrowWidth(final String mStartArrowWidth) {
		this.mStartArrowWidth = mStartArrowWidth;
	}

	public String getStartArrowLength() {
		return mStartArrowLength;
	}

	public void setStartArrowLength(final String mStartArrowLength) {
		this.mStartArrowLength = mStartArrowLength;
	}

	public boolean getEndArrow() {
		return mEndArrow;
	}

	public void setEndArrow(final boolean mEndArrow) {
		this.mEndArrow = mEndArrow;
	}

	public void setEndArrow(final String value) {

		// Follows the same rule as the start arrow. The width and length setters below store their
		// text unparsed.
		this.setEndArrow(parseBoolean(value));
	}

	public String getEndArrowWidth() {
		return mEndArrowWidth;
	}

	public void setEndArrowWidth(final String mEndArrowWidth) {
		this.mEndArrowWidth = mEndArrowWidth;
	}

	public String getEndArrowLength() {
		return mEndArrowLength;
	}

	public void setEndArrowLength(final String mEndArrowLength) {
		this.mEndArrowLength = mEndArrowLength;
	}

	/**
	 * Maps an arrow shape name to a flag: true only for block, classic, diamond, oval or open,
	 * compared ignoring case. Null and any other text give false, so "OVAL" gives true and "arrow"
	 * gives false.
	 */
	public boolean parseBoolean(final String value) {

		boolean result = false;

		// Null is tested first because compareToIgnoreCase would throw NullPointerException on it.
		if (null == value) {

			result = false;

		} else {

			if (0 == "block".compareToIgnoreCase(value)) {

				result = true;

			} else if (0 == "classic".compareToIgnoreCase(value)) {

				result = true;

			} else if (0 == "diamond".compareToIgnoreCase(value)) {

				result = true;

			} else if (0 == "oval".compareToIgnoreCase(value)) {

				result = true;

			} else if (0 == "open".compareToIgnoreCase(value)) {

				result = true;

			}
		}

		return result;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order and ends with the base part's own toString.
		return "Stroke [mOn=" + mOn
						  + ", mWeight=" + mWeight
						  + ", mColor=" + mColor
						  + ", mOpacity=" + mOpacity
						  + ", mLineStyle=" + mLineStyle
						  + ", mMiterLimit=" + mMiterLimit
						  + ", mJoinStyle=" + mJoinStyle
						  + ", mEndCap=" + mEndCap
						  + ", mDashStyle=" + mDashStyle
						  + ", mFillType=" + mFillType
						  + ", mColor2=" + mColor2
						  + ", mSrc=" + mSrc
						  + ", mImageSize=" + mImageSize
						  + ", mImageAlignShape=" + mImageAlignShape
						  + ", mStartArrow=" + mStartArrow
						  + ", mStartArrowWidth=" + mStartArrowWidth
						  + ", mStartArrowLength=" + mStartArrowLength
						  + ", mEndArrow=" + mEndArrow
						  + ", mEndArrowWidth=" + mEndArrowWidth
						  + ", mEndArrowLength=" + mEndArrowLength
						  + ", toString()=" + super.toString() + "]";
	}
}
