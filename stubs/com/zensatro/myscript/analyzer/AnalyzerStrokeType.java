/* Stand-in for the ink engine's stroke types; callers name only TEXT and treat the rest alike. */
package com.zensatro.myscript.analyzer;

public enum AnalyzerStrokeType {
    TEXT
}
