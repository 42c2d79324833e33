/*
 * Runs the license activation dialog: a start pane chooses between online activation of the
 * current license and getting another one, and doFinish routes each finishing pane either to a
 * local action or to the progress pane. The progress pane starts a background thread that calls
 * requestLicense, which asks a LicensingFacade for a license and saves it, then posts
 * processRequestResult to the event thread to close the wizard, show the server's answer or go
 * back. fResult and fLicenseSaved carry the outcome between those two threads, and
 * fFinishWizardPane remembers the pane to return to. setLicenseHost must be called before any
 * finish that uses the host.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.panes.LicenseFileWizardPane;
import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OnlineActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.RequestEvaluationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.SerialNumberCustomerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.SerialNumberWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Wizard that activates the license online or offline, or gets another
 * license: from a file, by an evaluation request, by a serial number, offline
 * or from a licensing server.
 */
public class LicenseActivationWizard extends BasicLicenseWizard {

	static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res");

	protected static final Icon WIZARD_ICON = ResourceUtils.loadImageIcon(LicenseActivationWizard.class, "images/license_activation_wizard.png");

	protected LicenseActivationWizardPane fLicenseActivationWizardPane;

	protected OnlineActivationWizardPane fOnlineActivationWizardPane;

	protected InternetConnectionWizardPane fInternetConnectionWizardPane;

	protected OfflineLicensingWizardPane fOfflineLicensingWizardPane;

	protected LicensingWizardPane fLicensingWizardPane;

	protected LicenseFileWizardPane fLicenseFileWizardPane;

	protected RequestEvaluationWizardPane fRequestEvaluationWizardPane;

	protected SerialNumberWizardPane fSerialNumberWizardPane;

	protected SerialNumberCustomerWizardPane fSerialNumberCustomerWizardPane;

	protected LicensingServerWizardPane fLicensingServerWizardPane;

	protected MessageWizardPane fMessageWizardPane;

	protected LicenseActivationProgressPane fLicenseActivationProgressPane;

	/**
	 * The second of the progress pane's three operations; requestLicense sets its status to 2 when
	 * the request starts, 3 when it returns and 4 when it throws.
	 */
	protected ProgressWizardPane.Operation fRequestOperation = new ProgressWizardPane.Operation(res.getString("Request_operation"),
			res.getString("Request_operation_description"));

	protected LicenseHostPro fLicenseHost;

	protected String fLogin;

	protected String fPassword;

	/**
	 * Written on the request thread and read on the event thread after invokeLater; stays null
	 * when the facade call threw.
	 */
	protected LicensingFacadeResult fResult;

	/**
	 * True only when a result with code 1 was received and saveLicense succeeded;
	 * processRequestResult closes the wizard on it.
	 */
	protected boolean fLicenseSaved;

	/**
	 * The pane whose finish started the request; the progress and message panes lead back to it.
	 */
	protected WizardPane fFinishWizardPane;

	public LicenseActivationWizard(Component parent) {
		super(parent);
		init();
	}

	public LicenseActivationWizard() {
		this(null);
	}

	private void init() {
		setTitle(res.getString("Activation_wizard_title"));
		setWizardIcon(WIZARD_ICON);

		fLicenseActivationWizardPane = new LicenseActivationWizardPane();
		addWizardPane(fLicenseActivationWizardPane);

		fInternetConnectionWizardPane = new InternetConnectionWizardPane();
		addWizardPane(fInternetConnectionWizardPane);

		fOnlineActivationWizardPane = new OnlineActivationWizardPane();
		// Online activation continues to the Internet connection pane, so that pane's finish is
		// the one that starts the request.
		fOnlineActivationWizardPane.setNextPaneName(fInternetConnectionWizardPane.getName());
		addWizardPane(fOnlineActivationWizardPane);

		fOfflineLicensingWizardPane = new OfflineLicensingWizardPane();
		addWizardPane(fOfflineLicensingWizardPane);

		fLicensingWizardPane = new LicensingWizardPane();
		addWizardPane(fLicensingWizardPane);

		fLicenseFileWizardPane = new LicenseFileWizardPane();
		addWizardPane(fLicenseFileWizardPane);

		fRequestEvaluationWizardPane = new RequestEvaluationWizardPane();
		// An evaluation request also passes through the Internet connection pane before the
		// request is sent.
		fRequestEvaluationWizardPane.setNextPaneName(fInternetConnectionWizardPane.getName());
		addWizardPane(fRequestEvaluationWizardPane);

		fSerialNumberWizardPane = new SerialNumberWizardPane();
		addWizardPane(fSerialNumberWizardPane);

		fSerialNumberCustomerWizardPane = new SerialNumberCustomerWizardPane();
		addWizardPane(fSerialNumberCustomerWizardPane);

		fLicensingServerWizardPane = new LicensingServerWizardPane();
		addWizardPane(fLicensingServerWizardPane);

		fMessageWizardPane = new MessageWizardPane();
		addWizardPane(fMessageWizardPane);

		fLicenseActivationProgressPane = new LicenseActivationProgressPane();
		// Operations are shown in this order: init, request, save; fInitOperation and
		// fSaveLicenseOperation are inherited, not declared here.
		fLicenseActivationProgressPane.addOperation(fInitOperation);
		fLicenseActivationProgressPane.addOperation(fRequestOperation);
		fLicenseActivationProgressPane.addOperation(fSaveLicenseOperation);
		addWizardPane(fLicenseActivationProgressPane);

		UIUtils.applyComponentOrientation(this);
	}

	public void setProductInfo(ProductInfo productInfo) {
		super.setProductInfo(productInfo);
		// The title is prefixed with the product's short name, e.g. short name X gives "X - "
		// followed by the localized wizard title.
		setTitle(productInfo.getShortName() + " - " + res.getString("Activation_wizard_title"));
		fOfflineLicensingWizardPane.setProductInfo(productInfo);
		fLicensingWizardPane.setProductInfo(productInfo);
	}

	public LicensingWizardPane getLicensingWizardPane() {
		return fLicensingWizardPane;
	}

	public LicenseHostPro getLicenseHost() {
		return fLicenseHost;
	}

	public void setLicenseHost(LicenseHostPro licenseHost) {
		fLicenseHost = licenseHost;
	}

	public LicenseReader getLicenseReader() {
		// With no host set, the base wizard's reader is used instead.
		return (fLicenseHost != null) ? fLicenseHost.getLicenseReader() : super.getLicenseReader();
	}

	public boolean executeModal() {
		// Always opens on the start pane, whatever pane was active when the wizard last closed.
		setActiveWizardPane(fLicenseActivationWizardPane);
		return super.executeModal();
	}

	public void setOptions(int options) {
		fLicenseActivationWizardPane.setOptions(options);
	}

	public void setIssueDescription(String issueDescription) {
		fLicenseActivationWizardPane.setIssueDescription(issueDescription);
	}

	public void setIssueName(String issueName) {
		fLicenseActivationWizardPane.setIssueName(issueName);
	}

	public void setLogin(String login) {
		fLogin = login;
	}

	public void setPassword(String password) {
		fPassword = password;
	}

	/**
	 * The operation of the licensing pane when another license was chosen,
	 * OPERATION_NONE for the online activation.
	 */
	protected int getSelectedOperation() {
		// Relies on the start pane's next(): when it leads to the licensing pane, the user chose
		// to get another license and that pane's selected operation counts; any other answer means
		// online activation, reported as OPERATION_NONE.
		return LicensingWizardPane.NAME.equals(fLicenseActivationWizardPane.next()) ? fLicensingWizardPane.getSelectedOperation()
				: LicensingWizardPane.OPERATION_NONE;
	}

	protected int doFinish() {
		boolean ok;
		if (fActiveWizardPane instanceof LicenseFileWizardPane) {
			// A license file needs no request: ok needs both a successful read in the pane's
			// finish() and a successful save of its bytes.
			ok = (fActiveWizardPane.finish() == 1) && saveLicense(fLicenseFileWizardPane.getLicenseBytes());
		} else if ((fActiveWizardPane instanceof LicensingServerWizardPane)
				|| ((fActiveWizardPane instanceof InternetConnectionWizardPane) && (getSelectedOperation() == LicensingWizardPane.OPERATION_GET_FROM_LS))) {
			// A licensing-server pane, or the connection pane reached on the way to a licensing
			// server, only records the server address in the host's licensing service support once
			// its own finish succeeds; nothing is sent here.
			ok = (fActiveWizardPane.finish() == 1);
			if (ok) {
				fLicenseHost.getLicensingServiceSupport().setLicensingServerAddress(fLicensingServerWizardPane.getLicensingServer());
			}
		} else if ((fActiveWizardPane instanceof LicenseActivationWizardPane) || (fActiveWizardPane instanceof InternetConnectionWizardPane)) {
			// Online activation, or a request that has passed the connection pane: once the pane's
			// own finish succeeds, the progress pane takes over and going back returns to this
			// pane.
			ok = (fActiveWizardPane.finish() == 1);
			if (ok) {
				fFinishWizardPane = fActiveWizardPane;
				fLicenseActivationProgressPane.setBackPaneName(fActiveWizardPane.getName());
				setActiveWizardPane(fLicenseActivationProgressPane);
				// Forced false so doFinish returns 0 and the wizard stays open while the request
				// runs; processRequestResult closes it later.
				ok = false;
			}
		} else {
			// Any other pane is left to the base wizard's finish.
			ok = (super.doFinish() == 1);
		}
		return ok ? 1 : 0;
	}

	/**
	 * Sends the request of the chosen operation to the registration server and
	 * saves the license received; runs in the progress pane's thread.
	 */
	protected void requestLicense() {
		// Both outcome fields are reset so a result from an earlier attempt can neither be shown
		// nor close the wizard.
		fResult = null;
		fLicenseSaved = false;
		try {
			LicensingFacade facade = getLicensingFacade();
			fRequestOperation.setStatus(2);
			try {
				switch (getSelectedOperation()) {
				case LicensingWizardPane.OPERATION_GET_EVAL:
					LicenseDescr descr = new LicenseDescr();
					descr.setKey(getProductInfo().getID());
					// An extended evaluation is requested as license type 2, a plain one as 1.
					descr.setLicenseType(fLicensingWizardPane.isRequestExtEvaluation() ? 2 : 1);
					fResult = facade.getLicense(descr, fRequestEvaluationWizardPane.getCustomer(), fLogin, fPassword, null);
					break;
				case LicensingWizardPane.OPERATION_GET_BY_S_N:
					fResult = facade.getLicense(fSerialNumberWizardPane.getSerialNumber(), fSerialNumberCustomerWizardPane.getCustomer(), fLogin,
							fPassword, null);
					break;
				default:
					// The default branch activates the current license: its bytes are sent with
					// the host's activation key.
					fResult = facade.activateLicense(fLicenseHost.getLicenseReader().getLicenseBytes(), fOnlineActivationWizardPane.getCustomer(),
							fLicenseHost.getActivationKey(), fLogin, fPassword, null);
				}
				fRequestOperation.setStatus(3);
			} catch (Throwable e) {
				fRequestOperation.setStatus(4);
				// Rethrown after marking the operation failed, so the outer catch reports it with
				// fResult still null.
				throw e;
			}
			// Only result code 1 leads to saving; any other code leaves fLicenseSaved false with
			// fResult set, so processRequestResult shows the server's answer.
			if (fResult.getResult() == 1) {
				fLicenseSaved = saveLicense(fResult.getLicenseBytes());
			}
		} catch (Throwable ex) {
			// Both the exception and a localized retry message are reported; a throw while saving
			// also lands here, with fResult already set.
			error(ex);
			error(res.getString("Unable_to_get_license") + "\n" + res.getString("Try_again"));
		}
	}

	/**
	 * Closes the wizard when a license was saved, otherwise shows the server's
	 * answer or goes back; runs on the event thread.
	 */
	protected void processRequestResult() {
		// Three outcomes: a saved license closes the wizard, a result without a save shows its
		// message, and no result returns to the pane that started the request.
		if (fLicenseSaved) {
			// Modal result 1 is set before hiding so that the caller sees the activation as
			// successful.
			setModalResult(1);
			setVisible(false);
		} else if (fResult != null) {
			initMessagePane(fMessageWizardPane, fResult);
			// Back from the message pane returns to the pane that started the request.
			fMessageWizardPane.setBackPaneName(fFinishWizardPane.getName());
			setActiveWizardPane(fMessageWizardPane);
		} else {
			// The request threw before any result came back, so the user is returned to that pane
			// to try again.
			setActiveWizardPane(fFinishWizardPane);
		}
	}

	/**
	 * Progress pane whose thread sends the request.
	 */
	protected class LicenseActivationProgressPane extends ProgressWizardPane {
		/**
		 * The latest request thread; stop() interrupts it.
		 */
		protected Thread fThread;

		public LicenseActivationProgressPane() {
			setName("LicenseActivationProgress");
			pnlWizardHeader.setDescriptionText(res.getString("Activation_progress_description"));
			pnlWizardHeader.setNameText(res.getString("Activation_progress_header"));
		}

		public boolean start() {
			super.start();
			// Indeterminate because the request reports no amount of progress.
			fProgressBar.setIndeterminate(true);
			fThread = new Thread() {
				public void run() {
					requestLicense();
					// Checked only after requestLicense returns: an interrupted thread skips the
					// result handling, so a stopped request neither closes the wizard nor changes
					// panes.
					if (!isInterrupted()) {
						// UI changes are posted to the event thread because this code runs on the
						// request thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								fProgressBar.setIndeterminate(false);
								processRequestResult();
							}
						});
					}
				}
			};
			fThread.start();
			return true;
		}

		public boolean stop() {
			fProgressBar.setIndeterminate(false);
			if (fThread != null) {
				// Interrupting marks the thread so that its result is dropped when requestLicense
				// returns.
				fThread.interrupt();
			}
			return true;
		}

		protected String getCancelPrompt() {
			return null;
		}
	}
}
