/*
 * Stand-in for the OSGi bundle: only the entry lookup the print code calls.
 */
package org.osgi.framework;

import java.net.URL;

public interface Bundle {

	URL getEntry(String path);
}
