/*
 * Drives the Main tab that LxTabGroup creates, with its controls placed on a bare Shell and its
 * private widgets read by reflection. Each test starts with a fresh "lxtab" project holding t.jar,
 * m.ecore, m.xmi and x.txt. The tests check that a configuration loads into the tab and is written
 * back unchanged, that validation reports its first failing check, and how the add and remove
 * buttons are enabled. project() and newConfiguration() are also used by LaunchTest.
 */
package lv.lu.mii.lx.runner.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import lv.lu.mii.lx.runner.LxRunnerPluginConstants;
import lv.lu.mii.lx.runner.launcher.LxTabGroup;
import lv.lu.mii.lx.runner.launcher.MainLxTab;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The "Lx Transformation" tabs, as the launch configuration dialog uses them.
 */
public class MainLxTabTest {

	/** Launch configuration type of the plugin.xml. */
	static final String TYPE = "lv.lu.mii.lx.runner.launchConfigurationType";

	private Shell shell;
	private MainLxTab tab;
	private IProject project;

	/**
	 * Creates an open workspace project holding the named files.
	 */
	static IProject project(String name, String... files) throws CoreException {
		// Reuses the project if it already exists. The files are created empty, and callers that
		// need content overwrite it.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		for (String file : files) {
			project.getFile(file).create(new ByteArrayInputStream(new byte[0]), true, null);
		}
		return project;
	}

	static ILaunchConfigurationWorkingCopy newConfiguration(String name) throws CoreException {
		// TYPE must match the id in plugin.xml. The working copy is never saved here, so each
		// test's configurations stay in memory.
		return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(TYPE).newInstance(null, name);
	}

	@BeforeEach
	public void createTab() throws Exception {
		// none.jar, none.ecore and new.xmi are left out on purpose, as the files that do not
		// exist.
		project = project("lxtab", "t.jar", "m.ecore", "m.xmi", "x.txt");
		LxTabGroup group = new LxTabGroup();
		group.createTabs(null, "run");
		ILaunchConfigurationTab[] tabs = group.getTabs();
		// The group is expected to hold exactly two tabs, the Main tab first and the CommonTab
		// second.
		assertEquals(2, tabs.length);
		assertTrue(tabs[1] instanceof CommonTab);
		tab = (MainLxTab) tabs[0];
		shell = new Shell();
		tab.createControl(shell);
	}

	@AfterEach
	public void dispose() throws CoreException {
		shell.dispose();
		project.delete(true, null);
	}

	@SuppressWarnings("unchecked")
	private <T> T widget(String field) throws Exception {
		// Looks the widget up by field name, so renaming a field in MainLxTab breaks these tests.
		Field f = MainLxTab.class.getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(tab);
	}

	private String path(String file) {
		// Gives an absolute OS path even for a file that does not exist, since it only builds a
		// handle and its location.
		return project.getFile(file).getLocation().toOSString();
	}

	private static List<String> items(Table table) {
		return Arrays.stream(table.getItems()).map(item -> item.getText()).toList();
	}

	/**
	 * Replaces the table contents with one row directly, bypassing the add button's checks.
	 */
	private static void set(Table table, String item) {
		table.removeAll();
		new TableItem(table, SWT.NONE).setText(item);
	}

	private static void select(Button button) {
		// Sends a Selection event with an empty Event, as a click would, without going through the
		// event loop.
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void showsAndAppliesAConfiguration() throws Exception {
		assertEquals("Main", tab.getName());
		assertNotNull(tab.getImage());

		ILaunchConfigurationWorkingCopy configuration = newConfiguration("tab");
		configuration.setAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION, "${workspace_loc:/lxtab/t.jar}");
		// Names the same file once as an absolute path and once as a variable expression; both
		// must be shown and applied unexpanded.
		List<String> metamodels = List.of(path("m.ecore"), "${workspace_loc:/lxtab/m.ecore}");
		List<String> models = List.of(path("m.xmi"), "${workspace_loc:/lxtab}/new.xmi");
		configuration.setAttribute(LxRunnerPluginConstants.CNF_METAMODELS, metamodels);
		configuration.setAttribute(LxRunnerPluginConstants.CNF_MODELS, models);
		tab.initializeFrom(configuration);

		assertEquals("${workspace_loc:/lxtab/t.jar}", this.<Text> widget("transformationInput").getText());
		assertEquals(metamodels, items(widget("metamodelTable")));
		assertEquals(models, items(widget("modelTable")));
		// The tab's error message is passed as the failure text, so a failing check says why.
		assertTrue(tab.isValid(configuration), tab.getErrorMessage());

		ILaunchConfigurationWorkingCopy applied = newConfiguration("applied");
		tab.performApply(applied);
		assertEquals("${workspace_loc:/lxtab/t.jar}", applied.getAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION, ""));
		assertEquals(metamodels, applied.getAttribute(LxRunnerPluginConstants.CNF_METAMODELS, List.of()));
		assertEquals(models, applied.getAttribute(LxRunnerPluginConstants.CNF_MODELS, List.of()));
	}

	@Test
	public void validatesTheInputs() throws Exception {
		ILaunchConfigurationWorkingCopy configuration = newConfiguration("valid");
		Text transformation = widget("transformationInput");
		Table metamodels = widget("metamodelTable");
		Table models = widget("modelTable");

		// Each case runs with both tables empty. The expected message shows which check fails
		// first: empty text, missing file, wrong extension, an existing folder instead of a file,
		// and, once the JAR is valid, the empty metamodel table. So transformation checks come
		// before the metamodel check, which comes before the model check.
		String[][] cases = {
				{ "", "Transformation may not be empty" },
				{ path("none.jar"), "Transformation file does not exist" },
				{ path("x.txt"), "The file extension is wrong" },
				{ project.getLocation().toOSString(), "Selected resource is not a valid transformation file" },
				{ "${workspace_loc:/lxtab/t.jar}", "At least one metamodel must be selected" } };
		for (String[] c : cases) {
			transformation.setText(c[0]);
			assertFalse(tab.isValid(configuration));
			assertEquals(c[1], tab.getErrorMessage());
		}

		set(metamodels, path("m.ecore"));
		assertFalse(tab.isValid(configuration));
		assertEquals("At least one model must be selected", tab.getErrorMessage());

		set(models, path("none/m.xmi"));
		assertFalse(tab.isValid(configuration));
		assertEquals("The folder of the model file must exist", tab.getErrorMessage());

		set(models, path("new.xmi"));
		transformation.setText(path("t.jar"));
		assertTrue(tab.isValid(configuration), tab.getErrorMessage());
		set(models, path("x.txt"));
		assertTrue(tab.isValid(configuration), tab.getErrorMessage());
		set(metamodels, "${workspace_loc:/lxtab/m.ecore}");
		set(models, "${workspace_loc:/lxtab/m.xmi}");
		transformation.setText("${workspace_loc:/lxtab/t.jar}");
		assertTrue(tab.isValid(configuration), tab.getErrorMessage());
		// After a passing check the error message is cleared to null.
		assertNull(tab.getErrorMessage());
	}

	@Test
	public void addsAndRemovesTableEntries() throws Exception {
		Text input = widget("metamodelInput");
		Table table = widget("metamodelTable");
		Button add = widget("metamodelAddButton");
		Button remove = widget("metamodelRemoveButton");

		// Add is enabled only for an existing file with the .ecore extension.
		input.setText(path("none.ecore"));
		assertFalse(add.isEnabled());
		input.setText(path("x.txt"));
		assertFalse(add.isEnabled());
		input.setText("${workspace_loc:/lxtab/m.ecore}");
		assertTrue(add.isEnabled());
		select(add);
		assertEquals(List.of("${workspace_loc:/lxtab/m.ecore}"), items(table));
		assertFalse(add.isEnabled());
		// The absolute path of m.ecore, which is already in the table as a variable expression, is
		// refused too, so duplicates are matched by file rather than by text.
		input.setText(path("m.ecore"));
		assertFalse(add.isEnabled());

		Text modelInput = widget("modelInput");
		Button modelAdd = widget("modelAddButton");
		// The model add button accepts a file that does not exist yet.
		modelInput.setText(path("new.xmi"));
		assertTrue(modelAdd.isEnabled());
		select(modelAdd);
		assertEquals(List.of(path("new.xmi")), items(widget("modelTable")));

		assertFalse(remove.isEnabled());
		table.setSelection(0);
		// setSelection sends no Selection event in SWT, so the test fires one to update the remove
		// button.
		table.notifyListeners(SWT.Selection, new Event());
		assertTrue(remove.isEnabled());
		select(remove);
		assertEquals(List.of(), items(table));
		// With its only row removed, nothing is selected, so remove is disabled again.
		assertFalse(remove.isEnabled());
	}
}
