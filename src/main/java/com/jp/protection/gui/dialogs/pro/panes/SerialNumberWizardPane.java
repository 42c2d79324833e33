/*
 * Asks for the serial number a license is requested by, and moves on only once the field yields a
 * complete number. next() then goes on to the customer pane for the serial-number request;
 * otherwise it reports an error, focuses the field and keeps this pane by returning its own name.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.SerialNumberTextField;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard pane that asks for the serial number a license is requested by.
 */

public class SerialNumberWizardPane extends WizardPane {
	static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.panes.Res");

	public static final String NAME = "SerialNumber";

	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
	JLabel lblSerialNumber = new JLabel();
	SerialNumberTextField edtSerialNumber = new SerialNumberTextField();
	JPanel pnlFill = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();

	public SerialNumberWizardPane() {
		setName(NAME);
		// The customer pane is reached through super.next(), and only with a complete serial
		// number.
		setNextPaneName(SerialNumberCustomerWizardPane.NAME);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(gridBagLayout);
		pnlWizardHeader.setDescriptionText(res.getString("Serial_number_description"));
		pnlWizardHeader.setNameText(res.getString("Serial_number_header"));
		lblSerialNumber.setLabelFor(edtSerialNumber);
		lblSerialNumber.setText(res.getString("Serial_number"));
		add(pnlWizardHeader, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(lblSerialNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(edtSerialNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		// The filler at column 2, row 10 takes all extra width and height, so the label and field
		// keep their preferred size at the top left.
		add(pnlFill, new GridBagConstraints(2, 10, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * The serial number entered, or null while it is incomplete.
	 */
	public String getSerialNumber() {
		return edtSerialNumber.getSerialNumber();
	}

	public boolean canNext() {
		// Next is always offered; the number is checked in next() instead.
		return true;
	}

	public String next() {
		if (getSerialNumber() != null) {
			return super.next();
		}
		error(res.getString("Specify_serial_number"));
		edtSerialNumber.requestFocus();
		// Returning this pane's own name keeps the wizard on it.
		return NAME;
	}
}
