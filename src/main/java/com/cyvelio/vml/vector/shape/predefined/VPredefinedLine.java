/*
 * Stores the start and end points of a v:line. The points are public fields, and the String
 * setters fill the existing objects through setPoint, so setDefaultMember or an object setter must
 * run first or they throw NullPointerException.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.vector.shape.common.VCommonPoint;

public class VPredefinedLine extends VPredefinedBase {

	public static final String NAME = "v:line";
	// properties
	public VCommonPoint mFrom;
	public VCommonPoint mTo;

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mFrom = new VCommonPoint();
		mTo = new VCommonPoint();
	}

	public VCommonPoint getFrom() {
		return mFrom;
	}

	public void setFrom(VCommonPoint from) {
		this.mFrom = from;
	}

	public void setFrom(String from) {
		mFrom.setPoint(from);
	}

	public VCommonPoint getTo() {
		return mTo;
	}

	public void setTo(VCommonPoint to) {
		this.mTo = to;
	}

	public void setTo(String to) {
		mTo.setPoint(to);
	}

	@Override
	public String toString() {
		return "Line [toString()=" + super.toString() + "] [mFrom=" + mFrom + ", mTo=" + mTo + "]";
	}

}
