package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;

import javax.swing.SwingUtilities;

/**
 * Thread of LicenseDeactivationProgressPane: deactivates online while the progress moves,
 * then, unless stopped, lets the wizard process the result on the event thread.
 */
class LicenseDeactivationProgressPane$1 extends Thread {
	private final LicenseDeactivationProgressPane pane;

	LicenseDeactivationProgressPane$1(LicenseDeactivationProgressPane paneIn) {
		this.pane = paneIn;
	}

	public void run() {
		final LicenseDeactivationWizard wizard = (LicenseDeactivationWizard) pane.getWizardDialog();
		Thread progress = new Thread() {
			public void run() {
				try {
					while (!isInterrupted()) {
						pane.setProgress(pane.getProgress() + 5);
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
				}

				pane.setProgress(-1);
			}
		};
		progress.start();
		try {
			wizard.deactivateOnline();
		} finally {
			progress.interrupt();
		}
		if (!isInterrupted()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					wizard.processDeactivationResult();
				}
			});
		}
	}
}
