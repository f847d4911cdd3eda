/*
 * Parses a path command's numbers into a list of arc records of eight values each: the left, top,
 * right and bottom of a box, then a start point and an end point. setDefaultMember must run first
 * because it creates the list that both parsing methods fill. setList(String) either parses
 * literal numbers at once or, when the text contains '@', only stores it. makeListFromFullCmd
 * later turns that stored text into numbers, using the supplied adjust values and attributes, and
 * rebuilds the list.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataClockWiseArc extends VPathDataBase{
	
	private ArrayList<Data> mList;
	
	/**
	 * Set only for text containing '@'; makeListFromFullCmd reads it and each record's toString
	 * prints it.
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
	 * Returns false for null, empty or value-less text; parsed arcs are appended to any arcs
	 * already held.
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
		// The value count must be a multiple of eight: 16 values give two arcs, while a short tail
		// makes iter.next() throw NoSuchElementException.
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
		
		s = getFullCmd();
		if(s == null || s.length() ==0 ) return bSuccess;
		
		// Cleared first so that resolving again with other adjust values replaces the arcs instead
		// of adding to them.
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
	 * Inner class, so toString can print the owner's stored command text.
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
		// Each record is followed by '|', so two arcs print as 'VClockWiseArc [Data [...]|Data
		// [...]|]'.
		Iterator<Data> iter = mList.iterator();
		String ret = "VClockWiseArc [";
		
		while(iter.hasNext()) {
			ret += iter.next().toString() + "|";
		}
		
		ret += "]";
		
		return ret;
	}
	
	
	

}
