/*
 * Holds shared string constants: the platform file and path separators, read from system
 * properties once at class load, a relative library directory, and the names of property and
 * resource files. It is abstract with only static members, so it is never instantiated.
 */
package com.samsung.android.recognition;

public abstract class VoConfig {
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    public static final String PATH_SEPARATOR = System.getProperty("path.separator");

    /**
     * Relative path with no leading separator; it ends in a slash so a file name can be appended
     * directly.
     */
    public static final String SYSTEM_VODB_LIB = "system/VODB/lib/";

    public static final String ENGINE_PROPERTIES = "Engine.properties";

    public static final String PROPERTY_PATH = "properties";

    public static final String RECOGNIZER_PROPERTIES = "Recognizer.properties";

    public static final String LANGUAGE_MANAGER_PROPERTIES = "LanguageManager.properties";

    public static final String EQUATION_GRM_RES = "equation-grm-standard.res";
    public static final String SHAPE_KNOWLEDGE_RES = "shk-standard.res";
    public static final String EQUATION_AK_RES = "equation-ak.lite.res";
    public static final String ANALYZER_KNOWLEDGE_RES = "ank-standard.res";
    public static final String ANALYZER_SHAPE_KNOWLEDGE_RES = "shk-analyzer.res";
}
