/*
 * Draws a general shape, described by path commands, into an Android Picture sized to a target
 * rectangle. First it gathers the shape's child elements (formulas, stroke and so on) by key. If
 * the shape's type matches the id of the given reference shape type, it gathers that type's
 * elements and attributes as well. It merges the two sets into one working set of path data,
 * attributes, adjust values, formulas and stroke element, and evaluates formulas before any path
 * point is read. Next it enlarges the coordinate space to cover every path point, adds a fixed
 * margin and builds a scaled Path. Fill and stroke are then recorded from the shape's own
 * attributes and the caller's overrides.
 */
package com.cyvelio.vml.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.draw.common.VDrawConst;
import com.cyvelio.vml.draw.path.VDrawLinePath;
import com.cyvelio.vml.draw.path.VDrawPath;
import com.cyvelio.vml.util.VUtilArray;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementBackground;
import com.cyvelio.vml.vector.shape.elements.VElementFill;
import com.cyvelio.vml.vector.shape.elements.VElementFormulas;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.elements.VElementPath;
import com.cyvelio.vml.vector.shape.elements.VElementShadow;
import com.cyvelio.vml.vector.shape.elements.VElementStroke;
import com.cyvelio.vml.vector.shape.elements.VElementTextBox;
import com.cyvelio.vml.vector.shape.elements.VElementTextPath;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShapeType;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataLineTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataMoveTo;

import java.util.ArrayList;
import java.util.Iterator;

public class VDrawShape {

    public VDrawShape() {

    }

    /**
     * Returns null when no path can be built. A negative strokeWeight, or a null or empty colour,
     * defers to the shape's attributes. When isLineObject is true the path is built from rectF
     * alone and the path data is not drawn.
     */
    public static Picture createPicture(VMetaDataShape data
                    , RectF rectF, float strokeWeight, String strokeColor, String fillColor
                    , VMetaDataShapeType referShapeType, boolean isLineObject) {

                Picture picture = new Picture();
                Paint   paint = new Paint();
                paint.setAntiAlias(true);

                VMetaDataShape vShape = data;

                VAttributeCore vCoreAttrs = vShape.getCoreAttrs();
                VAttributeShape vShapeattr = vShape.getShapeAttrs();
                vCoreAttrs.getStyle();
                vShape.getType();
                ArrayList<Float> vAdj = vShape.getAdj();
                ArrayList<VPathDataInfo> vPathInfos = vShape.getPathInfos();
                ArrayList<VElementInfo> vElements = vShape.getElements();

                VElementFormulas vFormulas = null;
                VElementBackground vBackground = null;
                VElementStroke vStroke = null;
                VElementFill vFill = null;
                VElementShadow vShadow = null;
                VElementPath vPath = null;
                VElementTextBox vTextBox = null;
                VElementTextPath vTextPath = null;

                VElementInfo vElementNext = null;

                // Keys match regardless of case. If a key occurs twice, the later element replaces
                // the earlier one, and unknown keys are ignored.
                if (vElements != null && vElements.size() > 0) {
                    Iterator<VElementInfo> vElementIter = vElements.iterator();
                    while (vElementIter.hasNext()) {
                        vElementNext = vElementIter.next();
                        if ("formulas".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vFormulas = (VElementFormulas) (vElementNext.getObject());
                        } else if ("background".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vBackground = (VElementBackground) (vElementNext.getObject());
                        } else if ("stroke".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vStroke = (VElementStroke)(vElementNext.getObject());
                        } else if ("fill".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vFill = (VElementFill)(vElementNext.getObject());
                        } else if ("shadow".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vShadow = (VElementShadow)(vElementNext.getObject());
                        } else if ("path".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vPath = (VElementPath)(vElementNext.getObject());
                        } else if ("textbox".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vTextBox = (VElementTextBox)(vElementNext.getObject());
                        } else if ("textpath".compareToIgnoreCase(vElementNext.getKey()) == 0) {
                            vTextPath = (VElementTextPath)(vElementNext.getObject());
                        }
                    }
                }

                VAttributeCore rCoreAttrs = null;
                VAttributeShape rShapeattr = null;
                ArrayList<Float> rAdj = null;
                ArrayList<VPathDataInfo> rPathInfos = null;
                ArrayList<VElementInfo> rElements = null;

                VElementFormulas rFormulas = null;
                VElementBackground rBackground = null;
                VElementStroke rStroke = null;
                VElementFill rFill = null;
                VElementShadow rShadow = null;
                VElementPath rPath = null;
                VElementTextBox rTextBox = null;
                VElementTextPath rTextPath = null;

                VElementInfo rElementNext = null;

                VMetaDataShapeType rShape = null;

                String typeid = vShape.getType();
                // The reference type is used only when both ids are present and equal exactly.
                // Otherwise every r-prefixed value stays null and only the shape's own data is
                // used.
                if (referShapeType == null || typeid == null || (typeid.equals(referShapeType.getCoreAttrs().getId()) == false)) {
                    // do nothing
                } else {
                    rShape = referShapeType;
                    rCoreAttrs = rShape.getCoreAttrs();
                    rShapeattr = rShape.getShapeAttrs();
                    rCoreAttrs.getStyle();
                    rAdj = rShape.getAdj();
                    rPathInfos = rShape.getPathInfos();
                    rElements = rShape.getElements();

                    if (rElements != null && rElements.size() > 0) {
                        Iterator<VElementInfo> rElementIter = rElements.iterator();
                        while (rElementIter.hasNext()) {
                            rElementNext = rElementIter.next();
                            if ("formulas".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rFormulas = (VElementFormulas) (rElementNext.getObject());
                            } else if ("background".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rBackground = (VElementBackground) (rElementNext.getObject());
                            } else if ("stroke".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rStroke = (VElementStroke) (rElementNext.getObject());
                            } else if ("fill".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rFill = (VElementFill) (rElementNext.getObject());
                            } else if ("shadow".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rShadow = (VElementShadow) (rElementNext.getObject());
                            } else if ("path".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rPath = (VElementPath) (rElementNext.getObject());
                            } else if ("textbox".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rTextBox = (VElementTextBox) (rElementNext.getObject());
                            } else if ("textpath".compareToIgnoreCase(rElementNext.getKey()) == 0) {
                                rTextPath = (VElementTextPath) (rElementNext.getObject());
                            }
                        }
                    }
                }

                ArrayList<VPathDataInfo> tPathInfos = null;
                VAttributeCore tCoreAttrs = null;
                VAttributeShape tShapeAttrs = null;
                ArrayList<Float> tAdj = null;

                // Path data comes from the shape when it has any commands, else from the reference
                // type. If both are empty, tPathInfos stays null.
                if (vPathInfos != null && vPathInfos.size() > 0) {
                    tPathInfos = vPathInfos;
                } else if (rPathInfos != null && rPathInfos.size() > 0) {
                    tPathInfos = rPathInfos;
                }

                if (rCoreAttrs != null) {
                    tCoreAttrs = rCoreAttrs; // Prefer rCoreAttrs (from type reference)
                } else if (vCoreAttrs != null) {
                    tCoreAttrs = vCoreAttrs;
                }

                if (rShapeattr != null) {
                    tShapeAttrs = rShapeattr; // Prefer rShapeattr (from type reference)
                } else if (vShapeattr != null){
                    tShapeAttrs = vShapeattr;
                }

                // The reference's adjust list is taken first and then replaced by the shape's own
                // list only when that list is non-empty. So an empty shape list keeps the
                // reference values.
                if (rAdj != null) {
                    tAdj = rAdj; // Fall back to rAdj (from type reference)
                }
                if (vAdj != null && vAdj.size() > 0) {
                    tAdj = vAdj;
                }

                VElementFormulas tFormulas = null;
                VElementStroke tStroke = null;

                if (rFormulas != null) {
                    tFormulas = rFormulas; // Fall back to rFormulas (from type reference)
                }
                // A formulas element on the shape replaces the reference's one wholesale; the two
                // lists are not merged.
                if (vFormulas != null) {
                    tFormulas = vFormulas;
                }

                float[] adjA = null;
                float[] cValueA = null;

                // Formulas run only when at least one exists. Otherwise adjA and cValueA stay
                // null, and the path commands below get null arrays for both. The calculation must
                // come first because the path commands read its values when they expand their
                // point lists.
                if (tFormulas != null && tFormulas.getList().size() > 0) {
                    tFormulas.calculate(tAdj, tCoreAttrs, tShapeAttrs); // Make 'values'
                    cValueA = VUtilArray.toFloatArray(tFormulas.getValues());
                    adjA = VUtilArray.toFloatArray(tAdj);
                }

                // The shape's stroke element wins; without one the reference's stroke element is
                // used, or null.
                tStroke = rStroke;
                if (vStroke != null) {
                    tStroke = vStroke;
                }

                float coordSizeWidth = rectF.width();
                float coordSizeHeight = rectF.height();

                int drawWidth = (int)coordSizeWidth;
                int drawHeight = (int)coordSizeHeight;

                // Starts from the merged coordinate size, so when a reference type matched, its
                // coordinate size is used rather than the shape's.
                float shapeWidth  = tCoreAttrs.getCoordSize().getWidth();
                float shapeHeight = tCoreAttrs.getCoordSize().getHeight();

                // Grow the coordinate size to the farthest path point
                if (tPathInfos != null && tPathInfos.size() > 0) {
                    Iterator<VPathDataInfo> iter = tPathInfos.iterator();
                    while(iter.hasNext()) {
                        VPathDataInfo next = iter.next();
                        String cmd = next.getPathCmd();
                        // Each move or line command expands its points from the full command text,
                        // using the adjust and formula values, before its maximum point is read.
                        // If the text is null or empty, the command's existing point list is used
                        // as it stands.
                        if ("#001".compareToIgnoreCase(cmd) == 0) { // MoveTo type
                            VPathDataMoveTo pathData = (VPathDataMoveTo) next.getPathData();
                            if (pathData.getFullCmd() == null || pathData.getFullCmd().length() <= 0) {
                                // do nothing
                            } else {
                                pathData.makeListFromFullCmd(adjA, cValueA, tCoreAttrs, tShapeAttrs);
                            }
                            float maxX = pathData.getMaxPoint().getSx();
                            float maxY = pathData.getMaxPoint().getSy();
                            if (shapeWidth < maxX) shapeWidth = maxX;
                            if (shapeHeight < maxY) shapeHeight = maxY;
                        } else if ("#002".compareToIgnoreCase(cmd) == 0) { // LineTo type
                            VPathDataLineTo pathData = (VPathDataLineTo) next.getPathData();
                            if (pathData.getFullCmd() == null || pathData.getFullCmd().length() <= 0) {
                                // do nothing
                            } else {
                                pathData.makeListFromFullCmd(adjA, cValueA, tCoreAttrs, tShapeAttrs);
                            }
                            float maxX = pathData.getMaxPoint().getSx();
                            float maxY = pathData.getMaxPoint().getSy();
                            if (shapeWidth < maxX) shapeWidth = maxX;
                            if (shapeHeight < maxY) shapeHeight = maxY;
                        }
                    }
                }

                final float moveToX = VDrawConst.DEFAULT_MARGIN_STROKE_IN_COORD;
                final float moveToY = VDrawConst.DEFAULT_MARGIN_STROKE_IN_COORD;

                // The margin is added on both sides before scaling. Example: a coordinate size of
                // 21600 with no point beyond it grows to 30240. A 302.4 pixel wide target then
                // gives ratioX 0.01, so each margin takes 43.2 pixels.
                shapeWidth += (moveToX * 2.0f);
                shapeHeight += (moveToY * 2.0f);

                float ratioX = coordSizeWidth/shapeWidth;
                float ratioY = coordSizeHeight/shapeHeight;

                Canvas canvas = picture.beginRecording(drawWidth, drawHeight);

                int color = 0;
                Path path = null;

                boolean bArrowSt = false;
                boolean bArrowEd = false;

                // Arrow flags come from the merged stroke element and are used only for line
                // objects.
                if (tStroke != null) { // set arrow start and end
                    bArrowSt = tStroke.getStartArrow();
                    bArrowEd = tStroke.getEndArrow();
                }

                float size;
                // The stroke width falls back to the shape's own weight, not the reference type's,
                // when the caller passes a negative value.
                if (strokeWeight < 0.0f) {
                    size = vShapeattr.getStrokeWeight();
                } else {
                    size = strokeWeight;
                }

                if (isLineObject) {
                    // The line path gets the raw strokeWeight argument, not the resolved size,
                    // together with the arrow flags.
                    path = VDrawLinePath.createPath(rectF, VDrawConst.DEFAULT_LINEPATH_MARGIN, strokeWeight, bArrowSt, bArrowEd);
                } else {
                    // The path builder is given the margins, ratios and evaluated values computed
                    // above, so its points land in the same scaled space as the picture.
                    path = VDrawPath.createPath(tPathInfos, moveToX, moveToY
                            , ratioX, ratioY, adjA, cValueA, tCoreAttrs, tShapeAttrs);
                }

                if (path == null) {
                    picture = null;
                } else {

                    // Draw fill
                    String strColor;
                    if ((fillColor == null || fillColor.isEmpty()) == false) {
                        strColor = fillColor;
                    } else {
                        // Fill colour and flag are read from the shape's own attributes even when
                        // a reference type supplied the merged attributes.
                        strColor = vShapeattr.getFillColor();
                    }
                    boolean bFill = vShapeattr.getFill();

                    // Fill is recorded when the shape's fill flag is set or the caller gave a fill
                    // colour. A null colour falls back to the fixed colour below.
                    if ((bFill == false) && (fillColor == null || fillColor.isEmpty())) {
                        // do nothing
                    } else {
                        if (strColor != null) {
                            color = VUtilString.parseColor(strColor);
                        } else {
                            color = VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR); // transparent
                        }
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(color);
                        if (path != null) canvas.drawPath(path, paint);
                    }

                    // Draw stroke
                    if ((strokeColor == null || strokeColor.isEmpty()) == false) {

                    } else {
                        strokeColor = vShapeattr.getStrokeColor();
                    }
                    vShapeattr.getStroke();

                    // Unlike the predefined rectangle drawers, only the resolved width and a known
                    // colour decide the stroke. A width below 1 draws nothing, and a null colour
                    // from both the caller and the shape also skips it.
                    if ((size >= 1.0f)
                            && (strokeColor != null)) {

                        color = VUtilString.parseColor(strokeColor);
                        paint.setStrokeWidth(size);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setStrokeJoin(Paint.Join.MITER);
                        paint.setStrokeMiter(1.0f);
                        paint.setColor(color);
                        // The stroke is recorded after the fill, so it covers the fill's edge, and
                        // it reuses the same Paint reset to stroke style.
                        if (path != null) canvas.drawPath(path, paint);
                    }

                    picture.endRecording();

                }

            return picture;
        }

}
