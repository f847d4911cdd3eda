/*
 * Renders a predefined oval into an Android Picture the size of the target rectangle. The
 * ellipse's bounds are the style area after it is padded by DEFAULT_MARGIN_STROKE_IN_REAL on every
 * side and the padded size is scaled to the rectangle, so the ellipse sits inset from the picture
 * edges. It is filled first when requested and then stroked, which keeps the outline on top of the
 * fill.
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
import com.cyvelio.vml.vector.shape.predefined.VPredefinedOval;

public class VDrawOval {
	//------------------------------------------------------------------------------------
	// createPicture() - make picture of oval using shape information
	//- input  : VPredefinedOval, RectF, strokeWeight, strokeColor, fillColor
	//- return : Picture
	//------------------------------------------------------------------------------------
	public static Picture createPicture(VPredefinedOval shape, RectF rectF, float strokeWeight, String strokeColor, String fillColor)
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
		float ratioX,ratioY;
		float moveX,moveY;
		
		// compute rate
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
		ratioX = curWID / org_width; ratioY = curHEI / org_height;
		
		// The inset on each side is the margin times that axis's ratio; e.g. a 120x60 style in a
		// 200x140 rect gives ratios of 1 and bounds (40,40)-(160,100).
		spX = moveX * ratioX;
		spY = moveY * ratioY;
		torX = (org_width  - moveX) * ratioX;
		torY = (org_height - moveY) * ratioY;
		Canvas canvas = picture.beginRecording(imgWid, imgHeight);
		// make RectF using computed value
		RectF rect = new RectF(spX, spY, torX, torY);
		
		// fill data
		int tint;
		float size;
		String strColor;
		
		strColor = (fillColor != null && !fillColor.isEmpty())?fillColor:shapeattr.getFillColor();
		// A fill happens when the shape asks for it or a non-empty fillColor is passed, using
		// DEFAULT_FILL_COLOR if neither source supplies a colour.
		if (shapeattr.getFill() || (fillColor != null && !fillColor.isEmpty()))
		{
			tint = (strColor != null)?VUtilString.parseColor(strColor):VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(tint);
			canvas.drawOval(rect, paint);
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
			canvas.drawOval(rect, paint);
		}		
		picture.endRecording();
		
		return picture;
	}
}
