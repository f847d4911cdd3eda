/*
 * Holds handwriting ink as an ordered list of strokes, each stroke an ordered list of integer
 * points, in the form the engine's IStroke interface reads. Callers fill a stroke with addPoint(),
 * which also grows its bounding rectangle, then append it with addStroke().
 * TextRecognitionManager.request() builds its ink this way, one stroke per pen stroke. Because
 * order is kept, a stroke's index here equals its position in the list it was built from.
 * Coordinates are integers, so the getters widen them to float and offsetX() truncates.
 */
package com.samsung.android.recognition;

import android.graphics.Point;
import android.graphics.Rect;

import com.zensatro.im.IStroke;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class VoInk {

    /* a list of IStroke */
    private final List<IStroke> strokeList = new ArrayList<>();

    /**
     * Adds a stroke into the Ink<br>
     *
     * @param aStroke the stroke
     */
    public final void addStroke(VoInkStroke aStroke) {
        // Only VoInkStroke instances can be added, even though the list and the getters use the
        // IStroke type.
        strokeList.add(aStroke);
    }

    /**
     * Clear the ink.
     */
    public final void clear() {
        strokeList.clear();
    }

    /**
     * @return The number of stroke contained in this Ink.
     */
    public final int getStrokeCount() {
        return strokeList.size();
    }

    /**
     * Returns the stroke stored at a given index.
     *
     * @param index an index
     * @return a stroke
     */
    public final IStroke getStroke(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getStrokeCount()-1.
        return strokeList.get(index);
    }

    /**
     * Returns an iterator of the strokes stored in this Ink.
     *
     * @return an iterator over all the strokes contained in this Ink.
     */
    public final ListIterator<IStroke> strokeIterator() {
        // The iterator is backed by the internal list, so remove() or set() through it changes
        // this ink.
        return strokeList.listIterator();
    }

    /**
     * Returns an iterator of the strokes stored in this Ink, starting at the specified position.
     *
     * @param location the position of the first stroke returned by the iterator
     * @return an iterator over the strokes contained in this Ink, starting at the given position.
     */
    public final ListIterator<IStroke> strokeIterator(int location) {
        // location may range from 0 to getStrokeCount(); passing the count gives an iterator
        // positioned after the last stroke.
        return strokeList.listIterator(location);
    }

    /**
     * Implementation with an ArrayList of the interface IStroke
     */
    public static class VoInkStroke implements IStroke {

        /* a list of point */
        private final ArrayList<int[]> pointList = new ArrayList<>();

        public boolean bNeedStartRecognitionUnit = false;

        public boolean bNeedPrependSpace = false;

        /* boundary of a stroke*/
        public Rect boundRect = new Rect();

        /**
         * Adds a point into the array list and extends the bounding rectangle<br>
         *
         * @param px x coordinate of the point
         * @param py y coordinate of the point
         */
        public final void addPoint(int px, int py) {
            // add the value into the array list of point
            int aPoint[] = new int[2];
            aPoint[0] = px;
            aPoint[1] = py;
            pointList.add(aPoint);

            final int ipx = px;
            final int ipy = py;

            if(boundRect.isEmpty()) {
                // Rect.isEmpty() is true for the initial rectangle, so the first point sets a 1x1
                // box: (5,5) gives (5,5,6,6). Later points move an edge to the point itself, not
                // one past it, so then adding (10,2) gives (5,2,10,6).
                boundRect.set(ipx, ipy, ipx + 1, ipy + 1);
            } else {
                if(boundRect.left > ipx)
                    boundRect.left = ipx;
                if(boundRect.right <  ipx)
                    boundRect.right = ipx;
                if(boundRect.top > ipy)
                    boundRect.top = ipy;
                if(boundRect.bottom <  ipy)
                    boundRect.bottom = ipy;
            }
        }

        /**
         * Clear the stroke.
         */
        public final void clear() {
            // Removes the points but leaves boundRect unchanged.
            pointList.clear();
        }

        @Override
        public float getX(int index) throws IndexOutOfBoundsException {
            // The stored int is widened to float; an out-of-range index throws from the list.
            return pointList.get(index)[0];
        }

        @Override
        public float getY(int index) throws IndexOutOfBoundsException {
            return pointList.get(index)[1];
        }

        /**
         * Returns a new array on each call, and its values are whole numbers because points are
         * stored as int.
         */
        public float[] getRoundedXs() {
            int pointCount = pointList.size();
            float[] fXs = new float[pointCount];
            for(int i = 0; i < pointCount; ++i)
                fXs[i] = pointList.get(i)[0];

            return fXs;
        }

        public float[] getRoundedYs() {
            int pointCount = pointList.size();
            float[] fYs = new float[pointCount];
            for(int i = 0; i < pointCount; ++i)
                fYs[i] = pointList.get(i)[1];

            return fYs;
        }

        @Override
        public int getPointCount() {
            return pointList.size();
        }

        /**
         * Give the barycenter of the strokes.
         *
         * @return the barycenter
         */
        public Point barycenter() {
            // Averages all points and truncates toward zero, so (0,0) and (3,1) give (1,0). With
            // no points, each sum divided by 0 is NaN in float, and the int cast turns NaN into 0,
            // giving (0,0).
            float aX = 0.0F, aY = 0.0F;
            Iterator<int[]> lIt = pointList.iterator();
            while(lIt.hasNext()) {
                int[] pt = lIt.next();
                aX += pt[0];
                aY += pt[1];
            }

            final int nbPoint = pointList.size();

            return new Point((int) (aX / nbPoint), (int) (aY / nbPoint));
        }

        /**
         * Give the x total displacement of the stroke. This value is the sum of all the displacement between all the
         * points of the stroke, and sign of this displacement is preserved.
         *
         * @return the sum of the displacements of all the points forming this stroke along the x axis
         */
        public float xVector() {
            // The sum telescopes to last x minus first x: x values 2, 5, 3 give 3 + (-2) = 1,
            // which equals 3 - 2. An empty or single-point stroke gives 0.
            float aXDisplacement = 0;
            Iterator<int[]> lIt = pointList.iterator();
            if(lIt.hasNext()) {
                float xLast = lIt.next()[0];
                while(lIt.hasNext()) {
                    final int[] pt = lIt.next();
                    aXDisplacement += (pt[0] - xLast);
                    xLast = pt[0];
                }
            }
            return aXDisplacement;
        }

        /**
         * Translate the points associated to the stroke in the x direction.
         *
         * @param x the translation to apply
         */
        public void offsetX(float x) {
            Iterator<int[]> lIt = pointList.iterator();
            while(lIt.hasNext()) {
                int[] pt = lIt.next();
                int aXex = pt[0];
                // The compound assignment turns the float sum back into an int by truncation
                // toward zero, so 10 shifted by 2.7 becomes 12 and by -2.7 becomes 7. boundRect is
                // not moved with the points.
                aXex += x;
                pt[0] = aXex;
            }
        }
    }

}
