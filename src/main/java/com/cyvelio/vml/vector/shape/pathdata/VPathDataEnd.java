/*
 * Path command that carries no data; toString returns a fixed label.
 */
package com.cyvelio.vml.vector.shape.pathdata;

public class VPathDataEnd extends VPathDataBase {

	//======================== overrided methods =====================//

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override
	public String toString() {
		String ret = "End []";
		return ret;
	}
}
