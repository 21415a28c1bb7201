/*
 * Provides the main launch configuration tab, where a user picks one transformation file, a list
 * of metamodel files and a list of model files. createControl builds three groups, and each group
 * has a text field and three source buttons. The metamodel and model groups also have a table with
 * Add and Remove buttons. A single WidgetListener instance receives every text, button and table
 * event and dispatches on the event source. initializeFrom copies the configuration's attributes
 * into the widgets, and performApply copies the transformation text and the table rows back.
 * isValid checks everything through validateFileInput, which resolves variable expressions before
 * checking files on disk. The initializing flag is state shared with the listener so that
 * programmatic text changes do not mark the tab dirty.
 */
package lv.lu.mii.lx.runner.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.lx.runner.LxRunnerPluginConstants;
import lv.lu.mii.lx.runner.LxRunnerPluginUtil;
import lv.lu.mii.lx.runner.Messages;
import lv.lu.mii.lx.ui.LxPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

@SuppressWarnings("restriction")
public class MainLxTab extends AbstractLaunchConfigurationTab {
	
	/**
	 * Filter patterns take the form "*.ext". The dialogs and validateFileInput both use the text
	 * after the last dot, so "*.jar" accepts names ending in ".jar".
	 */
	private static final String[] TRANSFORMATION_EXTENSIONS = {"*.jar"};
	/**
	 * The "*.*" entry makes every check that walks this array accept any extension: after the last
	 * dot only "*" remains, so model files are not limited to .xmi.
	 */
	private static final String[] MODEL_EXTENSIONS = {"*.xmi", "*.*"};
	private static final String[] METAMODEL_EXTENSIONS = {"*.ecore"};
	
	private Text transformationInput;
	private Button transformationFromWorkspaceButton;
	private Button transformationFromFilesystemButton;
	private Button transformationFromRegistryButton;
	private Text metamodelInput;
	private Button metamodelFromWorkspaceButton;
	private Button metamodelFromFilesystemButton;
	private Button metamodelFromRegistryButton;
	private Button metamodelAddButton;
	private Text modelInput;
	private Button modelAddButton;
	private Button modelRemoveButton;
	private Button modelFromWorkspaceButton;
	private Button modelFromFilesystemButton;
	private Button modelFromRegistryButton;
	private Button metamodelRemoveButton;
	/**
	 * One listener instance is registered on every text field, button and table, so its methods
	 * tell widgets apart by comparing the event source with these fields.
	 */
	private WidgetListener widgetListener = new WidgetListener();
	
	/**
	 * True while initializeFrom fills the widgets; modifyText checks it so those setText calls
	 * neither mark the tab dirty nor re-run the Add-button checks.
	 */
	private boolean initializing;
	
	/**
	 * Each row holds one location as typed or chosen, possibly a variable expression; performApply
	 * saves the rows in table order.
	 */
	private Table metamodelTable;
	private Table modelTable;


	public MainLxTab() {
		super();
	}
	
	@Override
	public void createControl(Composite parent) {
		// Both expand flags make the content composite fill the visible area of the scroller.
		final ScrolledComposite scrollContainer = new ScrolledComposite(parent, SWT.V_SCROLL  | SWT.H_SCROLL);
		scrollContainer.setExpandHorizontal(true);
		scrollContainer.setExpandVertical(true);

		Composite rootContainer = new Composite(scrollContainer, SWT.NONE);
		// Two equal-width columns: the transformation group spans both, and the metamodel and
		// model groups sit side by side below it.
		rootContainer.setLayout(new GridLayout(2, true));
		scrollContainer.setContent(rootContainer);
		// The scroller, not the root composite, is registered as the tab's control, so the launch
		// dialog hosts the scrolling wrapper.
		setControl(scrollContainer);
		
		Group transformationGroup = new Group(rootContainer, SWT.NONE);
		transformationGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		transformationGroup.setLayout(new GridLayout(1, false));
		transformationGroup.setText(Messages.MainLxTab_TransformationSelection);
		createTransformationGroup(transformationGroup);

		Group metamodelGroup = new Group(rootContainer, SWT.NONE);
		// Grabbing vertical space lets the tables in this group and in the model group grow with
		// the dialog.
		metamodelGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		metamodelGroup.setLayout(new GridLayout(1, false));
		metamodelGroup.setText(Messages.MainLxTab_MetamodelSelection);
		createMetamodelGroup(metamodelGroup);
		
		Group modelGroup = new Group(rootContainer, SWT.NONE);
		modelGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		modelGroup.setLayout(new GridLayout(1, false));
		modelGroup.setText(Messages.MainLxTab_ModelSelection);
		createModelGroup(modelGroup);		
	}

	@Override
	public Image getImage() {
		return LxRunnerPluginConstants.ICON_LX;
	}

	@Override
	public String getName() {
		return Messages.MainLxTab_Name;
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		// Raising the flag before any setText stops WidgetListener.modifyText from marking the tab
		// dirty while values come from the stored configuration.
		initializing = true;
		try {
			// A CoreException from any step is logged and skips the remaining steps, so later
			// fields keep whatever they showed before.
			updateTransformation(configuration);
			updateMetamodel(configuration);
			updateModel(configuration);
		} catch (CoreException e) {
			LxPlugin.log(Messages.MainLxTab_ErrorReadingConfiguration, e);
		}
		// Reset outside the try so the flag also clears after a failed read; setDirty(false) then
		// marks the tab as matching the configuration.
		initializing = false;
		setDirty(false);
	}
	
	private void updateMetamodel(ILaunchConfiguration configuration) throws CoreException {
		// An absent attribute yields an empty list and leaves the table empty; existing rows are
		// cleared first so switching configurations does not accumulate entries.
		List<String> metamodels = configuration.getAttribute(LxRunnerPluginConstants.CNF_METAMODELS, new ArrayList<String>());
		metamodelTable.removeAll();
		for (String metamodel : metamodels) {
			TableItem ti = new TableItem(metamodelTable, SWT.NONE);
			ti.setText(metamodel);
		}
	}
	
	private void updateModel(ILaunchConfiguration configuration) throws CoreException {
		List<String> models = configuration.getAttribute(LxRunnerPluginConstants.CNF_MODELS, new ArrayList<String>());
		modelTable.removeAll();
		for (String model : models) {
			TableItem ti = new TableItem(modelTable, SWT.NONE);
			ti.setText(model);
		}
	}
	
	private void updateTransformation(ILaunchConfiguration configuration)
			throws CoreException {
		// A missing attribute reads as an empty string, the counterpart of performApply storing an
		// empty field as null.
		String transformation = configuration.getAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION, "");
		transformationInput.setText(transformation);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		String transformation = transformationInput.getText();
		// An empty field is written as null rather than an empty string, matching the "" default
		// that updateTransformation reads back.
		configuration.setAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION, transformation.length() == 0 ? null : transformation);
		// Only table rows are saved; text left in the metamodel or model input without pressing
		// Add is not stored.
		List<String> metamodels = new ArrayList<String>();
		for (TableItem metamodel : metamodelTable.getItems()) {
			metamodels.add(metamodel.getText());
		}
		configuration.setAttribute(LxRunnerPluginConstants.CNF_METAMODELS, metamodels);
		
		List<String> models = new ArrayList<String>();
		for (TableItem model : modelTable.getItems()) {
			models.add(model.getText());
		}
		configuration.setAttribute(LxRunnerPluginConstants.CNF_MODELS, models);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// no defaults
	}
	
	/**
	 * shows a file dialog (native to the platform) for single input
	 */
	protected void handleFileLocationButtonSelected(String title, Text field, String[] extensions) {
		FileDialog fileDialog = new FileDialog(getShell(), SWT.NONE);
		// Pre-filling the file name lets the dialog start from the field's current value.
		fileDialog.setFileName(field.getText());
		fileDialog.setText(title);
		fileDialog.setFilterExtensions(extensions);
		String text = fileDialog.open();
		// A null result from open means the dialog was cancelled, and the field is left unchanged.
		// Otherwise setText fires modifyText, which marks the tab dirty and refreshes the Add
		// button.
		if (text != null) {
			field.setText(text);
		}
	}
	
	/**
	 * dialog to select files in the workspace
	 */
	protected void handleWorkspaceButtonSelected(String title, Text field, String[] extensions) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		dialog.setTitle(title);
		initializeWorkspaceDialogSettings(dialog, extensions);
		if (dialog.open() == IDialogConstants.OK_ID) {  
			Object[] results = dialog.getResult();		
			if (results.length < 1) {
				return;
			}
			  
			// Only the first selected resource is used. Its full workspace path is wrapped by
			// LxRunnerPluginUtil.newVariableExpression with the workspace_loc variable, so the
			// field holds an expression that validateFileInput resolves later.
			IResource resource = (IResource)results[0];
			String path = resource.getFullPath().toString();
			field.setText(LxRunnerPluginUtil.newVariableExpression("workspace_loc", path)); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * initialize the workspace dialog
	 */
	private void initializeWorkspaceDialogSettings(ElementTreeSelectionDialog dialog, final String[] allowedExtensions) {
		// Files pass when their extension matches. Containers pass only if they are accessible and
		// some descendant file passes, found by calling select recursively on members, so folders
		// holding no matching file are hidden. A CoreException while listing members is logged,
		// and the container is hidden.
		ViewerFilter filter = new ViewerFilter() {		
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof IFile) {
					return isFileValid(((IFile)element).getProjectRelativePath());
				} else if (element instanceof IContainer) {
					try {
						if (!((IContainer)element).isAccessible()) {
							return false;
						}
						IResource[] resources = ((IContainer)element).members();
						for (int i = 0; i < resources.length; i++) {
							if (select(viewer, parentElement, resources[i])) {
								return true;
							}
						}
					} catch (CoreException e) {
						LxPlugin.log(e);
					}
				}
				return false;
			}
			
			// Trace for "*.jar": lastIndexOf finds the dot at index 1, the suffix becomes "jar",
			// and a file a/b.jar matches. For "*.*" the suffix is "*", which accepts any file with
			// a non-empty extension; files with no extension never match.
			public boolean isFileValid(IPath path) {
				String ext = path.getFileExtension();
				if (ext == null || ext.length() <= 0) {
					return false;
				}
				for (String allowedExtension : allowedExtensions) {
					int dotLocation = allowedExtension.lastIndexOf("."); //$NON-NLS-1$
					allowedExtension = allowedExtension.substring(dotLocation + 1);
					if (dotLocation > -1 && (ext.equals(allowedExtension) || allowedExtension.equals("*"))) { //$NON-NLS-1$
						return true;
					}
				}
				return false;
			}
		};
		
		dialog.addFilter(filter);
		// The tree starts at the workspace root, so every project is offered, subject to the
		// filter.
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
	}
	
	/**
	 * Builds a text field, a row of three source buttons, and a two-column area with the table on
	 * the left and Add and Remove stacked on the right.
	 */
	private void createMetamodelGroup(Composite parent) {
		metamodelInput = new Text(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 200;
		metamodelInput.setLayoutData(gridData);
		metamodelInput.addModifyListener(widgetListener);
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(3, false));
		buttonComposite.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		
		metamodelFromWorkspaceButton = new Button(buttonComposite, SWT.NONE);
		metamodelFromWorkspaceButton.setText(Messages.MainLxTab_Workspace);
		metamodelFromWorkspaceButton.addSelectionListener(widgetListener);
		metamodelFromFilesystemButton = new Button(buttonComposite, SWT.NONE);
		metamodelFromFilesystemButton.setText(Messages.MainLxTab_External);
		metamodelFromFilesystemButton.addSelectionListener(widgetListener);
		metamodelFromRegistryButton = new Button(buttonComposite, SWT.NONE);
		metamodelFromRegistryButton.setText(Messages.MainLxTab_Registry);
		metamodelFromRegistryButton.addSelectionListener(widgetListener);
		
		Composite tableComposite = new Composite(parent, SWT.NONE);
		tableComposite.setLayout(new GridLayout(2, false));
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		metamodelTable = new Table(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		// Spanning two rows lets the table sit beside both Add and Remove.
		metamodelTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		metamodelTable.setLinesVisible(true);
		metamodelTable.setLayout(new TableLayout());
		metamodelTable.addListener(SWT.Selection, widgetListener);
		metamodelAddButton = new Button(tableComposite, SWT.NONE);
		metamodelAddButton.setText(Messages.MainLxTab_Add);
		metamodelAddButton.addSelectionListener(widgetListener);
		metamodelAddButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		// Add starts disabled until validateButtons finds that the input resolves to an existing
		// .ecore file not yet in the table. Remove stays disabled until
		// handleTableSelectionChanged sees a selected row.
		metamodelAddButton.setEnabled(false);
		
		metamodelRemoveButton = new Button(tableComposite, SWT.NONE);
		metamodelRemoveButton.setText(Messages.MainLxTab_Remove);
		metamodelRemoveButton.addSelectionListener(widgetListener);
		// Remove grabs the spare vertical space of its row while staying top-aligned, which keeps
		// it directly under Add.
		metamodelRemoveButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
		metamodelRemoveButton.setEnabled(false);
	}

	/**
	 * Uses the same layout as the metamodel group, but its Add button is checked with mayNotExist
	 * true, so a model location only needs an existing parent folder.
	 */
	private void createModelGroup(Composite parent) {
		modelInput = new Text(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 200;
		modelInput.setLayoutData(gridData);
		modelInput.addModifyListener(widgetListener);
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(3, false));
		buttonComposite.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
		
		modelFromWorkspaceButton = new Button(buttonComposite, SWT.NONE);
		modelFromWorkspaceButton.setText(Messages.MainLxTab_Workspace);
		modelFromWorkspaceButton.addSelectionListener(widgetListener);
		modelFromFilesystemButton = new Button(buttonComposite, SWT.NONE);
		modelFromFilesystemButton.setText(Messages.MainLxTab_External);
		modelFromFilesystemButton.addSelectionListener(widgetListener);
		modelFromRegistryButton = new Button(buttonComposite, SWT.NONE);
		modelFromRegistryButton.setText(Messages.MainLxTab_Registry);
		modelFromRegistryButton.addSelectionListener(widgetListener);
		
		Composite tableComposite = new Composite(parent, SWT.NONE);
		tableComposite.setLayout(new GridLayout(2, false));
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		modelTable = new Table(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		modelTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		modelTable.setLinesVisible(true);
		modelTable.setLayout(new TableLayout());
		modelTable.addListener(SWT.Selection, widgetListener);
		
		modelAddButton = new Button(tableComposite, SWT.NONE);
		modelAddButton.setText(Messages.MainLxTab_Add);
		modelAddButton.addSelectionListener(widgetListener);
		modelAddButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		modelAddButton.setEnabled(false);
		
		modelRemoveButton = new Button(tableComposite, SWT.NONE);
		modelRemoveButton.setText(Messages.MainLxTab_Remove);
		modelRemoveButton.addSelectionListener(widgetListener);
		modelRemoveButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
		modelRemoveButton.setEnabled(false);
	}
	
	/**
	 * Holds only a text field and the three source buttons, because the transformation is a single
	 * value with no table.
	 */
	private void createTransformationGroup(Composite parent) {
		transformationInput = new Text(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 200;
		transformationInput.setLayoutData(gridData);
		transformationInput.addModifyListener(widgetListener);
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(3, false));
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		transformationFromWorkspaceButton = new Button(buttonComposite, SWT.NONE);
		transformationFromWorkspaceButton.setText(Messages.MainLxTab_Workspace);
		transformationFromWorkspaceButton.addSelectionListener(widgetListener);
		transformationFromFilesystemButton = new Button(buttonComposite, SWT.NONE);
		transformationFromFilesystemButton.setText(Messages.MainLxTab_External);
		transformationFromFilesystemButton.addSelectionListener(widgetListener);
		transformationFromRegistryButton = new Button(buttonComposite, SWT.NONE);
		transformationFromRegistryButton.setText(Messages.MainLxTab_Registry);
		transformationFromRegistryButton.addSelectionListener(widgetListener);
	}
	
	/**
	 * listener for widget events
	 */
	protected class WidgetListener extends SelectionAdapter implements ModifyListener, Listener {
		/**
		 * Ignored during initializeFrom. Otherwise it re-evaluates the Add button for the edited
		 * field, marks the tab dirty and asks the dialog to refresh, which re-runs isValid.
		 */
		public void modifyText(ModifyEvent e) {
			if (!initializing) {
				validateButtons(e.getSource());
				setDirty(true);
				updateLaunchConfigurationDialog();
			}
		}
		
		public void widgetSelected(SelectionEvent e) {
			// Every button press marks the tab dirty first, even when the dialog that follows is
			// cancelled; sources not matched below get no further handling.
			setDirty(true);
			Object source = e.getSource();
			if (source == transformationFromFilesystemButton) {
				handleFileLocationButtonSelected(Messages.MainLxTab_TransformationSelection, transformationInput, TRANSFORMATION_EXTENSIONS);
			} else if (source == modelFromFilesystemButton) {
				handleFileLocationButtonSelected(Messages.MainLxTab_ModelSelection, modelInput, MODEL_EXTENSIONS);
			} else if (source == metamodelFromFilesystemButton) {
				handleFileLocationButtonSelected(Messages.MainLxTab_MetamodelSelection, metamodelInput, METAMODEL_EXTENSIONS);
			} else if (source == transformationFromWorkspaceButton) {
				handleWorkspaceButtonSelected(Messages.MainLxTab_TransformationSelection, transformationInput, TRANSFORMATION_EXTENSIONS);
			} else if (source == modelFromWorkspaceButton) {
				handleWorkspaceButtonSelected(Messages.MainLxTab_ModelSelection, modelInput, MODEL_EXTENSIONS);
			} else if (source == metamodelFromWorkspaceButton) {
				handleWorkspaceButtonSelected(Messages.MainLxTab_MetamodelSelection, metamodelInput, METAMODEL_EXTENSIONS);
			} else if (source == metamodelAddButton) {
				handleAddTableElement(metamodelTable, metamodelInput, metamodelRemoveButton);
			} else if (source == metamodelRemoveButton) {
				handleRemoveTableElement(metamodelTable, metamodelInput, metamodelRemoveButton);
			} else if (source == modelAddButton) {
				handleAddTableElement(modelTable, modelInput, modelRemoveButton);
			} else if (source == modelRemoveButton) {
				handleRemoveTableElement(modelTable, modelInput, modelRemoveButton);
			}
		}
		
		@Override
		public void handleEvent(Event event) {
			// Receives SWT.Selection from both tables through the untyped Listener interface and
			// copies the first selected row into the matching input.
			if (event.widget == metamodelTable) {
				handleTableSelectionChanged(metamodelTable, metamodelInput, metamodelRemoveButton);
			} else if (event.widget == modelTable) {
				handleTableSelectionChanged(modelTable, modelInput, modelRemoveButton);
			}				
		}
		
	}
	
	/**
	 * return true, if the inputs of this tab are valid, false otherwise
	 */
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// Clearing both messages first means only the first failing check leaves a message; the
		// checks run in order and stop at the first failure.
		setErrorMessage(null);
		setMessage(null);
		
		String msg = Messages.MainLxTab_Transformation;
		// The transformation must be non-empty and resolve to an existing file ending in .jar.
		if (!validateFileInput(transformationInput.getText().trim(),false ,TRANSFORMATION_EXTENSIONS, msg, false, false)) {
			return false;
		}
		msg = Messages.MainLxTab_Metamodel;
		// The metamodel field may be empty, but any text in it must resolve to an existing .ecore
		// file.
		if (!validateFileInput(metamodelInput.getText().trim(),false ,METAMODEL_EXTENSIONS, msg, true, false)) {
			return false;
		}
		msg = Messages.MainLxTab_Model;
		// The model field may be empty. Any text must resolve to a path whose parent folder
		// exists, and every extension passes because of "*.*".
		if (!validateFileInput(modelInput.getText().trim(),false ,MODEL_EXTENSIONS, msg, true, true)) {
			return false;
		}
		if (!validateAtLeastOneModel()) {
			return false;
		}
		// Rows are checked again with the same rules as their input field, so a row whose file is
		// gone or whose variables no longer resolve makes the tab invalid.
		for (TableItem mm : metamodelTable.getItems()) {
			if (!validateFileInput(mm.getText(), false,METAMODEL_EXTENSIONS, Messages.MainLxTab_SavedMetamodel,true, false)) {
				return false;
			}
		}
		for (TableItem m : modelTable.getItems()) {
			if (!validateFileInput(m.getText(), false,MODEL_EXTENSIONS, Messages.MainLxTab_SavedModel,true, true)) {
				return false;
			}	
		}
		return true;
	}
	
	private boolean validateAtLeastOneModel() {
		// Metamodels are checked before models, so when both tables are empty the metamodel
		// message is shown.
		if (metamodelTable.getItemCount() == 0) {
			setErrorMessage(Messages.MainLxTab_AtLeastOneMMMustBeSelected);
			return false;
		} else if (modelTable.getItemCount() == 0) {
			setErrorMessage(Messages.MainLxTab_AtLeastOneMMustBeSelected);
			return false;
		}
		return true;
	}
	
	/**
	 * returns whether the given file input is valid
	 * @param silent - whether to set the controls error message or silently do the validation
	 * @param mayNotExist - whether the file must exist or to check only the location
	 */
	protected boolean validateFileInput(String location, boolean silent, String[] allowedExtensions, String name, boolean mayBeNull, boolean mayNotExist) {
		// Empty text passes only when mayBeNull is set. name is read only when silent is false,
		// which lets validateButtons pass null.
		if (location.length() < 1) {
			if (mayBeNull) {
				return true;
			}
			if (!silent) {
				setErrorMessage(name + Messages.MainLxTab_NameMayNotBeEmpty);
			}
			return false;
		}
		
		String expandedLocation = null;
		try {
			// A null result from LxRunnerPluginUtil.getValue is reported as unresolved variables;
			// a CoreException shows its status message instead.
			expandedLocation = LxRunnerPluginUtil.getValue(location);
			if (expandedLocation == null) {
				if (!silent) {
					setErrorMessage(Messages.MainLxTab_VariablesCouldNotBeResolved);
				}
				return false;
			}
		} catch(CoreException e) {
			if (!silent) {
				setErrorMessage(e.getStatus().getMessage());
			}
			return false;
		}
		
		if (mayNotExist) {
			// With mayNotExist, only the resolved path's parent must be an existing directory; a
			// bare name such as "a.xmi" has no parent File and fails.
			File file = new File(expandedLocation);
			File parent = file.getParentFile();
			if (parent == null || !parent.isDirectory()) {
				if (!silent) {
					setErrorMessage(Messages.MainLxTab_ParentFolderMustExist);
				}
				return false;
			}
		} else {
			// Otherwise the path must name an existing regular file, not a directory.
			File file = new File(expandedLocation);
			if (!file.exists()) {
				if (!silent) {
					setErrorMessage(name + Messages.MainLxTab_FileDoesNotExist);
				}
				return false;
			}
			if (!file.isFile()) {
				if (!silent) {
					setErrorMessage(Messages.MainLxTab_SelectedResourceNotValid + name.toLowerCase() + Messages.MainLxTab_File);
				}
				return false;
			}
		}
		
		// The extension is checked on the resolved path: for "*.ecore" the path must end with
		// ".ecore", and a "*.*" pattern accepts anything. Example: /m/x.ecore passes
		// METAMODEL_EXTENSIONS but /m/x.ECORE does not, because endsWith is case-sensitive.
		for (String allowedExtension : allowedExtensions) {
			int dotLocation = allowedExtension.lastIndexOf("."); //$NON-NLS-1$
			if (dotLocation > -1 && (expandedLocation.endsWith(allowedExtension.substring(dotLocation)) || allowedExtension.substring(dotLocation + 1).equals("*"))) { //$NON-NLS-1$
				return true;
			}
		}
		if (!silent) {
			setErrorMessage(Messages.MainLxTab_FileExtensionWrong);
		}
		return false;
	}
	
	private void handleRemoveTableElement(Table table, Text input, Button removeButton) {
		// Removes every selected row, which empties the selection, so handleTableSelectionChanged
		// disables Remove. validateButtons may then re-enable Add because the input still holds
		// the removed text.
		table.remove(table.getSelectionIndices());
		handleTableSelectionChanged(table, input, removeButton);	
		validateButtons(input);
		setDirty(true);
		updateLaunchConfigurationDialog();
	}
	
	private void handleAddTableElement(Table table, Text input, Button removeButton) {
		// Appends the input text as typed, without trimming; the following validateButtons call
		// disables Add because the table now contains that location.
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(input.getText());
		validateButtons(input);
		setDirty(true);
		updateLaunchConfigurationDialog();
	}

	private void handleTableSelectionChanged(Table table, Text input, Button removeButton) {
		TableItem[] selection = table.getSelection();
		if (selection.length > 0) {
			// Setting the input fires modifyText, whose validateButtons call disables Add because
			// the shown text is already a row.
			input.setText(selection[0].getText());
			removeButton.setEnabled(true);
		} else {
			removeButton.setEnabled(false);
		}
	}
	
	/**
	 * Enables or disables the add button belonging to the given input
	 */
	private void validateButtons(Object eventObject) {
		if (eventObject == modelInput) {
			// Validation runs silently with a null name. && short-circuits, so the duplicate scan
			// runs only for text that resolved, and empty text keeps Add disabled because
			// tableDoesNotContainText returns false for it.
			modelAddButton.setEnabled(validateFileInput(modelInput.getText().trim(), true, MODEL_EXTENSIONS, null, true, true) && tableDoesNotContainText(modelTable, modelInput));
		} else if (eventObject == metamodelInput) {
			metamodelAddButton.setEnabled(validateFileInput(metamodelInput.getText().trim(), true, METAMODEL_EXTENSIONS, null, true, false) && tableDoesNotContainText(metamodelTable, metamodelInput));
		}
	}
	
	/**
	 * Returns false if the input is empty or the table already contains a
	 * resolved version of the text from the given text input.
	 */
	private boolean tableDoesNotContainText(Table table, Text input) {
		String text = input.getText().trim();
		// Empty text is reported as already contained, so Add stays off.
		if (text.length() == 0) {
			return false;
		}
		try {
			for (TableItem item : table.getItems()) {
				// Both the row and the input are resolved before comparing, so an expression and
				// an absolute path that resolve to the same location count as duplicates.
				// File.equals compares path strings, not the files on disk.
				if (new File(LxRunnerPluginUtil.getValue(item.getText())).equals(new File(LxRunnerPluginUtil.getValue(input.getText())))) {
					return false;
				}
			}
		} catch (CoreException e) {
			// If resolution throws, the error is logged and the text is treated as not contained.
			LxPlugin.log(e);
		}
		return true;
	}
}
