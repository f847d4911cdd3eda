/*
 * Marks a v:oval shape; it carries no fields beyond the base attributes and element list.
 */
package com.cyvelio.vml.vector.shape.predefined;

public class VPredefinedOval extends VPredefinedBase {
	public static final String NAME = "v:oval";

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override
	public String toString() {
		return "Oval [toString()=" + super.toString() + "]";
	}

}
