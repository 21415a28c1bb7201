/*
 * Runs a transformation JAR end to end through an "Lx Transformation" launch configuration. Each
 * test starts with a fresh "lxrun" project holding a one-class Ecore metamodel and a model of it,
 * and with a log listener that collects errors. A helper packs this package's Transformation
 * classes into a JAR with a chosen Main-Class. Another helper launches the JAR and pumps the SWT
 * event loop while a timer closes the message dialogs and records their text. The tests then check
 * the dialog text, the trace system property, the output model file and the collected errors.
 */
package lv.lu.mii.lx.runner.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import lv.lu.mii.lx.runner.LxRunnerPluginConstants;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs a transformation JAR from an "Lx Transformation" launch configuration,
 * through Eclipse's launch manager.
 */
public class LaunchTest {

	private static final String ECORE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ecore:EPackage xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\""
			+ " name=\"lxtest\" nsURI=\"http://lxtest\" nsPrefix=\"lxtest\">\n"
			+ "  <eClassifiers xsi:type=\"ecore:EClass\" name=\"Node\"/>\n</ecore:EPackage>\n";

	private static final String XMI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<lxtest:Node xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:lxtest=\"http://lxtest\"/>\n";

	private IProject project;
	private final List<IStatus> errors = new ArrayList<>();
	/**
	 * Keeps only ERROR statuses from "lv.lu.mii.lx.ui", which is LxPlugin.PLUGIN_ID, so the list
	 * holds what LxPlugin.log wrote during the test.
	 */
	private final ILogListener logListener = (status, plugin) -> {
		if (status.getSeverity() == IStatus.ERROR && "lv.lu.mii.lx.ui".equals(status.getPlugin())) {
			errors.add(status);
		}
	};

	@BeforeEach
	public void createProject() throws Exception {
		// project() creates the files empty; the next two lines fill them. The name "lxrun" must
		// match the /lxrun/ paths used in launch().
		project = MainLxTabTest.project("lxrun", "m.ecore", "in.xmi");
		project.getFile("m.ecore").setContents(new ByteArrayInputStream(ECORE.getBytes()), true, false, null);
		project.getFile("in.xmi").setContents(new ByteArrayInputStream(XMI.getBytes()), true, false, null);
		// Clears a trace left by an earlier test, since reportsABrokenTransformation asserts the
		// property is null.
		System.clearProperty(Transformation.TRACE);
		Platform.addLogListener(logListener);
	}

	@AfterEach
	public void deleteProject() throws Exception {
		Platform.removeLogListener(logListener);
		project.delete(true, null);
	}

	/**
	 * Writes a transformation JAR into the project, holding the test's transformation classes.
	 */
	private void jar(String name, String mainClass) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// With a null mainClass the manifest has no Main-Class, which is the case the launch must
		// report as a failure.
		if (mainClass != null) {
			manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
		}
		File file = new File(project.getLocation().toFile(), name);
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file), manifest)) {
			// Copies the class bytes from the test's own class loader, so both JARs hold the same
			// two classes and differ only in their manifest.
			for (Class<?> c : new Class<?>[] { Transformation.class, Transformation.WithoutMain.class }) {
				// For example, Transformation.WithoutMain becomes
				// "lv/lu/mii/lx/runner/tests/Transformation$WithoutMain.class".
				String entry = c.getName().replace('.', '/') + ".class";
				jar.putNextEntry(new JarEntry(entry));
				try (InputStream in = c.getClassLoader().getResourceAsStream(entry)) {
					in.transferTo(jar);
				}
			}
		}
		// The JAR was written with java.io, so this makes the workspace see it before
		// ${workspace_loc:...} paths point at it.
		project.refreshLocal(IProject.DEPTH_ONE, null);
	}

	/**
	 * Launches a configuration of the transformation JAR, closes the dialogs the
	 * launch opens and returns their titles and messages.
	 */
	private List<String> launch(String jar) throws Exception {
		ILaunchConfigurationWorkingCopy configuration = MainLxTabTest.newConfiguration("run");
		configuration.setAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION, "${workspace_loc:/lxrun/" + jar + "}");
		configuration.setAttribute(LxRunnerPluginConstants.CNF_METAMODELS, List.of("${workspace_loc:/lxrun/m.ecore}"));
		configuration.setAttribute(LxRunnerPluginConstants.CNF_MODELS,
				List.of("${workspace_loc:/lxrun/in.xmi}", "${workspace_loc:/lxrun}/out.xmi"));
		configuration.launch("run", null);

		Display display = Display.getCurrent();
		List<String> dialogs = new ArrayList<>();
		// The dialog's message is stored in this field of IconAndMessageDialog, so it is read by
		// reflection.
		Field message = IconAndMessageDialog.class.getDeclaredField("message");
		message.setAccessible(true);
		Runnable closer = new Runnable() {
			@Override
			public void run() {
				// Every 50 ms, records each visible message dialog as "title: message", closes it,
				// and schedules itself again.
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && shell.getData() instanceof IconAndMessageDialog) {
						try {
							dialogs.add(shell.getText() + ": " + message.get(shell.getData()));
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
						shell.close();
					}
				}
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, closer);
		// Waits up to 10 s for the first dialog; on a timeout the list stays empty and the
		// caller's assertEquals fails.
		for (long end = System.currentTimeMillis() + 10000; dialogs.isEmpty() && System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Drains the events the closed dialog left before the timer is cancelled.
		while (display.readAndDispatch()) {
			// run what the closed dialog left
		}
		// A delay of -1 cancels the timer, so the closer does not keep running into the next test.
		display.timerExec(-1, closer);
		return dialogs;
	}

	@Test
	public void runsTheTransformation() throws Exception {
		jar("t.jar", Transformation.class.getName());
		assertFalse(project.getFile("out.xmi").getLocation().toFile().exists());

		assertEquals(List.of("Lx Transformation: Transformation finished successfully."), launch("t.jar"));
		// "42" comes from StdLib.L0_Func_IntToStr, and the class name shows which repository the
		// constructor received.
		assertEquals("42 EMFLxModelRepository", System.getProperty(Transformation.TRACE));
		assertTrue(project.getFile("out.xmi").getLocation().toFile().exists());
		assertEquals(List.of(), errors);
	}

	@Test
	public void reportsABrokenTransformation() throws Exception {
		jar("nomain.jar", null);
		jar("nomethod.jar", Transformation.WithoutMain.class.getName());
		String failed = "Lx Transformation: Transformation execution failed. See the error log for details.";

		// The launches run one after another, each awaited through its dialog, so errors.get(0)
		// belongs to nomain.jar and errors.get(1) to nomethod.jar.
		assertEquals(List.of(failed), launch("nomain.jar"));
		assertEquals(List.of(failed), launch("nomethod.jar"));
		assertNull(System.getProperty(Transformation.TRACE));
		assertEquals(2, errors.size());
		assertTrue(errors.get(0).getException().getMessage().contains("does not contain a 'Main-Class'"));
		// WithoutMain has the constructor but not L0_Func__mainMOLAfunction.
		assertTrue(errors.get(1).getException() instanceof NoSuchMethodException);
	}
}
