/*
 * Holds the groups of a curve-to path command, each a Data with two control points and an end
 * point. Text reaches the list by one of two routes. setList(String) parses plain numbers at once.
 * A string containing '@' is only stored in mFullCmd, and makeListFromFullCmd turns it into groups
 * later, once the adjustment array, the constant array and the attributes are available. Both
 * routes read the parser's flat value list six values at a time.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataCurveTo extends VPathDataBase {

	/**
	 * Assigned only by setDefaultMember or setList(ArrayList); the string parsers add to it, so it
	 * must already exist when they run.
	 */
	private ArrayList<Data> mList;

	//======================== overrided methods =====================//

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		this.mList = new ArrayList<Data>();
	}

	//========================== public methods ======================//

	public ArrayList<Data> getList() {
		return mList;
	}

	public void setList(ArrayList<Data> list) {
		this.mList = list;
	}

	/**
	 * Returns true when the string was stored for later resolution or when at least one group was
	 * added; null or empty input returns false. Existing entries are kept, so repeated calls add
	 * more groups.
	 */
	public boolean setList(String pathCmdStr) {
		boolean ret = false;
		if (pathCmdStr != null && pathCmdStr.length() != 0) {
			if (pathCmdStr.matches(".*@.*")) {
				setFullCmd(pathCmdStr);
				ret = true;
			} else {
				VPathDataParserHelper helper = new VPathDataParserHelper(pathCmdStr, -1);
				ArrayList<Float> dataL = helper.getIntegerList();
				// Reads six values per pass in the order c1x, c1y, c2x, c2y, ex, ey; values 10 20
				// 30 40 50 60 give one group ending at (50,60). If the count is not a multiple of
				// six, next() throws NoSuchElementException.
				for (Iterator<Float> iter = dataL.iterator(); iter.hasNext();) {
					Data data = new VPathDataCurveTo.Data();
					data.getControl1().setSx(iter.next());
					data.getControl1().setSy(iter.next());
					data.getControl2().setSx(iter.next());
					data.getControl2().setSy(iter.next());
					data.getEnd().setSx(iter.next());
					data.getEnd().setSy(iter.next());
					mList.add(data);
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
	 * Unlike setList(String), this empties mList first, so the list holds only the resolved full
	 * command. It returns false and leaves mList unchanged when no full command is stored.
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
				Data data = new Data();
				data.getControl1().setSx(iter.next());
				data.getControl1().setSy(iter.next());
				data.getControl2().setSx(iter.next());
				data.getControl2().setSy(iter.next());
				data.getEnd().setSx(iter.next());
				data.getEnd().setSy(iter.next());
				mList.add(data);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		// Each group is followed by '|'; an empty list gives "CurveTo []".
		String ret = "CurveTo [";
		for (Iterator<Data> iter = mList.iterator(); iter.hasNext();) {
			Data cTo = iter.next();
			ret += cTo.toString() +"|";
		}
		ret += "]";
		return ret;
	}

	//========================== Inner class ==========================//

	public class Data {
		private VCommonPoint mControl1;
		private VCommonPoint mControl2;
		private VCommonPoint mEnd;

		public Data() {
			mControl1 = new VCommonPoint();
			mControl2 = new VCommonPoint();
			mEnd = new VCommonPoint();
		}

		//=========================== public methods ========================//

		public VCommonPoint getControl1() {
			return mControl1;
		}

		public void setControl1(VCommonPoint control1) {
			this.mControl1 = control1;
		}

		public VCommonPoint getControl2() {
			return mControl2;
		}

		public void setControl2(VCommonPoint control2) {
			this.mControl2 = control2;
		}

		public VCommonPoint getEnd() {
			return mEnd;
		}

		public void setEnd(VCommonPoint end) {
			this.mEnd = end;
		}

		@Override
		public String toString() {
			// Data is a non-static inner class, so mFullCmd here is the field of the enclosing
			// command, the same for every group.
			return "Data [mFullCmd=" + mFullCmd + ", mControl1=" + mControl1
					+ ", mControl2=" + mControl2 + ", mEnd=" + mEnd + "]";
		}
	}
}
