/*
 * Stand-in for the ink engine's recognizer that an analyzer uses for text strokes, given its
 * resources. Only an engine makes one, and none exists here (see Engine.create).
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class StructuredInputRecognizer extends EngineObject {

    public static StructuredInputRecognizer create(Engine engine) {
        return engine.newObject(StructuredInputRecognizer.class);
    }

    public abstract void attach(Resource resource);
}
