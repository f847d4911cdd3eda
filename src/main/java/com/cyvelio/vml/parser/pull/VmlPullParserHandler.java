/*
 * Walks an XML pull-parser event stream of VML markup and builds metadata objects that end up in a
 * list supplied by the caller. On each start tag, a matching setter creates a fresh object (a
 * group, shape, shapetype, predefined shape, or a child element such as fill or stroke) and copies
 * the tag's attributes into it as raw strings. On the matching end tag, the object is attached to
 * its container and the fields holding in-progress objects are cleared. Shapes go into the open
 * group's list if there is one, and into the top-level list otherwise. Child elements go into the
 * element list of whichever shape, shapetype or predefined shape is open. setParser and
 * setMetaDataList must both be called before parse, because parse uses both without checking them.
 */
package com.cyvelio.vml.parser.pull;

import com.cyvelio.vml.debug.VmlDebug;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementBackground;
import com.cyvelio.vml.vector.shape.elements.VElementBase;
import com.cyvelio.vml.vector.shape.elements.VElementFill;
import com.cyvelio.vml.vector.shape.elements.VElementFormulas;
import com.cyvelio.vml.vector.shape.elements.VElementHandles;
import com.cyvelio.vml.vector.shape.elements.VElementImageData;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.elements.VElementPath;
import com.cyvelio.vml.vector.shape.elements.VElementShadow;
import com.cyvelio.vml.vector.shape.elements.VElementStroke;
import com.cyvelio.vml.vector.shape.elements.VElementTextBox;
import com.cyvelio.vml.vector.shape.elements.VElementTextPath;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataBase;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataGroup;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShapeType;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedArc;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedCurve;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedImage;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedOval;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRect;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRoundRect;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VmlPullParserHandler {
	private XmlPullParser mParser;
	/**
	 * Top-level output list owned by the caller; metaDataListAdd appends a closed shape or group
	 * here whenever no group is open.
	 */
	private ArrayList<VMetaDataInfo> mMetaDataList;
	/**
	 * Group opened by the last group start tag; while it is non-null, closed shapes are routed
	 * into its own list instead of the top-level one.
	 */
	private VMetaDataGroup mGroup;
	/**
	 * Shape-level objects under construction. elementListAdd checks them in the order shape,
	 * shapetype, predefined shape to decide which one receives child elements.
	 */
	private VMetaDataShape mShape;
	private VMetaDataShapeType mShapeType;
	private VMetaDataPredefinedShape mPredefinedShape;
	/**
	 * Element list of the current container, fetched lazily on the first child end tag and cached
	 * until resetShapes clears it.
	 */
	private ArrayList<VElementInfo> mElementList;
	/**
	 * Cached lists of the open formulas and handles elements, fetched lazily in the same way as
	 * mElementList.
	 */
	private ArrayList<VElementFormulas.F> mFormulasFList;
	private ArrayList<VElementHandles.H> mHandlesHList;
	/**
	 * Child elements built between their start and end tags; each is non-null only while its tag
	 * is open.
	 */
	private VElementBackground mBackground;
	private VElementFill mFill;
	private VElementFormulas mFormulas;
	private VElementFormulas.F mFormulasF;
	private VElementHandles mHandles;
	private VElementHandles.H mHandlesH;
	private VElementImageData mImageData;
	private VElementShadow mShadow;
	private VElementStroke mStroke;
	private VElementTextBox mTextBox;
	private VElementTextPath mTextPath;
	private VElementPath mPath;

	public XmlPullParser getParser() {
		return mParser;
	}

	public void setParser(XmlPullParser parser) {
		mParser = parser;
	}

	public void setMetaDataList(ArrayList<VMetaDataInfo> metaDataList) {
		mMetaDataList = metaDataList;
	}

	public VmlPullParserHandler() { }

	/**
	 * Clears the open group first and then everything below it, so no state from the group
	 * survives.
	 */
	public void resetGroup() {
		mGroup = null;
		resetShapes();
	}

	/**
	 * Clears the shape objects and the cached lists together, so that the next shape fetches its
	 * own element list and does not append to the previous shape's list.
	 */
	public void resetShapes() {
		mShape = null;
		mShapeType = null;
		mPredefinedShape = null;
		mElementList = null;
		mFormulasFList = null;
		mHandlesHList = null;
		
		resetElements();
	}

	/**
	 * Also drops any pending formula or handle entry, because those belong to the formulas and
	 * handles elements being cleared here.
	 */
	public void resetElements() {
		mBackground = null; 
		mFill = null;
		mFormulas = null;
		resetFormulasElements();
		mHandles = null;
		resetHandlesElements();
		mImageData = null;
		mShadow = null;
		mStroke = null;
		mTextBox = null;
		mTextPath = null;
		mPath = null;
	}

	public void resetFormulasElements() {
		mFormulasF = null;
	}
	
	public void resetHandlesElements() {
		mHandlesH = null;
	}

	/**
	 * Drives the whole conversion with a single pass over the events. Each start tag builds an
	 * object, and the matching end tag commits it through one of the *ListAdd helpers. Because
	 * children close before their parent, their elements are attached while the parent shape is
	 * still open, and the parent's end tag then stores the shape and resets all state.
	 */
	public void parse() {
		XmlPullParser parser = getParser();

		// Starting at END_DOCUMENT means that when getEventType fails, the loop below is skipped
		// and the list stays unchanged.
		int eventType = XmlPullParser.END_DOCUMENT;
		try {
			eventType = mParser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
        while (eventType != XmlPullParser.END_DOCUMENT) {
        	switch (eventType) {
        	case XmlPullParser.START_DOCUMENT:
        		VmlDebug.message("StartDocument", mParser.getName());
        		break;

        	case XmlPullParser.END_DOCUMENT:
        		VmlDebug.message("EndDocument", mParser.getName());
        		break;
        		
        	// Tag names that match none of the branches are ignored, so unknown or non-VML
        	// elements produce nothing, although their child tags are still handled.
        	case XmlPullParser.START_TAG:
        		VmlDebug.message("startElement", "qName:" + mParser.getName());
        		// substring(2) removes the "v:" prefix, so the comparison is against the bare name
        		// without regard to case. For example, a parser name of "Group" or "GROUP" matches
        		// "group".
        		if ("v:group".substring(2).compareToIgnoreCase(mParser.getName()) == 0) {
        			setGroupAttrs(parser);
        		} else if ("v:arc".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setArcAttrs(parser);
        		} else if ("v:curve".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setCurveAttrs(parser);
        		} else if ("v:image".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setImageAttrs(parser);
        		} else if ("v:line".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setLineAttrs(parser);
        		} else if ("v:polyline".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setPolyLineAttrs(parser);
        		} else if ("v:rect".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setRectAttrs(parser);
        		} else if ("v:roundrect".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setRoundRectAttrs(parser);
        		} else if ("v:oval".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setOvalAttrs(parser);
        		} else if ("v:shape".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeAttrsAll(parser);
        		} else if ("v:shapetype".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeTypeAttrsAll(parser);
        		} else if ("v:background".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeElementBackground(parser);
				} else if ("v:fill".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementFill(parser);
        		} else if ("v:formulas".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeElementFormulas(parser);
        		} else if ("v:f".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeElementFormulasF(parser);
        		} else if ("v:handles".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementHandles(parser);
        		} else if ("v:h".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeElementHandlesH(parser);
        		} else if ("v:imagedata".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			setShapeElementImageData(parser);
        		} else if ("v:shadow".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementShadow(parser);
        		} else if ("v:stroke".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementStroke(parser);
        		} else if ("v:textbox".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementTextBox(parser);
        		} else if ("v:textpath".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementTextPath(parser);
				} else if ("v:path".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
					setShapeElementPath(parser);
        		}
        		break;

        	// Commits the object that the matching start tag built. An end tag for a shape or
        	// group also clears every pending element, so an element left unclosed is lost.
        	case XmlPullParser.END_TAG:
				VmlDebug.message("endElement", "qName:" + mParser.getName());
        		if ("v:group".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			// The group is closed before it is filed, so it goes into the list around it.
        			VMetaDataGroup group = mGroup;
        			resetGroup();
        			metaDataListAdd("group", group);
        		} else if ("v:arc".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:curve".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:image".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:line".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:polyline".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:rect".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:roundrect".substring(2).compareToIgnoreCase(parser.getName()) == 0
            			|| "v:oval".substring(2).compareToIgnoreCase(parser.getName()) == 0
        				) {
        			// all predefined shapes are stored under one key
        			metaDataListAdd("predefinedshape", mPredefinedShape);
        		} else if ("v:shape".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			metaDataListAdd("shape", mShape);
        		} else if ("v:shapetype".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			metaDataListAdd("shapetype", mShapeType);
        		} else if ("v:background".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("background", mBackground);
        		} else if ("v:fill".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("fill", mFill);
        		} else if ("v:formulas".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("formulas", mFormulas);
        		} else if ("v:f".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			formulasElementListAdd(mFormulasF);
        		} else if ("v:handles".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("handles", mHandles);
        		} else if ("v:h".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			handlesElementListAdd(mHandlesH);
        		} else if ("v:imagedata".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("imagedata", mImageData);
        		} else if ("v:shadow".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("shadow", mShadow);
        		} else if ("v:stroke".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("stroke", mStroke);
        		} else if ("v:textbox".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("textbox", mTextBox);
        		} else if ("v:textpath".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("textpath", mTextPath);
        		} else if ("v:path".substring(2).compareToIgnoreCase(parser.getName()) == 0) {
        			elementListAdd("path", mPath);
        		}
        		break;
        		
        	case XmlPullParser.TEXT:
        		VmlDebug.message("characters", mParser.getText());
        		break;
			}
        	// A parse or I/O error ends the loop by forcing END_DOCUMENT. Objects committed before
        	// the error stay in the lists, and the partly built ones are abandoned.
        	try {
        		eventType = mParser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
        }
    }

	/**
	 * Looks up an attribute by a linear scan over the current tag, matching the name without
	 * regard to case. The first match wins, and null is returned when the attribute is absent.
	 * Callers pass that null straight to their setters, so every setter also receives a value for
	 * a missing attribute.
	 */
	private String getStringAttrs(String attrsName, XmlPullParser parser) {
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			if (attrsName.compareToIgnoreCase(parser.getAttributeName(i)) == 0) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * Wraps the object with its tag key. Without an open group, the info goes to the top-level
	 * list, otherwise to the open group's own list; either way only the shape state is cleared.
	 */
	private void metaDataListAdd(String tag, VMetaDataBase metaData) {
		VMetaDataInfo metaDataInfo = new VMetaDataInfo(tag, metaData);
		if (mGroup == null) {
			mMetaDataList.add(metaDataInfo);
			resetShapes();
		} else {
			mGroup.getMetaDataList().add(metaDataInfo);
			resetShapes();
		}
	}

	/**
	 * Attaches a child element to the current container. The list is fetched only once per
	 * container and then reused. For example, in <v:shape><v:fill/><v:stroke/></v:shape>, the
	 * fill's end tag fetches the list from mShape and adds the fill, and the stroke's end tag
	 * reuses the cached list.
	 */
	private void elementListAdd(String tag, VElementBase element) {
		VElementInfo elementInfo = new VElementInfo(tag, element);
		if (mElementList == null) {
			if (mShape != null) {
				mElementList = mShape.makeAndGetElements();
			} else if (mShapeType != null) {
				mElementList = mShapeType.makeAndGetElements();
			} else if (mPredefinedShape != null) {
				mElementList = mPredefinedShape.makeAndGetElements();
			}
		}
		// When no shape, shapetype or predefined shape is open, no list exists and the element is
		// dropped silently.
		if (mElementList != null) {
			mElementList.add(elementInfo);
		}
		// Clearing after every add keeps at most one pending element of each kind, so a later end
		// tag cannot commit an element twice.
		resetElements();
	}

	private void formulasElementListAdd(VElementFormulas.F formula) {
		// The entry list belongs to the open formulas element. When no formulas element has been
		// opened and no list is cached, the entry is discarded.
		if (mFormulasFList == null && mFormulas != null) {
			mFormulasFList = mFormulas.makeAndGetList();
		}
		if (mFormulasFList != null) mFormulasFList.add(formula);
		resetFormulasElements();
	}

	private void handlesElementListAdd(VElementHandles.H handle) {
		// Same lazy fetch as for formulas, using the open handles element.
		if (mHandlesHList == null && mHandles != null) {
			mHandlesHList = mHandles.makeAndGetList();
		}
		if (mHandlesHList != null) mHandlesHList.add(handle);
		resetHandlesElements();
	}

	/**
	 * A new group replaces any earlier one still held in mGroup. Only the core attributes are read
	 * for a group.
	 */
	private void setGroupAttrs(XmlPullParser parser) {
		mGroup = new VMetaDataGroup();
		mGroup.setDefaultMember();
		VAttributeCore coreattrs = mGroup.getCoreAttrs();
		setCoreAttrs(coreattrs, parser);
	}
	
	/**
	 * Reads the core and shape attribute sets and then the shape-only attributes type, adj and
	 * path. Every value is passed on unparsed, including null when the attribute is absent.
	 */
	private void setShapeAttrsAll(XmlPullParser parser) {
		mShape = new VMetaDataShape();
		mShape.setDefaultMember();
		
		VAttributeCore coreattrs = mShape.getCoreAttrs();
		setCoreAttrs(coreattrs, parser);
		
		VAttributeShape shapeattrs = mShape.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String type = getStringAttrs("type", parser);
		mShape.setType(type);

		String adj = getStringAttrs("adj", parser);
		mShape.setAdj(adj);

		String path = getStringAttrs("path", parser);
		mShape.setPathInfos(path);
	}

	/**
	 * Same as the shape case except that type is not read for a shapetype.
	 */
	private void setShapeTypeAttrsAll(XmlPullParser parser) {
		mShapeType = new VMetaDataShapeType();
		mShapeType.setDefaultMember();
		
		VAttributeCore coreattrs = mShapeType.getCoreAttrs();
		setCoreAttrs(coreattrs, parser);
		
		VAttributeShape shapeattrs = mShapeType.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String adj = getStringAttrs("adj", parser);
		mShapeType.setAdj(adj);

		String path = getStringAttrs("path", parser);
		mShapeType.setPathInfos(path);
	}

	/**
	 * Resets the attribute object to its defaults before reading, so values from an earlier tag
	 * cannot leak into this one. Each lookup is then written through a setter whether or not the
	 * attribute was present.
	 */
	private void setCoreAttrs(VAttributeCore coreattrs, XmlPullParser parser) {
		coreattrs.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		coreattrs.setId(attrs);

		attrs = getStringAttrs("class", parser);
		coreattrs.setClsName(attrs);

		attrs = getStringAttrs("title", parser);
		coreattrs.setTitle(attrs);

		attrs = getStringAttrs("href", parser);
		coreattrs.setHref(attrs);

		attrs = getStringAttrs("alt", parser);
		coreattrs.setAlt(attrs);

		attrs = getStringAttrs("wrapcoords", parser);
		coreattrs.setWrapCoords(attrs);

		// style, coordsize and coordorigin are copied unparsed; any interpretation of them happens
		// inside VAttributeCore.
		attrs = getStringAttrs("style", parser);
		coreattrs.setStyle(attrs);

		attrs = getStringAttrs("coordsize", parser);
		coreattrs.setCoordSize(attrs);

		attrs = getStringAttrs("coordorigin", parser);
		coreattrs.setCoordOrigin(attrs);
	}

	/**
	 * Copies presentation attributes as raw strings after resetting to defaults.
	 */
	private void setShapeAttrs(VAttributeShape shapeattrs, XmlPullParser parser) {
		shapeattrs.setDefaultMember();
		String attrs = getStringAttrs("opacity", parser);
		shapeattrs.setOpacity(attrs);
		
		attrs = getStringAttrs("chromakey", parser);
		shapeattrs.setChromaKey(attrs);
		
		attrs = getStringAttrs("stroke", parser);
		shapeattrs.setStroke(attrs);
		
		// "stroked" overrides "stroke" only when it is present. For example, stroke="t"
		// stroked="f" calls setStroke with "t" and then "f", so the last value wins, whereas
		// stroke="t" alone leaves "t".
		attrs = getStringAttrs("stroked", parser);
		if (attrs != null)
			shapeattrs.setStroke(attrs);
		
		attrs = getStringAttrs("strokecolor", parser);
		shapeattrs.setStrokeColor(attrs);
		
		attrs = getStringAttrs("strokeweight", parser);
		shapeattrs.setStrokeWeight(attrs);

		attrs = getStringAttrs("fill", parser);
		shapeattrs.setFill(attrs);
		
		// "filled" overrides "fill" in the same way and only when present.
		attrs = getStringAttrs("filled", parser);
		if (attrs != null)
			shapeattrs.setFill(attrs);
		
		attrs = getStringAttrs("fillcolor", parser);
		shapeattrs.setFillColor(attrs);
		
		attrs = getStringAttrs("print", parser);
		shapeattrs.setPrint(attrs);
	}
	
	/**
	 * Reads the id and fill attributes of a background element, with the same rule that "filled"
	 * replaces "fill" only when present.
	 */
	private void setShapeElementBackground(XmlPullParser parser) {
		mBackground = new VElementBackground();
		mBackground.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mBackground.setId(attrs);
		
		attrs = getStringAttrs("fill", parser);
		mBackground.setFill(attrs);
		
		attrs = getStringAttrs("filled", parser);
		if (attrs != null)
			mBackground.setFill(attrs);
		
		attrs = getStringAttrs("fillcolor", parser);
		mBackground.setFillcolor(attrs);
	}

	/**
	 * Copies every fill attribute verbatim as a string; colors, angles and sizes are not validated
	 * here.
	 */
	private void setShapeElementFill(XmlPullParser parser) {
		mFill = new VElementFill();
		mFill.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mFill.setId(attrs);
		
		attrs = getStringAttrs("type", parser);
		mFill.setType(attrs);
		
		attrs = getStringAttrs("on", parser);
		mFill.setOn(attrs);
		
		attrs = getStringAttrs("color", parser);
		mFill.setColor(attrs);
		
		attrs = getStringAttrs("opacity", parser);
		mFill.setOpacity(attrs);
		
		attrs = getStringAttrs("color2", parser);
		mFill.setColor2(attrs);
		
		attrs = getStringAttrs("opacity2", parser);
		mFill.setOpacity2(attrs);
		
		attrs = getStringAttrs("src", parser);
		mFill.setSrc(attrs);
		
		attrs = getStringAttrs("size", parser);
		mFill.setSize(attrs);
		
		attrs = getStringAttrs("origin", parser);
		mFill.setOrigin(attrs);
		
		attrs = getStringAttrs("position", parser);
		mFill.setPosition(attrs);
		
		attrs = getStringAttrs("aspect", parser);
		mFill.setAspect(attrs);
		
		attrs = getStringAttrs("alignshape", parser);
		mFill.setAlignShape(attrs);
		
		attrs = getStringAttrs("colors", parser);
		mFill.setColors(attrs);
		
		attrs = getStringAttrs("angle", parser);
		mFill.setAngle(attrs);
		
		attrs = getStringAttrs("focus", parser);
		mFill.setFocus(attrs);
		
		attrs = getStringAttrs("focussize", parser);
		mFill.setFocusSize(attrs);
		
		attrs = getStringAttrs("focusposition", parser);
		mFill.setFocusPosition(attrs);
		
		attrs = getStringAttrs("method", parser);
		mFill.setMethod(attrs);
	}

	/**
	 * Only the id is read here; the individual equations come from the nested f tags.
	 */
	private void setShapeElementFormulas(XmlPullParser parser) {
		mFormulas = new VElementFormulas();
		mFormulas.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mFormulas.setId(attrs);
	}

	/**
	 * An f tag outside an open formulas element leaves mFormulasF null. The entry is created by
	 * the formulas object itself, and its eqn string is stored unparsed.
	 */
	private void setShapeElementFormulasF(XmlPullParser parser) {
		if (mFormulas == null) {
			mFormulasF = null;
			return;
		}
		mFormulasF = mFormulas.createF();
		String attr = getStringAttrs("eqn", parser);
		mFormulasF.setEqn(attr);
	}

	/**
	 * Only the id is read here; the nested h tags are handled separately.
	 */
	private void setShapeElementHandles(XmlPullParser parser) {
		mHandles = new VElementHandles();
		mHandles.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mHandles.setId(attrs);
	}

	private void setShapeElementHandlesH(XmlPullParser parser) {
	}

	/**
	 * Image data attributes, including crop values and color adjustments, are copied as unparsed
	 * strings.
	 */
	private void setShapeElementImageData(XmlPullParser parser) {
		mImageData = new VElementImageData();
		mImageData.setDefaultMember();
		String attr = getStringAttrs("id", parser);
		mImageData.setId(attr);
		
		attr = getStringAttrs("src", parser);
		mImageData.setSrc(attr);
		
		attr = getStringAttrs("href", parser);
		mImageData.setHref(attr);
		
		attr = getStringAttrs("linktype", parser);
		mImageData.setLinkType(attr);
		
		attr = getStringAttrs("cropleft", parser);
		mImageData.setCropLeft(attr);
		
		attr = getStringAttrs("croptop", parser);
		mImageData.setCropTop(attr);
		
		attr = getStringAttrs("cropright", parser);
		mImageData.setCropRight(attr);

		attr = getStringAttrs("cropbottom", parser);
		mImageData.setCropBottom(attr);

		attr = getStringAttrs("embosscolor", parser);
		mImageData.setEmbossColor(attr);

		attr = getStringAttrs("gain", parser);
		mImageData.setGain(attr);

		attr = getStringAttrs("blacklevel", parser);
		mImageData.setBlackLevel(attr);

		attr = getStringAttrs("gamma", parser);
		mImageData.setGamma(attr);

		attr = getStringAttrs("grayscale", parser);
		mImageData.setGrayScale(attr);

		attr = getStringAttrs("bilevel", parser);
		mImageData.setBiLevel(attr);
	}

	/**
	 * Shadow attributes are copied as strings after the element is reset to its defaults.
	 */
	private void setShapeElementShadow(XmlPullParser parser) {
		mShadow = new VElementShadow();
		mShadow.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mShadow.setId(attrs);
		
		attrs = getStringAttrs("on", parser);
		mShadow.setOn(attrs);
		
		attrs = getStringAttrs("type", parser);
		mShadow.setType(attrs);
		
		attrs = getStringAttrs("obscured", parser);
		mShadow.setObscured(attrs);
		
		attrs = getStringAttrs("color", parser);
		mShadow.setColor(attrs);
		
		attrs = getStringAttrs("opacity", parser);
		mShadow.setOpacity(attrs);
		
		attrs = getStringAttrs("offset", parser);
		mShadow.setOffset(attrs);
		
		attrs = getStringAttrs("color2", parser);
		mShadow.setColor2(attrs);
		
		attrs = getStringAttrs("opacity2", parser);
		mShadow.setOpacity2(attrs);
		
		attrs = getStringAttrs("offset2", parser);
		mShadow.setOffset2(attrs);
		
		attrs = getStringAttrs("origin", parser);
		mShadow.setOrigin(attrs);
		
		attrs = getStringAttrs("matrix", parser);
		mShadow.setMatrix(attrs);
	}

	/**
	 * Stroke attributes, including dash, join, cap and both arrow specs, are copied unparsed.
	 * Absent attributes are passed as null like everywhere else.
	 */
	private void setShapeElementStroke(XmlPullParser parser) {
		mStroke = new VElementStroke();
		mStroke.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mStroke.setId(attrs);
		
		attrs = getStringAttrs("on", parser);
		mStroke.setOn(attrs);
		
		attrs = getStringAttrs("weight", parser);
		mStroke.setWeight(attrs);
		
		attrs = getStringAttrs("color", parser);
		mStroke.setColor(attrs);
		
		attrs = getStringAttrs("opacity", parser);
		mStroke.setOpacity(attrs);
		
		attrs = getStringAttrs("linestyle", parser);
		mStroke.setLineStyle(attrs);
		
		attrs = getStringAttrs("miterlimit", parser);
		mStroke.setMiterLimit(attrs);
		
		attrs = getStringAttrs("joinstyle", parser);
		mStroke.setJoinStyle(attrs);
		
		attrs = getStringAttrs("endcap", parser);
		mStroke.setEndCap(attrs);
		
		attrs = getStringAttrs("dashstyle", parser);
		mStroke.setDashStyle(attrs);
		
		attrs = getStringAttrs("filltype", parser);
		mStroke.setFillType(attrs);

		attrs = getStringAttrs("color2", parser);
		mStroke.setColor2(attrs);

		attrs = getStringAttrs("src", parser);
		mStroke.setSrc(attrs);

		attrs = getStringAttrs("imagesize", parser);
		mStroke.setImageSize(attrs);

		attrs = getStringAttrs("imagealignshape", parser);
		mStroke.setImageAlignShape(attrs);

		attrs = getStringAttrs("startarrow", parser);
		mStroke.setStartArrow(attrs);

		attrs = getStringAttrs("startarrowwidth", parser);
		mStroke.setStartArrowWidth(attrs);

		attrs = getStringAttrs("startarrowlength", parser);
		mStroke.setStartArrowLength(attrs);

		attrs = getStringAttrs("endarrow", parser);
		mStroke.setEndArrow(attrs);

		attrs = getStringAttrs("endarrowwidth", parser);
		mStroke.setEndArrowWidth(attrs);

		attrs = getStringAttrs("endarrowlength", parser);
		mStroke.setEndArrowLength(attrs);
	}

	/**
	 * A text box element keeps only its id and its raw style string.
	 */
	private void setShapeElementTextBox(XmlPullParser parser) {
		mTextBox = new VElementTextBox();
		mTextBox.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mTextBox.setId(attrs);
		
		attrs = getStringAttrs("style", parser);
		mTextBox.setStyle(attrs);
	}

	/**
	 * The text-path settings and the literal text attribute are stored as raw strings.
	 */
	private void setShapeElementTextPath(XmlPullParser parser) {
		mTextPath = new VElementTextPath();
		mTextPath.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mTextPath.setId(attrs);
		
		attrs = getStringAttrs("on", parser);
		mTextPath.setOn(attrs);
		
		attrs = getStringAttrs("style", parser);
		mTextPath.setStyle(attrs);
		
		attrs = getStringAttrs("fitshape", parser);
		mTextPath.setFitShape(attrs);
		
		attrs = getStringAttrs("fitpath", parser);
		mTextPath.setFitPath(attrs);
		
		attrs = getStringAttrs("trim", parser);
		mTextPath.setTrim(attrs);
		
		attrs = getStringAttrs("xscale", parser);
		mTextPath.setXScale(attrs);
		
		attrs = getStringAttrs("text", parser);
		mTextPath.setText(attrs);
	}

	/**
	 * The "v" attribute holds the path command string, which is passed to setPathInfos. The
	 * remaining attributes are ok-flags and the textbox rectangle, all kept as strings.
	 */
	private void setShapeElementPath(XmlPullParser parser) {
		mPath = new VElementPath();
		mPath.setDefaultMember();
		String attrs = getStringAttrs("id", parser);
		mPath.setId(attrs);
		
		attrs = getStringAttrs("v", parser);
		mPath.setPathInfos(attrs);
		
		attrs = getStringAttrs("limo", parser);
		mPath.setLimo(attrs);
		
		attrs = getStringAttrs("fillok", parser);
		mPath.setFillOk(attrs);
		
		attrs = getStringAttrs("strokeok", parser);
		mPath.setStrokeOk(attrs);
		
		attrs = getStringAttrs("arrowok", parser);
		mPath.setArrowOk(attrs);
		
		attrs = getStringAttrs("gradientshapeok", parser);
		mPath.setGradientShapeOk(attrs);
		
		attrs = getStringAttrs("textpathok", parser);
		mPath.setTextPathOk(attrs);
		
		attrs = getStringAttrs("textboxrect", parser);
		mPath.setTextBoxRect(attrs);
	}

	/**
	 * Each predefined-shape setter follows the same order. It builds the concrete shape, fills its
	 * core and shape attributes and then its own attributes, and finally wraps it with a kind
	 * label matching the tag name. The end tag later stores every wrapper under the single key
	 * "predefinedshape", so the label is the only thing that tells the kinds apart.
	 */
	private void setArcAttrs(XmlPullParser parser) {
		VPredefinedArc arc = new VPredefinedArc();
		arc.setDefaultMember();
		
		VAttributeCore coreAttrs = arc.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = arc.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String attr = getStringAttrs("startangle", parser);
		arc.setStartAngle(attr);
		
		attr = getStringAttrs("endangle", parser);
		arc.setEndAngle(attr);
		
		// Assigned only after all attributes are read, so mPredefinedShape switches to this arc in
		// one step.
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("arc", arc);
	}
	
	/**
	 * A curve is defined by its from and to points plus two control points, all kept as raw
	 * strings.
	 */
	private void setCurveAttrs(XmlPullParser parser) {
		VPredefinedCurve curve = new VPredefinedCurve();
		curve.setDefaultMember();
		
		VAttributeCore coreAttrs = curve.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = curve.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String attr = getStringAttrs("from", parser);
		curve.setFrom(attr);

		attr = getStringAttrs("control1", parser);
		curve.setControl1(attr);

		attr = getStringAttrs("control2", parser);
		curve.setControl2(attr);

		attr = getStringAttrs("to", parser);
		curve.setTo(attr);
		
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("curve", curve);
	}
	
	/**
	 * An image reads only the shared core and shape attributes and has no attributes of its own.
	 */
	private void setImageAttrs(XmlPullParser parser) {
		VPredefinedImage image = new VPredefinedImage();
		image.setDefaultMember();
		
		VAttributeCore coreAttrs = image.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = image.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("image", image);
	}
	
	/**
	 * A line adds only its from and to endpoints as strings.
	 */
	private void setLineAttrs(XmlPullParser parser) {
		VPredefinedLine line = new VPredefinedLine();
		line.setDefaultMember();
		
		VAttributeCore coreAttrs = line.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = line.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String attr = getStringAttrs("from", parser);
		line.setFrom(attr);

		attr = getStringAttrs("to", parser);
		line.setTo(attr);
		
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("line", line);
	}
	
	/**
	 * The points list is stored as a single unparsed string.
	 */
	private void setPolyLineAttrs(XmlPullParser parser) {
		VPredefinedPolyLine polyline = new VPredefinedPolyLine();
		polyline.setDefaultMember();
		
		VAttributeCore coreAttrs = polyline.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = polyline.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String attr = getStringAttrs("points", parser);
		polyline.setPoints(attr);
		
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("polyline", polyline);
	}
	
	/**
	 * A rect, like an image, reads only the shared core and shape attributes.
	 */
	private void setRectAttrs(XmlPullParser parser) {
		VPredefinedRect rect = new VPredefinedRect();
		rect.setDefaultMember();
		
		VAttributeCore coreAttrs = rect.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = rect.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("rect", rect);
	}
	
	/**
	 * arcsize is the only attribute specific to a round rect and is kept as a string.
	 */
	private void setRoundRectAttrs(XmlPullParser parser) {
		VPredefinedRoundRect roundRect = new VPredefinedRoundRect();
		roundRect.setDefaultMember();
		
		VAttributeCore coreAttrs = roundRect.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = roundRect.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		String attr = getStringAttrs("arcsize", parser);
		roundRect.setArcSize(attr);
		
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("roundrect", roundRect);
	}
	
	/**
	 * An oval reads only the shared attributes, then is wrapped under the label "oval".
	 */
	private void setOvalAttrs(XmlPullParser parser) {
		VPredefinedOval oval = new VPredefinedOval();
		oval.setDefaultMember();
		
		VAttributeCore coreAttrs = oval.getCoreAttrs();
		setCoreAttrs(coreAttrs, parser);
		
		VAttributeShape shapeattrs = oval.getShapeAttrs();
		setShapeAttrs(shapeattrs, parser);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("oval", oval);
	}
	
}
