/*
 * Holds the corner arc size of a v:roundrect, 0.2 by default, together with the last character of
 * the text it was set from.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.util.VUtilString;

public class VPredefinedRoundRect extends VPredefinedBase {

	public static final String NAME = "v:roundrect";

	private char mArcUnit = 0;
	private float mArcSize = 0.2f;

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	public float getArcSize() {
		return mArcSize;
	}

	public char getArcUnit() {
		return mArcUnit;
	}

	public void setArcSize(float arcSize) {
		mArcSize = arcSize;
	}

	/**
	 * The last character is kept as the unit before the whole text is parsed; an empty string
	 * makes charAt throw StringIndexOutOfBoundsException.
	 */
	public void setArcSize(String arcSize) {
		mArcUnit = arcSize.charAt(arcSize.length() - 1);
		setArcSize(VUtilString.parseFloat(arcSize));
	}

	@Override
	public String toString() {
		return "RoundRect [toString()=" + super.toString() + "]";
	}

}
