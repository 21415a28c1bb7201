package lv.lu.mii.lx.runner;

import lv.lu.mii.lx.ui.ImageRegistryExt;

import org.eclipse.swt.graphics.Image;

/**
 * Constants used in the plugin.
 */
public final class LxRunnerPluginConstants {

	/**
	 * Constructor.
	 */
	private LxRunnerPluginConstants() {
	}

	/** Plugin identifier. */
	public static final String PLUGIN_ID = "lv.lu.mii.lx.runner"; //$NON-NLS-1$

	/**
	 * Plugin icon.
	 */
	public static final Image ICON_LX = ImageRegistryExt.INSTANCE.registerImage("icons/lx.gif", PLUGIN_ID); //$NON-NLS-1$

	/** Configuration key - transformation name. */
	public static final String CNF_TRANSFORMATION = "CNF_TRANSFORMATION"; //$NON-NLS-1$

	/** Configuration key - meta model name. */
	public static final String CNF_METAMODELS = "CNF_METAMODELS"; //$NON-NLS-1$

	/** Configuration key - model name. */
	public static final String CNF_MODELS = "CNF_MODELS"; //$NON-NLS-1$
}
