/*
 * Holds a path command's arguments as a list of arc records, each taking eight numbers in order:
 * box left, top, right and bottom, start x and y, end x and y. The list exists only after
 * setDefaultMember has run. setList(String) parses plain numeric text immediately. Text with '@'
 * is kept whole and parsed by makeListFromFullCmd once the adjust and constant arrays and the
 * attributes are available, and that replaces any earlier arcs.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataClockWiseArcTo extends VPathDataBase{
	
	private ArrayList<Data> mList;
	/**
	 * Holds '@' text until makeListFromFullCmd resolves it; the records print it in their
	 * toString.
	 */
	private String    mFullCmd;
	
	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		 mList = new ArrayList<Data>();
	}

	
	public ArrayList<Data> getList() {
		return mList;
	}
	public void setList(ArrayList<Data> mList) {
		this.mList = mList;
	}
	/**
	 * Gives false on null or empty input or when no values are parsed; new arcs are added after
	 * existing ones, not in place of them.
	 */
	public boolean  setList(String s)
	{
		boolean  bSuccess = false;
		
		if(s == null || s.length() ==0 ) return bSuccess;
		
		// a formula reference is kept as the full command and evaluated later
		if(s.matches(".*@.*")  == true) {
			setFullCmd(s);
			return true;
		}
		
		VPathDataParserHelper ph;
		ph = new VPathDataParserHelper(s,-1);
		ArrayList<Float> dataL = ph.getIntegerList();
		// Eight values are read per pass, so 24 values give three arcs, and a count that is not a
		// multiple of eight makes iter.next() throw NoSuchElementException.
		Iterator<Float>  iter  = dataL.iterator();
		
		while(iter.hasNext()) {
			
			Data    d = new Data();
			
			d.setLeft(iter.next());
			d.setTop(iter.next());
			d.setRight(iter.next());
			d.setBottom(iter.next());
			
			d.getStart().setSx(iter.next());
			d.getStart().setSy(iter.next());
			
			d.getEnd().setSx(iter.next());
			d.getEnd().setSy(iter.next());

			mList.add(d);
			
			bSuccess = true;
		}
		
		return bSuccess;
	}
	
	public String getFullCmd() {
		return mFullCmd;
	}
	public void setFullCmd(String mFullCmd) {
		this.mFullCmd = mFullCmd;
	}
	
	public boolean   makeListFromFullCmd(float[]  adjA
										 ,float[] cValueA
										 ,VAttributeCore  coreattr 
										 ,VAttributeShape shapeattr
										  )
	{
		boolean  bSuccess = false;
		String s;
		
		// Without stored text nothing is cleared and false is returned, so a list built by
		// setList(String) survives.
		s = getFullCmd();
		if(s == null || s.length() ==0 ) return bSuccess;
		
		mList.clear();
		
		VPathDataParserHelper ph;
		ph = new VPathDataParserHelper(s,-1);
		ArrayList<Float> dataL = ph.getFloatList(adjA, cValueA, coreattr, shapeattr);
		Iterator<Float>  iter  = dataL.iterator();
		
		while(iter.hasNext()) {
			
			Data    d = new Data();
			
			d.setLeft(iter.next());
			d.setTop(iter.next());
			d.setRight(iter.next());
			d.setBottom(iter.next());
			
			d.getStart().setSx(iter.next());
			d.getStart().setSy(iter.next());
			
			d.getEnd().setSx(iter.next());
			d.getEnd().setSy(iter.next());

			mList.add(d);
			
			bSuccess = true;
		}
		
		return bSuccess;
	}
	
	/**
	 * Non-static, which lets its toString reach the owner's mFullCmd.
	 */
	public class Data{
		
		private float          mLeft     ;
		private float          mTop      ; 
		private float          mRight    ;
		private float          mBottom   ;
		private VCommonPoint   mStart = new VCommonPoint(); 
		private VCommonPoint   mEnd   = new VCommonPoint(); 
		
		public float getLeft() {
			return mLeft;
		}
		public void setLeft(float left) {
			this.mLeft = left;
		}
		public float getTop() {
			return mTop;
		}
		public void setTop(float top) {
			this.mTop = top;
		}
		public float getRight() {
			return mRight;
		}
		public void setRight(float right) {
			this.mRight = right;
		}
		public float getBottom() {
			return mBottom;
		}
		public void setBottom(float bottom) {
			this.mBottom = bottom;
		}
		public VCommonPoint getStart() {
			return mStart;
		}
		public void setStart(VCommonPoint start) {
			this.mStart = start;
		}
		public VCommonPoint getEnd() {
			return mEnd;
		}
		public void setEnd(VCommonPoint end) {
			this.mEnd = end;
		}

		@Override
		public String toString() {
			return "Data [mFullStr=" + mFullCmd + ", mLeft=" + mLeft
					+ ", mTop=" + mTop + ", mRight=" + mRight + ", mBottom="
					+ mBottom + ", mStart=" + mStart + ", mEnd=" + mEnd + "]";
		}

		
	}
	
	@Override
	public String toString() {
		// Output is 'VClockWiseArcTo [', then each record plus '|', then ']'; an empty list prints
		// 'VClockWiseArcTo []'.
		Iterator<Data> iter = mList.iterator();
		String ret = "VClockWiseArcTo [";
		
		while(iter.hasNext()) {
			ret += iter.next().toString() + "|";
		}
		
		ret += "]";
		
		return ret;
	}
	
	

}
