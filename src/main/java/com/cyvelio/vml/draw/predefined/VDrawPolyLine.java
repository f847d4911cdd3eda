/*
 * Renders a predefined polyline into an Android Picture the size of the target rectangle. Each
 * shape point is copied into a new VCommonPoint, offset by DEFAULT_MARGIN_STROKE_IN_REAL and
 * scaled by the ratio of the rectangle to the padded style size, so the shape's own point list is
 * not modified. The scaled points are then chained into one open Path, which is filled if
 * requested and then stroked. Colour and weight arguments override the shape's attributes when
 * given.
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
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.common.VCommonStyle;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedPolyLine;

import java.util.ArrayList;
import java.util.Iterator;

public class VDrawPolyLine {
	//------------------------------------------------------------------------------------
	// createPicture() - make picture of poly line using shape information
	//- input  : VPredefinedPolyLine, RectF, strokeWeight, strokeColor, fillColor
	//- return : Picture
	//------------------------------------------------------------------------------------
	public static Picture createPicture(VPredefinedPolyLine shape, RectF rectF, float strokeWeight, String strokeColor, String fillColor)
	{
		Picture picture = new Picture();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		VAttributeCore  coreattr = shape.getCoreAttrs();
		VAttributeShape shapeattr = shape.getShapeAttrs();
		VCommonStyle style = coreattr.getStyle();
		
		// variable define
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
		// Example: a 300x200 style in a 190x140 rect pads to 380x280, giving a ratio of 0.5, so a
		// point (60,0) becomes (50,20).
		ratioX = curWID / org_width; ratioY = curHEI / org_height;
		Canvas canvas = picture.beginRecording(imgWid, imgHeight);
		// make point information
		ArrayList<VCommonPoint> pathInfos = new ArrayList<VCommonPoint>();
		ArrayList<VCommonPoint> points = shape.getPoints();
		
		Iterator<VCommonPoint> iter = points.iterator();
		while(iter.hasNext()) {
			VCommonPoint pitem = iter.next();
			
			VCommonPoint item = new VCommonPoint();
			item.setSx((pitem.getSx() + moveX) * ratioX);
			item.setSy((pitem.getSy() + moveY) * ratioY);
			pathInfos.add(item);
		}
		
		Path path = new Path();
		// draw path of outline
		int chk = 0;
		iter = pathInfos.iterator();
		while(iter.hasNext()) {
			VCommonPoint next = iter.next();
			if(chk == 0)
			{
				path.moveTo (next.getSx(), next.getSy());
				chk++;
				continue;
			}
			path.lineTo(next.getSx(), next.getSy());
		}
		// fill data
		int tint;
		float size;
		String strColor;
		
		strColor = (fillColor != null && !fillColor.isEmpty())?fillColor:shapeattr.getFillColor();
		// Filling treats the open polyline as closed from its last point back to its first;
		// DEFAULT_FILL_COLOR is used when no fill colour is found.
		if (shapeattr.getFill() || (fillColor != null && !fillColor.isEmpty()))
		{
			tint = (strColor != null)?VUtilString.parseColor(strColor):VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(tint);
			canvas.drawPath (path, paint);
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
			canvas.drawPath (path, paint);
		}
		picture.endRecording();

		return picture;
	}
}
