/*
 * Works out the host platform once, when the class loads, and uses it to build a native library
 * path. The static block reads os.arch and os.name into OS, ARCH, PLATFORM_DIR, LIB_PREFIX and
 * LIB_SUFFIX. getNativeLibrary then takes a library name from the given properties, the config
 * file or the default, and fills its placeholders with those values.
 */
package com.zensatro.im;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Configuration property utilities.
 * 
 */
class PropertyUtils {

	/**
	 * Operating system name (<code>win</code>, <code>lin</code>, <code>mac</code>, <code>android</code> or <code>unknown</code>).
	 */
	public static final String OS;

	/**
	 * CPU architecture (<code>x86</code>, <code>x64</code>, <code>x86+x64</code>, <code>armeabi-v7a</code> or <code>unknown</code>).
	 */
	public static final String ARCH;

	/**
	 * Platform directory (<code>[os]-[arch]</code> or <code>unknown</code>).
	 */
	public static final String PLATFORM_DIR;

	/**
	 * Native library prefix (usually <code>lib</code> on UNIX systems).
	 */
	public static final String LIB_PREFIX;

	/**
	 * Native library suffix (e.g. <code>.dll</code>, <code>.so</code>, <code>.dylib</code>, ...).
	 */
	public static final String LIB_SUFFIX;

	static {
		String os;
		String arch;
		String libnamePrefix;
		String libnameSuffix;

		// Only a few values are recognised: "i686" matches i.86 and becomes x86, "amd64" or
		// "x86_64" becomes x64, and anything else becomes unknown.
		arch = getSystemProperty("os.arch", "unknown");
		if (arch.equals("x86") || arch.matches("i.86"))
			arch = "x86";
		else if (arch.startsWith("amd64") || arch.equals("x86_64"))
			arch = "x64";
		else
			arch = "unknown";

		os = getSystemProperty("os.name", "unknown");
		if (os.startsWith("Windows")) {
			os = "win";
			libnamePrefix = "";
			libnameSuffix = ".dll";
		} else if (os.startsWith("Linux") || os.startsWith("LINUX")) {
			os = "lin";
			libnamePrefix = "lib";
			libnameSuffix = ".so";
		} else if (os.startsWith("Mac")) {
			os = "mac";
			// Mac and Android replace the arch read above, so their platform directory never
			// depends on os.arch.
			arch = "x86+x64";
			libnamePrefix = "lib";
			libnameSuffix = ".dylib";
		} else if (os.startsWith("Android")) {
			os = "android";
			arch = "armeabi-v7a";
			libnamePrefix = "lib";
			libnameSuffix = ".so";
		} else {
			os = "unknown";
			libnamePrefix = "lib";
			libnameSuffix = ".a";
		}

		// For example, Linux on amd64 gives "lin-x64"; when both parts are unknown, the directory
		// collapses to plain "unknown".
		String platformDir = os + "-" + arch;
		if (platformDir.equals("unknown-unknown"))
			platformDir = "unknown";

		OS = os;
		ARCH = arch;
		PLATFORM_DIR = platformDir;
		LIB_PREFIX = libnamePrefix;
		LIB_SUFFIX = libnameSuffix;
	}

	public static String getNativeLibrary(File configFile, Properties config) {
		// A value in the passed properties wins and is used as given; only a value read from
		// configFile is resolved against that file's directory when it is relative.
		String value = config == null ? null : config.getProperty("com.zensatro.im.library");
		if (value == null) {
			FileInputStream in = null;
			// A missing or unreadable file counts as giving no value, so the default name below
			// applies.
			try {
				in = new FileInputStream(configFile);
				Properties p = new Properties();
				p.load(in);
				value = p.getProperty("com.zensatro.im.library");
				if (value != null && !new File(value).isAbsolute()) {
					File parent = configFile.getParentFile();
					if (parent != null) {
						value = new File(parent, value).getPath();
					}
				}
			} catch (IOException e) {
				// ignore, we assume that the value is null
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// ignore nested exception
					}
				}
			}
		}

		// use standard library name by default
		if (value == null)
			value = "voim";

		// replace known variables by their values
		value = value.replaceFirst("\\$\\{platformdir\\}", PLATFORM_DIR);
		// replaceFirst substitutes only the first occurrence of each placeholder; for example
		// "${platformdir}/${libprefix}voim${libsuffix}" on Linux x64 becomes "lin-x64/libvoim.so".
		value = value.replaceFirst("\\$\\{libprefix\\}", LIB_PREFIX);
		value = value.replaceFirst("\\$\\{libsuffix\\}", LIB_SUFFIX);

		return value;
	}

	public static final String getSystemProperty(String name, String defaultValue) {
		String value;
		try {
			// A security manager may forbid reading the property, in which case the default is
			// returned instead of the exception.
			value = System.getProperty(name, defaultValue);
		} catch (SecurityException e) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Convert the given properties to a string.
	 * 
	 * @param props
	 *          properties
	 * @return String representation of properties
	 */
	public static String toString(Properties props) {
		if (props == null)
			return null;

		// Each entry becomes one name=value line, in the iteration order of the Properties table
		// rather than sorted.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<Object, Object> property : props.entrySet()) {
			String name = property.getKey().toString();
			String value = property.getValue().toString();
			sb.append(name).append('=').append(value).append('\n');
		}
		return sb.toString();
	}

}
