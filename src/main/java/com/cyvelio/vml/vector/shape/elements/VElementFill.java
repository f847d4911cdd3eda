/*
 * Stores the attributes of a fill element as plain fields, most of them raw strings kept as read.
 * Numeric and boolean attributes also have String overloads that parse through VUtilString and
 * delegate to the typed setter, so both paths write the same field. The focus size and focus
 * position are the only composite values. setDefaultMember creates them, and their String setters
 * then parse into those existing objects in place instead of replacing them. toString dumps every
 * field plus the base class text.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.common.VCommonSize;

/**
 * 채우기
 *
 */
public class VElementFill extends VElementBase {
	public final static String NAME = "v:fill";

	private String		mType; //채우기 유형
	private boolean		mOn; //채우기 여부
	private String		mColor; //색
	private float		mOpacity; //채우기 불투명도
	private String		mColor2; //배경색 2
	private float		mOpacity2;  //채우기 불투명도 2
	private String		mSrc;  //채우기 이미지 URL
	private String		mSize; //원본 채우기의 크기
	private String		mOrigin;
	private String		mPosition;
	private String		mAspect;
	private String		mAlignShape;
	private String		mColors; //색상의 집합
	private float		mAngle;
	private float		mFocus;
	private VCommonSize mFocusSize;
	private VCommonPoint mFocusPosition;
	private String		mMethod;

	/**
	 * Must run before setFocusSize(String) or setFocusPosition(String), which dereference these
	 * objects; without it those calls hit a null reference.
	 */
	@Override
	public void setDefaultMember() {
		mFocusSize		=new VCommonSize();
		mFocusPosition	=new VCommonPoint();
	}
	public String getType() {
		return mType;
	}
	public void setType(String type) {
		this.mType = type;
	}
	public boolean getOn() {
		return mOn;
	}
	public void setOn(boolean on) {
		this.mOn = on;
	}
	/**
	 * Unlike the background's fill setter, this has no special case for null or empty text; the
	 * result is whatever VUtilString.parseBoolean returns for it.
	 */
	public void setOn(String on) {
		this.setOn(VUtilString.parseBoolean(on));
	}

	public String getColor() {
		return mColor;
	}
	public void setColor(String color) {
		this.mColor = color;
	}
	public float getOpacity() {
		return mOpacity;
	}
	public void setOpacity(float opacity) {
		this.mOpacity = opacity;
	}
	public void setOpacity(String opacity) {
		this.setOpacity(VUtilString.parseFloat(opacity));
	}
	public String getColor2() {
		return mColor2;
	}
	public void setColor2(String color2) {
		this.mColor2 = color2;
	}
	public float getOpacity2() {
		return mOpacity2;
	}
	public void setOpacity2(float opacity2) {
		this.mOpacity2 = opacity2;
	}
	public void setOpacity2(String opacity2) {
		this.setOpacity2(VUtilString.parseFloat(opacity2));
	}
	public String getSrc() {
		return mSrc;
	}
	public void setSrc(String src) {
		this.mSrc = src;
	}
	public String getSize() {
		return mSize;
	}
	public void setSize(String size) {
		this.mSize = size;
	}
	public String getOrigin() {
		return mOrigin;
	}
	public void setOrigin(String origin) {
		this.mOrigin = origin;
	}
	public String getPosition() {
		return mPosition;
	}
	public void setPosition(String position) {
		this.mPosition = position;
	}
	public String getAspect() {
		return mAspect;
	}
	public void setAspect(String aspect) {
		this.mAspect = aspect;
	}
	public String getAlignShape() {
		return mAlignShape;
	}
	public void setAlignShape(String alignshape) {
		this.mAlignShape = alignshape;
	}
	public String getColors() {
		return mColors;
	}
	public void setColors(String colors) {
		this.mColors = colors;
	}
	public float getAngle() {
		return mAngle;
	}
	public void setAngle(float angle) {
		this.mAngle = angle;
	}
	public void setAngle(String angle) {
		this.setAngle(VUtilString.parseFloat(angle));
	}

	public float getFocus() {
		return mFocus;
	}
	public void setFocus(float focus) {
		this.mFocus = focus;
	}
	/**
	 * @param focus float string
	 */
	public void setFocus(String focus) {
		setFocus(VUtilString.parseFloat(focus));
	}
	public VCommonSize getFocusSize() {
		return mFocusSize;
	}
	/**
	 * Replaces the object itself, so a later setFocusSize(String) parses into this passed
	 * instance, and any caller still holding it sees the change.
	 */
	public void setFocusSize(VCommonSize focussize) {
		this.mFocusSize = focussize;
	}
	/**
	 * Mutates the current object rather than assigning a new one, so every holder of the reference
	 * returned by getFocusSize observes the new size.
	 */
	public void setFocusSize(String focussize) {
		mFocusSize.setSize(focussize);
	}
	public VCommonPoint getFocusPosition() {
		return mFocusPosition;
	}
	public void setFocusPosition(VCommonPoint mFocusPosition) {
		this.mFocusPosition = mFocusPosition;
	}
	public void setFocusPosition(String position) {
		this.mFocusPosition.setPoint(position);
	}
	public String getMethod() {
		return mMethod;
	}
	public void setMethod(String method) {
		this.mMethod = method;
	}

	@Override
	public String toString() {
		return "Fill [mType=" + mType + ", mOn=" + mOn + ", mColor=" + mColor
				+ ", mOpacity=" + mOpacity + ", mColor2=" + mColor2
				+ ", mOpacity2=" + mOpacity2 + ", mSrc=" + mSrc + ", mSize="
				+ mSize + ", mOrigin=" + mOrigin + ", mPosition=" + mPosition
				+ ", mAspect=" + mAspect + ", mAlignShape=" + mAlignShape
				+ ", mColors=" + mColors + ", mAngle=" + mAngle + ", mFocus="
				+ mFocus + ", mFocusSize=" + mFocusSize + ", mFocusPosition="
				+ mFocusPosition + ", mMethod=" + mMethod + ", toString()="
				+ super.toString() + "]";
	}


}
