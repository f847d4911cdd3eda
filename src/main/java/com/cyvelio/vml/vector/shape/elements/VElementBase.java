/*
 * The base of every element object: holds the element's id attribute and makes each subtype say
 * what its fields hold before any setter runs.
 */
package com.cyvelio.vml.vector.shape.elements;

public abstract class VElementBase {

	private String mId;

	/**
	 * Called by the parsers right after construction, before any attribute is set.
	 */
	public abstract void setDefaultMember();

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	@Override
	public String toString() {
		return "Element [mId=" + mId + "]";
	}
}
