/*
 * Renders a predefined arc shape into an Android Picture sized to the target rectangle. The
 * shape's style width and height are padded by DEFAULT_MARGIN_STROKE_IN_REAL on each side and
 * scaled to the rectangle, and the unpadded area becomes the arc's bounding oval. The arc is
 * filled first when the shape asks for a fill or a fill colour is passed in, and is then stroked
 * on top. Non-empty colour arguments and a non-negative stroke weight override the shape's own
 * attributes.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.draw.common.VDrawConst;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonStyle;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedArc;

public class VDrawArc {
	//------------------------------------------------------------------------------------
	// createPicture() - make picture of arc using shape information
	//- input  : VPredefinedArc, RectF, strokeWeight, strokeColor, fillColor
	//- return : Picture
	//------------------------------------------------------------------------------------
	public static Picture createPicture(VPredefinedArc shape, RectF rectF, float strokeWeight, String strokeColor, String fillColor)
	{
		Picture picture = new Picture();
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		VAttributeCore  coreattr = shape.getCoreAttrs();
		VAttributeShape shapeattr = shape.getShapeAttrs();
		VCommonStyle style = coreattr.getStyle();
		
		// variable define
		float spX,spY;
		float torX,torY;
		float startAngle, endAngle;
		float ratioX, ratioY;
		float moveX, moveY;
		
		float curWID = rectF.width();
		float curHEI = rectF.height();
		int imgWid  = (int) curWID;
		int imgHeight = (int) curHEI;
		float org_width  = style.getWidth();
		float org_height = style.getHeight();
		
		// compute position value
		moveX = moveY = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;
		org_width  = org_width + moveX * 2;
		org_height = org_height + moveY * 2;
		// Example: a 200x100 style in a 280x180 rect pads to 280x180, so both ratios are 1 and the
		// oval runs from (40,40) to (240,140).
		ratioX = curWID / org_width; ratioY = curHEI / org_height;
		
		spX = moveX * ratioX;
		spY = moveY * ratioY;
		torX = (org_width  - moveX) * ratioX;
		torY = (org_height - moveY) * ratioY;
		Canvas canvas = picture.beginRecording(imgWid, imgHeight);
		
		// make RectF using computed value
		RectF rect = new RectF(spX, spY, torX, torY);
		
		// set Arc Start Angle
		startAngle = shape.getStartAngle() - 90.0f;
		endAngle = shape.getEndAngle() - 90.0f;
		
		// fill data
		int tint;
		float size;
		String strColor;
		
		strColor = (fillColor != null && !fillColor.isEmpty())?fillColor:shapeattr.getFillColor();
		// A missing fill colour falls back to DEFAULT_FILL_COLOR; with useCenter false the fill
		// covers only the area between the arc and its chord.
		if (shapeattr.getFill() || (fillColor != null && !fillColor.isEmpty()))
		{
			tint = (strColor != null)?VUtilString.parseColor(strColor):VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(tint);
			canvas.drawArc (rect, startAngle, endAngle - startAngle, false, paint);
		}
		
		// draw data
		size = (strokeWeight < 0)?shapeattr.getStrokeWeight():strokeWeight;		
		strColor = (strokeColor != null && !strokeColor.isEmpty())?strokeColor:shapeattr.getStrokeColor();
		if ((shapeattr.getStroke() || size >= 1.0f) && strColor != null)
		{
			tint = VUtilString.parseColor(strColor);
			
			paint.setStrokeWidth(size);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(1.0f);
			paint.setColor(tint);
			canvas.drawArc (rect, startAngle, endAngle - startAngle, false, paint);
		}
		picture.endRecording();
		
		return picture;
	}
}
