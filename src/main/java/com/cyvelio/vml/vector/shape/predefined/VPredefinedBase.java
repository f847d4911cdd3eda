/*
 * Base of every predefined VML shape: it owns the core and shape attribute objects and a list of
 * element info. Subclasses extend setDefaultMember to create their own fields after calling this
 * one.
 */
package com.cyvelio.vml.vector.shape.predefined;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;

import java.util.ArrayList;

public class VPredefinedBase {

	private VAttributeCore mCoreAttrs;
	private VAttributeShape mShapeAttrs;

	private ArrayList<VElementInfo> mElements;

	/**
	 * Replaces both attribute objects with new ones and discards any set before; mElements is not
	 * created here and stays null until setElements is called.
	 */
	public void setDefaultMember() {
		mCoreAttrs = new VAttributeCore();
		mShapeAttrs = new VAttributeShape();
	}

	public VAttributeCore getCoreAttrs() {
		return mCoreAttrs;
	}

	public void setCoreAttrs(VAttributeCore coreAttrs) {
		this.mCoreAttrs = coreAttrs;
	}

	public VAttributeShape getShapeAttrs() {
		return mShapeAttrs;
	}

	public void setShapeAttrs(VAttributeShape shapeAttrs) {
		this.mShapeAttrs = shapeAttrs;
	}

	public ArrayList<VElementInfo> getElements() {
		return mElements;
	}

	public void setElements(ArrayList<VElementInfo> elements) {
		this.mElements = elements;
	}

	@Override
	public String toString() {
		return "VFigure [mCoreAttrs=" + mCoreAttrs + ", mShapeAttrs=" + mShapeAttrs + ", mElements=" + mElements + "]";
	}

}
