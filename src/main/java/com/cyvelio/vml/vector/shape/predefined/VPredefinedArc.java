/*
 * Holds the start and end angles of a v:arc shape on top of the shared core and shape attributes
 * of VPredefinedBase; the angles can be set from numbers or from attribute text.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.util.VUtilString;

public class VPredefinedArc extends VPredefinedBase {

	public static final String NAME = "v:arc";
	// properties
	private float mStartAngle;
	private float mEndAngle;

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	public float getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(float startAngle) {
		this.mStartAngle = startAngle;
	}

	/**
	 * The text is converted by VUtilString.parseFloat; until a setter runs, each angle keeps the
	 * field default of 0.
	 */
	public void setStartAngle(String startAngle) {
		setStartAngle(VUtilString.parseFloat(startAngle));
	}

	public float getEndAngle() {
		return mEndAngle;
	}

	public void setEndAngle(float endAngle) {
		this.mEndAngle = endAngle;
	}

	public void setEndAngle(String endAngle) {
		setEndAngle(VUtilString.parseFloat(endAngle));
	}

	@Override
	public String toString() {
		return "Arc  [toString()=" + super.toString() + "] [mStartAngle=" + mStartAngle + ", mEndAngle=" + mEndAngle + "]";
	}

}
