/*
 * Converts between degrees and radians, measures Euclidean distance, and finds the angle at a
 * centre point between two points, then turns it by direction into a signed or 0 to 360 value.
 */
package com.cyvelio.vml.util;

public class VUtilMath {
	// -Function (Math)
	public static double degreeToRadian(float degree) {
		return degree * Math.PI / 180;
	}

	public static double radianToDegree(double radian) {
		return 180 * radian / Math.PI;
	}

	public static double getPointDistance(double x1, double y1, double x2,
			double y2) {
		double distance = 0.0;

		double dx = x1 - x2;
		double dy = y1 - y2;
		distance = Math.sqrt(dx * dx + dy * dy);

		return distance;
	}

	// Angle at (cx, cy) between the two points, by the law of cosines
	public static double getThreePointDegree(double x1, double y1, double cx,
			double cy, double x2, double y2, boolean bClockWise,
			float startAngle, boolean calcStartAngle) {
		// Law of cosines, cos C = (a² + b² − c²) / 2ab; for (1,0), (0,0), (0,1) this gives (1 + 1
		// − 2) / 2 = 0, so 90 degrees, and a zero-length side gives NaN.
		double cosDegree = (Math.pow(getPointDistance(x1, y1, cx, cy), 2) + Math.pow(
				getPointDistance(cx, cy, x2, y2), 2) - Math.pow(
				getPointDistance(x1, y1, x2, y2), 2))
				/ (2 * getPointDistance(x1, y1, cx, cy) * getPointDistance(cx,
						cy, x2, y2));

		double degree = radianToDegree(Math.acos(Math.max(-1, Math.min(1, cosDegree))));

		if (calcStartAngle) {
			// When cy >= y2 the angle is taken into the other half, so 90 becomes 270.
			if (!(cy < y2)) {
				degree = 360 - degree;
			}
		} else {
			// Y coordinate of the second point rotated back by the start angle
			double yR = (x2 - cx) * Math.sin(degreeToRadian(-startAngle))
					+ (y2 - cy) * Math.cos(degreeToRadian(-startAngle));

			// Since acos gives 0 to 180, clockwise results fall in [0, 360], and counter-clockwise
			// ones are negative: −degree when yR < 0, otherwise degree − 360.
			if (bClockWise) {
				if (0 > yR) {
					degree = 360 - degree;
				}
			} else {
				if (0 > yR) {
					degree = -degree;
				} else {
					degree = degree - 360;
				}
			}
		}

		return degree;
	}
}
