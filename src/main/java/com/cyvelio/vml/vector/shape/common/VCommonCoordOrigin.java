/*
 * Holds an x/y origin pair and fills it from text. setCoordOrigin parses "x,y" or "x y" with
 * VUtilString.parseFloat; other text leaves the pair unchanged.
 */
package com.cyvelio.vml.vector.shape.common;

import com.cyvelio.vml.util.VUtilString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCommonCoordOrigin {
	
	private float mSx;
	private float mSy;
	
	/**
	 * The no-argument constructor sets both coordinates to this value.
	 */
	private static final float defaultOrigin = 0;
	
	public VCommonCoordOrigin(){
		mSx = defaultOrigin;
		mSy = defaultOrigin;
	}
	
	public VCommonCoordOrigin(float sx, float sy){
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
	 * The comma form is tried first: "10,20" gives sx 10 and sy 20, and "10 20" only reaches the
	 * second branch. Text with neither separator, text ending in its separator such as "10,", or
	 * null changes nothing, and pieces after the second are ignored.
	 */
	public void setCoordOrigin(String str){
		if (str != null){
			String subject = str;
			Pattern pattern = Pattern.compile(".*,.*[^,]");
		    Matcher matcher = pattern.matcher(subject);
		    if(matcher.matches())
		    {
		    	String[] tmp = subject.split(",");
		    	this.setSx(VUtilString.parseFloat(tmp[0]));
		    	this.setSy(VUtilString.parseFloat(tmp[1]));
		    }else{
		    	pattern = Pattern.compile(".* .*[^ ]");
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
		return "CoordOrigin [mSx=" + mSx + ", mSy=" + mSy + "]";
	}

}
