package lv.lu.mii.lx.repository.emfImpl;

import lv.lu.mii.lx.repository.ILxModelRepository;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Lx model repository over EMF models.
 */
public class EMFLxModelRepository implements ILxModelRepository<EObject, EClass, EReference> {

	/** The models. */
	private final EMFModel model;

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            the models
	 */
	public EMFLxModelRepository(EMFModel model) {
		// The model is held by reference, so changes made through this repository show up in the
		// caller's EMFModel.
		this.model = model;
	}
}
