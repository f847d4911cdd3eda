/*
 * Holds the points of a move-to path command along with a running maximum of their coordinates.
 * setList(String) parses numeric input directly. Input containing '@' is stored in mFullCmd for
 * makeListFromFullCmd to resolve against the adjustment and constant arrays and the attributes.
 * Each x, y pair read by either route can raise the matching component of maxPoint.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonCoordSize;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataMoveTo extends VPathDataBase {
	/**
	 * Set to (21600,21600) by setDefaultMember. Each component is raised independently and never
	 * lowered by parsing.
	 */
	private VCommonPoint maxPoint;

	private ArrayList<VCommonPoint> mList;

	//======================== overrided methods =====================//

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		this.mList = new ArrayList<>();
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
	 * Existing points stay; new ones are appended. Returns false for null or empty input, or when
	 * no values are parsed.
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
					// The returned point is updated in place. After values 30000 and 10, for
					// example, maxPoint becomes (30000,21600).
					VCommonPoint maxP = getMaxPoint();
					Float value = iter.next();
					if (value > maxP.getSx()) {
						maxP.setSx(value);
					}
					point.setSx(value);
					// Consumes the y value; with an odd number of values this next() throws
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
	 * Rebuilds mList from mFullCmd but keeps maxPoint, so maxima from earlier calls carry over.
	 * Returns false when no full command was stored.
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
		// Points are separated by '|', followed by the stored full command.
		String ret = "MoveTo [";
		for (Iterator<VCommonPoint> iter = mList.iterator(); iter.hasNext();) {
			VCommonPoint point = iter.next();
			ret += point.toString() + "|";
		}
		ret += "mFullCmd = " + mFullCmd;
		ret += "]";
		return ret;
	}
}
