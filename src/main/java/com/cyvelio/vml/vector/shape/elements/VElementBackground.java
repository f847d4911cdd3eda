/*
 * Holds the fill flag and fill color of a background element, with a string overload so attribute
 * text can be stored directly. setDefaultMember does nothing here, so both fields start at Java
 * defaults: false and null.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;

/**
 * 배경
 *
 */
public class VElementBackground extends VElementBase {
	public final static String NAME="v:background";
	private boolean		mFill; //채우기 여부
	private String		mFillcolor; //채우기 색상

	@Override
	public void setDefaultMember() {}

	public boolean getFill() {
		return mFill;
	}

	public void setFill(boolean mFill) {
		this.mFill = mFill;
	}

	public void setFill(String fill) {
		//fill이 null이거나 비어 있으면 true로 동작한다.
		if(fill==null || fill.isEmpty()){
			this.setFill(true);
		}else{
			// Non-empty text goes to VUtilString.parseBoolean, so that helper alone decides the
			// flag.
			this.setFill(VUtilString.parseBoolean(fill));
		}
	}

	public String getFillcolor() {
		return mFillcolor;
	}

	public void setFillcolor(String fillcolor) {
		this.mFillcolor = fillcolor;
	}

	@Override
	public String toString() {
		return "Background [mFill=" + mFill + ", mFillcolor=" + mFillcolor
				+ ", toString()=" + super.toString() + "]";
	}
}
