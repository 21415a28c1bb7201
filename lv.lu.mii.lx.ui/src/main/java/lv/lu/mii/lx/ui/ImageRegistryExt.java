package lv.lu.mii.lx.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Shared registry of plugin images, reached through INSTANCE. Images are keyed by plugin id and
 * file name.
 */
public class ImageRegistryExt {

	public static final ImageRegistryExt INSTANCE = new ImageRegistryExt();
	protected static final String ICONS_PATH = "icons/";
	private ImageRegistry imageRegistry;

	protected ImageRegistryExt() {
		// The registry creates its images on this display and disposes them when the display is
		// disposed.
		imageRegistry = new ImageRegistry(getStandardDisplay());
	}

	/**
	 * Registers an image of a plugin in the registry, keyed by plugin id and
	 * file name.
	 * 
	 * @param imgFileName
	 *            the filename of the image
	 * @param pluginId
	 *            the id of the plugin
	 * @return the image instance
	 */
	public Image registerImage(String imgFileName, String pluginId) {
		final String key = getKey(imgFileName, pluginId);
		// Registering a key whose image has already been created throws, so each image is
		// registered only once.
		imageRegistry.put(key,
				AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, imgFileName));
		return imageRegistry.get(key);
	}

	/**
	 * Get a given image descriptor of a plugin from the registry.
	 * 
	 * @param imgFileName
	 *            A filename of the icon
	 * @param pluginId
	 *            the id of the plugin
	 * @return the ImageDescriptor instance
	 */
	public ImageDescriptor getImageDescriptor(String imgFileName, String pluginId) {
		return imageRegistry.getDescriptor(getKey(imgFileName, pluginId));
	}

	/**
	 * Get a given image of a plugin from the registry.
	 * 
	 * @param imgFileName
	 *            A filename of the icon
	 * @param pluginId
	 *            the id of the plugin
	 * @return the Image instance
	 */
	public Image getImage(String imgFileName, String pluginId) {
		return imageRegistry.get(getKey(imgFileName, pluginId));
	}

	protected String getKey(final String imgFileName, final String pluginId) {
		// Plugin "a.b" and file "x.gif" give the key "a.b.x.gif".
		return pluginId + "." + imgFileName; //$NON-NLS-1$
	}

	protected Display getStandardDisplay() {
		// There is no current display off the UI thread, so fall back to the default one.
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		return display;
	}

}
