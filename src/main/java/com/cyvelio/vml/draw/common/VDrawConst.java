/*
 * Collects the default stroke weight, margin sizes and colour strings shared by the drawing
 * classes; the predefined shape renderers pad shapes with DEFAULT_MARGIN_STROKE_IN_REAL and fall
 * back to DEFAULT_FILL_COLOR.
 */
package com.cyvelio.vml.draw.common;

public class VDrawConst {
	public static final float DEFAULT_STROKE_WEIGHT   = 4.0f;
	public static final int   DEFAULT_LINEPATH_MARGIN = 100;

	public static final int   DEFAULT_MARGIN_STROKE_IN_COORD  = 4320;
	public static final int   DEFAULT_MARGIN_STROKE_IN_REAL   = 40;
	
	public static final String DEFAULT_STROKE_COLOR     = "#FF000000";
	public static final String DEFAULT_FILL_COLOR       =  "#00FFFFFF";
	public static final String DEFAULT_BACKGROUND_COLOR = "#00FFFFFF";

}
