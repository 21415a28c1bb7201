package lv.lu.mii.lx.runner;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Class loader over the JAR file of a transformation.
 */
public class LxJarClassLoader extends URLClassLoader {

	/** URL of the JAR file. */
	private final URL jarUrl;

	/**
	 * Constructor.
	 * 
	 * @param jarUrl
	 *            URL of the JAR file
	 * @param parent
	 *            parent class loader, which provides the classes the transformation uses
	 */
	public LxJarClassLoader(URL jarUrl, ClassLoader parent) {
		// The parent is asked before the JAR, following normal URLClassLoader delegation, so a
		// class present in both comes from the parent.
		super(new URL[] { jarUrl }, parent);
		this.jarUrl = jarUrl;
	}

	/**
	 * Returns the name of the main class from the JAR manifest.
	 * 
	 * @return the value of the 'Main-Class' attribute, or null if the JAR has none
	 * @throws IOException
	 *             the JAR file could not be read
	 */
	public String getMainClassName() throws IOException {
		// Uses the URL's path part as a file path, so the URL must point to a local file. The
		// JarFile is closed on every return.
		try (JarFile jar = new JarFile(this.jarUrl.getPath())) {
			Manifest manifest = jar.getManifest();
			return manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS);
		}
	}

	/**
	 * Loads the transformation class.
	 * 
	 * @param name
	 *            the class name
	 * @return the class
	 * @throws ClassNotFoundException
	 *             the class was not found
	 */
	public Class<?> loadMolaTransformationClass(String name) throws ClassNotFoundException {
		// Passing true links the class as soon as it is loaded.
		return loadClass(name, true);
	}
}
