/*
 * Path command without data: setDefaultMember only defers to the base, and toString returns a
 * fixed label.
 */
package com.cyvelio.vml.vector.shape.pathdata;

public class VPathDataNoFill extends VPathDataBase {

	//======================== overrided methods =====================//

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override
	public String toString() {
		String ret = "NoFill []";
		return ret;
	}
}
