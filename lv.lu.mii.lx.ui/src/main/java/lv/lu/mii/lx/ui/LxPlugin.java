package lv.lu.mii.lx.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Lx UI plugin: logs errors and shows messages to the user.
 */
public class LxPlugin extends AbstractUIPlugin {

	/** Plugin identifier. */
	public static final String PLUGIN_ID = "lv.lu.mii.lx.ui"; //$NON-NLS-1$

	/** The shared instance. */
	private static LxPlugin plugin;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start has succeeded, so log never reaches a half-started plugin.
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop. From here on, log must not be called, because plugin is null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Logs an internal error.
	 * 
	 * @param e
	 *            the exception
	 */
	public static void log(Throwable e) {
		log(null, e);
	}

	/**
	 * Logs an error in the plugin's log.
	 * 
	 * @param message
	 *            the message, or null for an internal error
	 * @param e
	 *            the exception
	 */
	public static void log(String message, Throwable e) {
		// A null message falls back to the generic internal-error text, and the exception still
		// carries the detail.
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID,
				message == null ? Messages.LxPlugin_InternalError : message, e));
	}

	/**
	 * Shows an information message to the user.
	 * 
	 * @param message
	 *            the message
	 */
	public static void displayInfoMessage(String message) {
		displayMessage(MessageDialog.INFORMATION, message);
	}

	/**
	 * Shows an error message to the user.
	 * 
	 * @param message
	 *            the message
	 */
	public static void displayErrorMessage(String message) {
		displayMessage(MessageDialog.ERROR, message);
	}

	/**
	 * Opens a message dialog on the UI thread; the caller may run in a background job.
	 * 
	 * @param kind
	 *            the kind of the dialog, one of the MessageDialog constants
	 * @param message
	 *            the message
	 */
	private static void displayMessage(final int kind, final String message) {
		// asyncExec returns at once, so a background caller does not wait for the user to close
		// the dialog.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// With a null parent shell, the dialog is not tied to any window.
				MessageDialog.open(kind, null, Messages.LxPlugin_LxTransformation, message, SWT.NONE);
			}
		});
	}
}
