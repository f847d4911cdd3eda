/*
 * Holds the points of an elliptical-quadrant-Y path command and works the same way as the X
 * variant. Plain numeric input becomes points in setList(String). Input containing '@' waits in
 * mFullCmd until makeListFromFullCmd resolves it with the supplied arrays and attributes. Values
 * are always consumed as x, y pairs.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataEllipticalQaudrantY extends VPathDataBase {

	/**
	 * Only setDefaultMember and setList(ArrayList) assign this; both parsers add to whatever list
	 * is here.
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

	public void setList(ArrayList<VCommonPoint> list) {
		this.mList = list;
	}

	/**
	 * Appends without clearing. True means the string was stored as a full command or at least one
	 * point was added.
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
				// Each pass takes one x and one y; an odd number of values makes the second next()
				// throw NoSuchElementException.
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
	 * Clears the list before filling it, so calling it again with new arrays replaces the earlier
	 * result rather than adding to it.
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
		String ret = "EllipticalQaudrantY [";
		for (Iterator<VCommonPoint> iter = mList.iterator(); iter.hasNext();) {
			VCommonPoint point = iter.next();
			ret += point.toString() + "|";
		}
		// mFullCmd is printed even when points came from plain input, in which case it shows null.
		ret += "mFullCmd = " + mFullCmd;
		ret += "]";
		return ret;
	}
}
