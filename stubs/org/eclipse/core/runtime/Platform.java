/*
 * Stand-in for the Eclipse platform's bundle lookup. A bundle is the folder of its symbolic name
 * in the working directory, as plug-in projects lie in an Eclipse workspace.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.osgi.framework.Bundle;

public class Platform {

	public static Bundle getBundle(String symbolicName) {
		final File folder = new File(symbolicName).getAbsoluteFile();
		if (!folder.isDirectory()) {
			return null;
		}
		return new Bundle() {
			public URL getEntry(String path) {
				File entry = new File(folder, path);
				if (!entry.exists()) {
					return null;
				}
				try {
					return entry.toURI().toURL();
				} catch (MalformedURLException e) {
					return null;
				}
			}
		};
	}
}
