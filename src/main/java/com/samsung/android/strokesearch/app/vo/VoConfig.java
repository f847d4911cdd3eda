/*
 * Holds fixed file-system locations and file-name suffixes for the handwriting engine library and
 * its per-language resources. Each default resource path is built from the base directory, the
 * language folder, the language name with a fixed suffix, and the resource extension. These
 * defaults are used when a language folder holds no matching file.
 */
package com.samsung.android.strokesearch.app.vo;

public class VoConfig {
	public static final String PROPERTY_ENGINE = "com.zensatro.myscript.engine.library";
	public static final String SYSTEM_VODB_LIB_ENGINE = "/system/VODB/lib/libMyScriptEngine.so";
	public static final String SYSTEM_VODB = "/system/VODB/";
	public static final String SYSTEM_VODB_LIB = "/system/VODB/lib/";
	public static final String ANALYZER_KNOWLEDGE_RES = "ank-standard.res";
	public static final String AK_RESOURCE_EXT = "-ak-cur.lite.res";
	public static final String LK_RESOURCE_EXT = "-lk-text.lite.res";
	public static final String DEFAULT_LANGUAGE = "ko_KR";
	public static final String DEFAULT_AK_RESOURCE = SYSTEM_VODB + DEFAULT_LANGUAGE + "/" + DEFAULT_LANGUAGE + "_johab" + AK_RESOURCE_EXT;
	public static final String DEFAULT_LK_RESOURCE = SYSTEM_VODB + DEFAULT_LANGUAGE + "/" + DEFAULT_LANGUAGE + "_johab" + LK_RESOURCE_EXT;
}
