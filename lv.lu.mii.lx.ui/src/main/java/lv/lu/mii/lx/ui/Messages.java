/*
 * Exposes localized UI strings as static fields, which NLS fills from the message bundle when the
 * class loads.
 */
package lv.lu.mii.lx.ui;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {

	private static final String BUNDLE_NAME = "lv.lu.mii.lx.ui.messages"; //$NON-NLS-1$

	/**
	 * Field names must match bundle keys for NLS to assign them.
	 */
	public static String LxPlugin_LxTransformation;
	public static String LxPlugin_InternalError;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
