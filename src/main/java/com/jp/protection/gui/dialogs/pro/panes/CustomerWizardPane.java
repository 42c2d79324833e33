package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.comp.pane.CustomerPane;

import dev.entities.Customer;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Wizard pane that asks for the customer data sent with a license request.
 * Next is possible only when the data are valid.
 */

public class CustomerWizardPane extends WizardPane {

	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
	CustomerPane pnlCustomer = new CustomerPane();
	GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	 * Always the same object. next() copies the form into it, so callers see the data of the last
	 * accepted Next.
	 */
	protected Customer fCustomer = new Customer();

	public CustomerWizardPane() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(gridBagLayout);
		add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(pnlCustomer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
	}

	public void setNameText(String text) {
		pnlWizardHeader.setNameText(text);
	}

	public void setDescriptionText(String text) {
		pnlWizardHeader.setDescriptionText(text);
	}

	/**
	 * The customer data, filled from the form when they pass Next.
	 */
	public Customer getCustomer() {
		return fCustomer;
	}

	/**
	 * Next is always enabled because next() does the validation.
	 */
	public boolean canNext() {
		return true;
	}

	public String next() {
		// Invalid data keep the wizard on this pane and leave fCustomer unchanged.
		if (!pnlCustomer.checkValid()) {
			return getName();
		}
		pnlCustomer.fromForm(fCustomer);
		return super.next();
	}
}
