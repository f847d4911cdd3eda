/*
 * Holds a list of VMetaDataInfo items and an encoded string, each read and replaced directly
 * through its own accessors; nothing in the class ties the two values together.
 */
package com.cyvelio.vml.encoder;

import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;

import java.util.ArrayList;

public class VEncoder {

	// Members (Get,Set)
	private ArrayList<VMetaDataInfo> mMetaDataInfos;

	public ArrayList<VMetaDataInfo> getMetaDataInfos() {
		return mMetaDataInfos;
	}

	public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaDataInfos) {
		// Keeps the caller's list object itself, so later changes the caller makes to that list
		// show through getMetaDataInfos.
		mMetaDataInfos = metaDataInfos;
	}

	// Members (Get,Set)
	private String mEncodeData;

	public String getEncodeData() {
		return mEncodeData;
	}

	public void setEncodeData(String encodedata) {
		mEncodeData = encodedata;
	}

	// Constructor
	public VEncoder() {

	}

	// Run Encode
	public void Encode() {
		// <TODO> Create for Encode VectorMarkupLanguage fuction
	}
}
