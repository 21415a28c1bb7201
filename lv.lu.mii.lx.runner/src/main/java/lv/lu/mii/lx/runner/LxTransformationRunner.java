package lv.lu.mii.lx.runner;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;

import lv.lu.mii.lx.repository.ILxModelRepository;

/**
 * Loads a transformation class from a JAR through its 'Main-Class' manifest attribute and runs its
 * main procedure on a model repository.
 */
public class LxTransformationRunner {

	/** Name of the method that represents the transformation. */
	private static final String MOLA_PROCEDURE_NAME = "L0_Func__mainMOLAfunction";
	
	/** Parent class loader for the transformation JAR. */
	private ClassLoader parentClassLoader;

	/** URL to the JAR file containing the transformation. */
	private String jarUrl;

	/** Is this object already initialized? */
	private boolean initialized;

	/** Main class of the molaprocedure. */
	private String mainClassName;

	/** Object class that represents this molaprocedure. */
	private Class<?> mainClass;

	/** Constructor of this object class. */
	private Constructor<?> ctr;

	/** MOLA procedure. */
	private Method molaProcedure;

	/**
	 * Constructor.
	 * 
	 * @param jarUrl
	 *            path to the JAR file that contains mola procedure
	 * @param parentClassLoader
	 *            parent class loader
	 */
	public LxTransformationRunner(String jarUrl,
			ClassLoader parentClassLoader) {

		this.jarUrl = jarUrl;
		this.parentClassLoader = parentClassLoader;
	}

	/**
	 * Run transformation.
	 * 
	 * @param repository model repository
	 * 
	 * @throws MalformedURLException
	 *             the jar url is invalid
	 * @throws IOException
	 *             something is wrong with JAR file
	 * @throws ClassNotFoundException
	 *             something is wrong with JAR contents or the JAR itself
	 * @throws NoSuchMethodException
	 *             required molaprocedure method was not found in the jar file
	 * @throws InvocationTargetException
	 *             molaprocedure invocation target exception
	 * @throws IllegalAccessException
	 *             molaprocedure invocation illegal access exception
	 * @throws InstantiationException
	 *             something is wrong with molaprocedure JAR file
	 */
	public void run(ILxModelRepository<?, ?, ?> repository) throws MalformedURLException,
			IOException, ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException,
			InstantiationException {

		if (!this.initialized) {
			this.initialize();
		}
		
		// Each run creates a new transformation instance over the given repository. The main class
		// needs a public constructor that takes ILxModelRepository.
		Object obj = this.ctr.newInstance(repository);
		// Exceptions thrown by the transformation itself arrive wrapped in
		// InvocationTargetException.
		this.molaProcedure.invoke(obj);
	}

	/**
	 * Initializes the MOLA transformation. Extracts information from the JAR file.
	 * 
	 * @throws MalformedURLException
	 *             the jar url is invalid
	 * @throws IOException
	 *             something is wrong with JAR file
	 * @throws ClassNotFoundException
	 *             something is wrong with JAR contents or the JAR itself
	 * @throws NoSuchMethodException
	 *             required molaprocedure method was not found in the jar file
	 */
	protected void initialize() throws MalformedURLException, IOException,
			ClassNotFoundException, NoSuchMethodException {

		// A plain file path without a protocol such as file: makes this throw
		// MalformedURLException.
		LxJarClassLoader molaClLoader = new LxJarClassLoader(new URL(
				this.jarUrl), this.parentClassLoader);
		this.mainClassName = molaClLoader.getMainClassName();

		// Both a JAR with no manifest and a manifest without the attribute end up here.
		if (this.mainClassName == null) {
			throw new IOException(
					this.jarUrl
							+ " does not contain a 'Main-Class'" + " manifest attribute"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		this.mainClass = molaClLoader.loadMolaTransformationClass(this.mainClassName);
		// getConstructor finds only public constructors. If none matches, it throws
		// NoSuchMethodException.
		this.ctr = mainClass.getConstructor(ILxModelRepository.class);
		// getMethod finds only public methods, inherited ones included, and here only the one with
		// no parameters.
		this.molaProcedure = mainClass.getMethod(MOLA_PROCEDURE_NAME);
		this.molaProcedure.setAccessible(true);

		// A procedure that returns a value is rejected as if it were not found.
		if (this.molaProcedure.getReturnType() != void.class
				|| !Modifier.isPublic(this.molaProcedure.getModifiers())) {
			throw new NoSuchMethodException(MOLA_PROCEDURE_NAME);
		}
	}
}
