/*
 * Stand-in for the ink engine's finder: given a query and an index, run searches the index and
 * getResult gives what it found. Only an engine makes one, and none exists here (see
 * Engine.create).
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class Finder extends EngineObject {

    public static Finder create(Engine engine) {
        return engine.newObject(Finder.class);
    }

    public abstract void attach(EngineObject queryOrIndex);

    public abstract void run();

    public abstract FindResult getResult();
}
