/*
 * Draws a predefined rounded rectangle into an Android Picture sized to a target rectangle. It
 * pads the shape's style size with a fixed margin on every side and scales the result to the
 * target. It then turns the shape's arc size into a corner radius measured against the scaled
 * rectangle. Finally it records an optional filled and an optional stroked round rect that share
 * one radius. Caller-supplied stroke weight and colours override the shape's attributes, under the
 * same rules as the plain rectangle drawer.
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
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRoundRect;

public class VDrawRoundRect  {

        public VDrawRoundRect() {

        }

        /**
         * Needs data with non-null core attributes, shape attributes and style. A negative
         * strokeWeight, or a null or empty colour string, defers to the shape's own value.
         */
        public static Picture createPicture(VPredefinedRoundRect data
                    , RectF rectF, float strokeWeight, String strokeColor, String fillColor) {

                Picture picture = new Picture();
                Paint   paint = new Paint();
                paint.setAntiAlias(true);

                VPredefinedRoundRect shape = data;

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

                // With a 200 by 100 target and a 120 by 60 style, the padded size is 200 by 140
                // and the inset rectangle runs from (40, 28.6) to (160, 71.4), which is 120 by
                // about 42.9.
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

                float arcsize = shape.getArcSize();
                char arcunit = shape.getArcUnit();

                // Convert the arc size to a fraction ('f': 1/65536 units, '%': percent)
                if (arcunit == 'f') {
                    // Any unit other than 'f' or '%' leaves the value unchanged, so it is taken as
                    // already being a fraction.
                    arcsize = (arcsize / 65536.0f);
                } else if (arcunit == '%') {
                    arcsize = (arcsize / 100.0f);
                }

                // The radius is measured from the scaled destination rectangle, not from the style
                // size, so corners stay in proportion whatever the target size.
                float roundRectWidth = dstRect.right-dstRect.left;
                float roundRectHeight = dstRect.bottom-dstRect.top;

                // Scale by half of the shorter side
                if (roundRectWidth > roundRectHeight) {
                    // Example: an arc size of 20 with unit '%' becomes 0.2. On a 120 by 42.9
                    // rectangle the shorter side's half is about 21.4, so the radius is about 4.3.
                    // A fraction of 1 gives fully rounded ends.
                    arcsize = arcsize * (roundRectHeight/2);
                } else {
                    arcsize = arcsize * (roundRectWidth/2);
                }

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
                    // Fill is drawn when the shape's fill flag is set or the caller gave a colour.
                    // A null colour falls back to the fixed colour below.
                    if (strColor != null) {
                        color = VUtilString.parseColor(strColor);
                    } else {
                        color = VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR); // transparent
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    // The same radius is used for x and y, so the corners are circular even when
                    // the rectangle is not square.
                    canvas.drawRoundRect(dstRect, arcsize, arcsize, paint);
                }

                // Draw stroke
                if (strokeWeight < 0.0f) {
                    // Only a negative weight selects the shape's own weight.
                    strokeWeight = shapeattr.getStrokeWeight();
                }
                if ((strokeColor == null || strokeColor.isEmpty()) == false) {

                } else {
                    strokeColor = shapeattr.getStrokeColor();
                }
                boolean bStroke = shapeattr.getStroke();

                // The stroke needs a colour plus either the stroke flag or a weight of at least 1.
                // It is recorded after the fill so it sits on top.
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
                    canvas.drawRoundRect(dstRect, arcsize, arcsize, paint);
                }

                // Recording must end before the picture is returned and played back.
                picture.endRecording();

                return picture;
            }

}
