/*
 * A mutable x/y point that can be set directly or parsed from "x,y" or "x y" text with
 * VUtilString.parseFloat.
 */
package com.cyvelio.vml.vector.shape.common;

import com.cyvelio.vml.util.VUtilString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCommonPoint {
	
	private float mSx;
	private float mSy;
	
	/**
	 * Leaves both coordinates at the float default of 0.
	 */
	public VCommonPoint(){

	}
	
	public VCommonPoint(float sx, float sy){
		mSx = sx;
		mSy = sy;
	}

	public float getSx() {
		return mSx;
	}

	public void setSx(float sX) {
		this.mSx = sX;
	}

	public float getSy() {
		return mSy;
	}

	public void setSy(float sY) {
		this.mSy = sY;
	}
	
	/**
	 * The regex test uses matches(), so the separator can be anywhere in the whole string. "3 4"
	 * sets the point to (3, 4), while "34" or null leaves it unchanged.
	 */
	public void setPoint(String str){
		if (str != null){
			String subject = str;
			Pattern pattern = Pattern.compile(".*,.*");
		    Matcher matcher = pattern.matcher(subject);
		    if(matcher.matches())
		    {
		    	String[] tmp = subject.split(",");
		    	this.setSx(VUtilString.parseFloat(tmp[0]));
		    	this.setSy(VUtilString.parseFloat(tmp[1]));
		    }else{
		    	pattern = Pattern.compile(".* .*");
		    	matcher = pattern.matcher(subject);
		    	if(matcher.matches()){
		    		String[] tmp = subject.split(" ");
			    	this.setSx(VUtilString.parseFloat(tmp[0]));
			    	this.setSy(VUtilString.parseFloat(tmp[1]));
		    	}
		    }
		}
	}

	@Override
	public String toString() {
		return "Point [mSx=" + mSx + ", mSy=" + mSy + "]";
	}

}
