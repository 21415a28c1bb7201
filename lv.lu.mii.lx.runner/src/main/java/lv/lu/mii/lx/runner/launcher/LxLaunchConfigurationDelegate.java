/*
 * Turns a saved launch configuration into a transformation run. The first launch method reads the
 * transformation, metamodel and model attributes and passes each value through
 * LxRunnerPluginUtil.getValue. The private launch method then builds an EMF metamodel, a model and
 * a repository by reflection from the emfImpl bundle, runs the transformation JAR against that
 * repository, and saves the model. The reflective handles are static, so they are shared by every
 * delegate instance and filled once by the synchronized initializeMethods.
 */
package lv.lu.mii.lx.runner.launcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.lx.repository.ILxModelRepository;
import lv.lu.mii.lx.runner.LxRunnerPluginConstants;
import lv.lu.mii.lx.runner.LxRunnerPluginUtil;
import lv.lu.mii.lx.runner.LxTransformationRunner;
import lv.lu.mii.lx.runner.Messages;
import lv.lu.mii.lx.ui.LxPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class LxLaunchConfigurationDelegate implements
		ILaunchConfigurationDelegate {

	/** Protocol for the JAR specification. */
	private static final String PROTOCOL = "file:///"; //$NON-NLS-1$
	
	/** EMFMetaModel constructor. */
	private static Constructor<?> mmClassConstructor;
	
	/** EMFMetaModel "addExistingResources" method. */
	private static Method mmAddResourcesMethod;
	
	/** EMFModel constructor. */
	private static Constructor<?> mClassConstructor;
	
	/** EMFModel "addResources" method. */
	private static Method mAddResourcesMethod;
	
	/** EMFModel "save" method. */
	private static Method mSaveMethod;
	
	/** EMFLxModelRepository constructor. */
	private static Constructor<?> repClassConstructor;
	
	/** EMFLxModelRepository class loader. */
	private static ClassLoader classLoader;
	
	/** Are methods initialized? */
	private static boolean initialized;
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void launch(ILaunchConfiguration configuration, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {

		String transfName = configuration.getAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION, "");
		String transformation = PROTOCOL + LxRunnerPluginUtil.getValue(transfName);
		
		List<String> metamodelsFromConfig = configuration.getAttribute(LxRunnerPluginConstants.CNF_METAMODELS, (List<String>)null);
		List<String> metamodels = new ArrayList<String>();
		
		// The resolved values keep the order in which they are stored in the configuration.
		for (String metamodel : metamodelsFromConfig) {
			metamodels.add(LxRunnerPluginUtil.getValue(metamodel));
		}
		
		List<String> modelsFromConfig = configuration.getAttribute(LxRunnerPluginConstants.CNF_MODELS, (List<String>)null);
		List<String> models = new ArrayList<String>();
		
		for (String model : modelsFromConfig) {
			models.add(LxRunnerPluginUtil.getValue(model));
		}

		this.launch(transformation, metamodels, models);
	}
	
	/**
	 * Launch transformation.
	 * @param transformation transformation JAR URL
	 * @param metamodels metamodel uris
	 * @param models model uris
	 */
	private void launch(String transformation, List<String> metamodels, List<String> models) {
		
		try {
			// The first launch loads the emfImpl classes and caches their constructors and
			// methods; later launches return at once and reuse them.
			initializeMethods();
			
			Object metaModel = mmClassConstructor.newInstance();
			// The metamodel must hold its resources before the model is built from it, because the
			// EMFModel constructor takes the metamodel object.
			mmAddResourcesMethod.invoke(metaModel, metamodels);
			
			Object model = mClassConstructor.newInstance(metaModel);
			mAddResourcesMethod.invoke(model, models);

			ILxModelRepository<?, ?, ?> repository = (ILxModelRepository<?, ?, ?>)repClassConstructor.newInstance(model);
			
			// The emfImpl bundle's class loader is the parent loader for the transformation JAR,
			// so the repository classes are the ones that loader provides.
			LxTransformationRunner runner = new LxTransformationRunner(transformation, classLoader);
			runner.run(repository);
			
			// The model is saved only if run returns normally; any exception from run skips the
			// save.
			mSaveMethod.invoke(model);

			LxPlugin.displayInfoMessage(Messages.LxLaunchConfigurationDelegate_TransformationFinishedSuccessfully);
		} catch (Exception e) {
			LxPlugin.log(e);
			LxPlugin.displayErrorMessage(Messages.LxLaunchConfigurationDelegate_TransfExecFailed);
		} 
	}

	/**
	 * Synchronized so that two launches at the same time cannot fill the static fields
	 * concurrently.
	 */
	private static synchronized ClassLoader initializeMethods() throws Exception {
		
		if (initialized) {
			return classLoader;
		}
		
		// get constructor and addExistingResources method of EMFMetaModel
		Class<?> mmClass = Platform.getBundle("lv.lu.mii.lx.repository.emfImpl")
				.loadClass("lv.lu.mii.lx.repository.emfImpl.EMFMetaModel");
		mmClassConstructor = mmClass.getConstructor();
		mmAddResourcesMethod = mmClass.getMethod("addExistingResources",
				List.class);

		// EMFModel and EMFLxModelRepository are loaded through this same loader, so the mmClass
		// and mClass parameter types passed to getConstructor are the exact Class objects those
		// constructors declare.
		classLoader = mmClass.getClassLoader();

		// get constructor, addResources and save methods of EMFModel
		Class<?> mClass = classLoader
				.loadClass("lv.lu.mii.lx.repository.emfImpl.EMFModel");
		mClassConstructor = mClass.getConstructor(mmClass);
		mAddResourcesMethod = mClass.getMethod("addResources",
				List.class);
		mSaveMethod = mClass.getMethod("save");

		// get repository constructor
		Class<?> repClass = classLoader
				.loadClass("lv.lu.mii.lx.repository.emfImpl.EMFLxModelRepository");
		repClassConstructor = repClass.getConstructor(mClass);
		

		// The flag is set only after every lookup has succeeded; if any lookup throws, it stays
		// false and the next launch repeats the whole lookup.
		initialized = true;
		
		return classLoader;
	}

	
}
