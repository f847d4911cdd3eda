/*
 * Reads a text box's inner padding and text-placement settings from a semicolon-separated
 * declaration string. The four padding values are parsed to floats with VUtilString.parseFloat.
 * The auto-padding flag and the anchor, wrapping, flow and direction settings are stored as the
 * raw text after the colon. Each call overwrites only the keys it finds, so several calls add up.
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
public class VCommonTextBoxStyle {
	
	/**
	 * Stored as text, not converted to a boolean.
	 */
	private String mPaddingAuto;
	private float mPaddingLeft;
	private float mPaddingTop;
	private float mPaddingRight;
	private float mPaddingBottom;
	private String mTextAnchor;
	private String mTextWrapping;
	private String mTextFlow;
	private String mTextDirection;
	
	public String getPaddingAuto() {
		return mPaddingAuto;
	}
	public void setPaddingAuto(String mPaddingAuto) {
		this.mPaddingAuto = mPaddingAuto;
	}
	public float getPaddingLeft() {
		return mPaddingLeft;
	}
	public void setPaddingLeft(float mPaddingLeft) {
		this.mPaddingLeft = mPaddingLeft;
	}
	public float getPaddingTop() {
		return mPaddingTop;
	}
	public void setPaddingTop(float mPaddingTop) {
		this.mPaddingTop = mPaddingTop;
	}
	public float getPaddingRight() {
		return mPaddingRight;
	}
	public void setPaddingRight(float mPaddingRight) {
		this.mPaddingRight = mPaddingRight;
	}
	public float getPaddingBottom() {
		return mPaddingBottom;
	}
	public void setPaddingBottom(float mPaddingBottom) {
		this.mPaddingBottom = mPaddingBottom;
	}
	public String getTextAnchor() {
		return mTextAnchor;
	}
	public void setTextAnchor(String mTextAnchor) {
		this.mTextAnchor = mTextAnchor;
	}
	public String getTextWrapping() {
		return mTextWrapping;
	}
	public void setTextWrapping(String mTextWrapping) {
		this.mTextWrapping = mTextWrapping;
	}
	public String getTextFlow() {
		return mTextFlow;
	}
	public void setTextFlow(String mTextFlow) {
		this.mTextFlow = mTextFlow;
	}
	public String getTextDirection() {
		return mTextDirection;
	}
	public void setTextDirection(String mTextDirection) {
		this.mTextDirection = mTextDirection;
	}
	
	/**
	 * str must not be null: there is no early return, and the StringTokenizer is built from it
	 * directly. Unlike VCommonStyle.setStyle, whitespace is not stripped, so "padding-left:4"
	 * matches, but " padding-left:4" (as after "a:1; ") keeps a leading space in its key and is
	 * ignored.
	 */
	public void setStyle(String str){
		ArrayList<String[]> strList = new ArrayList<String[]>();
		StringTokenizer strToken = new StringTokenizer(str, ";");
		while(strToken.hasMoreTokens()){
			// Empty segments from ";;" never reach this point, because StringTokenizer skips them.
			String[] split = strToken.nextToken().split(":");
			strList.add(split);
		}
		for (String[] strings : strList) {
			// Keys are compared without regard to case and applied in order, so when a key
			// repeats, the last value stays.
			if("v-padding-auto".compareToIgnoreCase(strings[0]) == 0){
				this.mPaddingAuto = strings[1];
			}else if("padding-left".compareToIgnoreCase(strings[0]) == 0){
				this.mPaddingLeft = VUtilString.parseFloat(strings[1]);
			}else if("padding-top".compareToIgnoreCase(strings[0]) == 0){
				this.mPaddingTop = VUtilString.parseFloat(strings[1]);
			}else if("padding-right".compareToIgnoreCase(strings[0]) == 0){
				this.mPaddingRight = VUtilString.parseFloat(strings[1]);
			}else if("padding-bottom".compareToIgnoreCase(strings[0]) == 0){
				this.mPaddingBottom = VUtilString.parseFloat(strings[1]);
			}else if("v-text-anchor".compareToIgnoreCase(strings[0]) == 0){
				this.mTextAnchor = strings[1];
			}else if("v-text-wrapping".compareToIgnoreCase(strings[0]) == 0){
				this.mTextWrapping = strings[1];
			}else if("v-text-flow".compareToIgnoreCase(strings[0]) == 0){
				this.mTextFlow = strings[1];
			}else if("v-text-direction".compareToIgnoreCase(strings[0]) == 0){
				this.mTextDirection = strings[1];
			}
		}
	}

	@Override
	public String toString() {
		return "TextBoxStyle [mPaddingAuto=" + mPaddingAuto + ", mPaddingLeft="
				+ mPaddingLeft + ", mPaddingTop=" + mPaddingTop
				+ ", mPaddingRight=" + mPaddingRight + ", mPaddingBottom="
				+ mPaddingBottom + ", mTextAnchor=" + mTextAnchor
				+ ", mTextWrapping=" + mTextWrapping + ", mTextFlow="
				+ mTextFlow + ", mTextDirection=" + mTextDirection + "]";
	}
	
	
}
