package com.taldelin.cookn.core.support;

public class FileLocations {

	/**
	 * The system font folder, whose fonts FOP loads for PDF output.
	 */
	public static final String FONT_LOCATION = PlatformSupport.isMac() ? "/Library/Fonts"
			: System.getProperty("os.name").startsWith("Windows") ? System.getenv("WINDIR") + "\\Fonts"
			: "/usr/share/fonts";
}
