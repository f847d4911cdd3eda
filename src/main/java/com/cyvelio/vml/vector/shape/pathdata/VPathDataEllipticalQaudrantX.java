/*
 * Holds the points of an elliptical-quadrant-X path command. setList(String) parses plain numbers
 * into points straight away. Input containing '@' is kept as mFullCmd until makeListFromFullCmd
 * resolves it with the adjustment and constant arrays and the core and shape attributes. Both
 * routes take values in x, y pairs.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataEllipticalQaudrantX extends VPathDataBase {

	/**
	 * Created in setDefaultMember; the string parsers append to it and never create it.
	 */
	private ArrayList<VCommonPoint> mList;

	//======================== overrided methods =====================//

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		this.mList = new ArrayList<VCommonPoint>();
	}

	//========================== public methods ======================//

	public ArrayList<VCommonPoint> getList() {
		return mList;
	}

	public void setList(ArrayList<VCommonPoint> pointList) {
		this.mList = pointList;
	}

	/**
	 * Adds to the existing points instead of replacing them. Returns false only for null or empty
	 * input, or when parsing yields no values.
	 */
	public boolean setList(String dataStr) {
		boolean ret = false;
		if (dataStr != null && dataStr.length() != 0) {
			if (dataStr.matches(".*@.*")) {
				setFullCmd(dataStr);
				ret = true;
			} else {
				VPathDataParserHelper helper = new VPathDataParserHelper(dataStr, -1);
				ArrayList<Float> dataL = helper.getIntegerList();
				// Two values per point; values 5 7 9 11 give points (5,7) and (9,11). With an odd
				// count, the last next() throws NoSuchElementException.
				for (Iterator<Float> iter = dataL.iterator(); iter.hasNext();) {
					VCommonPoint point = new VCommonPoint();
					point.setSx(iter.next());
					point.setSy(iter.next());
					mList.add(point);
					ret = true;
				}
			}
		}
		return ret;
	}

	private String mFullCmd;

	public String getFullCmd() {
		return mFullCmd;
	}

	public void setFullCmd(String fullCmd) {
		this.mFullCmd = fullCmd;
	}

	/**
	 * Replaces all current points with the resolved ones. Returns false without touching the list
	 * when mFullCmd is null or empty.
	 */
	public boolean makeListFromFullCmd(float adjA[], float cValueA[], VAttributeCore coreattr, VAttributeShape shapeattr) {
		boolean ret = false;
		String pathCmdStr = getFullCmd();
		if (pathCmdStr != null && pathCmdStr.length() != 0) {
			// Build the list from the stored full command string, resolving it
			// with the adjustment array and constant value array.
			mList.clear();
			VPathDataParserHelper helper = new VPathDataParserHelper(pathCmdStr, -1);
			ArrayList<Float> dataL = helper.getFloatList(adjA, cValueA, coreattr, shapeattr);
			for (Iterator<Float> iter = dataL.iterator(); iter.hasNext();) {
				VCommonPoint point = new VCommonPoint();
				point.setSx(iter.next());
				point.setSy(iter.next());
				mList.add(point);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		String ret = "EllipticalQaudrantX [";
		for (Iterator<VCommonPoint> iter = mList.iterator(); iter.hasNext();) {
			VCommonPoint point = iter.next();
			ret += point.toString() + "|";
		}
		// The stored full command is printed after the points, or "null" if none was stored.
		ret += "mFullCmd = " + mFullCmd;
		ret += "]";
		return ret;
	}

}
