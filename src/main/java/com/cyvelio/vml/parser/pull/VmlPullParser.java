/*
 * Parses VML markup with an XmlPullParser and collects the results in a new VMetaDataInfo list.
 * Either setVmlData overload fills both the string and the stream fields, but parse reads only the
 * string, through a StringReader. parse builds a namespace-aware pull parser and gives it, with
 * the new list, to VmlPullParserHandler. It then resets the handler's shapes, elements and group
 * state and runs it, so results are read afterwards through getMetaDataInfos.
 */
package com.cyvelio.vml.parser.pull;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VmlPullParser {

	// Members
	private String mVmlData;
	private InputStream mVmlDataInputStream;

	// Get
	public String getVmlData() {
		return mVmlData;
	}

	// Set
	public void setVmlData(String vml) {
		mVmlData = vml;
		// getBytes uses the platform default charset, so the stream copy holds the string's bytes
		// in that encoding.
		mVmlDataInputStream = new ByteArrayInputStream(vml.getBytes());
	}

	// Set
	public void setVmlData(InputStream vmlInputStream) {

		setVmlDataInputStream(vmlInputStream);
		// Convert InputStream to String
		try {
			mVmlData = VUtilString.convertStreamToString(vmlInputStream);
		} catch (Exception e) {
			// If reading fails, the stack trace is printed and mVmlData keeps its previous value,
			// while the stream field has already been replaced.
			e.printStackTrace();
		}
	}

	// Get
	public InputStream getVmlDataInputStream() {
		return mVmlDataInputStream;
	}

	// Set
	public void setVmlDataInputStream(InputStream vmlDataInputStream) {
		mVmlDataInputStream = vmlDataInputStream;
	}

	// Parse
	public void parse() {
		XmlPullParserFactory xppf = null;
		XmlPullParser xpp = null;

		try {
			xppf = XmlPullParserFactory.newInstance();
			xppf.setNamespaceAware(true);
			xpp = xppf.newPullParser();

			// setVmlData must have run first: parse reads only mVmlData, so setVmlDataInputStream
			// on its own does not change what gets parsed.
			StringReader sr = new StringReader(mVmlData);
			xpp.setInput(sr);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// If the factory or parser could not be built, parse returns before touching
		// mMetaDataInfos, so the list from an earlier run stays in place.
		if (xppf == null || xpp == null) {
			return;
		}

		mMetaDataInfos = new ArrayList<VMetaDataInfo>();

		VmlPullParserHandler vpph = new VmlPullParserHandler();
		vpph.setParser(xpp);
		// The handler gets this same list object, so whatever it adds is what getMetaDataInfos
		// returns.
		vpph.setMetaDataList(mMetaDataInfos);
		vpph.resetShapes();
		vpph.resetElements();
		vpph.resetGroup();
		vpph.parse();
	}

	/**
	 * parse replaces this with a new list once a parser is built, so a list set earlier through
	 * setMetaDataInfos is dropped.
	 */
	public ArrayList<VMetaDataInfo> mMetaDataInfos;

	public ArrayList<VMetaDataInfo> getMetaDataInfos() {
		return mMetaDataInfos;
	}

	public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaDataInfos) {
		mMetaDataInfos = metaDataInfos;
	}
}
