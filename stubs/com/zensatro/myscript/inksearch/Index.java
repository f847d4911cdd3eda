/* Stand-in for the ink engine's search index of a page, loaded from its bytes by an engine. */
package com.zensatro.myscript.inksearch;

import com.zensatro.myscript.engine.EngineObject;

public abstract class Index extends EngineObject {
}
