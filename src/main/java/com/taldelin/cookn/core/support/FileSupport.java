package com.taldelin.cookn.core.support;

import java.io.File;
import java.util.UUID;

/**
 * The folder where print files live: the XML documents, the FO and SVG files and the PDFs.
 */
public class FileSupport {

	private static final String TEMP_FOLDER = "cookn";

	/**
	 * The print folder under java.io.tmpdir, made if it is missing.
	 */
	public static File getTempFile() {
		File folder = new File(System.getProperty("java.io.tmpdir"), TEMP_FOLDER);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	public static File getTempFile(String name) {
		return new File(getTempFile(), name);
	}

	/**
	 * A file in the print folder with a different name on each call. It is not made here.
	 */
	public static File getTempFileWithExtension(String extension) {
		return new File(getTempFile(), "print" + UUID.randomUUID() + "." + extension);
	}
}
