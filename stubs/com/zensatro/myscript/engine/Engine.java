/*
 * Stand-in for the ink engine's entry point. Creating the engine is a licence check: create
 * refuses every certificate with an unchecked exception, so no engine (and so no analyzer,
 * recognizer, query, finder or loaded resource, which only an engine makes) ever exists here, and
 * the library runs without analysis and search. There is no key and no way round it. The engine
 * stays abstract with no implementation.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.inksearch.StringQuery;

import java.nio.channels.ReadableByteChannel;

public abstract class Engine extends EngineObject {

    /**
     * Always throws SecurityException: the licence check refuses every certificate, whatever its
     * bytes.
     */
    public static Engine create(byte[] certificate) {
        int length = certificate == null ? 0 : certificate.length;
        throw new SecurityException("ink engine licence refused the certificate (" + length + " bytes)");
    }

    /** Makes an empty object of the given kind (analyzer, document, recognizer, finder). */
    public abstract <T extends EngineObject> T newObject(Class<T> type);

    public abstract StringQuery newStringQuery(String pattern, boolean option1, boolean option2, boolean option3);

    /** Reads an object (knowledge, resource, index) from a file, or from a stream. */
    public abstract EngineObject loadObject(String path);

    public abstract EngineObject loadObject(ReadableByteChannel channel);
}
