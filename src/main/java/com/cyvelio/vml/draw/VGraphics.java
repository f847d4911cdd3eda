/*
 * Turns parsed vector metadata into an android Picture and draws single line bitmaps, using
 * stroke, fill and arrow settings held on the instance. makePictureDrawable first collects every
 * shapetype entry, then walks the list again. Each shape or predefined shape is handed to its
 * matching drawer with the target rect and colors. Each result replaces the stored picture, so
 * after a run getPicture or getPictureDrawable returns the last drawn entry. The run also updates
 * possibleFill for the shape drawn. makeLineBitmap does not use the metadata list and draws with
 * the current stroke and arrow settings.
 */
package com.cyvelio.vml.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.cyvelio.vml.draw.common.VDrawConst;
import com.cyvelio.vml.draw.path.VDrawLinePath;
import com.cyvelio.vml.draw.predefined.VDrawArc;
import com.cyvelio.vml.draw.predefined.VDrawCurve;
import com.cyvelio.vml.draw.predefined.VDrawImage;
import com.cyvelio.vml.draw.predefined.VDrawLine;
import com.cyvelio.vml.draw.predefined.VDrawOval;
import com.cyvelio.vml.draw.predefined.VDrawPolyLine;
import com.cyvelio.vml.draw.predefined.VDrawRect;
import com.cyvelio.vml.draw.predefined.VDrawRoundRect;
import com.cyvelio.vml.draw.shape.VDrawShape;
import com.cyvelio.vml.util.VUtilString;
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
import java.util.Iterator;

public class VGraphics {
	/**
	 * Held by reference: the getter and setter share the caller's list, so edits made outside
	 * affect the next makePictureDrawable run.
	 */
	private ArrayList<VMetaDataInfo> mMetaDataInfos;

	/**
	 * Null until makePictureDrawable draws an entry; each drawn entry overwrites it.
	 */
	private Picture mPicture;
	
	public ArrayList<VMetaDataInfo> getMetaDataInfos() {
		return this.mMetaDataInfos;
	}

	public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaDataInfos) {
		this.mMetaDataInfos = metaDataInfos;
	}

	public Picture getPicture() {
		return this.mPicture;
	}

	public void setPicture(Picture picture) {
		this.mPicture = picture;
	}
	
	/**
	 * Only stored and returned; no method here draws with them.
	 */
	private Canvas mCanvas;
	private Paint mPaint;



	public Canvas getCanvas() {
		return this.mCanvas;
	}

	public void setCanvas(Canvas mCanvas) {
		this.mCanvas = mCanvas;
	}

	public Paint getPaint() {
		return this.mPaint;
	}

	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}

	/**
	 * Defaults for the four-argument-free makePictureDrawable and for makeLineBitmap: width 4,
	 * opaque black stroke, and a fill whose alpha is 00.
	 */
	private float mStrokeSize = VDrawConst.DEFAULT_STROKE_WEIGHT;
	private String mStrokeColor = VDrawConst.DEFAULT_STROKE_COLOR;
	private String mFillColor = VDrawConst.DEFAULT_FILL_COLOR;

	public float getStrokeSize() {
	    return mStrokeSize;
	}

	public void setStrokeSize(float mStrokeSize) {
	    this.mStrokeSize = mStrokeSize;
	}

	public String getStrokeColor() {
		return this.mStrokeColor;
	}

	public int getStrokeColorInt() {
		// Parsed from the stored string on every call, so the string stays the single stored form.
		return VUtilString.parseColor(mStrokeColor);
	}

	public void setStrokeColor(String mStrokeColor) {
		this.mStrokeColor = mStrokeColor;
	}

	public void setStrokeColor(int color) {
		// Keep all 8 ARGB digits so a low alpha value is not lost
		String hex = String.format("%08X", color);
		// For example 0x80FF0000 becomes "#80FF0000"; negative ints, whose alpha is 0x80 or above,
		// format as unsigned hex.
		this.mStrokeColor = "#" + hex;
	}

	public String getFillColor() {
		return this.mFillColor;
	}

	public void setFillColor(String fillColor) {
		this.mFillColor = fillColor;
	}

	public void setFillColor(int color) {
		// Keep all 8 ARGB digits so a low alpha value is not lost
		String hex = String.format("%08X", color);
		this.mFillColor = "#" + hex;
	}

	/**
	 * Rewritten for every entry makePictureDrawable draws, so it describes the last drawn shape.
	 */
	private boolean mPossibleFill = false;

	public boolean getPossibleFill() {
	    return this.mPossibleFill;
	}

	public void setPossibleFill(boolean mPossibleFill) {
	    this.mPossibleFill = mPossibleFill;
	}

	/**
	 * Passed only to VDrawShape for "shape" entries; predefined shapes do not receive it.
	 */
	private boolean mIsLineObject = false;

	public boolean getIsLineObject() {
		return this.mIsLineObject;
	}

	public void setIsLineObject(boolean mIsLineObject) {
	    this.mIsLineObject = mIsLineObject;
	}

	private boolean mIsArrowSt = false;
	private boolean mIsArrowEd = false;

	/**
	 * Fixed margin handed to VDrawLinePath by makeLineBitmap.
	 */
	public int getLinePathMargin() {
	    return VDrawConst.DEFAULT_LINEPATH_MARGIN;
	}
	
	public boolean getIsArrowSt(){
		return this.mIsArrowSt;
	}
	public void setIsArrowSt(boolean isArrowSt){
		this.mIsArrowSt = isArrowSt;
	}
	
	public boolean getIsArrowEd(){
		return this.mIsArrowEd;
	}
	public void setIsArrowEd(boolean isArrowEd){
		this.mIsArrowEd = isArrowEd;
	}

	public PictureDrawable getPictureDrawable() {
		// A new wrapper around the current picture on each call; mPicture starts null until
		// makePictureDrawable has drawn something.
		return new PictureDrawable(this.mPicture);
	}
	
	private ArrayList<VMetaDataShapeType> mShapeTypeList;
	
	public boolean makePictureDrawable(RectF rectF) {
		return this.makePictureDrawable(rectF, this.getStrokeSize(), this.getStrokeColor(), this.getFillColor());
	}
	public boolean makePictureDrawable(RectF rectF, float strokeSize, String strokeColor, String fillColor) {
		// ret is never reassigned, so every path returns false; the drawing is read back through
		// getPicture.
		boolean ret = false;
		
		if (this.mMetaDataInfos == null || this.mMetaDataInfos.isEmpty()) {
			return ret;
		}
		
		// First pass: a shape may name a shapetype that appears anywhere in the list, even after
		// it, so all shapetypes are gathered before any shape is drawn.
		this.mShapeTypeList = new ArrayList<VMetaDataShapeType>();
		Iterator<VMetaDataInfo> iter_metadatainfo = this.mMetaDataInfos.iterator();
		VMetaDataInfo meta;
		while (iter_metadatainfo.hasNext()) {
			meta = iter_metadatainfo.next();
			// Case-insensitive, so "ShapeType" also matches; a null key would throw here.
			if ("shapetype".compareToIgnoreCase(meta.getKey()) == 0) {
				mShapeTypeList.add((VMetaDataShapeType)meta.getObject());
			}
		}
		
		iter_metadatainfo = this.mMetaDataInfos.iterator();
		
		while (iter_metadatainfo.hasNext()) {
			meta = iter_metadatainfo.next();

			if ("group".compareToIgnoreCase(meta.getKey()) == 0) {
				// Groups are not drawn
			} else if ("shape".compareToIgnoreCase(meta.getKey()) == 0) {
				VMetaDataShapeType shapetype = null;
				VMetaDataShape data = (VMetaDataShape) meta.getObject();
				
				String typeid = data.getType();
				// There is no break, so if two shapetypes share an id the later one is used.
				if (typeid != null && this.mShapeTypeList != null && this.mShapeTypeList.size() > 0 && !typeid.isEmpty()) {
					Iterator<VMetaDataShapeType> iter_shapetype = this.mShapeTypeList.iterator();
					while (iter_shapetype.hasNext()) {
						VMetaDataShapeType next = iter_shapetype.next();
						if (typeid.equals(next.getCoreAttrs().getId())) {
							shapetype = next;
						}
					}
				}
				
				// A matched shapetype's fill setting overrides the shape's own.
				if (shapetype != null) {
					this.setPossibleFill(shapetype.getPossibleFill());
				} else {
					this.setPossibleFill(data.getPossibleFill());
				}
				
				this.setPicture(VDrawShape.createPicture(data, rectF, strokeSize, strokeColor, fillColor, shapetype, this.getIsLineObject()));
			} else if ("predefinedshape".compareToIgnoreCase(meta.getKey()) == 0) {
				VMetaDataPredefinedShape predf = (VMetaDataPredefinedShape) meta.getObject();
				Picture picture = null;
				
				// Arc, curve, image, line and polyline set possibleFill false; rect, roundrect and
				// oval set it true.
				if ("arc".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedArc data = (VPredefinedArc) predf.getObject();
					this.setPossibleFill(false);
					
					picture = VDrawArc.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("curve".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedCurve data = (VPredefinedCurve) predf.getObject();
					this.setPossibleFill(false);
					picture = VDrawCurve.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("image".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedImage data = (VPredefinedImage) predf.getObject();
					this.setPossibleFill(false);
					picture = VDrawImage.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("line".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedLine data = (VPredefinedLine) predf.getObject();
					this.setPossibleFill(false);
					picture = VDrawLine.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("polyline".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedPolyLine data = (VPredefinedPolyLine) predf.getObject();
					this.setPossibleFill(false);
					picture = VDrawPolyLine.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("rect".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedRect data = (VPredefinedRect) predf.getObject();
					this.setPossibleFill(true);
					picture = VDrawRect.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("roundrect".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedRoundRect data = (VPredefinedRoundRect) predf.getObject();
					this.setPossibleFill(true);
					picture = VDrawRoundRect.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if ("oval".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedOval data = (VPredefinedOval) predf.getObject();
					this.setPossibleFill(true);
					picture = VDrawOval.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				}
				
				// An unknown predefined key leaves picture null, which clears any picture drawn by
				// an earlier entry.
				this.setPicture(picture);
			}
		}
		return ret;
	}
	public Bitmap makeLineBitmap(float x1, float y1, float x2, float y2){
		// Uses the current stroke size, the parsed stroke color, both arrow flags and the fixed
		// margin of 100, not the metadata list.
		return VDrawLinePath.makeLineBitmap(x1, y1, x2, y2, this.getLinePathMargin(), this.getStrokeSize(), this.getStrokeColorInt(), this.getIsArrowSt(), this.getIsArrowEd());
	}
}
