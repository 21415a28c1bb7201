package lv.lu.mii.lx.repository.emfImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The models of a transformation, instances of an {@link EMFMetaModel}.
 */
public class EMFModel {

	/** Resource set of the models. */
	private final ResourceSet resourceSet = new ResourceSetImpl();

	/**
	 * Constructor.
	 * 
	 * @param metaModel
	 *            the metamodels of the models
	 */
	public EMFModel(EMFMetaModel metaModel) {
		// The registry is shared with the EMFMetaModel, so metamodels must be loaded before
		// addResources reads models that use their packages.
		this.resourceSet.setPackageRegistry(metaModel.getPackageRegistry());
		// The default extension "*" makes every model file, whatever its extension, read and
		// written as XMI.
		this.resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
	}

	/**
	 * Loads the model files that exist and creates new resources for the others.
	 * 
	 * @param files
	 *            paths of the model files
	 */
	public void addResources(List<String> files) {
		for (String file : files) {
			URI uri = URI.createFileURI(file);
			// A missing file gets an empty resource, so the file is created when save() writes it.
			if (new File(file).exists()) {
				this.resourceSet.getResource(uri, true);
			} else {
				this.resourceSet.createResource(uri);
			}
		}
	}

	/**
	 * Saves all models.
	 * 
	 * @throws IOException
	 *             a model could not be saved
	 */
	public void save() throws IOException {
		for (Resource resource : this.resourceSet.getResources()) {
			// Null means default save options. Saving stops at the first resource that fails, and
			// later resources are left unsaved.
			resource.save(null);
		}
	}
}
