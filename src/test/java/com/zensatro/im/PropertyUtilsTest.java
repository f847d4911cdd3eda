/*
 * Checks that PropertyUtils.getNativeLibrary fills the platformdir, libprefix and libsuffix
 * placeholders of the library property. With only a config file, the result is placed in a
 * platform folder under the file's directory. Given properties are used in place of the file's
 * value, and when the file is missing the bare name voim comes back.
 */
package com.zensatro.im;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

public class PropertyUtilsTest {

    @Test
    public void fillsLibraryNamePlaceholdersForThisPlatform() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "voim-config");
        dir.mkdirs();
        File config = new File(dir, "engine.properties");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("com.zensatro.im.library=${platformdir}/${libprefix}voim${libsuffix}\n");
        }
        String arch = System.getProperty("os.arch");
        // The expected folder depends on the JVM's architecture: amd64 or x86_64 give lin-x64, any
        // other gives lin-unknown; libprefix and libsuffix become lib and .so.
        String platform = arch.equals("amd64") || arch.equals("x86_64") ? "lin-x64" : "lin-unknown";
        assertEquals(new File(dir, platform + "/libvoim.so").getPath(), PropertyUtils.getNativeLibrary(config, null));

        Properties given = new Properties();
        given.setProperty("com.zensatro.im.library", "${libprefix}x${libsuffix}");
        // The given value is used in place of the file's, and since it has no platformdir the name
        // stays bare.
        assertEquals("libx.so", PropertyUtils.getNativeLibrary(config, given));
        assertEquals("voim", PropertyUtils.getNativeLibrary(new File(dir, "missing"), null));
    }
}
