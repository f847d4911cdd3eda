/* Stand-in for the ink engine's analyzer knowledge, loaded from a resource file by an engine. */
package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.EngineObject;

public abstract class AnalyzerKnowledge extends EngineObject {
}
