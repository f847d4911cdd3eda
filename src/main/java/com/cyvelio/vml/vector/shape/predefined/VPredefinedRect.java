/*
 * Marks a v:rect shape; it holds nothing beyond the base attributes and element list.
 */
package com.cyvelio.vml.vector.shape.predefined;

public class VPredefinedRect extends VPredefinedBase {
	public static final String NAME = "v:rect";

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override
	public String toString() {
		return "Rect [toString()=" + super.toString() + "]";
	}

}
