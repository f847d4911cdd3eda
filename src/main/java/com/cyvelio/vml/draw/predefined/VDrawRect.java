/*
 * Draws a predefined rectangle shape into an Android Picture that is sized to a target rectangle.
 * The single static method pads the shape's style width and height with a fixed margin on every
 * side and scales the result to fit the target. It then records an optional fill and, on top of
 * it, an optional stroke. A stroke weight, stroke colour or fill colour passed in by the caller
 * replaces the shape's own value.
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
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRect;

public class VDrawRect  {

        public VDrawRect() {

        }

        /**
         * Needs data with non-null core attributes, shape attributes and style. A negative
         * strokeWeight, or a null or empty colour string, means the shape's own value is used
         * instead.
         */
        public static Picture createPicture(VPredefinedRect data
                    , RectF rectF, float strokeWeight, String strokeColor, String fillColor) {

                Picture picture = new Picture();
                Paint   paint = new Paint();
                paint.setAntiAlias(true);

                VPredefinedRect shape = data;

                VAttributeCore coreattr = shape.getCoreAttrs();
                VAttributeShape shapeattr = shape.getShapeAttrs();
                VCommonStyle      style = coreattr.getStyle();

                float coordSizeWidth = rectF.width();
                float coordSizeHeight = rectF.height();

                int drawWidth = (int)coordSizeWidth;
                int drawHeight = (int)coordSizeHeight;

                float shapeWidth  = style.getWidth();
                float shapeHeight = style.getHeight();

                final float moveToX = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;
                final float moveToY = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

                // The margin is added on both sides before the ratio is taken, so the drawn
                // rectangle is inset. For a 200 by 100 target and a 120 by 60 style, the padded
                // size is 200 by 140, ratioX is 1.0 and ratioY is about 0.714, so the rectangle
                // runs from (40, 28.6) to (160, 71.4).
                shapeWidth += (moveToX * 2.0f);
                shapeHeight += (moveToY * 2.0f);

                float ratioX = coordSizeWidth/shapeWidth;
                float ratioY = coordSizeHeight/shapeHeight;

                float left = (moveToX * ratioX);
                float top = (moveToY * ratioY);
                float right = (shapeWidth- moveToX) * ratioX;
                float bottom = (shapeHeight- moveToY) * ratioY;

                Canvas canvas = picture.beginRecording(drawWidth, drawHeight);

                RectF dstRect = new RectF(left, top, right, bottom);

                int color = 0;

                String strColor;
                // A caller's fill colour wins over the shape's colour, which may still be null.
                if ((fillColor == null || fillColor.isEmpty()) == false) {
                    strColor = fillColor;
                } else {
                    strColor = shapeattr.getFillColor();
                }
                boolean bFill = shapeattr.getFill();

                // Draw rectangle
                if ((bFill == false) && (fillColor == null || fillColor.isEmpty())) {
                    // do nothing
                } else {
                    // Fill is drawn when the shape's fill flag is set or the caller gave a fill
                    // colour. A null colour falls back to the fixed colour below.
                    if (strColor != null) {
                        color = VUtilString.parseColor(strColor);
                    } else {
                        color = VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR); // transparent
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawRect(dstRect, paint);
                }

                // Draw stroke
                if (strokeWeight < 0.0f) {
                    // Only a negative weight selects the shape's weight, so a caller's zero is
                    // kept.
                    strokeWeight = shapeattr.getStrokeWeight();
                }
                if ((strokeColor == null || strokeColor.isEmpty()) == false) {

                } else {
                    strokeColor = shapeattr.getStrokeColor();
                }
                boolean bStroke = shapeattr.getStroke();

                // The stroke needs a known colour plus either the stroke flag or a weight of at
                // least 1. The shared Paint is reconfigured here, so the fill settings don't leak
                // into the stroke.
                if (((bStroke == true) ||
                        (strokeWeight >= 1.0f))
                        && (strokeColor != null)) {

                    color = VUtilString.parseColor(strokeColor);
                    paint.setStrokeWidth(strokeWeight);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.MITER);
                    paint.setStrokeMiter(1.0f);
                    paint.setColor(color);
                    canvas.drawRect(dstRect, paint);
                }

                picture.endRecording();

                return picture;
            }

}
