/*
 * Turns a shape's ordered list of path commands into an Android Path. Each command carries a code
 * string from "#001" to "#019", and every coordinate is scaled by ratioWidth/ratioHeight; absolute
 * points are first shifted by sx, sy. createPath walks the list once and dispatches on the code.
 * For each command it calls makeListFromFullCmd when the data object carries full command text,
 * then reads its list and emits the matching Path calls. A running current point (currX, currY) is
 * carried between commands: elliptical quadrants start from it and relative commands advance it.
 * The static fields expose the first nonzero moveTo point and the final current point, so they are
 * shared by all callers. When the list is null or empty, a rectangle built from the core
 * attribute's coordinate origin and size is drawn instead.
 */
package com.cyvelio.vml.draw.path;

import android.graphics.Path;
import android.graphics.RectF;

import com.cyvelio.vml.util.VUtilMath;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataAngleEllipse;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataAngleEllipseTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataArc;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataArcTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataClockWiseArc;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataClockWiseArcTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataCurveTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataEllipticalQaudrantX;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataEllipticalQaudrantY;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataLineTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataMoveTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataQuadraticbezier;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataRCurveTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataRLineTo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataRMoveTo;

import java.util.ArrayList;
import java.util.Iterator;

/*
 shape안에 모든 pathdata 그리기작업을 여기서 해야함
 데이터 aray 받아서 그리면 됨
 */
public class VDrawPath {
	/**
	 * Set only by moveTo commands, to the first scaled moveTo coordinate that is nonzero, and
	 * reset to 0 on every call. Because 0 also means "not yet set", a first moveTo at x 0 leaves
	 * mSx open for the next one: moves to (0,5) then (8,9) give mSx 8 and mSy 5.
	 */
	public static float mSx = 0, mSy = 0;
	/**
	 * Current point when createPath finishes. These fields are static, so every call overwrites
	 * them; read them right after the call that produced them, before another call starts.
	 */
	public static float mEx = 0, mEy = 0;
	/**
	 * Which extreme of the ellipse an elliptical quadrant arc starts from, tied to its start angle
	 * in Android's y-down degrees: T is the top (270), B the bottom (90), L the left (180) and R
	 * the right (0). The values are used only as switch labels here.
	 */
	public static final int QuarterPositionT = 0;
	public static final int QuarterPositionB = 1;
	public static final int QuarterPositionL = 2;
	public static final int QuarterPositionR = 3;

	/**
	 * Commands are processed in list order. sx and sy are added to absolute coordinates before
	 * scaling, but never to relative deltas. The adjust and c value arrays and both attribute
	 * objects are only passed through to makeListFromFullCmd, except that attrCore is also read in
	 * the empty-list case, so it must be non-null there. A new Path is always returned, never
	 * null.
	 */
	public static Path createPath(ArrayList<VPathDataInfo> shapePathData, float sx, float sy, float ratioWidth, float ratioHeight, float adjustValueArrays[], float cValueArrays[], VAttributeCore attrCore, VAttributeShape attrShape) {
		// The statics are cleared first so no value from a previous call can leak into this one.
		mSx = 0;
		mSy = 0;
		mEx = 0;
		mEy = 0;
		Path drawPath = null;
		// The start point is the scaled offset itself, (sx*ratioWidth, sy*ratioHeight). It is
		// where an elliptical quadrant begins if nothing moved the current point before it.
		// Absolute commands later store their scaled end point here, and relative ones add their
		// scaled delta.
		float currX = sx * ratioWidth, currY = sy * ratioHeight;
		drawPath = new Path();

		// A null list and an empty list both take the fallback rectangle branch below.
		if (shapePathData != null && shapePathData.size() > 0) {
			Iterator<VPathDataInfo> pathDataInfos = shapePathData.iterator();
			while (pathDataInfos.hasNext()) {
				VPathDataInfo info = pathDataInfos.next();
				// Each code is compared case-insensitively against fixed strings. A null command
				// string makes compareToIgnoreCase throw a NullPointerException. A code matching
				// no branch draws nothing and leaves the current point unchanged. Each branch
				// casts getPathData to the type for its code, so a mismatched pair throws
				// ClassCastException.
				String fullPathCmd = info.getPathCmd();

				if (0 == "#019".compareToIgnoreCase(fullPathCmd)) {// quadraticbezier
					VPathDataQuadraticbezier quadraticbezier = (VPathDataQuadraticbezier) info.getPathData();
					// makeListFromFullCmd runs only when the full command text is non-null and
					// non-empty; otherwise getList is read as it stands. Every branch below
					// follows the same pattern.
					if (null != quadraticbezier.getFullCmd() && quadraticbezier.getFullCmd().length() > 0)
						quadraticbezier.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					ArrayList<VCommonPoint> quadraticbezierList = quadraticbezier.getList();
					Iterator<VCommonPoint> quadraticbezierIterator = quadraticbezierList.iterator();
					// the end point is offset and scaled like the control points
					float thisFixX = (sx + quadraticbezier.getEnd().getSx()) * ratioWidth;
					float thisFixY = (sy + quadraticbezier.getEnd().getSy()) * ratioHeight;
					// Every point in the list becomes a control point paired with the same end
					// point. A list of n points therefore gives n quadTo segments that all end at
					// the same place, and an empty list draws nothing but still moves the current
					// point.
					while (quadraticbezierIterator.hasNext()) {
						VCommonPoint quadraticbezierData = quadraticbezierIterator.next();
						// Control points are shifted, then scaled: with sx 10, a point x of 5 and
						// ratioWidth 2, x1 is (10+5)*2 = 30.
						float x1 = (sx + quadraticbezierData.getSx()) * ratioWidth;
						float y1 = (sy + quadraticbezierData.getSy()) * ratioHeight;
						float x2 = thisFixX;
						float y2 = thisFixY;
						drawPath.quadTo(x1, y1, x2, y2);
					}
					currX = thisFixX;
					currY = thisFixY;
				} else if (0 == "#018".compareToIgnoreCase(fullPathCmd)) {// ellipticalQaudrantY
					VPathDataEllipticalQaudrantY ellipticalQaudrantY = (VPathDataEllipticalQaudrantY) info.getPathData();
					if (null != ellipticalQaudrantY.getFullCmd() && ellipticalQaudrantY.getFullCmd().length() > 0)
						ellipticalQaudrantY.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					ArrayList<VCommonPoint> ellipticalQaudrantYList = ellipticalQaudrantY.getList();
					Iterator<VCommonPoint> ellipticalQaudrantYIterator = ellipticalQaudrantYList.iterator();
					// cnt counts segments within this command only and restarts at 0 for every
					// #018. Its parity decides which extreme the next arc starts from, so
					// consecutive segments alternate their starting direction.
					int cnt = 0;
					while (ellipticalQaudrantYIterator.hasNext()) {
						VCommonPoint ellipticalQaudrantYData = ellipticalQaudrantYIterator.next();

						// The start is the current point, which is already scaled, and the end is
						// shifted and scaled. The whole ellipse is therefore computed in scaled
						// space.
						float startX = currX;
						float startY = currY;
						float endX = (sx + ellipticalQaudrantYData.getSx()) * ratioWidth;
						float endY = (sy + ellipticalQaudrantYData.getSy()) * ratioHeight;

						int quarterPosition = 0;
						boolean isClockWise = true;
						// Even segments start at the left or right extreme, where the tangent is
						// vertical, so the arc leaves vertically; R is chosen when moving left.
						// When x and y both grow or both shrink, the sweep is counterclockwise.
						// Example: start (0,0), end (10,10) gives L, counterclockwise, rect
						// (0,-10,20,10) centred at (10,0), and a sweep from 180 to 90 that goes
						// down, then right.
						if (cnt % 2 == 0) {
							if (startX > endX) {
								quarterPosition = QuarterPositionR;
							} else {
								quarterPosition = QuarterPositionL;
							}
							if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
								isClockWise = false;
							} else {
								isClockWise = true;
							}
						} else {
							// Odd segments start at the top or bottom extreme and leave
							// horizontally; B is chosen when moving up. The direction rule is the
							// reverse of the even case: same-sign moves sweep clockwise.
							if (startY > endY) {
								quarterPosition = QuarterPositionB;
							} else {
								quarterPosition = QuarterPositionT;
							}
							if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
								isClockWise = true;
							} else {
								isClockWise = false;
							}
						}

						float arcLeft = 0;
						float arcTop = 0;
						float arcRight = 0;
						float arcBottom = 0;
						float startAngle = 0;
						float sweepAngle = 0;
						// Each bound of the form a - (b - a) mirrors a point through the ellipse
						// centre, giving an ellipse with radii |dx| and |dy|. Example T, start
						// (0,0), end (10,10): rect (-10,0,10,20), centre (0,10), start angle 270,
						// which is (0,0), sweeping to 0, which is (10,10). If dx or dy is 0, the
						// rect has zero width or height.
						if (isClockWise) {
							sweepAngle = 90;
							switch (quarterPosition) {
							case QuarterPositionT:
								arcLeft = startX - (endX - startX);
								arcTop = startY;
								arcRight = endX;
								arcBottom = endY - (startY - endY);
								startAngle = 270;
								break;
							case QuarterPositionB:
								arcLeft = endX;
								arcTop = endY - (startY - endY);
								arcRight = startX - (endX - startX);
								arcBottom = startY;
								startAngle = 90;
								break;
							case QuarterPositionL:
								arcLeft = startX;
								arcTop = endY;
								arcRight = endX - (startX - endX);
								arcBottom = startY - (endY - startY);
								startAngle = 180;
								break;
							case QuarterPositionR:
								arcLeft = endX - (startX - endX);
								arcTop = startY - (endY - startY);
								arcRight = startX;
								arcBottom = endY;
								startAngle = 0;
								break;
							default:
								break;
							}
						} else {
							// The same ellipse is used for counterclockwise arcs, but left/right
							// or top/bottom are taken from the other point, so the RectF stays
							// ordered. Example T, start (0,0), end (-10,10): rect (-10,0,10,20),
							// sweeping from 270 back to 180, which is (-10,10).
							sweepAngle = -90;
							switch (quarterPosition) {
							case QuarterPositionT:
								arcLeft = endX;
								arcTop = startY;
								arcRight = startX - (endX - startX);
								arcBottom = endY - (startY - endY);
								startAngle = 270;
								break;
							case QuarterPositionB:
								arcLeft = startX - (endX - startX);
								arcTop = endY - (startY - endY);
								arcRight = endX;
								arcBottom = startY;
								startAngle = 90;
								break;
							case QuarterPositionL:
								arcLeft = startX;
								arcTop = startY - (endY - startY);
								arcRight = endX - (startX - endX);
								arcBottom = endY;
								startAngle = 180;
								break;
							case QuarterPositionR:
								arcLeft = endX - (startX - endX);
								arcTop = endY;
								arcRight = startX;
								arcBottom = startY - (endY - startY);
								startAngle = 0;
								break;
							default:
								break;
							}
						}

						RectF arcRect = new RectF(arcLeft, arcTop, arcRight, arcBottom);
						// The three-argument arcTo does not force a move. Android adds a line from
						// the path's last point to the arc start when they differ, so the arc
						// joins only if the current point matches where the path really ends.
						drawPath.arcTo(arcRect, startAngle, sweepAngle);
						// This arc's end becomes the start of the next segment in the list and of
						// any later quadrant command.
						currX = endX;
						currY = endY;
						cnt++;
					}
				} else if (0 == "#017".compareToIgnoreCase(fullPathCmd)) {// ellipticalQaudrantX
					VPathDataEllipticalQaudrantX ellipticalQaudrantX = (VPathDataEllipticalQaudrantX) info.getPathData();
					if (null != ellipticalQaudrantX.getFullCmd() && ellipticalQaudrantX.getFullCmd().length() > 0)
						ellipticalQaudrantX.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					ArrayList<VCommonPoint> ellipticalQaudrantXList = ellipticalQaudrantX.getList();
					Iterator<VCommonPoint> ellipticalQaudrantXIterator = ellipticalQaudrantXList.iterator();
					int cnt = 0;
					while (ellipticalQaudrantXIterator.hasNext()) {
						VCommonPoint ellipticalQaudrantXData = ellipticalQaudrantXIterator.next();
						float startX = currX;
						float startY = currY;
						float endX = (sx + ellipticalQaudrantXData.getSx()) * ratioWidth;
						float endY = (sy + ellipticalQaudrantXData.getSy()) * ratioHeight;

						int quarterPosition = 0;
						boolean isClockWise = true;
						if (cnt % 2 == 0) {
							if (startY > endY) {
								quarterPosition = QuarterPositionB;
							} else {
								quarterPosition = QuarterPositionT;
							}
							if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
								isClockWise = true;
							} else {
								isClockWise = false;
							}
						} else {
							if (startX > endX) {
								quarterPosition = QuarterPositionR;
							} else {
								quarterPosition = QuarterPositionL;
							}
							if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
								isClockWise = false;
							} else {
								isClockWise = true;
							}
						}

						float arcLeft = 0;
						float arcTop = 0;
						float arcRight = 0;
						float arcBottom = 0;
						float startAngle = 0;
						float sweepAngle = 0;
						// The rect and angles are built exactly as in the #018 branch; only the
						// choice of quarterPosition and direction above differs.
						if (isClockWise) {
							sweepAngle = 90;
							switch (quarterPosition) {
							case QuarterPositionT:
								arcLeft = startX - (endX - startX);
								arcTop = startY;
								arcRight = endX;
								arcBottom = endY - (startY - endY);
								startAngle = 270;
								break;
							case QuarterPositionB:
								arcLeft = endX;
								arcTop = endY - (startY - endY);
								arcRight = startX - (endX - startX);
								arcBottom = startY;
								startAngle = 90;
								break;
							case QuarterPositionL:
								arcLeft = startX;
								arcTop = endY;
								arcRight = endX - (startX - endX);
								arcBottom = startY - (endY - startY);
								startAngle = 180;
								break;
							case QuarterPositionR:
								arcLeft = endX - (startX - endX);
								arcTop = startY - (endY - startY);
								arcRight = startX;
								arcBottom = endY;
								startAngle = 0;
								break;
							default:
								break;
							}
						} else {
							sweepAngle = -90;
							switch (quarterPosition) {
							case QuarterPositionT:
								arcLeft = endX;
								arcTop = startY;
								arcRight = startX - (endX - startX);
								arcBottom = endY - (startY - endY);
								startAngle = 270;
								break;
							case QuarterPositionB:
								arcLeft = startX - (endX - startX);
								arcTop = endY - (startY - endY);
								arcRight = endX;
								arcBottom = startY;
								startAngle = 90;
								break;
							case QuarterPositionL:
								arcLeft = startX;
								arcTop = startY - (endY - startY);
								arcRight = endX - (startX - endX);
								arcBottom = endY;
								startAngle = 180;
								break;
							case QuarterPositionR:
								arcLeft = endX - (startX - endX);
								arcTop = endY;
								arcRight = startX;
								arcBottom = startY - (endY - startY);
								startAngle = 0;
								break;
							default:
								break;
							}
						}

						RectF arcRect = new RectF(arcLeft, arcTop, arcRight, arcBottom);
						drawPath.arcTo(arcRect, startAngle, sweepAngle);
						currX = endX;
						currY = endY;
						cnt++;
					}
				} else if (0 == "#016".compareToIgnoreCase(fullPathCmd)) {// clockwisearc
					VPathDataClockWiseArc pathDataClockwisearc = (VPathDataClockWiseArc) info.getPathData();
					if (null != pathDataClockwisearc.getFullCmd() && pathDataClockwisearc.getFullCmd().length() > 0)
						pathDataClockwisearc.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					// Only the first arc of this command is preceded by a moveTo to its start.
					// Later arcs in the list reach their start through arcTo's implied connecting
					// line.
					boolean movedToStart = false;
					Iterator<VPathDataClockWiseArc.Data> iterator = pathDataClockwisearc.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataClockWiseArc.Data data = iterator.next();
						float wrLeft = data.getLeft();
						float wrTop = data.getTop();
						float wrRight = data.getRight();
						float wrBottom = data.getBottom();
						// This first pass keeps the bounds shifted but unscaled; it is used only
						// to work out the angles.
						wrLeft = sx + wrLeft;
						wrTop = sy + wrTop;
						wrRight = sx + wrRight;
						wrBottom = sy + wrBottom;
						float sourceX = data.getStart().getSx();
						float sourceY = data.getStart().getSy();
						float targetX = data.getEnd().getSx();
						float targetY = data.getEnd().getSy();
						sourceX = sx + sourceX;
						sourceY = sy + sourceY;
						targetX = sx + targetX;
						targetY = sy + targetY;

						// rx and ry are the half width and half height, and (cx, cy) is the
						// centre. A rect (0,0,20,10) gives rx 10, ry 5 and centre (10,5).
						float rx = (wrRight - wrLeft) / 2;
						float ry = (wrBottom - wrTop) / 2;
						float cx = rx + wrLeft;
						float cy = ry + wrTop;

						// points are projected onto a circle of radius rx
						double xsc = (sourceX - cx) / rx;
						// The acos/cos round trip returns x unchanged while |x - cx| <= rx;
						// outside that range acos gives NaN, which flows into the angles. For y,
						// the offset is stretched by rx/ry. With the rect above, a point (10,10)
						// becomes (10,15) on the circle.
						double toRad = Math.acos(xsc);
						sourceX = (float) (cx + rx * Math.cos(toRad));

						xsc = (sourceY - cy) / ry;
						toRad = Math.asin(xsc);
						sourceY = (float) (cy + rx * Math.sin(toRad));

						xsc = (targetX - cx) / rx;
						toRad = Math.acos(xsc);
						targetX = (float) (cx + rx * Math.cos(toRad));

						xsc = (targetY - cy) / ry;
						toRad = Math.asin(xsc);
						targetY = (float) (cy + rx * Math.sin(toRad));

						// startAngle is measured at the centre from the reference point (cx+rx, cy),
						// the 0-degree direction, to the source. sweepAngle runs from source to
						// target, with startAngle passed in.
						// The seventh argument is true here, while #014 and #013 pass false.
						float startAngle = (float) VUtilMath.getThreePointDegree(cx + rx, cy, cx, cy, sourceX, sourceY, true, 0, true);
						float sweepAngle = (float) VUtilMath.getThreePointDegree(sourceX, sourceY, cx, cy, targetX, targetY, true, startAngle, false);

						// The rect is rebuilt shifted and scaled, so angles found in unscaled
						// space are applied to the scaled oval.
						wrLeft = data.getLeft();
						wrTop = data.getTop();
						wrRight = data.getRight();
						wrBottom = data.getBottom();
						wrLeft = (sx + wrLeft) * ratioWidth;
						wrTop = (sy + wrTop) * ratioHeight;
						wrRight = (sx + wrRight) * ratioWidth;
						wrBottom = (sy + wrBottom) * ratioHeight;
						RectF rectF = new RectF(wrLeft, wrTop, wrRight, wrBottom);
						// Source and target are reloaded from the data and scaled; the projected
						// values are not kept. Target serves only to update the current point, and
						// source only for the first moveTo.
						sourceX = data.getStart().getSx();
						sourceY = data.getStart().getSy();
						targetX = data.getEnd().getSx();
						targetY = data.getEnd().getSy();
						sourceX = (sx + sourceX) * ratioWidth;
						sourceY = (sy + sourceY) * ratioHeight;
						targetX = (sx + targetX) * ratioWidth;
						targetY = (sy + targetY) * ratioHeight;
						if (!movedToStart) {
							drawPath.moveTo(sourceX, sourceY);
							movedToStart = true;
						}
						drawPath.arcTo(rectF, startAngle, sweepAngle);
						currX = targetX;
						currY = targetY;
					}
				} else if (0 == "#015".compareToIgnoreCase(fullPathCmd)) {// clockwiseArcTo
					VPathDataClockWiseArcTo clockwiseArcTo = (VPathDataClockWiseArcTo) info.getPathData();
					if (null != clockwiseArcTo.getFullCmd() && clockwiseArcTo.getFullCmd().length() > 0)
						clockwiseArcTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					// clockwiseArcTo List
					Iterator<VPathDataClockWiseArcTo.Data> iterator = clockwiseArcTo.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataClockWiseArcTo.Data data = iterator.next();
						float wrLeft = data.getLeft();
						float wrTop = data.getTop();
						float wrRight = data.getRight();
						float wrBottom = data.getBottom();
						wrLeft = sx + wrLeft;
						wrTop = sy + wrTop;
						wrRight = sx + wrRight;
						wrBottom = sy + wrBottom;
						float sourceX = data.getStart().getSx();
						float sourceY = data.getStart().getSy();
						float targetX = data.getEnd().getSx();
						float targetY = data.getEnd().getSy();
						sourceX = sx + sourceX;
						sourceY = sy + sourceY;
						targetX = sx + targetX;
						targetY = sy + targetY;

						float rx = (wrRight - wrLeft) / 2;
						float ry = (wrBottom - wrTop) / 2;
						float cx = rx + wrLeft;
						float cy = ry + wrTop;

						double xsc = (sourceX - cx) / rx;
						double toRad = Math.acos(xsc);
						sourceX = (float) (cx + rx * Math.cos(toRad));

						xsc = (sourceY - cy) / ry;
						toRad = Math.asin(xsc);
						sourceY = (float) (cy + rx * Math.sin(toRad));

						xsc = (targetX - cx) / rx;
						toRad = Math.acos(xsc);
						targetX = (float) (cx + rx * Math.cos(toRad));

						xsc = (targetY - cy) / ry;
						toRad = Math.asin(xsc);
						targetY = (float) (cy + rx * Math.sin(toRad));

						float startAngle = (float) VUtilMath.getThreePointDegree(cx + rx, cy, cx, cy, sourceX, sourceY, true, 0, true);
						float sweepAngle = (float) VUtilMath.getThreePointDegree(sourceX, sourceY, cx, cy, targetX, targetY, true, startAngle, false);

						wrLeft = data.getLeft();
						wrTop = data.getTop();
						wrRight = data.getRight();
						wrBottom = data.getBottom();
						wrLeft = (sx + wrLeft) * ratioWidth;
						wrTop = (sy + wrTop) * ratioHeight;
						wrRight = (sx + wrRight) * ratioWidth;
						wrBottom = (sy + wrBottom) * ratioHeight;
						RectF rectF = new RectF(wrLeft, wrTop, wrRight, wrBottom);
						sourceX = data.getStart().getSx();
						sourceY = data.getStart().getSy();
						targetX = data.getEnd().getSx();
						targetY = data.getEnd().getSy();
						sourceX = (sx + sourceX) * ratioWidth;
						sourceY = (sy + sourceY) * ratioHeight;
						targetX = (sx + targetX) * ratioWidth;
						targetY = (sy + targetY) * ratioHeight;
						drawPath.arcTo(rectF, startAngle, sweepAngle);
						currX = targetX;
						currY = targetY;
					}
				} else if (0 == "#014".compareToIgnoreCase(fullPathCmd)) {// arc
					VPathDataArc pathDataArc = (VPathDataArc) info.getPathData();
					if (null != pathDataArc.getFullCmd() && pathDataArc.getFullCmd().length() > 0)
						pathDataArc.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					boolean movedToStart = false;
					Iterator<VPathDataArc.Data> iterator = pathDataArc.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataArc.Data data = iterator.next();
						float wrLeft = data.getLeft();
						float wrTop = data.getTop();
						float wrRight = data.getRight();
						float wrBottom = data.getBottom();
						wrLeft = sx + wrLeft;
						wrTop = sy + wrTop;
						wrRight = sx + wrRight;
						wrBottom = sy + wrBottom;
						float sourceX = data.getStart().getSx();
						float sourceY = data.getStart().getSy();
						float targetX = data.getEnd().getSx();
						float targetY = data.getEnd().getSy();
						sourceX = sx + sourceX;
						sourceY = sy + sourceY;
						targetX = sx + targetX;
						targetY = sy + targetY;

						float rx = (wrRight - wrLeft) / 2;
						float ry = (wrBottom - wrTop) / 2;
						float cx = rx + wrLeft;
						float cy = ry + wrTop;

						double xsc = (sourceX - cx) / rx;
						double toRad = Math.acos(xsc);
						sourceX = (float) (cx + rx * Math.cos(toRad));

						xsc = (sourceY - cy) / ry;
						toRad = Math.asin(xsc);
						sourceY = (float) (cy + rx * Math.sin(toRad));

						xsc = (targetX - cx) / rx;
						toRad = Math.acos(xsc);
						targetX = (float) (cx + rx * Math.cos(toRad));

						xsc = (targetY - cy) / ry;
						toRad = Math.asin(xsc);
						targetY = (float) (cy + rx * Math.sin(toRad));

						float startAngle = (float) VUtilMath.getThreePointDegree(cx + rx, cy, cx, cy, sourceX, sourceY, true, 0, true);
						// This false argument is the only difference from the clockwise variants'
						// sweep computation.
						float sweepAngle = (float) VUtilMath.getThreePointDegree(sourceX, sourceY, cx, cy, targetX, targetY, false, startAngle, false);

						wrLeft = data.getLeft();
						wrTop = data.getTop();
						wrRight = data.getRight();
						wrBottom = data.getBottom();
						wrLeft = (sx + wrLeft) * ratioWidth;
						wrTop = (sy + wrTop) * ratioHeight;
						wrRight = (sx + wrRight) * ratioWidth;
						wrBottom = (sy + wrBottom) * ratioHeight;
						RectF rectF = new RectF(wrLeft, wrTop, wrRight, wrBottom);
						sourceX = data.getStart().getSx();
						sourceY = data.getStart().getSy();
						targetX = data.getEnd().getSx();
						targetY = data.getEnd().getSy();
						sourceX = (sx + sourceX) * ratioWidth;
						sourceY = (sy + sourceY) * ratioHeight;
						targetX = (sx + targetX) * ratioWidth;
						targetY = (sy + targetY) * ratioHeight;
						if (!movedToStart) {
							drawPath.moveTo(sourceX, sourceY);
							movedToStart = true;
						}
						drawPath.arcTo(rectF, startAngle, sweepAngle);
						currX = targetX;
						currY = targetY;
					}
				} else if (0 == "#013".compareToIgnoreCase(fullPathCmd)) {// arcTo
					VPathDataArcTo pathDataArcTo = (VPathDataArcTo) info.getPathData();
					if (null != pathDataArcTo.getFullCmd() && pathDataArcTo.getFullCmd().length() > 0)
						pathDataArcTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					// arcTo List
					Iterator<VPathDataArcTo.Data> iterator = pathDataArcTo.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataArcTo.Data data = iterator.next();
						float wrLeft = data.getLeft();
						float wrTop = data.getTop();
						float wrRight = data.getRight();
						float wrBottom = data.getBottom();
						wrLeft = sx + wrLeft;
						wrTop = sy + wrTop;
						wrRight = sx + wrRight;
						wrBottom = sy + wrBottom;
						float sourceX = data.getStart().getSx();
						float sourceY = data.getStart().getSy();
						float targetX = data.getEnd().getSx();
						float targetY = data.getEnd().getSy();
						sourceX = sx + sourceX;
						sourceY = sy + sourceY;
						targetX = sx + targetX;
						targetY = sy + targetY;

						float rx = (wrRight - wrLeft) / 2;
						float ry = (wrBottom - wrTop) / 2;
						float cx = rx + wrLeft;
						float cy = ry + wrTop;

						double xsc = (sourceX - cx) / rx;
						double toRad = Math.acos(xsc);
						sourceX = (float) (cx + rx * Math.cos(toRad));

						xsc = (sourceY - cy) / ry;
						toRad = Math.asin(xsc);
						sourceY = (float) (cy + rx * Math.sin(toRad));

						xsc = (targetX - cx) / rx;
						toRad = Math.acos(xsc);
						targetX = (float) (cx + rx * Math.cos(toRad));

						xsc = (targetY - cy) / ry;
						toRad = Math.asin(xsc);
						targetY = (float) (cy + rx * Math.sin(toRad));

						float startAngle = (float) VUtilMath.getThreePointDegree(cx + rx, cy, cx, cy, sourceX, sourceY, true, 0, true);
						float sweepAngle = (float) VUtilMath.getThreePointDegree(sourceX, sourceY, cx, cy, targetX, targetY, false, startAngle, false);

						wrLeft = data.getLeft();
						wrTop = data.getTop();
						wrRight = data.getRight();
						wrBottom = data.getBottom();
						wrLeft = (sx + wrLeft) * ratioWidth;
						wrTop = (sy + wrTop) * ratioHeight;
						wrRight = (sx + wrRight) * ratioWidth;
						wrBottom = (sy + wrBottom) * ratioHeight;
						RectF rectF = new RectF(wrLeft, wrTop, wrRight, wrBottom);
						sourceX = data.getStart().getSx();
						sourceY = data.getStart().getSy();
						targetX = data.getEnd().getSx();
						targetY = data.getEnd().getSy();
						sourceX = (sx + sourceX) * ratioWidth;
						sourceY = (sy + sourceY) * ratioHeight;
						targetX = (sx + targetX) * ratioWidth;
						targetY = (sy + targetY) * ratioHeight;
						drawPath.arcTo(rectF, startAngle, sweepAngle);
						currX = targetX;
						currY = targetY;
					}
				} else if (0 == "#012".compareToIgnoreCase(fullPathCmd)) {// angleEllipse
					VPathDataAngleEllipse pathDataAngleEllipse = (VPathDataAngleEllipse) info.getPathData();
					if (null != pathDataAngleEllipse.getFullCmd() && pathDataAngleEllipse.getFullCmd().length() > 0)
						pathDataAngleEllipse.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					// angleEllipse List
					Iterator<VPathDataAngleEllipse.Data> iterator = pathDataAngleEllipse.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataAngleEllipse.Data data = iterator.next();

						float cx = (sx + data.getCenter().getSx()) * ratioWidth;
						float cy = (sy + data.getCenter().getSy()) * ratioHeight;
						float w = data.getSize().getWidth() * ratioWidth;
						float h = data.getSize().getHeight() * ratioHeight;
						float wrLeft = cx - w;
						float wrTop = cy - h;
						float wrRight = cx + w;
						float wrBottom = cy + h;
						RectF rectF = new RectF(wrLeft, wrTop, wrRight, wrBottom);
						float stAngle = data.getStartAngle();
						// getEndAngle is passed on as the sweep, not as end minus start, after its
						// sign is flipped. 90 becomes -90, which is counterclockwise on screen in
						// Android's y-down coordinates.
						float swAngle = data.getEndAngle();
						swAngle *= -1;
						// The current point is not updated, so a later elliptical quadrant starts
						// from the point before this arc.
						drawPath.arcTo(rectF, stAngle, swAngle);
					}
				} else if (0 == "#011".compareToIgnoreCase(fullPathCmd)) {// angleEllipseTo
					// This is handled identically to #012 here, including arcTo's implied line to
					// the arc start and leaving the current point unchanged.
					VPathDataAngleEllipseTo pathDataAngleEllipseTo = (VPathDataAngleEllipseTo) info.getPathData();
					if (null != pathDataAngleEllipseTo.getFullCmd() && pathDataAngleEllipseTo.getFullCmd().length() > 0)
						pathDataAngleEllipseTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					// angleEllipseTo
					Iterator<VPathDataAngleEllipseTo.Data> iterator = pathDataAngleEllipseTo.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataAngleEllipseTo.Data data = iterator.next();

						float cx = (sx + data.getCenter().getSx()) * ratioWidth;
						float cy = (sy + data.getCenter().getSy()) * ratioHeight;
						float w = data.getSize().getWidth() * ratioWidth;
						float h = data.getSize().getHeight() * ratioHeight;
						float wrLeft = cx - w;
						float wrTop = cy - h;
						float wrRight = cx + w;
						float wrBottom = cy + h;
						RectF rectF = new RectF(wrLeft, wrTop, wrRight, wrBottom);
						float stAngle = data.getStartAngle();
						float swAngle = data.getEndAngle();
						swAngle *= -1;
						drawPath.arcTo(rectF, stAngle, swAngle);
					}
				} else if (0 == "#010".compareToIgnoreCase(fullPathCmd)) {// addellipse
				} else if (0 == "#009".compareToIgnoreCase(fullPathCmd)) {// ellipseTo
				} else if (0 == "#008".compareToIgnoreCase(fullPathCmd)) {// ellipse
				} else if (0 == "#007".compareToIgnoreCase(fullPathCmd)) {// close
					// Closing does not reset currX/currY to the contour's start, so a following
					// quadrant still starts from the last drawn point.
					drawPath.close();
				} else if (0 == "#006".compareToIgnoreCase(fullPathCmd)) {// rCurveTo
					// All three points are deltas from the point before the segment. They are
					// scaled but not shifted, because the offset cancels in a difference: a
					// control at (1,1) with ratio 2 becomes (2,2).
					VPathDataRCurveTo rCurveTo = (VPathDataRCurveTo) info.getPathData();
					if (null != rCurveTo.getFullCmd() && rCurveTo.getFullCmd().length() > 0)
						rCurveTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					// curve List
					Iterator<VPathDataRCurveTo.Data> iterator = rCurveTo.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataRCurveTo.Data data = iterator.next();
						float x = data.getControl1().getSx() * ratioWidth;
						float y = data.getControl1().getSy() * ratioHeight;
						float x2 = data.getControl2().getSx() * ratioWidth;
						float y2 = data.getControl2().getSy() * ratioHeight;
						float x3 = data.getEnd().getSx() * ratioWidth;
						float y3 = data.getEnd().getSy() * ratioHeight;
						drawPath.rCubicTo(x, y, x2, y2, x3, y3);
						// Only the end delta moves the current point; control deltas do not.
						currX += x3;
						currY += y3;
					}
				} else if (0 == "#005".compareToIgnoreCase(fullPathCmd)) {// rlineTo
					// Each point is a delta from the previous end, so a list chains. From (10,10)
					// at ratio 1, the deltas (5,0) then (0,5) reach (15,15).
					VPathDataRLineTo rlineTo = (VPathDataRLineTo) info.getPathData();
					if (null != rlineTo.getFullCmd() && rlineTo.getFullCmd().length() > 0)
						rlineTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					// rlineTo
					Iterator<VCommonPoint> iterator = rlineTo.getList().iterator();
					while (iterator.hasNext()) {
						VCommonPoint data = iterator.next();
						float x = data.getSx() * ratioWidth;
						float y = data.getSy() * ratioHeight;
						drawPath.rLineTo(x, y);
						currX += x;
						currY += y;
					}

				} else if (0 == "#004".compareToIgnoreCase(fullPathCmd)) {// rmoveTo
					// Each delta starts a new contour offset from the last point. mSx and mSy are
					// not touched here, only by absolute moveTo.
					VPathDataRMoveTo rmoveTo = (VPathDataRMoveTo) info.getPathData();
					if (null != rmoveTo.getFullCmd() && rmoveTo.getFullCmd().length() > 0)
						rmoveTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					// rmoveTo
					Iterator<VCommonPoint> rmoveToPointIterator = rmoveTo.getList().iterator();
					while (rmoveToPointIterator.hasNext()) {
						VCommonPoint rMoveToPoint = rmoveToPointIterator.next();
						float x = rMoveToPoint.getSx() * ratioWidth;
						float y = rMoveToPoint.getSy() * ratioHeight;
						drawPath.rMoveTo(x, y);
						currX += x;
						currY += y;
					}
				} else if (0 == "#003".compareToIgnoreCase(fullPathCmd)) {// curveTo
					// All three points are absolute, so each is shifted by sx, sy and then scaled;
					// the end becomes the current point.
					VPathDataCurveTo curveTo = (VPathDataCurveTo) info.getPathData();
					if (null != curveTo.getFullCmd() && curveTo.getFullCmd().length() > 0)
						curveTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);

					// curve List
					Iterator<VPathDataCurveTo.Data> iterator = curveTo.getList().iterator();
					while (iterator.hasNext()) {
						VPathDataCurveTo.Data data = iterator.next();
						float x = (sx + data.getControl1().getSx()) * ratioWidth;
						float y = (sy + data.getControl1().getSy()) * ratioHeight;
						float x2 = (sx + data.getControl2().getSx()) * ratioWidth;
						float y2 = (sy + data.getControl2().getSy()) * ratioHeight;
						float x3 = (sx + data.getEnd().getSx()) * ratioWidth;
						float y3 = (sy + data.getEnd().getSy()) * ratioHeight;
						drawPath.cubicTo(x, y, x2, y2, x3, y3);
						currX = x3;
						currY = y3;
					}
				} else if (0 == "#002".compareToIgnoreCase(fullPathCmd)) {// LineTo
					// Each point is shifted and scaled before lineTo, and the last one becomes the
					// current point.
					VPathDataLineTo lineTo = (VPathDataLineTo) info.getPathData();
					if (null != lineTo.getFullCmd() && lineTo.getFullCmd().length() > 0)
						lineTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					// LineTo
					Iterator<VCommonPoint> lineToPointIterator = lineTo.getList().iterator();
					while (lineToPointIterator.hasNext()) {
						VCommonPoint data = lineToPointIterator.next();
						float x = (sx + data.getSx()) * ratioWidth;
						float y = (sy + data.getSy()) * ratioHeight;
						drawPath.lineTo(x, y);
						currX = x;
						currY = y;
					}
				} else if (0 == "#001".compareToIgnoreCase(fullPathCmd)) {// MoveTo
					// Every point in the list starts a new contour, so only the last point remains
					// current.
					VPathDataMoveTo moveTo = (VPathDataMoveTo) info.getPathData();
					if (null != moveTo.getFullCmd() && moveTo.getFullCmd().length() > 0)
						moveTo.makeListFromFullCmd(adjustValueArrays, cValueArrays, attrCore, attrShape);
					// MoveTo
					Iterator<VCommonPoint> moveToPointIterator = moveTo.getList().iterator();
					while (moveToPointIterator.hasNext()) {
						VCommonPoint data = moveToPointIterator.next();
						float x = (sx + data.getSx()) * ratioWidth;
						float y = (sy + data.getSy()) * ratioHeight;
						drawPath.moveTo(x, y);
						currX = x;
						currY = y;
						// This records the first nonzero scaled moveTo coordinate of the call.
						// Each axis is checked separately, so mSx and mSy may come from different
						// moveTo points.
						if (mSx == 0) {
							mSx = currX;
						}
						if (mSy == 0) {
							mSy = currY;
						}
					}
				}
			}
		} else {
			// moveto 가 없어서 좌표는 기준으로 그리기 위함
			drawPath.moveTo(sx, sy);
			// The fallback rect is the coordinate size placed at the coordinate origin plus sx,
			// sy, then scaled. Origin (0,0), size (100,50), sx and sy 10 and ratio 2 give
			// (20,20,220,120). The moveTo just before uses unscaled sx, sy, and addRect starts its
			// own closed contour.
			float width = attrCore.getCoordSize().getWidth();
			float height = attrCore.getCoordSize().getHeight();

			float left = sx + attrCore.getCoordOrigin().getSx();
			float top = sy + attrCore.getCoordOrigin().getSy();
			float right = left + width;
			float bottom = top + height;

			left = left * ratioWidth;
			top = top * ratioHeight;
			right = right * ratioWidth;
			bottom = bottom * ratioHeight;

			// The rect is added clockwise; direction matters when the path is filled using winding
			// with other contours.
			drawPath.addRect(left, top, right, bottom, Path.Direction.CW);
			// The scaled top-left corner becomes the current point reported through mEx, mEy.
			currX = left;
			currY = top;
		}
		// The final current point is published through the statics before returning.
		mEx = currX;
		mEy = currY;
		// The Path is freshly built on every call, so callers may keep or change it without
		// affecting later calls.
		return drawPath;
	}
}
