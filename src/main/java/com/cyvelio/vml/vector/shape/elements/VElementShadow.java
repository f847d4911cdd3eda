/*
 * Holds the parsed attributes of a shadow element: on and obscured flags, two sets of colour,
 * opacity and offset, an origin and a matrix string. String setters convert raw attribute text and
 * store the result: flags and opacities go through VUtilString, and points go through
 * VCommonPoint.setPoint. setDefaultMember creates the three points, so it must run before
 * setOffset, setOffset2 or setOrigin is called with a string.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

@SuppressWarnings("unused")
public class VElementShadow extends VElementBase {

	public static final String NAME = "v:shadow";

	private boolean mOn;
	private String  mType;
	private boolean mObscured;
	private String  mColor;
	private float   mOpacity;
	private VCommonPoint mOffset;
	private String  mColor2;
	private float   mOpacity2;
	private VCommonPoint mOffset2;
	private VCommonPoint mOrigin;
	private String  mMatrix;
	
	@Override
	public void setDefaultMember() {
		
		// Each point gets its own object. The string setters parse into these instances, so a
		// point passed to an object setter is the one that later string values are written into.
		mOffset = new VCommonPoint();
		mOffset2 = new VCommonPoint();
		mOrigin = new VCommonPoint();
	}

	public boolean getOn() {
		return mOn;
	}

	public void setOn(final boolean on) {
		this.mOn = on;
	}

	public void setOn(final String value) {

		this.setOn(VUtilString.parseBoolean(value));
	}

	public String getType() {
		return mType;
	}

	public void setType(final String type) {
		this.mType = type;
	}

	public boolean getObscured() {
		return mObscured;
	}

	public void setObscured(final boolean obscured) {
		this.mObscured = obscured;
	}

	public void setObscured(final String value) {

		this.setObscured(VUtilString.parseBoolean(value));
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(final String color) {
		this.mColor = color;
	}

	public float getOpacity() {
		return mOpacity;
	}

	public void setOpacity(final float opacity) {
		this.mOpacity = opacity;
	}
	
	/**
	 * Both opacities stay at 0.0f until set, because setDefaultMember leaves the float fields at
	 * their Java default.
	 */
	public void setOpacity(final String value) {
		
		this.setOpacity(VUtilString.parseFloat(value));
	}

	public VCommonPoint getOffset() {
		return mOffset;
	}

	public void setOffset(final VCommonPoint offset) {
		this.mOffset = offset;
	}
	
	/**
	 * Writes into the current mOffset in place, so the change also reaches any caller holding the
	 * point from getOffset.
	 */
	public void setOffset(final String value) {
		
		mOffset.setPoint(value);
	}

	public String getColor2() {
		return mColor2;
	}

	public void setColor2(final String color2) {
		this.mColor2 = color2;
	}

	public float getOpacity2() {
		return mOpacity2;
	}

	public void setOpacity2(final float opacity2) {
		this.mOpacity2 = opacity2;
	}
	
	public void setOpacity2(final String value) {
		
		this.setOpacity2(VUtilString.parseFloat(value));
	}

	public VCommonPoint getOffset2() {
		return mOffset2;
	}

	public void setOffset2(final VCommonPoint offset2) {
		this.mOffset2 = offset2;
	}
	
	public void setOffset2(final String value) {
		
		mOffset2.setPoint(value);
	}

	public VCommonPoint getOrigin() {
		return mOrigin;
	}

	public void setOrigin(final VCommonPoint origin) {
		this.mOrigin = origin;
	}
	
	public void setOrigin(final String value) {
		
		mOrigin.setPoint(value);
	}

	public String getMatrix() {
		return mMatrix;
	}

	public void setMatrix(final String matrix) {
		this.mMatrix = matrix;
	}

	@Override
	public String toString() {
		// The points and the base part print through their own toString, and string fields that
		// were never set print as null.
		return "Shadow [mOn=" + mOn
					 + ", mType=" + mType
					 + ", mObscured=" + mObscured
					 + ", mColor=" + mColor
					 + ", mOpacity=" + mOpacity
					 + ", mOffset=" + mOffset
					 + ", mColor2=" + mColor2
					 + ", mOpacity2=" + mOpacity2
					 + ", mOffset2=" + mOffset2
					 + ", mOrigin=" + mOrigin
					 + ", mMatrix=" + mMatrix
					 + ", toString()=" + super.toString() + "]";
	}
}
