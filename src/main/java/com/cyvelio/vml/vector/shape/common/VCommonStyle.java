/*
 * Collects a shape's layout properties (size, position mode, offsets, margins, stacking order,
 * rotation, flip and visibility) from a CSS-like declaration string. setStyle splits the text on
 * semicolons, strips all whitespace, splits each declaration at colons, then assigns the
 * recognised keys in order, so a later duplicate overwrites an earlier one. Numeric values go
 * through VUtilString.parseFloat, while position and visibility stay as text. Fields not named in
 * the string keep whatever value they had.
 */
package com.cyvelio.vml.vector.shape.common;

import com.cyvelio.vml.util.VUtilString;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Applies modified W3C Styles to CSS properties to VML shapes.
 * 
 *
 */
public class VCommonStyle {
	
	private float mWidth;
	private float mHeight;
	/**
	 * Holds the position keyword as written in the style.
	 */
	private String mPosition;
	private float mLeft;
	private float mTop;
	private float mMarginLeft;
	private float mMarginTop;
	private float mZIndex;
	private float mRotation;
	private float mFlip;
	private String mVisibility;
	
	public float getWidth() {
		return mWidth;
	}
	public void setWidth(float mWidth) {
		this.mWidth = mWidth;
	}
	public float getHeight() {
		return mHeight;
	}
	public void setHeight(float mHeight) {
		this.mHeight = mHeight;
	}
	public String getPosition() {
		return mPosition;
	}
	public void setPosition(String mPosition) {
		this.mPosition = mPosition;
	}
	public float getLeft() {
		return mLeft;
	}
	public void setLeft(float mLeft) {
		this.mLeft = mLeft;
	}
	public float getTop() {
		return mTop;
	}
	public void setTop(float mTop) {
		this.mTop = mTop;
	}
	public float getMarginLeft() {
		return mMarginLeft;
	}
	public void setMarginLeft(float mMarginLeft) {
		this.mMarginLeft = mMarginLeft;
	}
	public float getMarginTop() {
		return mMarginTop;
	}
	public void setMarginTop(float mMarginTop) {
		this.mMarginTop = mMarginTop;
	}
	public float getZIndex() {
		return mZIndex;
	}
	public void setZIndex(float mZIndex) {
		this.mZIndex = mZIndex;
	}
	public float getRotation() {
		return mRotation;
	}
	public void setRotation(float mRotation) {
		this.mRotation = mRotation;
	}
	public float getFlip() {
		return mFlip;
	}
	public void setFlip(float mFlip) {
		this.mFlip = mFlip;
	}
	public String getVisibility() {
		return mVisibility;
	}
	public void setVisibility(String mVisibility) {
		this.mVisibility = mVisibility;
	}

	/**
	 * Sets every field at once except mVisibility, which keeps its previous value.
	 */
	public void setStyle(float width, float height, String position, float left, float top, float marginLeft,
			float marginTop, float zindex, float rotation, float flip) {
		this.mWidth = width;
		this.mHeight = height;
		this.mPosition = position;
		this.mLeft = left;
		this.mTop = top;
		this.mMarginLeft = marginLeft;
		this.mMarginTop = marginTop;
		this.mZIndex = zindex;
		this.mRotation = rotation;
		this.mFlip = flip;
	}
	
	public void setStyle(String str){
		// Null or empty input leaves every field as it was.
		if (str == null || str.length() == 0){ return;};
		
		// Declarations are collected first, then applied in source order.
		ArrayList<String[]> strList = new ArrayList<String[]>();
		StringTokenizer strToken = new StringTokenizer(str, ";");
		while(strToken.hasMoreTokens()){
			// Stripping whitespace before the split turns "margin-left : 5" into key "margin-left"
			// and value "5", but it also removes spaces inside values. A segment with no value,
			// such as "width:" or one of only whitespace, is skipped.
			String[] split = strToken.nextToken().replaceAll("\\p{Space}","").split(":");
			if (split.length > 1) strList.add(split);
		}
		for (String[] strings : strList) {
			// Keys match without regard to case but must equal a name exactly; unrecognised keys
			// are skipped without error.
			if("width".compareToIgnoreCase(strings[0]) == 0){
				this.mWidth = VUtilString.parseFloat(strings[1]);
			}else if("height".compareToIgnoreCase(strings[0]) == 0){
				this.mHeight = VUtilString.parseFloat(strings[1]);
			}else if("position".compareToIgnoreCase(strings[0]) == 0){
				this.mPosition = strings[1];
			}else if("left".compareToIgnoreCase(strings[0]) == 0){
				this.mLeft = VUtilString.parseFloat(strings[1]);
			}else if("top".compareToIgnoreCase(strings[0]) == 0){
				this.mTop = VUtilString.parseFloat(strings[1]);
			}else if("margin-left".compareToIgnoreCase(strings[0]) == 0){
				this.mMarginLeft = VUtilString.parseFloat(strings[1]);
			}else if("margin-top".compareToIgnoreCase(strings[0]) == 0){
				this.mMarginTop = VUtilString.parseFloat(strings[1]);
			}else if("z-index".compareToIgnoreCase(strings[0]) == 0){
				this.mZIndex = VUtilString.parseFloat(strings[1]);
			}else if("rotation".compareToIgnoreCase(strings[0]) == 0){
				this.mRotation = VUtilString.parseFloat(strings[1]);
			}else if("flip".compareToIgnoreCase(strings[0]) == 0){
				this.mFlip = VUtilString.parseFloat(strings[1]);
			}else if("visibility".compareToIgnoreCase(strings[0]) == 0){
				this.mVisibility = strings[1];
			}
		}
	}
	
	@Override
	public String toString() {
		return "Style [mWidth=" + mWidth + ", mHeight=" + mHeight + ", mPositon="
				+ mPosition + ", mLeft=" + mLeft + ", mTop=" + mTop
				+ ", mMarginLeft=" + mMarginLeft + ", mMarginTop=" + mMarginTop
				+ ", mZIndex=" + mZIndex + ", mRotation=" + mRotation
				+ ", mFlip=" + mFlip + ", mVisibility=" + mVisibility + "]";
	}
}
