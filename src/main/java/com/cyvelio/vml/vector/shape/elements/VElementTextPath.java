/*
 * Holds the parsed attributes of a text-path element: its text, a VCommonTextPathStyle, and on,
 * fit-shape, fit-path, trim and x-scale flags. Flag text goes through VUtilString.parseBoolean.
 * Style text is parsed by the style object that setDefaultMember creates, so that call must come
 * before setStyle(String). The text is stored as given.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.common.VCommonTextPathStyle;

@SuppressWarnings("unused")
public class VElementTextPath extends VElementBase {

	public static final String NAME = "v:textpath";

	private boolean mOn;
	private VCommonTextPathStyle mStyle;
	private boolean mFitShape;
	private boolean mFitPath;
	private boolean mTrim;
	private boolean mXScale;
	private String  mText;

	@Override
	public void setDefaultMember() {
		
		// Only the style needs an object here; the flags default to false and the text to null.
		mStyle = new VCommonTextPathStyle();
	}
	
	public VCommonTextPathStyle getStyle() {
		return mStyle;
	}

	public void setStyle(final VCommonTextPathStyle style) {
		this.mStyle = style;
	}

	public void setStyle(final String value) {
		
		// Writes into the current style object, so replacing it first through
		// setStyle(VCommonTextPathStyle) changes where later style text goes.
		mStyle.setStyle(value);
	}

	public boolean getOn() {
		return mOn;
	}

	public void setOn(final boolean on) {
		this.mOn = on;
	}

	public void setOn(final String value) {

		this.setOn(VUtilString.parseBoolean(value));
	}

	public boolean getFitShape() {
		return mFitShape;
	}

	public void setFitShape(final boolean fitShape) {
		this.mFitShape = fitShape;
	}

	public void setFitShape(final String value) {

		this.setFitShape(VUtilString.parseBoolean(value));
	}

	public boolean getFitPath() {
		return mFitPath;
	}

	public void setFitPath(final boolean fitPath) {
		this.mFitPath = fitPath;
	}

	public void setFitPath(final String value) {

		this.setFitPath(VUtilString.parseBoolean(value));
	}

	public boolean getTrim() {
		return mTrim;
	}

	public void setTrim(final boolean trim) {
		this.mTrim = trim;
	}

	public void setTrim(final String value) {

		this.setTrim(VUtilString.parseBoolean(value));
	}

	public boolean getXScale() {
		return mXScale;
	}

	public void setXScale(final boolean xScale) {
		this.mXScale = xScale;
	}

	public void setXScale(final String value) {

		this.setXScale(VUtilString.parseBoolean(value));
	}

	public String getText() {
		return mText;
	}

	public void setText(final String text) {
		this.mText = text;
	}

	@Override
	public String toString() {
		// mStyle prints through its own toString, or as null if setDefaultMember was skipped and
		// no style was set.
		return "TextPath [mOn=" + mOn
						   + ", mStyle=" + mStyle
						   + ", mFitShape=" + mFitShape
						   + ", mFitPath=" + mFitPath
						   + ", mTrim=" + mTrim
						   + ", mXScale=" + mXScale
						   + ", mText=" + mText
						   + ", toString()=" + super.toString() + "]";
	}
}
