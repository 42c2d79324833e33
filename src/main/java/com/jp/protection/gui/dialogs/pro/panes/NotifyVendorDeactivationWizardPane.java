/*
 * Offers two ways to tell the vendor about a deactivation, online or offline, and maps the choice
 * to the next pane by name. setOptions shows only the radio buttons whose option bits are set and
 * selects the first visible one, and a hidden button never counts as the online choice. Finish is
 * offered only for the online choice and returns 1 at once; Next goes to the Internet connection
 * pane when online is chosen, otherwise to the offline deactivation pane.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;

import dev.gui.ComponentHelpDelegate;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard pane that asks how the vendor is told of the deactivation: online (through the
 * Internet connection pane, or Finish at once) or offline (the data to send).
 */

public class NotifyVendorDeactivationWizardPane extends WizardPane implements ActionListener {
	static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.panes.Res");

	public static final String NAME = "NotifyVendorDeactivation";

	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
	JRadioButton rbtnOnline = new JRadioButton();
	JRadioButton rbtnOffline = new JRadioButton();
	ButtonGroup fButtonGroup = new ButtonGroup();
	JPanel pnlFill = new JPanel();

	public NotifyVendorDeactivationWizardPane() {
		setName(NAME);
		try {
			jbInit();
			// Skipped when jbInit throws, since the property is set after it inside the same try.
			putClientProperty(ComponentHelpDelegate.HELP_ID, "notify_vendor_deactivation");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(new GridBagLayout());
		pnlWizardHeader.setDescriptionText(res.getString("Notify_vendor_description"));
		pnlWizardHeader.setNameText(res.getString("Notify_vendor_header"));
		rbtnOnline.setText(res.getString("Notify_online"));
		// Online is the default until setOptions chooses otherwise.
		rbtnOnline.setSelected(true);
		rbtnOnline.addActionListener(this);
		rbtnOffline.setText(res.getString("Notify_offline"));
		rbtnOffline.addActionListener(this);
		fButtonGroup.add(rbtnOnline);
		fButtonGroup.add(rbtnOffline);
		add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(rbtnOnline, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(rbtnOffline, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	public boolean canNext() {
		// With neither option bit set, both buttons are hidden and Next is disabled.
		return rbtnOnline.isVisible() || rbtnOffline.isVisible();
	}

	public String next() {
		// Offline is the answer whenever online is hidden or unselected, even when offline is
		// hidden too; canNext keeps that case from being reached.
		return isOnline() ? InternetConnectionWizardPane.NAME : OfflineDeactivationWizardPane.NAME;
	}

	/**
	 * Finish deactivates online with the current connection settings.
	 */
	public boolean canFinish() {
		return isOnline();
	}

	public int finish() {
		// Nothing to check: the choice itself is the pane's whole input.
		return 1;
	}

	protected boolean isOnline() {
		// Visibility is checked because a hidden online button keeps its selection; e.g. options
		// with only the offline bit hide online, and this then returns false.
		return rbtnOnline.isVisible() && rbtnOnline.isSelected();
	}

	public void setOptions(int options) {
		rbtnOnline.setVisible(BitTools.checkBit(options, LicenseDeactivationWizard.OPTION_DEACTIVATE_ONLINE));
		rbtnOffline.setVisible(BitTools.checkBit(options, LicenseDeactivationWizard.OPTION_DEACTIVATE_OFFLINE));
		// The button group allows a single selection, so selecting the first visible button
		// deselects the other; with neither visible the earlier selection stays.
		if (rbtnOnline.isVisible()) {
			rbtnOnline.setSelected(true);
		} else if (rbtnOffline.isVisible()) {
			rbtnOffline.setSelected(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Each radio click calls update(), since canFinish depends on which button is selected.
		update();
	}
}
