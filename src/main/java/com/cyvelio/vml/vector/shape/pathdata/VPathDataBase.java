/*
 * Common base of the path data classes; setDefaultMember does nothing here.
 */
package com.cyvelio.vml.vector.shape.pathdata;

public class VPathDataBase {

	public void setDefaultMember() {
	}
}
