package lv.lu.mii.lx.runner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Utilities for Eclipse string variables in the launch configuration values.
 */
public final class LxRunnerPluginUtil {

	/**
	 * Constructor.
	 */
	private LxRunnerPluginUtil() {
	}

	/**
	 * Expands the variables, such as <code>${workspace_loc:/project/file}</code>, in a value.
	 * 
	 * @param value
	 *            the value
	 * @return the value with its variables expanded
	 * @throws CoreException
	 *             a variable could not be resolved
	 */
	public static String getValue(String value) throws CoreException {
		// Undefined or unresolvable variables make this throw rather than being left in the text.
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(value);
	}

	/**
	 * Builds a variable expression <code>${varName:arg}</code>.
	 * 
	 * @param varName
	 *            the variable name
	 * @param arg
	 *            the variable argument
	 * @return the expression
	 */
	public static String newVariableExpression(String varName, String arg) {
		// For example, "workspace_loc" and "/p/m.xmi" give ${workspace_loc:/p/m.xmi}.
		return VariablesPlugin.getDefault().getStringVariableManager().generateVariableExpression(varName, arg);
	}
}
