/* Stand-in for the ink engine's recognition resource, loaded from a resource file by an engine. */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.EngineObject;

public abstract class Resource extends EngineObject {
}
