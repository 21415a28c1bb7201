package lv.lu.mii.lx.repository.emfImpl;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * The metamodels of a transformation, loaded from <code>.ecore</code> files.
 */
public class EMFMetaModel {

	/** Resource set of the loaded metamodels. */
	private final ResourceSet resourceSet = new ResourceSetImpl();

	/** The packages of the loaded metamodels, on top of the global registry. */
	private final EPackage.Registry packageRegistry = new EPackageRegistryImpl(EPackage.Registry.INSTANCE);

	/**
	 * Constructor.
	 */
	public EMFMetaModel() {
		// Maps the "ecore" extension in this resource set only, so loading metamodels does not
		// depend on global factory registrations.
		this.resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put("ecore", new EcoreResourceFactoryImpl()); //$NON-NLS-1$
	}

	/**
	 * Loads metamodel files and registers their packages.
	 * 
	 * @param files
	 *            paths of the <code>.ecore</code> files
	 */
	public void addExistingResources(List<String> files) {
		for (String file : files) {
			// Demand loading is on, so a missing or unreadable file makes getResource throw
			// instead of returning an empty resource.
			Resource resource = this.resourceSet.getResource(URI.createFileURI(file), true);
			for (Iterator<EObject> it = resource.getAllContents(); it.hasNext();) {
				EObject object = it.next();
				if (object instanceof EPackage) {
					// getAllContents walks the whole tree, so nested packages are registered too.
					// A later package with the same nsURI replaces an earlier one.
					this.packageRegistry.put(((EPackage) object).getNsURI(), object);
				}
			}
		}
	}

	/**
	 * Returns the package registry of the loaded metamodels.
	 * 
	 * @return the package registry
	 */
	public EPackage.Registry getPackageRegistry() {
		return this.packageRegistry;
	}
}
