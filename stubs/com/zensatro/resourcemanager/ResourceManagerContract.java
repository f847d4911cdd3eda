/*
 * Stand-in for the resource manager app's contract: the content URIs of its provider, which
 * lists the installed handwriting languages and the engine library location. Only the contract
 * is here; no provider is registered, and RmHelper handles its absence.
 */
package com.zensatro.resourcemanager;

import android.net.Uri;

public final class ResourceManagerContract {
    public static final String AUTHORITY = "com.zensatro.resourcemanager";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * One row per language, column "lang"; Langs/<lang>/langfile gives its file in "resource".
     */
    public static final class Langs {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "langs");
    }

    /**
     * The engine library location, column "path".
     */
    public static final class Engine {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "engine");
    }
}
