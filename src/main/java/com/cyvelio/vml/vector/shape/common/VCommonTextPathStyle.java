/*
 * Reads font and letter-layout settings for text drawn along a path from a semicolon-separated
 * declaration string. Font fields, decoration and alignment keep the raw text after the colon, so
 * a font-size of "12pt" stays a string. Tightening and tracking go through VUtilString.parseFloat,
 * and shadow, kerning, letter rotation and equal letter heights go through
 * VUtilString.parseBoolean. Keys match without regard to case but must match exactly, and unlisted
 * keys are ignored. Fields missing from the string keep their current values across calls.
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
public class VCommonTextPathStyle {
	
	/**
	 * Holds the whole shorthand value, separate from the individual font-* fields; setStyle does
	 * not split it into them.
	 */
	private String mFont;        
	private String mFontFamily; 
	private String mFontStyle;
	private String mFontWeight;
	private String mFontSize;
	private String mFontVariant;
	private String mTextDecoration;
	/**
	 * This and the other boolean fields start false and stay false until a matching key is parsed.
	 */
	private boolean mTextShadow;
	private String mTextAlign; 
	private String mTextAlignAlt;
	/**
	 * Both start at 0 until a matching key is parsed.
	 */
	private float mLetterTightening;
	private float mLetterTracking;
	private boolean mTextKern;
	private boolean mRotateLetters;
	private boolean mSameLetterHeights;
	
	public String getFont() {
		return mFont;
	}
	public void setFont(String mFont) {
		this.mFont = mFont;
	}
	public String getFontFamily() {
		return mFontFamily;
	}
	public void setFontFamily(String mFontFamily) {
		this.mFontFamily = mFontFamily;
	}
	public String getFontStyle() {
		return mFontStyle;
	}
	public void setFontStyle(String mFontStyle) {
		this.mFontStyle = mFontStyle;
	}
	public String getFontWeight() {
		return mFontWeight;
	}
	public void setFontWeight(String mFontWeight) {
		this.mFontWeight = mFontWeight;
	}
	public String getFontSize() {
		return mFontSize;
	}
	public void setFontSize(String mFontSize) {
		this.mFontSize = mFontSize;
	}
	public String getFontVariant() {
		return mFontVariant;
	}
	public void setFontVariant(String mFontVariant) {
		this.mFontVariant = mFontVariant;
	}
	public String getTextDecoration() {
		return mTextDecoration;
	}
	public void setTextDecoration(String mTextDecoration) {
		this.mTextDecoration = mTextDecoration;
	}
	public boolean getTextShadow() {
		return mTextShadow;
	}
	public void setTextShadow(boolean mTextShadow) {
		this.mTextShadow = mTextShadow;
	}
	public String getTextAlign() {
		return mTextAlign;
	}
	public void setTextAlign(String mTextAlign) {
		this.mTextAlign = mTextAlign;
	}
	public String getTextAlignAlt() {
		return mTextAlignAlt;
	}
	public void setTextAlignAlt(String mTextAlignAlt) {
		this.mTextAlignAlt = mTextAlignAlt;
	}
	public float getLetterTightening() {
		return mLetterTightening;
	}
	public void setLetterTightening(float mLetterTightening) {
		this.mLetterTightening = mLetterTightening;
	}
	public float getLetterTracking() {
		return mLetterTracking;
	}
	public void setLetterTracking(float mLetterTracking) {
		this.mLetterTracking = mLetterTracking;
	}
	public boolean getTextKern() {
		return mTextKern;
	}
	public void setTextKern(boolean mTextKern) {
		this.mTextKern = mTextKern;
	}
	public boolean getRotateLetters() {
		return mRotateLetters;
	}
	public void setRotateLetters(boolean mRotateLetters) {
		this.mRotateLetters = mRotateLetters;
	}
	public boolean getSameLetterHeights() {
		return mSameLetterHeights;
	}
	public void setSameLetterHeights(boolean mSameLetterHeights) {
		this.mSameLetterHeights = mSameLetterHeights;
	}
	
	/**
	 * A null str, as from a text path without a style attribute, leaves every field as it was.
	 * Whitespace is not removed: a space after a semicolon becomes part of the next key, and a
	 * space after a colon becomes part of the stored value, so "font-family: Arial" stores " Arial".
	 */
	public void setStyle(String str){
		if (str == null) return;
		ArrayList<String[]> strList = new ArrayList<String[]>();
		StringTokenizer strToken = new StringTokenizer(str, ";");
		while(strToken.hasMoreTokens()){
			// Only the first two pieces are used later, so text after a second colon in a
			// declaration is dropped; a declaration with no value is skipped.
			String[] split = strToken.nextToken().split(":");
			if (split.length > 1) strList.add(split);
		}
		for (String[] strings : strList) {
			// "font" matches only a key that is exactly font in any case, so "font-family" falls
			// through to its own branch rather than this one.
			if("font".compareToIgnoreCase(strings[0]) == 0){
				this.mFont = strings[1];
			}else if("font-family".compareToIgnoreCase(strings[0]) == 0){
				this.mFontFamily = strings[1];
			}else if("font-style".compareToIgnoreCase(strings[0]) == 0){
				this.mFontStyle = strings[1];
			}else if("font-weight".compareToIgnoreCase(strings[0]) == 0){
				this.mFontWeight = strings[1];
			}else if("font-size".compareToIgnoreCase(strings[0]) == 0){
				this.mFontSize = strings[1];
			}else if("font-variant".compareToIgnoreCase(strings[0]) == 0){
				this.mFontVariant = strings[1];
			}else if("text-decoration".compareToIgnoreCase(strings[0]) == 0){
				this.mTextDecoration = strings[1];
			}else if("v-text-shadow".compareToIgnoreCase(strings[0]) == 0){
				// Later declarations override earlier ones: "v-text-kern:t;v-text-kern:f" leaves
				// whatever parseBoolean returns for "f".
				this.mTextShadow = VUtilString.parseBoolean(strings[1]);
			}else if("text-align".compareToIgnoreCase(strings[0]) == 0){
				this.mTextAlign = strings[1];
			}else if("v-text-align-alt".compareToIgnoreCase(strings[0]) == 0){
				this.mTextAlignAlt = strings[1];
			}else if("v-letter-tightening".compareToIgnoreCase(strings[0]) == 0){
				this.mLetterTightening = VUtilString.parseFloat(strings[1]);
			}else if("v-letter-tracking".compareToIgnoreCase(strings[0]) == 0){
				this.mLetterTracking = VUtilString.parseFloat(strings[1]);
			}else if("v-text-kern".compareToIgnoreCase(strings[0]) == 0){
				this.mTextKern = VUtilString.parseBoolean(strings[1]);
			}else if("v-rotate-letters".compareToIgnoreCase(strings[0]) == 0){
				this.mRotateLetters = VUtilString.parseBoolean(strings[1]);
			}else if("v-same-letter-heights".compareToIgnoreCase(strings[0]) == 0){
				this.mSameLetterHeights = VUtilString.parseBoolean(strings[1]);
			}
		}
		
	}
	
	/**
	 * Lists every field, including unset ones, which print as null, false or 0.0.
	 */
	@Override
	public String toString() {
		return "TextPathStyle [mFont=" + mFont + ", mFontFamily=" + mFontFamily
				+ ", mFontStyle=" + mFontStyle + ", mFontWeight=" + mFontWeight
				+ ", mFontSize=" + mFontSize + ", mFontVariant=" + mFontVariant
				+ ", mTextDecoration=" + mTextDecoration + ", mTextShadow="
				+ mTextShadow + ", mTextAlign=" + mTextAlign
				+ ", mTextAlignAlt=" + mTextAlignAlt + ", mLetterTightening="
				+ mLetterTightening + ", mLetterTracking=" + mLetterTracking
				+ ", mTextKern=" + mTextKern + ", mRotateLetters="
				+ mRotateLetters + ", mSameLetterHeights="
				+ mSameLetterHeights + "]";
	}
	
	
}
