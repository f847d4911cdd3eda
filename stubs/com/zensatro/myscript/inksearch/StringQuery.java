/*
 * Stand-in for the ink engine's text query (a pattern and three options the engine reads). Only
 * an engine makes one, and none exists here (see Engine.create).
 */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

public abstract class StringQuery extends EngineObject {

    public static StringQuery create(Engine engine, String pattern, boolean option1, boolean option2, boolean option3) {
        return engine.newStringQuery(pattern, option1, option2, option3);
    }
}
