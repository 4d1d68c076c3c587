/*
 * Stand-in for the Eclipse file locator. The stand-in bundles' entries already are file URLs.
 */
package org.eclipse.core.runtime;

import java.io.IOException;
import java.net.URL;

public class FileLocator {

	public static URL toFileURL(URL url) throws IOException {
		return url;
	}
}
