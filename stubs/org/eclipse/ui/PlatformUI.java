/*
 * Stand-in for the Eclipse workbench, the host this plug-in runs in: only the preference store
 * that the print code reads, one store shared by the whole run.
 */
package org.eclipse.ui;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PlatformUI {

	private static final IPreferenceStore STORE = new PreferenceStore();

	public static IPreferenceStore getPreferenceStore() {
		return STORE;
	}
}
