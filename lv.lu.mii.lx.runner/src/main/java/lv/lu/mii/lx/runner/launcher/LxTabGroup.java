/*
 * Supplies the tabs of the launch configuration dialog for this launch type: the plugin's own
 * MainLxTab followed by the standard Eclipse CommonTab.
 */
package lv.lu.mii.lx.runner.launcher;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class LxTabGroup extends AbstractLaunchConfigurationTabGroup {

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog, java.lang.String)
	 */
	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {

		ILaunchConfigurationTab mainLxTab = new MainLxTab();
		ILaunchConfigurationTab commonTab = new CommonTab();
		// The array order sets the tab order in the dialog, so MainLxTab appears first.
		setTabs(new ILaunchConfigurationTab[] { mainLxTab, commonTab });
	}

}
