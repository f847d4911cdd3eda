/*
 * Holds the lower-case names that VElementInfo compares, ignoring case, against its key to choose
 * how to print the paired element.
 */
package com.cyvelio.vml.vector.shape.elements;

@SuppressWarnings("unused")
public class VElementKey {

	/**
	 * These values must stay distinct, or VElementInfo takes the first branch that matches.
	 */
	public static final String BACKGROUND = "background";
	
	public static final String FILL	  = "fill";
	
	public static final String PATH	  = "path";

	public static final String FORMULAS = "formulas";

	public static final String HANDLES = "handles";

	public static final String IMAGEDATA = "imagedata";

	public static final String SHADOW = "shadow";

	public static final String STROKE = "stroke";

	public static final String TEXTBOX = "textbox";
	
	public static final String TEXTPATH = "textpath";
}
