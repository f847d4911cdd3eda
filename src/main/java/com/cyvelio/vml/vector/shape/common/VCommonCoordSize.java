/*
 * Holds a width/height pair for a coordinate space, with 21600 on both axes by default. It fills
 * the pair from text like the origin class does: a comma- or space-separated pair parsed with
 * VUtilString.parseFloat.
 */
package com.cyvelio.vml.vector.shape.common;

import com.cyvelio.vml.util.VUtilString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Specifies the vector's coordinate system for translating coordinates in a vml shape.
 * 
 *
 */
public class VCommonCoordSize {
	
	/**
	 * Public constant; the no-argument constructor uses it for both axes.
	 */
	public static final float defaultSize = 21600;
	
	private float mWidth;
	private float mHeight;
	
	public VCommonCoordSize(){
		mWidth = defaultSize;
		mHeight = defaultSize;
	}
	
	public VCommonCoordSize(float xAxis, float yAxis){
		mWidth = xAxis;
		mHeight = yAxis;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float xAxisWidth) {
		this.mWidth = xAxisWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(float yAxisHeight) {
		this.mHeight = yAxisHeight;
	}
	
	/**
	 * Only a string that contains a comma and does not end in one takes the first branch, so
	 * "1000,500" sets width 1000 and height 500. Otherwise a string with a space that does not end
	 * in one, such as "1000 500", is split on single spaces. Anything else, such as "1000," or
	 * null, keeps the current size.
	 */
	public void setCoordSize(String str){
		if (str != null){
			String subject = str;
			Pattern pattern = Pattern.compile(".*,.*[^,]");
		    Matcher matcher = pattern.matcher(subject);
		    if(matcher.matches())
		    {
		    	String[] tmp = subject.split(",");
		    	this.setWidth(VUtilString.parseFloat(tmp[0]));
		    	this.setHeight(VUtilString.parseFloat(tmp[1]));
		    }else{
		    	pattern = Pattern.compile(".* .*[^ ]");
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
		return "CoordSize [mWidth=" + mWidth + ", mHeight=" + mHeight + "]";
	}

}
