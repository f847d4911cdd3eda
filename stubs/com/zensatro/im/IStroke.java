/*
 * Stand-in for the handwriting engine's stroke input: one pen stroke as indexed points.
 */
package com.zensatro.im;

public interface IStroke {
    int getPointCount();

    float getX(int index);

    float getY(int index);
}
