/*
 * Holds the points of a line-to path command and tracks the largest x and y seen among them.
 * Points come from setList(String), which parses plain numbers at once, or from
 * makeListFromFullCmd, which resolves a string containing '@' stored earlier in mFullCmd. Both
 * read values as x, y pairs and raise a maxPoint component whenever a value exceeds it.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonCoordSize;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataLineTo extends VPathDataBase {
	/**
	 * Starts at (21600,21600) in setDefaultMember and can only grow; clearing mList does not reset
	 * it.
	 */
	private VCommonPoint maxPoint;

	private ArrayList<VCommonPoint> mList;

	//======================== overrided methods =====================//

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		this.mList = new ArrayList<VCommonPoint>();
		this.maxPoint = new VCommonPoint(VCommonCoordSize.defaultSize, VCommonCoordSize.defaultSize);
	}

	//========================== public methods ======================//

	public ArrayList<VCommonPoint> getList() {
		return mList;
	}

	public void setList(ArrayList<VCommonPoint> pointList) {
		this.mList = pointList;
	}

	/**
	 * Appends to mList. Returns true if the input was stored as a full command or at least one
	 * point was added. Values 100, 30000, 25000, 5 add two points and leave maxPoint at
	 * (25000,30000).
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
				for (Iterator<Float> iter = dataL.iterator(); iter.hasNext();) {
					VCommonPoint point = new VCommonPoint();
					// getMaxPoint returns the stored object itself, so the setSx and setSy calls
					// below change maxPoint directly.
					VCommonPoint maxP = getMaxPoint();
					Float value = iter.next();
					if (value > maxP.getSx()) {
						maxP.setSx(value);
					}
					point.setSx(value);
					// The y value of the pair; an odd value count makes this next() throw
					// NoSuchElementException.
					value = iter.next();
					if (value > maxP.getSy()) {
						maxP.setSy(value);
					}
					point.setSy(value);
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
	 * Clears mList but not maxPoint, so the maximum still counts points from earlier parses.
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
				VCommonPoint maxP = getMaxPoint();
				Float value = iter.next();
				if (value > maxP.getSx()) {
					maxP.setSx(value);
				}
				point.setSx(value);
				value = iter.next();
				if (value > maxP.getSy()) {
					maxP.setSy(value);
				}
				point.setSy(value);
				mList.add(point);
				ret = true;
			}
		}
		return ret;
	}

	public VCommonPoint getMaxPoint() {
		return maxPoint;
	}

	public void setMaxPoint(VCommonPoint maxPoint) {
		this.maxPoint = maxPoint;
	}

	@Override
	public String toString() {
		String ret = "LineTo [";
		for (Iterator<VCommonPoint> iter = mList.iterator(); iter.hasNext();) {
			VCommonPoint point = iter.next();
			ret += point.toString() + "| ";
		}
		ret += "mFullCmd = " + mFullCmd;
		ret += "]";
		return ret;
	}

}
