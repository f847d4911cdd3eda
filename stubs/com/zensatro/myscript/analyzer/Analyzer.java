/*
 * Stand-in for the ink engine's analyzer: given knowledge and a recognizer, process types each
 * stroke of a document. Only an engine makes one, and none exists here (see Engine.create).
 */
package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class Analyzer extends EngineObject {

    public static Analyzer create(Engine engine) {
        return engine.newObject(Analyzer.class);
    }

    public abstract void attach(EngineObject knowledgeOrRecognizer);

    public abstract void process(AnalyzerDocument document);
}
