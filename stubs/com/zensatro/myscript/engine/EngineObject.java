/*
 * Stand-in for the ink engine's object base: everything an engine makes or loads, released with
 * dispose. Loading goes to the engine, which never exists here (see Engine.create).
 */
package com.zensatro.myscript.engine;

import java.nio.channels.ReadableByteChannel;

public abstract class EngineObject {

    public abstract void dispose();

    public abstract boolean isDisposed();

    public static EngineObject load(Engine engine, String path) {
        return engine.loadObject(path);
    }

    public static EngineObject load(Engine engine, ReadableByteChannel channel) {
        return engine.loadObject(channel);
    }
}
