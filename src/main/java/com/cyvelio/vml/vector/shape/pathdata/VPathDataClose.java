/*
 * Represents a path command with no arguments; toString prints a fixed label.
 */
package com.cyvelio.vml.vector.shape.pathdata;

public class VPathDataClose extends VPathDataBase {
	
	public void setDefaultMember(){
		
		super.setDefaultMember();
	
	}
	
	public String toString() {
		
		String s;
		
		s = "Close []";
		
		return s;
	}
}
