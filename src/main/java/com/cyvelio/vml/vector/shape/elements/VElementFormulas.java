/*
 * Holds an ordered list of formula entries, each wrapping one equation string, and evaluates them
 * in sequence into a parallel list of floats. calculate passes every equation, with the adjust
 * values and shape attributes, to VElementFormulasCmd. Because the result list grows as it goes,
 * an equation can read the results of earlier entries by position.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;
import java.util.Iterator;

public class VElementFormulas extends VElementBase {
	// v:formulas [v:f]*
	public final static String				NAME	= "v:formulas";
	private ArrayList<F>						mList;
	private ArrayList<Float>				mValues;
	public class F {
		public final static String			NAME	= "v:f";
		private String						mEqn;
		public String getEqn() {return mEqn;}
		public void setEqn(String eqn) {this.mEqn = eqn;}
	}
	@Override
	public void setDefaultMember() {mList = new ArrayList<F>();}
	public ArrayList<F> getList() {return mList;}
	public ArrayList<F> makeAndGetList() {
		mList = new ArrayList<F>();
		return mList;
	}
	public void setList(ArrayList<F> list) {this.mList = list;}
	public ArrayList<Float> getValues() {return mValues;}
	public void setValues(ArrayList<Float> values) {this.mValues = values;}
	public F createF() {return new F();}
	public void calculate(ArrayList<Float> adjL,VAttributeCore coreattr,VAttributeShape shapeattr) {
		ArrayList<Float>	cValuesL=new ArrayList<Float>();
		ArrayList<F>		list	=getList();
		Iterator<F>			iter	=list.iterator();
		while (iter.hasNext()) {
			F eElement = iter.next();
			String v=eElement.getEqn();
			cValuesL.add(VElementFormulasCmd.calculateFunction(v,adjL,cValuesL,coreattr,shapeattr));
		}
		setValues(cValuesL);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VFormulas [mList=");
		Iterator<F> iter = mList.iterator();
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
