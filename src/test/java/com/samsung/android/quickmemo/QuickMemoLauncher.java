package com.samsung.android.quickmemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part (stand-ins, the launch broadcast through the manifest receiver,
 * the service it started) and writes a screenshot of the memo window to target/quickmemo.png.
 * Run it with the command in README.md; a plain "mvn test" leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickMemoLauncher {

    @Test
    public void launch() throws Exception {
        QuickMemoHost.registerStandIns();
        QuickMemo_Service service = QuickMemoHost.launch().get();
        View window = QuickMemoHost.window(service);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/quickmemo.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Memo window screenshot: " + file);
    }
}
