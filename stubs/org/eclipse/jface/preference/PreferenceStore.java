/*
 * Stand-in for the JFace preference store, kept in memory: a key reads as its value, else its
 * default, else "". A value set to "" stays "".
 */
package org.eclipse.jface.preference;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore implements IPreferenceStore {

	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<String, String> defaults = new HashMap<String, String>();

	public String getString(String name) {
		if (values.containsKey(name)) {
			return values.get(name);
		}
		return getDefaultString(name);
	}

	public boolean getBoolean(String name) {
		return "true".equals(getString(name));
	}

	public double getDouble(String name) {
		try {
			return Double.parseDouble(getString(name));
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	public String getDefaultString(String name) {
		String value = defaults.get(name);
		return value == null ? "" : value;
	}

	public void setDefault(String name, String value) {
		defaults.put(name, value);
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}
}
