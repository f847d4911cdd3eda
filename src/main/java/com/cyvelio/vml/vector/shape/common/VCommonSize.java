/*
 * Width/height pair for a vector, set directly or parsed from a two-value string. It works like
 * the coordinate-size class but starts at 0 rather than 21600.
 */
package com.cyvelio.vml.vector.shape.common;

import com.cyvelio.vml.util.VUtilString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Specifies the size of a vector.
 * 
 *
 */
public class VCommonSize {
	
	private float mWidth;
	private float mHeight;
	
	/**
	 * Width and height stay at the float default of 0.
	 */
	public VCommonSize(){

	}
	
	public VCommonSize(float width, float height){
		mWidth = width;
		mHeight = height;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float width) {
		this.mWidth = width;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(float height) {
		this.mHeight = height;
	}
	
	/**
	 * In the comma form only the first two pieces are used, so "8,6,2" gives width 8 and height 6.
	 * The space form is tried only when there is no comma, and null or unmatched text leaves both
	 * values untouched.
	 */
	public void setSize(String str){
		if (str != null){
			String subject = str;
			Pattern pattern = Pattern.compile(".*,.*");
		    Matcher matcher = pattern.matcher(subject);
		    if(matcher.matches())
		    {
		    	String[] tmp = subject.split(",");
		    	this.setWidth(VUtilString.parseFloat(tmp[0]));
		    	this.setHeight(VUtilString.parseFloat(tmp[1]));
		    }else{
		    	pattern = Pattern.compile(".* .*");
		    	matcher = pattern.matcher(subject);
		    	if(matcher.matches()){
		    		String[] tmp = subject.split(" ");
			    	this.setWidth(VUtilString.parseFloat(tmp[0]));
			    	this.setHeight(VUtilString.parseFloat(tmp[1]));
		    	}
		    }
		}
	}

	@Override
	public String toString() {
		return "Size [mWidth=" + mWidth + ", mHeight=" + mHeight + "]";
	}
	
	
}
