/*
 * Parses VML markup with a SAX XMLReader, using VmlSaxParserHandler as the content handler and
 * giving it a fresh VMetaDataInfo list to collect into. Either setVmlData overload stores both a
 * string and a stream, but parse reads only the stream. Each parse call replaces mMetaDataInfos
 * before it builds the reader. getMetaDataInfos afterwards returns the list from the latest run,
 * even when parsing stopped on an error.
 */
package com.cyvelio.vml.parser.sax;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class VmlSaxParser {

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

		// The stream carries the string's bytes in the platform default charset, and that stream
		// is what parse feeds to the reader.
		mVmlDataInputStream = new ByteArrayInputStream(vml.getBytes());
	}

	// Set
	public void setVmlData(InputStream vmlInputStream) {
		mVmlDataInputStream = vmlInputStream;

		// Convert InputStream to String; that reads the stream to its end, so parse reads the
		// string's bytes instead
		try {
			setVmlData(VUtilString.convertStreamToString(vmlInputStream));
		} catch (Exception e) {
			// On failure the stream stored before the read stays, and the string copy is cleared
			// rather than left holding earlier data.
			mVmlData = null;
			e.printStackTrace();
		}
	}

	// Parse
	public void parse() {
		try {
			// 初始化資料
			mMetaDataInfos = new ArrayList<VMetaDataInfo>();

			// Setup SAXParserFactory
			SAXParserFactory factory = SAXParserFactory.newInstance();

			// Setup SAXParser
			SAXParser parser = factory.newSAXParser();

			// Setup XMLReader
			XMLReader xmlReader = parser.getXMLReader();

			// Do not resolve external entities
			try {
				// With both external entity features off, the reader does not load outside
				// entities named in the markup; if it rejects a feature, the error is printed and
				// parsing goes ahead.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}

			// Setup our handler
			VmlSaxParserHandler vmlParserHandler = new VmlSaxParserHandler();
			// The handler is given the list object itself, so the entries it adds are the ones
			// getMetaDataInfos returns.
			vmlParserHandler.setMetaDataList(mMetaDataInfos);
			vmlParserHandler.resetGroup();
			xmlReader.setContentHandler(vmlParserHandler);

			// Execute parsing of the document
			xmlReader.parse(new InputSource(mVmlDataInputStream));

		} catch (ParserConfigurationException e) {
			// Configuration, I/O and SAX errors are only printed: parse returns normally, and the
			// list holds whatever entries were added before the error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * parse assigns a new list on every run, so a list passed to setMetaDataInfos beforehand is
	 * discarded.
	 */
	public ArrayList<VMetaDataInfo> mMetaDataInfos;

	public ArrayList<VMetaDataInfo> getMetaDataInfos() {
		return mMetaDataInfos;
	}

	public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaDataInfos) {
		mMetaDataInfos = metaDataInfos;
	}
}
