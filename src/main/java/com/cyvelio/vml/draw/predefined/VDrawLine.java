/*
 * Renders a predefined straight line into an Android Picture the size of the target rectangle. The
 * from and to points are offset by DEFAULT_MARGIN_STROKE_IN_REAL and scaled by the ratio of the
 * rectangle to the margin-padded style size, then stroked once. Lines are never filled, so
 * fillColor is accepted but ignored. Stroke weight and colour come from the arguments when these
 * are given, otherwise from the shape.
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
import com.cyvelio.vml.vector.shape.predefined.VPredefinedLine;

public class VDrawLine {

    //------------------------------------------------------------------------------------
    // createPicture() - make picture of line using VPredefinedLine information
    //- input  : VPredefinedLine, RectF, strokeWeight - stroke weight, strokeColor, fillColor
    //- return : Picture
    //------------------------------------------------------------------------------------
    public static Picture createPicture(VPredefinedLine shape, RectF rectF, float strokeWeight, String strokeColor, String fillColor)
    {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore  coreattr = shape.getCoreAttrs();
        VAttributeShape shapeattr = shape.getShapeAttrs();
        VCommonStyle style = coreattr.getStyle();

        // variable define
        float startX, startY, endX, endY;
        float ratioX, ratioY;
        float moveX, moveY;

        // compute rate
        float curWID = rectF.width();
        float curHEI = rectF.height();
        // The picture size is truncated to int, e.g. 90.7 becomes 90, while the scaling ratios
        // still use the unrounded floats.
        int imgWid  = (int) curWID;
        int imgHeight = (int) curHEI;
        float org_width  = style.getWidth();
        float org_height = style.getHeight();

        // compute position value
        moveX = moveY = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;
        org_width  = org_width + moveX * 2;
        org_height = org_height + moveY * 2;
        // Example: a 100x100 style in a 90x90 rect pads to 180x180, giving a ratio of 0.5, so a
        // point (0,100) maps to (20,70).
        ratioX = curWID / org_width; ratioY = curHEI / org_height;

        Canvas canvas = picture.beginRecording(imgWid, imgHeight);
        // compute line points
        startX = (shape.getFrom().getSx() + moveX) * ratioX;
        startY = (shape.getFrom().getSy() + moveY) * ratioY;
        endX   = (shape.getTo().getSx()   + moveX) * ratioX;
        endY   = (shape.getTo().getSy()   + moveY) * ratioY;

        // draw data
        float size;
        String strColor;

        // A negative strokeWeight selects the shape's own weight; any other value, zero included,
        // is used as given.
        size = (strokeWeight < 0)?shapeattr.getStrokeWeight():strokeWeight;
        strColor = (strokeColor != null && !strokeColor.isEmpty())?strokeColor:shapeattr.getStrokeColor();
        // A weight of 1 or more draws the line even if the shape disables stroking. When no colour
        // is found, drawing is skipped and an empty but finished Picture is returned.
        if ((shapeattr.getStroke() || size >= 1.0f) && strColor != null)
        {
            int tint = VUtilString.parseColor(strColor);

            paint.setStrokeWidth(size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1.0f);
            paint.setColor(tint);
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
        picture.endRecording();

        return picture;
    }
}
