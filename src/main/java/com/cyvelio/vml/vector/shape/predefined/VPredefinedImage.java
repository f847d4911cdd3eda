/*
 * Marks a v:image shape; it adds no fields and keeps only the base attributes and elements.
 */
package com.cyvelio.vml.vector.shape.predefined;

public class VPredefinedImage extends VPredefinedBase {
	public static final String NAME = "v:image";

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override
	public String toString() {
		return "Image [toString()=" + super.toString() + "]";
	}

}
