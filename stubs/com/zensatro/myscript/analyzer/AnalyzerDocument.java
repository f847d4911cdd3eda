/*
 * Stand-in for the ink engine's analyzer document: strokes added in order, each typed by the
 * analyzer. Only an engine makes one, and none exists here (see Engine.create).
 */
package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class AnalyzerDocument extends EngineObject {

    public static AnalyzerDocument create(Engine engine) {
        return engine.newObject(AnalyzerDocument.class);
    }

    public abstract void addStroke(float[] x, float[] y);

    public abstract int getStrokeCount();

    public abstract AnalyzerStrokeType getStrokeTypeAt(int index);
}
