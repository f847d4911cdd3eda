/*
 * Stand-in for the stroke manager's stroke geometry: the slant of the handwriting on a page.
 */
package com.samsung.android.strokemanager.control;

import android.graphics.RectF;

import com.samsung.android.strokemanager.data.Stroker;

public class StrokeControl {

    /**
     * The turn, in degrees, that levels the handwriting: minus the mean angle of the steps from
     * each stroke's centre to the next stroke's centre, counting only steps that move right (within
     * a line of writing; a step back to the start of a new line is skipped). Angles count clockwise
     * on screen (y points down), as SpenObjectContainer.setRotation takes them, so writing that
     * climbs to the right gives a positive turn: centres (0,10), (10,0), (20,0) give
     * -(-45 + 0) / 2 = 22.5. Fewer than two strokes, or no step to the right, give 0.
     */
    public static double getAverageDegree(Stroker stroker) {
        double sum = 0;
        int count = 0;
        for (int i = 1; i < stroker.getStrokeCount(); i++) {
            RectF from = stroker.getBounds(i - 1, i - 1);
            RectF to = stroker.getBounds(i, i);
            float dx = to.centerX() - from.centerX();
            float dy = to.centerY() - from.centerY();
            if (dx > 0) {
                sum += Math.toDegrees(Math.atan2(dy, dx));
                count++;
            }
        }
        return count == 0 ? 0 : -sum / count;
    }
}
