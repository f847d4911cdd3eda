/*
 * Builds an in-memory model of VML drawing markup from SAX callbacks. startElement creates a
 * metadata or element object for each recognised v: tag and copies its XML attributes into it.
 * endElement files that object into the list it belongs to. Containers (group, shape, shapetype
 * and the predefined shapes such as rect or oval) go into the caller's metadata list or into the
 * open group's list. Child elements such as fill, stroke or path go into the element list of the
 * open container, and v:f entries go into their formulas parent's list. Open objects live in
 * fields, so a child's end tag must arrive before its parent's, as in well-formed XML, and
 * setMetaDataList must be called before parsing starts.
 */
package com.cyvelio.vml.parser.sax;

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

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds at most one open object per nesting level: group, then container, then child element, then
 * formula or handle entry. Each add clears its own level and everything below it through the reset
 * chain.
 */
public class VmlSaxParserHandler extends DefaultHandler {

	/**
	 * Caller-supplied list that receives top-level containers. It is never created here, so it
	 * stays null until setMetaDataList is called, and a top-level end tag before that call throws
	 * NullPointerException.
	 */
	private ArrayList<VMetaDataInfo>	mMetaDataList;

	/**
	 * Element list of the open container, fetched lazily by elementListAdd on the first child end
	 * tag and cached until resetShapes drops it, so the next container fetches its own list.
	 */
	private ArrayList<VElementInfo>		mElementList;

	/**
	 * List of v:f entries obtained from mFormulas on the first v:f end tag. Only resetShapes
	 * clears this reference; resetElements does not.
	 */
	private ArrayList<VElementFormulas.F> mFormulasFList;

	/**
	 * List of v:h entries obtained from mHandles on first use. Like mFormulasFList, only
	 * resetShapes clears it.
	 */
	private ArrayList<VElementHandles.H> mHandlesHList;

	/**
	 * Open v:group. While it is non-null, metaDataListAdd routes finished containers into its list
	 * instead of mMetaDataList.
	 */
	private VMetaDataGroup			mGroup;

	/**
	 * elementListAdd checks the three container fields in this order: shape, shapetype, predefined
	 * shape. The first non-null one supplies the element list.
	 */
	private VMetaDataShape			mShape;

	private VMetaDataShapeType		mShapeType;

	private VMetaDataPredefinedShape	mPredefinedShape;

	/**
	 * Each element field holds the object built at its start tag until the matching end tag passes
	 * it to elementListAdd, which then clears all element fields.
	 */
	private VElementBackground		mBackground;

	private VElementFill			mFill;

	private VElementFormulas		mFormulas;

	/**
	 * Current v:f entry, created from mFormulas and cleared once it has been added.
	 */
	private VElementFormulas.F		mFormulasF;

	private VElementHandles			mHandles;

	/**
	 * Current v:h entry, cleared by resetHandlesElements after each add.
	 */
	private VElementHandles.H		   mHandlesH;

	private VElementImageData		mImageData;

	private VElementShadow			mShadow;

	private VElementStroke			mStroke;

	private VElementTextBox			mTextBox;

	private VElementTextPath		   mTextPath;

	private VElementPath			mPath;

	/**
	 * Stores the caller's list by reference. Top-level containers are appended to it directly, so
	 * the caller reads the results from the same object after parsing.
	 */
	public void setMetaDataList(ArrayList<VMetaDataInfo> metaDataList)
	{
		mMetaDataList = metaDataList;
	}

	/**
	 * Clears the open group and, through resetShapes, every level below it.
	 */
	public void resetGroup()
	{
		mGroup = null;
		resetShapes();;
	}

	/**
	 * Drops the container fields and the cached child-list references, then clears the element
	 * state, so the next container starts with nothing open. Lists already filled are not emptied;
	 * only the references here are dropped.
	 */
	public void resetShapes()
	{
		mShape = null;
		mShapeType = null;
		mPredefinedShape = null;
		mElementList = null;
		mFormulasFList = null;
		mHandlesHList = null;
		resetElements();	
	}

	/**
	 * Also clears the formulas and handles entries through their own reset methods. It leaves
	 * mFormulasFList and mHandlesHList in place.
	 */
	public void resetElements()
	{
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

	public void resetFormulasElements()
	{
		mFormulasF = null;
	}

	public void resetHandlesElements()
	{
		mHandlesH = null;
	}


	/**
	 * Only logs. No field is reset here, so state left from an earlier parse carries into the next
	 * one unless the reset methods are called first.
	 */
	@Override
	public void startDocument() throws SAXException {
		VmlDebug.message("StartDocument", "");
	}

	@Override
	public void endDocument() throws SAXException {
		VmlDebug.message("EndDocument", "");
	}

	/**
	 * Dispatches on the qualified name, compared without regard to case. V:RECT and v:rect both
	 * reach setRectAttrs, while the same element written with another prefix, or with none,
	 * matches nothing and is skipped along with its attributes. Unmatched names leave all state
	 * unchanged.
	 */
	@Override
	public void startElement(String nsuri, String localname, String qname, Attributes attributes) throws SAXException {
		VmlDebug.message("startElement", "qName:" + qname);

		if ("v:group".compareToIgnoreCase(qname) == 0) {
			setGroupAttrs(attributes);
		} else if ("v:arc".compareToIgnoreCase(qname) == 0) {
			setArcAttrs(attributes);
		} else if ("v:curve".compareToIgnoreCase(qname) == 0) {
			setCurveAttrs(attributes);
		} else if ("v:image".compareToIgnoreCase(qname) == 0) {
			setImageAttrs(attributes);
		} else if ("v:line".compareToIgnoreCase(qname) == 0) {
			setLineAttrs(attributes);
		} else if ("v:polyline".compareToIgnoreCase(qname) == 0) {
			setPolyLineAttrs(attributes);
		} else if ("v:rect".compareToIgnoreCase(qname) == 0) {
			setRectAttrs(attributes);
		} else if ("v:roundrect".compareToIgnoreCase(qname) == 0) {
			setRoundRectAttrs(attributes);
		} else if ("v:oval".compareToIgnoreCase(qname) == 0) {
			setOvalAttrs(attributes);
		} else if ("v:shape".compareToIgnoreCase(qname) == 0) {
			setShapeAttrsAll(attributes);
		} else if ("v:shapetype".compareToIgnoreCase(qname) == 0) {
			setShapeTypeAttrsAll(attributes);
		} else if ("v:background".compareToIgnoreCase(qname) == 0) {
			setShapeElementBackground(attributes);
		} else if ("v:fill".compareToIgnoreCase(qname) == 0) {
			setShapeElementFill(attributes);
		} else if ("v:formulas".compareToIgnoreCase(qname) == 0) {
			// A v:f start tag relies on mFormulas having been set by an enclosing v:formulas.
			setShapeElementFormulas(attributes);
		} else if ("v:f".compareToIgnoreCase(qname) == 0) {
			setShapeElementFormulasF(attributes);
		} else if ("v:handles".compareToIgnoreCase(qname) == 0) {
			setShapeElementHandles(attributes);
		} else if ("v:h".compareToIgnoreCase(qname) == 0) {
			setShapeElementHandlesH(attributes);
		} else if ("v:imagedata".compareToIgnoreCase(qname) == 0) {
			setShapeElementImageData(attributes);
		} else if ("v:shadow".compareToIgnoreCase(qname) == 0) {
			setShapeElementShadow(attributes);
		} else if ("v:stroke".compareToIgnoreCase(qname) == 0) {
			setShapeElementStroke(attributes);
		} else if ("v:textbox".compareToIgnoreCase(qname) == 0) {
			setShapeElementTextBox(attributes);
		} else if ("v:textpath".compareToIgnoreCase(qname) == 0) {
			setShapeElementTextPath(attributes);
		} else  if ("v:path".compareToIgnoreCase(qname) == 0) {
			setShapeElementPath(attributes);
		}
	}

	/**
	 * Text content is only logged and never stored, so text inside v:textbox or any other element
	 * is not kept in the model. SAX may deliver one run of text across several calls.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		String s = new String(ch, start, length);
		VmlDebug.message("characters", "ch:" + s + " start:" + start + " length:" + length);
	}

	/**
	 * Uses the same name tests as startElement. Each branch hands over whatever the matching field
	 * holds at this moment, so an end tag whose start tag set nothing passes null.
	 */
	@Override
	public void endElement(String nsuri, String localname, String qname) throws SAXException {
		VmlDebug.message("endElement",	"qName:" + qname);
		if ("v:group".compareToIgnoreCase(qname) == 0) {
			// The group is closed before it is filed, so it goes into the list around it.
			VMetaDataGroup group = mGroup;
			resetGroup();
			metaDataListAdd("group", group);
		} else if (
			"v:arc".compareToIgnoreCase(qname) == 0 ||
			"v:curve".compareToIgnoreCase(qname) == 0 ||
			"v:image".compareToIgnoreCase(qname) == 0 ||
			"v:line".compareToIgnoreCase(qname) == 0 ||
			"v:polyline".compareToIgnoreCase(qname) == 0 ||
			"v:rect".compareToIgnoreCase(qname) == 0 ||
			"v:roundrect".compareToIgnoreCase(qname) == 0 ||
			"v:oval".compareToIgnoreCase(qname) == 0
		) {
			// All eight predefined shape tags share one branch because each start handler leaves
			// its result in mPredefinedShape under its own tag word.
			metaDataListAdd("predefinedshape", mPredefinedShape);
		} else if ("v:shape".compareToIgnoreCase(qname) == 0) {
			metaDataListAdd("shape", mShape);
		} else if ("v:shapetype".compareToIgnoreCase(qname) == 0) {
			metaDataListAdd("shapetype", mShapeType);
		} else if ("v:background".compareToIgnoreCase(qname) == 0) {
			elementListAdd("background", mBackground);
		} else if ("v:fill".compareToIgnoreCase(qname) == 0) {
			elementListAdd("fill", mFill);
		} else if ("v:formulas".compareToIgnoreCase(qname) == 0) {
			elementListAdd("formulas", mFormulas);
		} else if ("v:f".compareToIgnoreCase(qname) == 0) {
			// v:f goes to its own list rather than the container's element list.
			formulasElementListAdd(mFormulasF);
		} else if ("v:handles".compareToIgnoreCase(qname) == 0) {
			elementListAdd("handles", mHandles);
		} else if ("v:h".compareToIgnoreCase(qname) == 0) {
			handlesElementListAdd(mHandlesH);
		} else if ("v:imagedata".compareToIgnoreCase(qname) == 0) {
			elementListAdd("imagedata", mImageData);
		} else if ("v:shadow".compareToIgnoreCase(qname) == 0) {
			elementListAdd("shadow", mShadow);
		} else if ("v:stroke".compareToIgnoreCase(qname) == 0) {
			elementListAdd("stroke", mStroke);
		} else if ("v:textbox".compareToIgnoreCase(qname) == 0) {
			elementListAdd("textbox", mTextBox);
		} else if ("v:textpath".compareToIgnoreCase(qname) == 0) {
			elementListAdd("textpath", mTextPath);
		} else  if ("v:path".compareToIgnoreCase(qname) == 0) {
			elementListAdd("path", mPath);
		}
	}
	
	/**
	 * Scans the attributes in order and returns the value of the first one whose local name
	 * matches, ignoring case, or null when none matches. Callers pass that null straight to the
	 * setters, so an absent attribute becomes a null argument. For example, with id="a" followed
	 * by ID="b", the lookup for "id" returns "a" because the loop breaks on the first match.
	 */
	private String getStringAttrs(String name, Attributes attributes)
	{
		String ret = null;
		int cnt = attributes.getLength();
		for (int i = 0; i < cnt; i++) {
			if (name.compareToIgnoreCase(attributes.getLocalName(i)) == 0) {
				ret = attributes.getValue(i);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Wraps the finished container with its tag word. The result goes to the open group's list if
	 * a group is open, otherwise to the caller's list. Afterwards the container state is cleared
	 * so the next start tag begins fresh.
	 */
	private void metaDataListAdd(String localname, VMetaDataBase mdbase)
	{
		VMetaDataInfo mdinfo = new VMetaDataInfo(localname, mdbase);
		if (mGroup == null) {
			mMetaDataList.add(mdinfo);
			resetShapes();
		} else {
			mGroup.getMetaDataList().add(mdinfo);
			resetShapes();
		}
	}

	/**
	 * Fetches the container's element list once per container and caches it. When no container is
	 * open, the element is discarded, but resetElements still runs, so the element state is
	 * cleared either way. Example: a v:fill inside v:oval finds mShape and mShapeType null, so its
	 * list comes from mPredefinedShape.
	 */
	private void elementListAdd(String localname, VElementBase eleBase)
	{
		VElementInfo eleinfo = new VElementInfo(localname, eleBase);
		if (mElementList == null) {
			if (mShape != null) {
				mElementList = mShape.makeAndGetElements();
			} else if (mShapeType != null) {
				mElementList = mShapeType.makeAndGetElements();
			} else if (mPredefinedShape != null) {
				mElementList = mPredefinedShape.makeAndGetElements();
			}
		}
		if (mElementList != null) {
			mElementList.add(eleinfo);
		}
		resetElements();
	}

	/**
	 * Adds the v:f entry to the list obtained from the open v:formulas, creating that list on
	 * first use. With no formulas open, the entry is dropped. Only the v:f field is cleared, so
	 * mFormulas stays available for the next v:f sibling.
	 */
	private void formulasElementListAdd(VElementFormulas.F f)
	{
		if (mFormulasFList == null) {
			if (mFormulas != null) {
				mFormulasFList = mFormulas.makeAndGetList();
			}
		}
		if (mFormulasFList != null) {
			mFormulasFList.add(f);
		}
		resetFormulasElements();
	}
		
	/**
	 * Works the same way as formulasElementListAdd but for v:h entries under mHandles. Only
	 * mHandlesH is cleared afterwards, so sibling v:h entries share the same handles list.
	 */
	private void handlesElementListAdd(VElementHandles.H h)
	{
		if (mHandlesHList == null) {
			if (mHandles != null) {
				mHandlesHList = mHandles.makeAndGetList();
			}
		}
		if (mHandlesHList != null) {
			mHandlesHList.add(h);
		}
		resetHandlesElements();
	}
		
	//---------------------
	// group
	//---------------------
	// VMLコア属性
	private void setGroupAttrs(Attributes attributes)
	{
		// A new group replaces whatever mGroup held. Only the core attributes are read for a
		// group.
		mGroup = new VMetaDataGroup();
		mGroup.setDefaultMember();
		VAttributeCore coreattrs = mGroup.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);
	}

	//---------------------
	// Shape
	//---------------------
	// VML基本図形属性
	private void setShapeAttrsAll(Attributes attributes)
	{
		String	strValue;
		// setDefaultMember runs before any attribute is copied, so fields whose attribute is
		// absent keep their defaults unless a setter overwrites them with null.
		mShape = new VMetaDataShape();
		mShape.setDefaultMember();;

		// VMLコア属性
		VAttributeCore coreattrs = mShape.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = mShape.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		// type adj path
		strValue = getStringAttrs("type", attributes);
		mShape.setType(strValue);
		strValue = getStringAttrs("adj", attributes);
		mShape.setAdj(strValue);
		strValue = getStringAttrs("path", attributes);
		mShape.setPathInfos(strValue);
	}

	private void setShapeTypeAttrsAll(Attributes attributes)
	{
		String	strValue;
		// Fills the same core and shape attributes as a v:shape. Of the shape-only values, it
		// reads adj and path but not type.
		mShapeType = new VMetaDataShapeType();
		mShapeType.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = mShapeType.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = mShapeType.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		// adj path
		strValue = getStringAttrs("adj", attributes);
		mShapeType.setAdj(strValue);
		strValue = getStringAttrs("path", attributes);
		mShapeType.setPathInfos(strValue);
	}

	// VMLコア属性
	private void setCoreAttrs(VAttributeCore coreAttrs, Attributes attributes)
	{
		String	strValue;

		// Resets the core attributes to their defaults before copying, so this method always
		// starts from defaults regardless of what the owner's setDefaultMember set. Every setter
		// below receives null for an attribute that is absent.
		coreAttrs.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		coreAttrs.setId(strValue);
		strValue = getStringAttrs("class", attributes);
		coreAttrs.setClsName(strValue);
		strValue = getStringAttrs("title", attributes);
		coreAttrs.setTitle(strValue);
		strValue = getStringAttrs("href", attributes);
		coreAttrs.setHref(strValue);
		strValue = getStringAttrs("alt", attributes);
		coreAttrs.setAlt(strValue);
		strValue = getStringAttrs("wrapcoords", attributes);
		coreAttrs.setWrapCoords(strValue);
		strValue = getStringAttrs("style", attributes);
		coreAttrs.setStyle(strValue);

		// coordsize and coordorigin are stored as raw strings. No splitting into numbers happens
		// here.
		strValue = getStringAttrs("coordsize", attributes);
		coreAttrs.setCoordSize(strValue);
		strValue = getStringAttrs("coordorigin", attributes);
		coreAttrs.setCoordOrigin(strValue);
	}
	
	// VMLv:shape属性
	private void setShapeAttrs(VAttributeShape shapeAttrs, Attributes attrs)
	{
		String	strValue;

		// Starts from defaults before copying, just as setCoreAttrs does for the core attributes.
		shapeAttrs.setDefaultMember();

		strValue = getStringAttrs("opacity", attrs);
		shapeAttrs.setOpacity(strValue);
		strValue = getStringAttrs("chromakey", attrs);
		shapeAttrs.setChromaKey(strValue);
		strValue = getStringAttrs("stroke", attrs);
		shapeAttrs.setStroke(strValue);
		// When stroked is present, it overwrites the value from stroke, because both go through
		// setStroke and stroked comes second. An absent stroked leaves the stroke value in place.
		// For stroke="true" stroked="false", the stored value is "false".
		strValue = getStringAttrs("stroked", attrs);
		if (strValue != null) {
			shapeAttrs.setStroke(strValue);
		}
		strValue = getStringAttrs("strokecolor", attrs);
		shapeAttrs.setStrokeColor(strValue);
		strValue = getStringAttrs("strokeweight", attrs);
		shapeAttrs.setStrokeWeight(strValue);
		strValue = getStringAttrs("fill", attrs);
		shapeAttrs.setFill(strValue);
		// filled follows the same rule as stroked. For fill="false" filled="true", setFill ends up
		// with "true".
		strValue = getStringAttrs("filled", attrs);
		if (strValue != null) {
			shapeAttrs.setFill(strValue);
		}
		strValue = getStringAttrs("fillcolor", attrs);
		shapeAttrs.setFillColor(strValue);
		strValue = getStringAttrs("print", attrs);
		shapeAttrs.setPrint(strValue);
	}
	
	//---------------------
	// ElementBackground
	//---------------------
	private void setShapeElementBackground(Attributes attributes)
	{
		String	strValue;
		// Background reads only id, fill, filled and fillcolor. Like the other elements, it is
		// filed by elementListAdd only when a container is open.
		mBackground = new VElementBackground();
		mBackground.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mBackground.setId(strValue);
		strValue = getStringAttrs("fill", attributes);
		mBackground.setFill(strValue);
		// As on shapes, filled, when present, overrides the fill value set just above.
		strValue = getStringAttrs("filled", attributes);
		if (strValue != null) {
			mBackground.setFill(strValue);
		}
		strValue = getStringAttrs("fillcolor", attributes);
		mBackground.setFillcolor(strValue);
	}
	
	//---------------------
	// ElementFill
	//---------------------
	private void setShapeElementFill(Attributes attributes)
	{
		String	strValue;

		// Every fill attribute is copied as a raw string with no parsing or validation here.
		// Absent attributes arrive at their setters as null.
		mFill = new VElementFill();
		mFill.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mFill.setId(strValue);
		strValue = getStringAttrs("type", attributes);
		mFill.setType(strValue);
		strValue = getStringAttrs("on", attributes);
		mFill.setOn(strValue);
		strValue = getStringAttrs("color", attributes);
		mFill.setColor(strValue);
		strValue = getStringAttrs("opacity", attributes);
		mFill.setOpacity(strValue);
		strValue = getStringAttrs("color2", attributes);
		mFill.setColor2(strValue);
		strValue = getStringAttrs("opacity2", attributes);
		mFill.setOpacity2(strValue);
		strValue = getStringAttrs("src", attributes);
		mFill.setSrc(strValue);
		strValue = getStringAttrs("size", attributes);
		mFill.setSize(strValue);
		strValue = getStringAttrs("origin", attributes);
		mFill.setOrigin(strValue);
		strValue = getStringAttrs("position", attributes);
		mFill.setPosition(strValue);
		strValue = getStringAttrs("aspect", attributes);
		mFill.setAspect(strValue);
		strValue = getStringAttrs("alignshape", attributes);
		mFill.setAlignShape(strValue);
		strValue = getStringAttrs("colors", attributes);
		mFill.setColors(strValue);
		strValue = getStringAttrs("angle", attributes);
		mFill.setAngle(strValue);
		strValue = getStringAttrs("focus", attributes);
		mFill.setFocus(strValue);
		strValue = getStringAttrs("focussize", attributes);
		mFill.setFocusSize(strValue);
		strValue = getStringAttrs("focusposition", attributes);
		mFill.setFocusPosition(strValue);
		strValue = getStringAttrs("method", attributes);
		mFill.setMethod(strValue);
	}

	//---------------------
	// ElementFormulas
	//---------------------
	private void setShapeElementFormulas(Attributes attributes)
	{
		String	strValue;

		mFormulas = new VElementFormulas();
		mFormulas.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mFormulas.setId(strValue);
	}

	private void setShapeElementFormulasF(Attributes attributes)
	{
		String	strValue;

		// Needs the enclosing v:formulas to have set mFormulas; when it is null, this call throws
		// NullPointerException. The new entry joins a list only when its end tag reaches
		// formulasElementListAdd.
		mFormulasF = mFormulas.createF();
	
		strValue = getStringAttrs("eqn", attributes);
		mFormulasF.setEqn(strValue);
	}

	//---------------------
	// ElementHandles
	//---------------------
	private void setShapeElementHandles(Attributes attributes)
	{
		String	strValue;
		// A new handles object replaces any earlier one. Its v:h children are filed through
		// mHandlesHList.
		mHandles = new VElementHandles();
		mHandles.setDefaultMember();

		strValue = getStringAttrs("id", attributes);
		mHandles.setId(strValue);
	}

	private void setShapeElementHandlesH(Attributes attributes)
	{
	}
	
	//---------------------
	// ElementImageData
	//---------------------
	private void setShapeElementImageData(Attributes attributes)
	{
		String	strValue;
		// Image data attributes, including the crop and colour adjustments, are copied as raw
		// strings in the order listed.
		mImageData = new VElementImageData();
		mImageData.setDefaultMember();
	
		strValue = getStringAttrs("id", attributes);
		mImageData.setId(strValue);
		strValue = getStringAttrs("src", attributes);
		mImageData.setSrc(strValue);
		strValue = getStringAttrs("href", attributes);
		mImageData.setHref(strValue);
		strValue = getStringAttrs("linktype", attributes);
		mImageData.setLinkType(strValue);
		strValue = getStringAttrs("cropleft", attributes);
		mImageData.setCropLeft(strValue);
		strValue = getStringAttrs("croptop", attributes);
		mImageData.setCropTop(strValue);
		strValue = getStringAttrs("cropright", attributes);
		mImageData.setCropRight(strValue);
		strValue = getStringAttrs("cropbottom", attributes);
		mImageData.setCropBottom(strValue);
		strValue = getStringAttrs("embosscolor", attributes);
		mImageData.setEmbossColor(strValue);
		strValue = getStringAttrs("gain", attributes);
		mImageData.setGain(strValue);
		strValue = getStringAttrs("blacklevel", attributes);
		mImageData.setBlackLevel(strValue);
		strValue = getStringAttrs("gamma", attributes);
		mImageData.setGamma(strValue);
		strValue = getStringAttrs("grayscale", attributes);
		mImageData.setGrayScale(strValue);
		strValue = getStringAttrs("bilevel", attributes);
		mImageData.setBiLevel(strValue);
	}

	//---------------------
	// ElementShadow
	//---------------------
	private void setShapeElementShadow(Attributes attributes)
	{
		String	strValue;
		// Shadow attributes are copied one by one as raw strings after the defaults are set.
		mShadow = new VElementShadow();
		mShadow.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mShadow.setId(strValue);
		strValue = getStringAttrs("on", attributes);
		mShadow.setOn(strValue);
		strValue = getStringAttrs("type", attributes);
		mShadow.setType(strValue);
		strValue = getStringAttrs("obscured", attributes);
		mShadow.setObscured(strValue);
		strValue = getStringAttrs("color", attributes);
		mShadow.setColor(strValue);
		strValue = getStringAttrs("opacity", attributes);
		mShadow.setOpacity(strValue);
		strValue = getStringAttrs("offset", attributes);
		mShadow.setOffset(strValue);
		strValue = getStringAttrs("color2", attributes);
		mShadow.setColor2(strValue);
		strValue = getStringAttrs("opacity2", attributes);
		mShadow.setOpacity2(strValue);
		strValue = getStringAttrs("offset2", attributes);
		mShadow.setOffset2(strValue);
		strValue = getStringAttrs("origin", attributes);
		mShadow.setOrigin(strValue);
		strValue = getStringAttrs("matrix", attributes);
		mShadow.setMatrix(strValue);
	}

	//---------------------
	// ElementStroke
	//---------------------
	private void setShapeElementStroke(Attributes attributes)
	{
		String	strValue;
		// Stroke attributes, including the arrow ends, are copied as raw strings after the
		// defaults are set. Absent ones pass null.
		mStroke = new VElementStroke();
		mStroke.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mStroke.setId(strValue);

		strValue = getStringAttrs("on", attributes);
		mStroke.setOn(strValue);
		strValue = getStringAttrs("weight", attributes);
		mStroke.setWeight(strValue);
		strValue = getStringAttrs("color", attributes);
		mStroke.setColor(strValue);
		strValue = getStringAttrs("opacity", attributes);
		mStroke.setOpacity(strValue);
		strValue = getStringAttrs("linestyle", attributes);
		mStroke.setLineStyle(strValue);
		strValue = getStringAttrs("miterlimit", attributes);
		mStroke.setMiterLimit(strValue);
		strValue = getStringAttrs("joinstyle", attributes);
		mStroke.setJoinStyle(strValue);
		strValue = getStringAttrs("endcap", attributes);
		mStroke.setEndCap(strValue);
		strValue = getStringAttrs("dashstyle", attributes);
		mStroke.setDashStyle(strValue);
		strValue = getStringAttrs("filltype", attributes);
		mStroke.setFillType(strValue);
		strValue = getStringAttrs("color2", attributes);
		mStroke.setColor2(strValue);
		strValue = getStringAttrs("src", attributes);
		mStroke.setSrc(strValue);
		strValue = getStringAttrs("imagesize", attributes);
		mStroke.setImageSize(strValue);
		strValue = getStringAttrs("imagealignshape", attributes);
		mStroke.setImageAlignShape(strValue);
		strValue = getStringAttrs("startarrow", attributes);
		mStroke.setStartArrow(strValue);
		strValue = getStringAttrs("startarrowwidth", attributes);
		mStroke.setStartArrowWidth(strValue);
		strValue = getStringAttrs("startarrowlength", attributes);
		mStroke.setStartArrowLength(strValue);
		strValue = getStringAttrs("endarrow", attributes);
		mStroke.setEndArrow(strValue);
		strValue = getStringAttrs("endarrowwidth", attributes);
		mStroke.setEndArrowWidth(strValue);
		strValue = getStringAttrs("endarrowlength", attributes);
		mStroke.setEndArrowLength(strValue);
	}

	//---------------------
	// ElementTextBox
	//---------------------
	private void setShapeElementTextBox(Attributes attributes)
	{
		String	strValue;
		// Only id and style are read. Text inside the textbox reaches characters, which does not
		// store it.
		mTextBox = new VElementTextBox();
		mTextBox.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mTextBox.setId(strValue);

		strValue = getStringAttrs("style", attributes);
		mTextBox.setStyle(strValue);
	}

	//---------------------
	// ElementTextPath
	//---------------------
	private void setShapeElementTextPath(Attributes attributes)
	{
		String	strValue;
		// Text path attributes, including the text itself, are read from attributes. Character
		// content is not used.
		mTextPath = new VElementTextPath();
		mTextPath.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mTextPath.setId(strValue);
		strValue = getStringAttrs("on", attributes);
		mTextPath.setOn(strValue);
		strValue = getStringAttrs("style", attributes);
		mTextPath.setStyle(strValue);
		strValue = getStringAttrs("fitshape", attributes);
		mTextPath.setFitShape(strValue);
		strValue = getStringAttrs("fitpath", attributes);
		mTextPath.setFitPath(strValue);
		strValue = getStringAttrs("trim", attributes);
		mTextPath.setTrim(strValue);
		strValue = getStringAttrs("xscale", attributes);
		mTextPath.setXScale(strValue);
		strValue = getStringAttrs("text", attributes);
		mTextPath.setText(strValue);
	}

	//---------------------
	// ElementPath
	//---------------------
	private void setShapeElementPath(Attributes attributes)
	{
		String	strValue;
		// Path commands come from the attribute named v and go to setPathInfos, the same setter
		// v:shape uses for its path attribute.
		mPath = new VElementPath();
		mPath.setDefaultMember();
		
		strValue = getStringAttrs("id", attributes);
		mPath.setId(strValue);
		
		strValue = getStringAttrs("v", attributes);
		mPath.setPathInfos(strValue);
		strValue = getStringAttrs("limo", attributes);
		mPath.setLimo(strValue);
		strValue = getStringAttrs("fillok", attributes);
		mPath.setFillOk(strValue);
		strValue = getStringAttrs("strokeok", attributes);
		mPath.setStrokeOk(strValue);
		strValue = getStringAttrs("arrowok", attributes);
		mPath.setArrowOk(strValue);
		strValue = getStringAttrs("gradientshapeok", attributes);
		mPath.setGradientShapeOk(strValue);
		strValue = getStringAttrs("textpathok", attributes);
		mPath.setTextPathOk(strValue);
		strValue = getStringAttrs("textboxrect", attributes);
		mPath.setTextBoxRect(strValue);
	}

	//---------------------
	// PredefinedShape
	//---------------------
	// v:arc
	private void setArcAttrs(Attributes attributes)
	{
		String	strValue;

		// Each predefined shape reads the same core and shape attributes as v:shape, then its own
		// extra attributes. The result is wrapped in a new VMetaDataPredefinedShape tagged with
		// the element word, replacing any earlier value of mPredefinedShape.
		VPredefinedArc arc= new VPredefinedArc();
		arc.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = arc.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = arc.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		strValue = getStringAttrs("startangle", attributes);
		arc.setStartAngle(strValue);
		strValue = getStringAttrs("endangle", attributes);
		arc.setEndAngle(strValue);

		// mPredefinedShape is assigned only after all attributes are copied, so an arc's child
		// elements find a fully built container when they close.
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("arc", arc);
	}

	// v:curve
	private void setCurveAttrs(Attributes attributes)
	{
		String	strValue;

		// A curve reads its from, control1, control2 and to points as raw strings.
		VPredefinedCurve curve= new VPredefinedCurve();
		curve.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = curve.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = curve.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		strValue = getStringAttrs("from", attributes);
		curve.setFrom(strValue);
		strValue = getStringAttrs("control1", attributes);
		curve.setControl1(strValue);
		strValue = getStringAttrs("control2", attributes);
		curve.setControl2(strValue);
		strValue = getStringAttrs("to", attributes);
		curve.setTo(strValue);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("curve", curve);
	}

	// v:image
	private void setImageAttrs(Attributes attributes)
	{
		// For v:image, only the core and shape attributes are read; no image-specific attribute is
		// copied here.
		VPredefinedImage image= new VPredefinedImage();
		image.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = image.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = image.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("image", image);
	}

	// v:line
	private void setLineAttrs(Attributes attributes)
	{
		String	strValue;

		// A line reads its from and to endpoints as raw strings.
		VPredefinedLine line= new VPredefinedLine();
		line.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = line.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = line.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		strValue = getStringAttrs("from", attributes);
		line.setFrom(strValue);
		strValue = getStringAttrs("to", attributes);
		line.setTo(strValue);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("line", line);
	}

	// v:polyline
	private void setPolyLineAttrs(Attributes attributes)
	{
		String	strValue;

		// The points attribute is stored as a single raw string. Nothing splits it into
		// coordinates here.
		VPredefinedPolyLine polyline= new VPredefinedPolyLine();
		polyline.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = polyline.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = polyline.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		strValue = getStringAttrs("points", attributes);
		polyline.setPoints(strValue);

		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("polyline", polyline);
	}

	// v:rect
	private void setRectAttrs(Attributes attributes)
	{
		// A rect needs no attributes beyond the core and shape ones.
		VPredefinedRect rect= new VPredefinedRect();
		rect.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = rect.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = rect.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);
		
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("rect", rect);
	}

	// v:roundrect
	private void setRoundRectAttrs(Attributes attributes)
	{
		String	strValue;

		// arcsize is the only extra attribute a roundrect reads.
		VPredefinedRoundRect roundrect= new VPredefinedRoundRect();
		roundrect.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = roundrect.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = roundrect.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);

		strValue = getStringAttrs("arcsize", attributes);
		roundrect.setArcSize(strValue);
	
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("roundrect", roundrect);
	}

	// v:oval
	private void setOvalAttrs(Attributes attributes)
	{
		// An oval, like rect, reads only the core and shape attributes before being wrapped under
		// the word "oval".
		VPredefinedOval oval= new VPredefinedOval();
		oval.setDefaultMember();

		// VMLコア属性
		VAttributeCore coreattrs = oval.getCoreAttrs();
		setCoreAttrs(coreattrs, attributes);

		// VML基本図形属性
		VAttributeShape shapeattrs = oval.getShapeAttrs();
		setShapeAttrs(shapeattrs, attributes);
		
		mPredefinedShape = new VMetaDataPredefinedShape();
		mPredefinedShape.setAll("oval", oval);
	}
}
