/*
 * Stand-in for the JFace preference store interface: only the members the print code calls.
 */
package org.eclipse.jface.preference;

public interface IPreferenceStore {

	String getString(String name);

	boolean getBoolean(String name);

	double getDouble(String name);

	String getDefaultString(String name);

	void setDefault(String name, String value);

	void setValue(String name, String value);
}
