/*
 * Renders a predefined cubic Bézier curve into an Android Picture sized to the target rectangle.
 * Each of the shape's four points is offset by DEFAULT_MARGIN_STROKE_IN_REAL and scaled by the
 * ratio of the rectangle to the padded style size, which leaves a band of that margin around the
 * shape's area. The resulting single-segment path is filled if requested and then stroked.
 * Non-empty colour arguments and a non-negative stroke weight take precedence over the shape's
 * attributes.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.draw.common.VDrawConst;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonStyle;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedCurve;

public class VDrawCurve {
	//------------------------------------------------------------------------------------
	// createPicture() - make picture of curve using shape information
	//- input  : VPredefinedCurve, RectF, strokeWeight, strokeColor, fillColor
	//- return : Picture
	//------------------------------------------------------------------------------------
	public static Picture createPicture(VPredefinedCurve shape, RectF rectF, float strokeWeight, String strokeColor, String fillColor)
	{
		Picture picture = new Picture();
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		VAttributeCore  coreattr = shape.getCoreAttrs();
		VAttributeShape shapeattr = shape.getShapeAttrs();
		VCommonStyle style = coreattr.getStyle();
		
		// variable define
		float startX, startY, endX, endY, trunk1X, trunk1Y, trunk2X, trunk2Y;
		float ratioX, ratioY;
		float moveX, moveY;
		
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
		// Example: a 200x100 style in a 560x360 rect pads to 280x180, giving ratios of 2, so a
		// point (10,20) lands at ((10+40)*2, (20+40)*2) = (100,120).
		ratioX = curWID / org_width; ratioY = curHEI / org_height;
		
		Canvas canvas = picture.beginRecording(imgWid, imgHeight);
		// compute curve points and control points
		startX = (shape.getFrom().getSx() + moveX) * ratioX;
		startY = (shape.getFrom().getSy() + moveY) * ratioY;
		endX   = (shape.getTo().getSx()   + moveX) * ratioX;
		endY   = (shape.getTo().getSy()   + moveY) * ratioY;
		trunk1X   = (shape.getControl1().getSx() + moveX) * ratioX;
		trunk1Y   = (shape.getControl1().getSy() + moveY) * ratioY;
		trunk2X   = (shape.getControl2().getSx() + moveX) * ratioX;
		trunk2Y   = (shape.getControl2().getSy() + moveY) * ratioY;
		
		// make path of Curve
		Path path = new Path();
		path.moveTo (startX, startY);
		// The path stays open; when filled, Android closes it implicitly with a straight chord
		// from the end point back to the start.
		path.cubicTo (trunk1X, trunk1Y, trunk2X, trunk2Y, endX, endY);
		
		// fill data
		int tint;
		float size;
		String strColor;
		
		strColor = (fillColor != null && !fillColor.isEmpty())?fillColor:shapeattr.getFillColor();
		// A fill happens if the shape requests it or a non-empty fillColor is given; with no
		// colour from either source, DEFAULT_FILL_COLOR is used.
		if (shapeattr.getFill() || (fillColor != null && !fillColor.isEmpty()))
		{
			tint = (strColor != null)?VUtilString.parseColor(strColor):VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(tint);
			canvas.drawPath(path, paint);
		}
		
		// draw data
		size = (strokeWeight < 0)?shapeattr.getStrokeWeight():strokeWeight;		
		strColor = (strokeColor != null && !strokeColor.isEmpty())?strokeColor:shapeattr.getStrokeColor();
		// The stroke is drawn after the fill so it stays on top. A weight of 1 or more forces it
		// even when the shape disables stroking, but only if a colour was found.
		if ((shapeattr.getStroke() || size >= 1.0f) && strColor != null)
		{
			tint = VUtilString.parseColor(strColor);
			
			paint.setStrokeWidth(size);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(1.0f);
			paint.setColor(tint);
			canvas.drawPath (path, paint);
		}
		picture.endRecording();
		return picture;
	}
}
