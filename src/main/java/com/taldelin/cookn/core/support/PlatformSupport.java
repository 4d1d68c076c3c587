/*
 * Tells whether the JVM's os.name begins with "mac", ignoring case.
 */
package com.taldelin.cookn.core.support;

public class PlatformSupport {

	public static boolean isMac() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}
}
