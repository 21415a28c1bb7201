package lv.lu.mii.lx.runner;

import org.eclipse.osgi.util.NLS;

/**
 * Class containing the plugin's common string constants. The strings contained in
 * this class are retrieved from the messages file by the key defined in the String.
 */
public final class Messages extends NLS {

	/** Messages bundle name. */
	private static final String BUNDLE_NAME = "lv.lu.mii.lx.runner.messages"; //$NON-NLS-1$

	/** Constructor. */
	private Messages() {
		// Do not instantiate
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * NLS fills each field from the bundle entry whose key equals the field name, so renaming a
	 * field means renaming its key in the messages file too. A field without a matching key is not
	 * an error at load time. It gets a placeholder "missing message" text instead.
	 */
	public static String LxLaunchConfigurationDelegate_TransfExecFailed;

	public static String LxLaunchConfigurationDelegate_TransformationFinishedSuccessfully;

	public static String MainLxTab_Add;

	public static String MainLxTab_AtLeastOneMMMustBeSelected;

	public static String MainLxTab_AtLeastOneMMustBeSelected;

	public static String MainLxTab_ErrorReadingConfiguration;

	public static String MainLxTab_External;

	public static String MainLxTab_File;

	public static String MainLxTab_FileDoesNotExist;

	public static String MainLxTab_FileExtensionWrong;

	public static String MainLxTab_Metamodel;

	public static String MainLxTab_MetamodelSelection;

	public static String MainLxTab_Model;

	public static String MainLxTab_ModelSelection;

	public static String MainLxTab_Name;

	public static String MainLxTab_NameMayNotBeEmpty;

	public static String MainLxTab_ParentFolderMustExist;

	public static String MainLxTab_Registry;

	public static String MainLxTab_Remove;

	public static String MainLxTab_SavedMetamodel;

	public static String MainLxTab_SavedModel;

	public static String MainLxTab_SelectedResourceNotValid;

	public static String MainLxTab_Transformation;

	public static String MainLxTab_TransformationSelection;

	public static String MainLxTab_VariablesCouldNotBeResolved;

	public static String MainLxTab_Workspace;
	
}
