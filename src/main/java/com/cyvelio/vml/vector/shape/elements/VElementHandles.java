/*
 * Holds a list of handle entries, each carrying a map point, the invx, invy and switch values as
 * raw strings, position and polar strings, and three ranges. Nothing is created by default: the
 * list exists only after makeAndGetList or setList. In each handle, the point and range objects
 * exist only after their object setters are called. The String setters parse into those existing
 * objects rather than creating new ones, so they rely on that order. toString walks the list and
 * needs it set.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;
import java.util.Iterator;

public class VElementHandles extends VElementBase {
	public final static String		NAME="v:handles"; //[v:h]*
	private ArrayList<H>			mList;
	/**
	 * H is an inner, non-static class, so instances need an enclosing VElementHandles; createH
	 * supplies this object as that enclosing instance.
	 */
	public class H {
		public final static String	NAME="v:h";
		private VCommonPoint		mMap;
		private String				mInvX;
		private String				mInvY;
		private String				mPosition;
		private String				mPolar;
		private String				mSwitch;
		private VCommonSize			mXRange;
		private VCommonSize			mYRange;
		private VCommonSize			mRadiusRange;
		/**
		 * @return the position
		 */
		public String getPosition() {
			return mPosition;
		}
		/**
		 * @param position the position to set
		 */
		public void setPosition(String position) {
			this.mPosition = position;
		}
		/**
		 * @return the polar
		 */
		public String getPolar() {
			return mPolar;
		}
		/**
		 * @param polar the polar to set
		 */
		public void setPolar(String polar) {
			this.mPolar = polar;
		}
		/**
		 * @return the map
		 */
		public VCommonPoint getMap() {
			return mMap;
		}
		/**
		 * @param map the map to set
		 */
		public void setMap(VCommonPoint map) {
			this.mMap = map;
		}
		/**
		 * @param map
		 */
		public void setMap(String map) {
			// Requires a prior setMap(VCommonPoint) with a non-null point, since no default point
			// is created and this call writes into the existing object.
			mMap.setPoint(map);
		}
		/**
		 * @return the invx
		 */
		public String getInvX() {
			return mInvX;
		}
		/**
		 * @param invx the invx to set
		 */
		public void setInvX(String invx) {
			this.mInvX = invx;
		}
		/**
		 * @return the invy
		 */
		public String getInvY() {
			return mInvY;
		}
		/**
		 * @param invy the invy to set
		 */
		public void setInvY(String invy) {
			this.mInvY = invy;
		}
		/**
		 * @return the switch
		 */
		public String getSwitch() {
			return mSwitch;
		}
		/**
		 * @param switchValue the switch to set
		 */
		public void setSwitch(String switchValue) {
			this.mSwitch = switchValue;
		}
		/**
		 * @return the xRange
		 */
		public VCommonSize getXRange() {
			return mXRange;
		}
		/**
		 * @param xRange the xRange to set
		 */
		public void setXRange(VCommonSize xRange) {
			this.mXRange = xRange;
		}
		/**
		 * Same precondition as setMap(String): an xRange object must already be set; likewise for
		 * the yRange and radiusRange String setters below.
		 */
		public void setXRange(String xRange) {
			mXRange.setSize(xRange);
		}
		/**
		 * @return the yRange
		 */
		public VCommonSize getYRange() {
			return mYRange;
		}
		/**
		 * @param yRange the yRange to set
		 */
		public void setYRange(VCommonSize yRange) {
			this.mYRange = yRange;
		}
		/**
		 * @param yRange the yRange to set
		 */
		public void setYRange(String yRange) {
			mYRange.setSize(yRange);
		}
		/**
		 * @return the radiusRange
		 */
		public VCommonSize getRadiusRange() {
			return mRadiusRange;
		}
		/**
		 * @param radiusRange the radiusRange to set
		 */
		public void setRadiusRange(VCommonSize radiusRange) {
			this.mRadiusRange = radiusRange;
		}
		public void setRadiusRange(String radiusRange) {
			mRadiusRange.setSize(radiusRange);
		}
		@Override
		public String toString() {
			return "H [mPosition=" + mPosition + ", mPolor=" + mPolar
					+ ", mMap=" + mMap + ", mInvX=" + mInvX + ", mInvY="
					+ mInvY + ", mSwitch=" + mSwitch + ", mXRange=" + mXRange
					+ ", mYRange=" + mYRange + ", mRadiusRange=" + mRadiusRange
					+ "]";
		}
	}

	@Override
	public void setDefaultMember() {}
	public ArrayList<H> getList() {return mList;}
	/**
	 * Replaces any existing list, so handles added before this call are dropped from this element.
	 */
	public ArrayList<H> makeAndGetList() {
		mList	=new ArrayList<H>();
		return mList;
	}
	public void setList(ArrayList<H> list) {this.mList = list;}
	public H createH() {return new H();}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Handles [mHList=");
		// A null list here throws NullPointerException, so toString is usable only once the list
		// has been assigned.
		Iterator<H> iter = mList.iterator();
		while (iter.hasNext()) {
			builder.append("[");
			builder.append(iter.next());
			builder.append("]");
		}
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}
}
