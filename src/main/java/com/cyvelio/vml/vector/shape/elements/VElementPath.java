/*
 * Holds the parsed attributes of a path element: the path command list, a point, a text-box
 * rectangle string and a set of on/off flags. The string setters parse raw attribute text and
 * store the result: the path goes through VPathDataCmd, the point through VCommonPoint and the
 * flags through VUtilString. setDefaultMember must run before setLimo(String) and toString,
 * because both use objects it creates. setPathInfos(String) also sets mPossibleFill from the
 * parsed commands.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataCmd;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class VElementPath extends VElementBase {

	public static final String NAME = "v:path";

	private ArrayList<VPathDataInfo> mPathInfos;
	/**
	 * Starts false and is only switched on, either by setPathInfos(String) or by the boolean
	 * setter.
	 */
	private boolean mPossibleFill = false;
	private VCommonPoint mLimo;
	private boolean mFillOk;
	private boolean mStrokeOk;
	private boolean mShadowOk;
	private boolean mArrowOk;
	private boolean mGradientShapeOk;
	private boolean mTextPathOk;
	private String mTextBoxRect;
	
	@Override
	public void setDefaultMember() {
		
		// Creates the list and the point that setLimo(String) and toString use; without this call
		// both throw NullPointerException.
		mPathInfos = new ArrayList<VPathDataInfo>();
		mLimo = new VCommonPoint();
	}

	public ArrayList<VPathDataInfo> getPathInfos() {
		return mPathInfos;
	}

	public void setPathInfos(final ArrayList<VPathDataInfo> mPathInfos) {
		this.mPathInfos = mPathInfos;
	}
	
	public void setPathInfos(final String value) {
		
		// The parsed list replaces the current one even when it is null. In that case the loop
		// below is skipped and mPossibleFill keeps its old value.
		final ArrayList<VPathDataInfo> pathinfos = VPathDataCmd.makePathInfoList(value);

		this.setPathInfos(pathinfos);
		
		if(null != pathinfos) {
			
			Iterator<VPathDataInfo> iter = pathinfos.iterator();
			
			while( iter.hasNext() ) {
				
				VPathDataInfo pathinfo = iter.next();
				
				String cmd = pathinfo.getPathCmd();
				
				// Any command equal to this token, ignoring case, marks the path as possibly
				// fillable. The flag is never cleared here, so a later path without the token
				// keeps an earlier true.
				if(0 ==  "#007".compareToIgnoreCase( cmd ) ) {
					
					this.setPossibleFill(true);
				}
			}
		}
	}

	public boolean getPossibleFill() {
		return mPossibleFill;
	}

	public void setPossibleFill(final boolean possibleFill) {
		this.mPossibleFill = possibleFill;
	}
	
	public VCommonPoint getLimo() {
		return mLimo;
	}

	public void setLimo(final VCommonPoint limo) {
		this.mLimo = limo;
	}
	
	public void setLimo(final String value) {
		
		// Parses into the existing point rather than replacing it, so a caller holding the object
		// from getLimo sees the new value.
		mLimo.setPoint(value);
	}

	public boolean getFillOk() {
		return mFillOk;
	}

	public void setFillOk(final boolean fillOk) {
		this.mFillOk = fillOk;
	}

	public void setFillOk(final String value) {

		// All the flag setters here share VUtilString.parseBoolean, so they accept the same
		// spellings.
		this.setFillOk(VUtilString.parseBoolean(value));
	}

	public boolean getStrokeOk() {
		return mStrokeOk;
	}

	public void setStrokeOk(final boolean strokeOk) {
		this.mStrokeOk = strokeOk;
	}

	public void setStrokeOk(final String value) {

		this.setStrokeOk(VUtilString.parseBoolean(value));
	}

	public boolean getShadowOk() {
		return mShadowOk;
	}

	public void setShadowOk(final boolean shadowOk) {
		this.mShadowOk = shadowOk;
	}

	public void setShadowOk(final String value) {

		this.setShadowOk(VUtilString.parseBoolean(value));
	}

	public boolean getArrowOk() {
		return mArrowOk;
	}

	public void setArrowOk(final boolean arrowOk) {
		this.mArrowOk = arrowOk;
	}

	public void setArrowOk(final String value) {

		this.setArrowOk(VUtilString.parseBoolean(value));
	}

	public boolean getGradientShapeOk() {
		return mGradientShapeOk;
	}

	public void setGradientShapeOk(final boolean gradientShapeOk) {
		this.mGradientShapeOk = gradientShapeOk;
	}

	public void setGradientShapeOk(final String value) {

		this.setGradientShapeOk(VUtilString.parseBoolean(value));
	}

	public boolean getTextPathOk() {
		return mTextPathOk;
	}

	public void setTextPathOk(final boolean textPathOk) {
		this.mTextPathOk = textPathOk;
	}

	public void setTextPathOk(final String value) {

		this.setTextPathOk(VUtilString.parseBoolean(value));
	}

	public String getTextBoxRect() {
		return mTextBoxRect;
	}

	public void setTextBoxRect(final String textBoxRect) {
		this.mTextBoxRect = textBoxRect;
	}

	@Override
	public String toString() {
		
		StringBuilder sb  = new StringBuilder();
		
		sb.append("Path [mPathInfos=");
		
		// Each command is wrapped in its own brackets with no separator, so commands a and b print
		// as [a][b]. mPathInfos must not be null here.
		Iterator<VPathDataInfo> iter = mPathInfos.iterator();
		
		while( iter.hasNext() ) {
			
			VPathDataInfo pathinfo = iter.next();
			
			sb.append("[");
			sb.append(pathinfo);
			sb.append("]");
		}
		
		sb.append(", mLimo=");
		sb.append(mLimo);
		sb.append(", mFillOk=");
		sb.append(mFillOk);
		sb.append(", mStrokeOk=");
		sb.append(mStrokeOk);
		sb.append(", mShadowOk=");
		sb.append(mShadowOk);
		sb.append(", mArrowOk=");
		sb.append(mArrowOk);
		sb.append(", mGradientShapeOk=");
		sb.append(mGradientShapeOk);
		sb.append(", mTextPathOk=");
		sb.append(mTextPathOk);
		sb.append(", mTextBoxRect=");
		sb.append(mTextBoxRect);
		sb.append(", toString()=");
		sb.append(super.toString());
		sb.append("]");
		
		return sb.toString();
	}
}
