/*
 * Drives an about panel through a licence delegate whose flags decide availability, validity and
 * acceptance. The tests check the texts and alert colour the panel derives from the delegate, that
 * clicking the show-licence label opens the acceptance dialog and records acceptance, and how a
 * missing licence or a null delegate changes the panel.
 */
package com.jp.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.concurrent.*;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class AboutPanelTest {

	/** A licence as the application describes it. */
	static class Delegate implements AboutPanel.LicenseDelegate {
		/**
		 * All flags start true so each test flips only the one it studies; acceptLicense raises
		 * accepts and sets accepted.
		 */
		boolean available = true, ok = true, accepted = true;
		int accepts;

		public String getLicenseText() { return "Terms"; }
		public void acceptLicense() { accepts++; accepted = true; }
		public String getLicenseNumber() { return "L-1"; }
		public String getLicenseIssueInfo() { return "Jan 2"; }
		public String getLicenseExpireInfo() { return "Mar 4"; }
		public String getLicenseType() { return "Commercial"; }
		public String getLicenseOwner() { return "Jane"; }
		public boolean isLicenseAccepted() { return accepted; }
		public boolean isLicenseAvailable() { return available; }
		public boolean isLicenseOK() { return ok; }
		public String getLicenseState() { return "Valid"; }
	}

	/**
	 * Rows are ok, accepted and expected alert: the state label takes ALERT_COLOR when the licence
	 * is not OK or not accepted, and getLabelForeground otherwise.
	 */
	@ParameterizedTest
	@CsvSource({"true, true, false", "false, true, true", "true, false, true"})
	void showsLicenseAlertedWhenNotOkOrNotAccepted(boolean ok, boolean accepted, boolean alert) {
		AboutPanel p = new AboutPanel();
		Delegate d = new Delegate();
		d.ok = ok;
		d.accepted = accepted;
		p.setLicenseDelegate(d);
		// Number, issue date, expiry, owner and then type and state must fill the fields in that
		// order; lblLicenseValue alone carries the last two words.
		assertEquals("L-1 Jan 2 Mar 4 Jane Commercial Valid", p.fldNumberValue.getText() + " "
				+ p.lblIssuedValue.getText() + " " + p.lblExpiresValue.getText() + " " + p.lblLicensedToValue.getText()
				+ " " + p.lblLicenseValue.getText());
		assertEquals(alert ? AboutPanel.ALERT_COLOR : p.getLabelForeground(), p.lblLicenseValue.getForeground());
	}

	@Test
	void linkAcceptsLicense() throws Exception {
		AboutPanel p = new AboutPanel();
		Delegate d = new Delegate();
		d.accepted = false;
		p.setLicenseDelegate(d);
		// The click handler blocks on the event thread while the modal dialog is open, so it is
		// queued with invokeLater and its result is waited for only after the dialog is answered.
		FutureTask<Void> click = new FutureTask<>(() -> p.lblShowLicense.dispatchEvent(
				new MouseEvent(p.lblShowLicense, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)), null);
		SwingUtilities.invokeLater(click);
		LicenseAcceptanceDialog dlg = LicenseAcceptanceDialogTest.showing();
		SwingUtilities.invokeAndWait(() -> {
			// OK is taken as the first disabled button before accept is chosen, since choosing
			// accept enables it.
			JButton ok = LicenseAcceptanceDialogTest.button(dlg.getContentPane(), false);
			dlg.rbtnAccept.doClick();
			ok.doClick();
		});
		// Waits up to 10 seconds for the click handler to return before checking one acceptance
		// and the restored label colour.
		click.get(10, TimeUnit.SECONDS);
		assertEquals(1, d.accepts);
		assertEquals(p.getLabelForeground(), p.lblLicenseValue.getForeground());
	}

	@Test
	void noLicenseShowsNAAndNoDelegateHidesPanel() {
		AboutPanel p = new AboutPanel();
		Delegate d = new Delegate();
		d.available = false;
		p.setLicenseDelegate(d);
		// An unavailable licence keeps the panel visible but shows N_A in four fields, the alert
		// colour and a disabled link; only a null delegate hides the panel.
		assertTrue(p.pnlLicense.isVisible());
		assertEquals(AboutPanel.N_A.repeat(4), p.fldNumberValue.getText() + p.lblIssuedValue.getText()
				+ p.lblExpiresValue.getText() + p.lblLicensedToValue.getText());
		assertEquals(AboutPanel.ALERT_COLOR, p.lblLicenseValue.getForeground());
		assertFalse(p.lblShowLicense.isEnabled());
		p.setLicenseDelegate(null);
		assertFalse(p.pnlLicense.isVisible());
	}
}
