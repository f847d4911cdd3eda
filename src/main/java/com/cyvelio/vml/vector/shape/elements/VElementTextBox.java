/*
 * Holds the style of a text-box element as a VCommonTextBoxStyle, which parses the raw style text.
 * setDefaultMember must create that object before setStyle(String) is called.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.vector.shape.common.VCommonTextBoxStyle;

@SuppressWarnings("unused")
public class VElementTextBox extends VElementBase{

	public static final String NAME = "v:textbox";

	private VCommonTextBoxStyle mStyle;
	@Override
	public void setDefaultMember() {
		
		mStyle = new VCommonTextBoxStyle();
	}

	public VCommonTextBoxStyle getStyle() {
		return mStyle;
	}

	public void setStyle(final VCommonTextBoxStyle style) {
		this.mStyle = style;
	}
	
	public void setStyle(final String value) {
		
		// Parses into the existing style object in place.
		mStyle.setStyle( value );
	}

	@Override
	public String toString() {
		return "TextBox [mStyle=" + mStyle
						 + ", toString()=" + super.toString() + "]";
	}
}
