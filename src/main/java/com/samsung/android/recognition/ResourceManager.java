/*
 * Extracts the recognizer's three property files from the app's assets into the private "Data"
 * directory, and inherits RmHelper's provider queries. Each file is copied only once: an existing
 * target is left untouched, so a changed asset never replaces it. TextRecognition.init reads these
 * copies and throws when one is unreadable.
 */
package com.samsung.android.recognition;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceManager extends RmHelper {
    private static final String TAG = ResourceManager.class.getSimpleName();
    Context mContext;

    public ResourceManager(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Files are handled in the order Engine, LanguageManager, Recognizer. An IOException that
     * escapes one copy, which can only come from closing a stream, skips the remaining files and
     * is logged here.
     */
    public void unsplitResources() {
        try {
            File dataPath = mContext.getDir("Data", 0);

            File engSource = new File("properties" + VoConfig.FILE_SEPARATOR + "Engine.properties");
            File engProperties = new File(dataPath, "Engine.properties");
            unsplitAdditionalResource(mContext, engSource, engProperties);

            File langManagerSource = new File("properties" + VoConfig.FILE_SEPARATOR + "LanguageManager.properties");
            File langManagerProperties = new File(dataPath, "LanguageManager.properties");
            unsplitAdditionalResource(mContext, langManagerSource, langManagerProperties);

            File recogSource = new File("properties" + VoConfig.FILE_SEPARATOR + "Recognizer.properties");
            File recogProperties = new File(dataPath, "Recognizer.properties");
            unsplitAdditionalResource(mContext, recogSource, recogProperties);
        } catch (IOException e) {
            Log.e("QuickSNote", "EXCEPTION: " + e.getMessage());
        }
    }

    /**
     * dataFile is only a relative asset path opened through the AssetManager, while realFile is
     * the destination on disk. Open and read errors are logged here rather than thrown, and the
     * copy they leave is removed.
     */
    private static void unsplitAdditionalResource(Context context, File dataFile, File realFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copy the asset only when it has not been extracted yet
            if (!realFile.exists()) {
                os = new FileOutputStream(realFile);
                is = context.getAssets().open(dataFile.getPath());
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks and writes exactly the count read. A 2500-byte asset
                // takes reads of 1024, 1024 and 452 bytes before read returns -1.
                while (true) {
                    int readCount = is.read(buffer);
                    if (readCount == -1) {
                        break;
                    }
                    os.write(buffer, 0, readCount);
                }
            }
        } catch (IOException e) {
            Log.e("QuickSNote", "EXCEPTION: " + e.getMessage());
            // An empty or partial copy would pass as extracted, so a later init copies it again
            realFile.delete();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
}
