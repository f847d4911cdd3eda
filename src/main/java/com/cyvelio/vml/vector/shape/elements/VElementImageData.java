/*
 * Stores the attributes of an image-data element: link strings, crop offsets, color and tone
 * adjustments, and grayscale and bilevel flags. Each numeric or boolean attribute has a String
 * overload that parses through VUtilString and delegates to the typed setter. Text read from
 * markup and values set in code therefore end up in the same field. setDefaultMember creates
 * nothing, so unset fields keep Java defaults: null, 0 and false.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;

public class VElementImageData extends VElementBase {
	public final static String	NAME="v:imagedata";
	private String				mSrc;
	private String				mHref;
	private String				mLinkType;
	private float				mCropLeft;
	private float				mCropTop;
	private float				mCropRight;
	private float				mCropBottom;
	private String				mEmbossColor;
	private float				mGain;
	private float				mBlackLevel;
	private float				mGamma;
	private String				mChromaKey;
	private boolean				mGrayScale;
	private boolean				mBiLevel;
	@Override
	public void setDefaultMember() {}
	public String getSrc() {
		return mSrc;
	}
	public void setSrc(String src) {
		this.mSrc = src;
	}
	public String getHref() {
		return mHref;
	}
	public void setHref(String href) {
		this.mHref = href;
	}
	public String getLinkType() {
		return mLinkType;
	}
	public void setLinkType(String linktype) {
		this.mLinkType = linktype;
	}
	public float getCropLeft() {
		return mCropLeft;
	}
	public void setCropLeft(float cropleft) {
		this.mCropLeft = cropleft;
	}
	/**
	 * The parsed float is stored as given; no range is enforced here, so negative or oversized
	 * crop values pass through unchanged.
	 */
	public void setCropLeft(String cropleft) {
		setCropLeft(VUtilString.parseFloat(cropleft));
	}
	public float getCropTop() {
		return mCropTop;
	}
	public void setCropTop(float croptop) {
		this.mCropTop = croptop;
	}
	public void setCropTop(String croptop) {
		setCropTop(VUtilString.parseFloat(croptop));
	}
	public float getCropRight() {
		return mCropRight;
	}
	public void setCropRight(float cropright) {
		this.mCropRight = cropright;
	}
	public void setCropRight(String cropright) {
		setCropRight(VUtilString.parseFloat(cropright));
	}
	public float getCropBottom() {
		return mCropBottom;
	}
	public void setCropBottom(float cropbottom) {
		this.mCropBottom = cropbottom;
	}
	public void setCropBottom(String cropbottom) {
		setCropBottom(VUtilString.parseFloat(cropbottom));
	}
	public String getEmbossColor() {
		return mEmbossColor;
	}
	public void setEmbossColor(String embosscolor) {
		this.mEmbossColor = embosscolor;
	}
	public float getGain() {
		return mGain;
	}
	public void setGain(float gain) {
		this.mGain = gain;
	}
	/**
	 * Gain, black level and gamma follow the same parse-then-delegate path as the crop setters.
	 */
	public void setGain(String gain) {
		setGain(VUtilString.parseFloat(gain));
	}
    public float getBlackLevel() {
		return mBlackLevel;
	}
	public void setBlackLevel(float blacklevel) {
		this.mBlackLevel = blacklevel;
	}
	public void setBlackLevel(String blacklevel) {
		setBlackLevel(VUtilString.parseFloat(blacklevel));
	}
	public float getGamma() {
		return mGamma;
	}
	public void setGamma(float gamma) {
		this.mGamma = gamma;
	}
	public void setGamma(String gamma) {
		setGamma(VUtilString.parseFloat(gamma));
	}
	public String getChromaKey() {
		return mChromaKey;
	}
	public void setChromaKey(String chromakey) {
		this.mChromaKey = chromakey;
	}
	public boolean getGrayScale() {
		return mGrayScale;
	}
	public void setGrayScale(boolean grayscale) {
		this.mGrayScale = grayscale;
	}
	/**
	 * The flag comes entirely from VUtilString.parseBoolean; unlike the background fill setter,
	 * there is no fallback to true for null or empty text.
	 */
	public void setGrayScale(String grayscale) {
		setGrayScale(VUtilString.parseBoolean(grayscale));
	}
	public boolean getBiLevel() {
		return mBiLevel;
	}
	public void setBiLevel(boolean bilevel) {
		this.mBiLevel = bilevel;
	}
	public void setBiLevel(String bilevel) {
		setBiLevel(VUtilString.parseBoolean(bilevel));
	}
	/**
	 * String concatenation prints unset string fields as null, so this needs no field to be
	 * assigned first.
	 */
	@Override
	public String toString() {
		return "ImageData [mSrc=" + mSrc + ", mHref=" + mHref + ", mLinkType="
				+ mLinkType + ", mCropLeft=" + mCropLeft + ", mCropTop="
				+ mCropTop + ", mCropRight=" + mCropRight + ", mCropBottom=" + mCropBottom
				+ ", mEmbossColor=" + mEmbossColor + ", mGain=" + mGain
				+ ", mBlackLevel=" + mBlackLevel + ", mGamma=" + mGamma
				+ ", mChromaKey=" + mChromaKey + ", mGrayScale=" + mGrayScale
				+ ", mBiLevel=" + mBiLevel + ", toString()=" + super.toString()
				+ "]";
	}
}
