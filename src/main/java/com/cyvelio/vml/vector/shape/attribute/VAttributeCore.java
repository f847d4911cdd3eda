/*
 * Holds a VML element's core attributes. Most of them are strings stored as given, while style,
 * coordinate size and coordinate origin are objects that take their string forms. setDefaultMember
 * must run before setStyle(String), setCoordSize(String) or setCoordOrigin(String), because those
 * pass the text on to objects that exist only after it.
 */
package com.cyvelio.vml.vector.shape.attribute;

import com.cyvelio.vml.vector.shape.common.VCommonCoordOrigin;
import com.cyvelio.vml.vector.shape.common.VCommonCoordSize;
import com.cyvelio.vml.vector.shape.common.VCommonStyle;

// - VML Core Attributes -
public class VAttributeCore {

	// Members
	private String mId;
	private String mClsName;
	private String mTitle;

	private VCommonStyle mStyle;
	private String mHref;
	private String mAlt;
	private VCommonCoordSize mCoordSize;
	private VCommonCoordOrigin mCoordOrigin;
	private String mWrapCoords;

	/**
	 * Creates the three object fields; calling it again replaces them, losing any values already
	 * parsed into the old objects.
	 */
	public void setDefaultMember() {
		mStyle = new VCommonStyle();
		mCoordSize = new VCommonCoordSize();
		mCoordOrigin = new VCommonCoordOrigin();
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getClsName() {
		return mClsName;
	}

	public void setClsName(String cls) {
		mClsName = cls;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public VCommonStyle getStyle() {
		return mStyle;
	}

	public void setStyle(String str) {
		// Parses into the existing style object, so it throws NullPointerException if
		// setDefaultMember has not run.
		mStyle.setStyle(str);
	}

	public String getHref() {
		return mHref;
	}

	public void setHref(String href) {
		mHref = href;
	}

	public String getAlt() {
		return mAlt;
	}

	public void setAlt(String alt) {
		mAlt = alt;
	}

	public VCommonCoordSize getCoordSize() {
		return mCoordSize;
	}

	/**
	 * Replaces the object outright, while the String overload below parses into whichever object
	 * is current.
	 */
	public void setCoordSize(VCommonCoordSize size) {
		mCoordSize = size;
	}

	public void setCoordSize(String s) {
		mCoordSize.setCoordSize(s);
	}

	public VCommonCoordOrigin getCoordOrigin() {
		return mCoordOrigin;
	}

	public void setCoordOrigin(VCommonCoordOrigin point) {
		mCoordOrigin = point;
	}

	public void setCoordOrigin(String s) {
		mCoordOrigin.setCoordOrigin(s);
	}

	public String getWrapCoords() {
		return mWrapCoords;
	}

	public void setWrapCoords(String wrapCoords) {
		mWrapCoords = wrapCoords;
	}

	@Override
	public String toString() {
		// The nested style and coordinate objects print through their own toString.
		return "CoreAttrs [mId=" + mId + ", mClsName=" + mClsName + ", mTitle="
				+ mTitle + ", mStyle=" + mStyle + ", mHref=" + mHref
				+ ", mAlt=" + mAlt + ", mCoordSize=" + mCoordSize
				+ ", mCoordOrigin=" + mCoordOrigin + ", mWrapCoords="
				+ mWrapCoords + "]";
	}
}
