/*
 * Keeps one process-wide handwriting engine and one pair of ak and lk resources for the current
 * language in static fields. getEngine creates the engine when it is absent or disposed, then
 * calls loadResource, which reloads both resources only when the language changes or either
 * resource is missing (as it is after a new engine), disposing the pair it replaces. getAk and
 * getLk return whatever was loaded last. Resource paths come from scanning a language directory,
 * with fixed defaults as the fallback. loadResource uses the engine field, so getEngine must have
 * run first.
 */
package com.samsung.android.strokesearch.app.vo;

import android.content.Context;

import com.samsung.android.strokesearch.app.Log;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoUtils {
	private static final String TAG = VoUtils.class.getSimpleName();
	/**
	 * Language of the currently loaded ak and lk, or null before the first load.
	 */
	private static String mLanguage = null;
	private static Engine mEngine = null;
	private static Resource ak = null;
	private static Resource lk = null;

    public static Engine getEngine(Context context, String language) {

        if ((mEngine == null) || (mEngine != null && mEngine.isDisposed())) {
            System.setProperty(VoConfig.PROPERTY_ENGINE, VoConfig.SYSTEM_VODB_LIB_ENGINE);
            mEngine = Engine.create(MyCertificate.getBytes());
            // Any ak and lk came from the disposed engine, so loadResource loads them again.
            ak = null;
            lk = null;
        }

        loadResource(language);
        return mEngine;
    }

	public static void loadResource(String language) {
		if(language == null) {
			// A null language reuses the last loaded language, or the default on first use, so
			// passing null after ko_KR has loaded keeps ko_KR and reloads nothing.
			language = mLanguage != null ? mLanguage : VoConfig.DEFAULT_LANGUAGE;
		}
		if(!language.equals(mLanguage) || ak == null || lk == null) {
			Log.d(TAG, "loadResource() load");
			if(ak != null) ak.dispose();
			if(lk != null) lk.dispose();
			ak = (Resource) EngineObject.load(mEngine, getAkResourcePath(language));
			lk = (Resource) EngineObject.load(mEngine, getLkResourcePath(language));
			// Stored as a new String so the check above compares against the language actually
			// loaded.
			mLanguage = new String(language);
		}
	}
	
	public static String getResourcePath(Context context) {
		return VoConfig.SYSTEM_VODB_LIB + VoConfig.ANALYZER_KNOWLEDGE_RES;
	}
	
	public static Resource getAk() {
		return ak;
	}
	
	public static Resource getLk() {
		return lk;
	}
	
	public static String getAkResourcePath(String language) {
		String dbpath = VoConfig.SYSTEM_VODB + language;
		File path = new File(dbpath);
		// listFiles gives null for a missing directory, which falls through to the default path;
		// when several files match, the first in listing order wins, and that order is not
		// defined.
		File[] files = path.listFiles();
		if(files != null && files.length > 0) {
			for(File file : files) {
				if(file.getName().contains(VoConfig.AK_RESOURCE_EXT)) {
					return dbpath + "/" + file.getName();
				}
			}
		}
		return VoConfig.DEFAULT_AK_RESOURCE;
	}
	
	public static String getLkResourcePath(String language) {
		String dbpath = VoConfig.SYSTEM_VODB + language;
		File path = new File(dbpath);
		File[] files = path.listFiles();
		if(files != null && files.length > 0) {
			for(File file : files) {
				if(file.getName().contains(VoConfig.LK_RESOURCE_EXT)) {
					return dbpath + "/" + file.getName();
				}
			}
		}
		return VoConfig.DEFAULT_LK_RESOURCE;
	}

	private static void unsplitResources(final Context context) {
		try {
			File path = context.getDir("Data", Context.MODE_PRIVATE);
			File adSource = new File("resources/" + VoConfig.ANALYZER_KNOWLEDGE_RES);
			File adDestination = new File(path, VoConfig.ANALYZER_KNOWLEDGE_RES);
			
			unsplitAdditionalResource(context, adSource, adDestination);
		}
		catch (final IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private static void unsplitAdditionalResource(final Context context, final File source, final File destination) throws IOException {
		// Copies the asset in 1024-byte chunks only when the destination does not exist yet, so an
		// existing file is never overwritten.
		if (!destination.exists()) {
			final OutputStream os = new FileOutputStream(destination);
			InputStream is = context.getAssets().open(source.getPath());

			destination.createNewFile();

			final byte[] bytes = new byte[1024];
			int read;
			while ((read = is.read(bytes)) != -1) {
				os.write(bytes, 0, read);
			}

			is.close();
			os.close();
		}
	}
}
