/*
 * Stores the four points of a v:curve: the start, two control points and the end. setDefaultMember
 * must run before the String setters, because they write into the existing point objects through
 * setPoint rather than replacing them.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.vector.shape.common.VCommonPoint;

public class VPredefinedCurve extends VPredefinedBase {

	public static final String NAME = "v:curve";
	// Properties
	private VCommonPoint mFrom;
	private VCommonPoint mControl1;
	private VCommonPoint mControl2;
	private VCommonPoint mTo;

	/**
	 * Calls the base first so the attribute objects exist, then gives each point a fresh
	 * VCommonPoint; calling it again drops points set earlier.
	 */
	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mFrom = new VCommonPoint();
		mControl1 = new VCommonPoint();
		mControl2 = new VCommonPoint();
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

	public VCommonPoint getControl1() {
		return mControl1;
	}

	/**
	 * The passed point is stored as is, so a later setControl1(String) also changes that same
	 * object for the caller.
	 */
	public void setControl1(VCommonPoint control1) {
		this.mControl1 = control1;
	}

	public void setControl1(String control1) {
		mControl1.setPoint(control1);
	}

	public VCommonPoint getControl2() {
		return mControl2;
	}

	public void setControl2(VCommonPoint control2) {
		this.mControl2 = control2;
	}

	public void setControl2(String control2) {
		mControl2.setPoint(control2);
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
		return "Curve  [toString()=" + super.toString() + "] [mFrom=" + mFrom + ", mControl1=" + mControl1 + ", mControl2=" + mControl2
				+ ", mTo=" + mTo + "]";
	}

}
