package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.NotifyVendorDeactivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineDeactivationWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.NestedException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class LicenseDeactivationWizard extends BasicLicenseWizard {

	static ResourceBundle res;

	protected static final Icon WIZARD_ICON;

	protected LicenseDeactivationWizardPane fLicenseDeactivationWizardPane;

	protected NotifyVendorDeactivationWizardPane fNotifyVendorDeactivationWizardPane;

	protected InternetConnectionWizardPane fInternetConnectionWizardPane;

	protected OfflineDeactivationWizardPane fOfflineDeactivationWizardPane;

	protected LicenseDeactivationProgressPane fLicenseDeactivationProgressPane;

	protected ProgressWizardPane.Operation fDeactivateOperation = new ProgressWizardPane.Operation(
			res
					.getString(LicenseDeactivationWizard.strings[3]),
			res
					.getString(LicenseDeactivationWizard.strings[2]));

	protected LicenseHostPro fLicenseHost;

	public static final int OPTION_DEACTIVATE_ONLINE = 0x1;

	public static final int OPTION_DEACTIVATE_OFFLINE = 0x2;

	public static final int OPTION_NOTIFY_VENDOR_ON_FAIL = 0x4;

	public static final int DEFAULT_OPTIONS = OPTION_DEACTIVATE_ONLINE
			| OPTION_DEACTIVATE_OFFLINE;

	protected int fOptions = DEFAULT_OPTIONS;

	protected String fDeactivationKey = res
			.getString(LicenseDeactivationWizard.strings[1]);

	protected static final String MSG_UNABLE_TO_DEACTIVATE;

	protected static final String MSG_TRY_AGAIN;

	protected static final String MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN;

	protected String fLogin;

	protected String fPassword;

	protected LicensingFacadeResult fDeactivationResult;

	protected WizardPane fFinishWizardPane;

	public InternetConnectionWizardPane getInternetConnectionWizardPane() {
		return fInternetConnectionWizardPane;
	}

	public LicenseDeactivationWizardPane getLicenseDeactivationWizardPane() {
		return fLicenseDeactivationWizardPane;
	}

	public NotifyVendorDeactivationWizardPane getNotifyVendorDeactivationWizardPane() {
		return fNotifyVendorDeactivationWizardPane;
	}

	public OfflineDeactivationWizardPane getOfflineDeactivationWizardPane() {
		return fOfflineDeactivationWizardPane;
	}

	public LicenseDeactivationWizard(Component parent) {
		super(parent);
		init();
	}

	public LicenseDeactivationWizard() {
		this(null);
	}

	private void init() {
		setTitle(res
				.getString(LicenseDeactivationWizard.strings[5]));
		setWizardIcon(WIZARD_ICON);

		fLicenseDeactivationWizardPane = new LicenseDeactivationWizardPane();
		fLicenseDeactivationWizardPane
				.setNextPaneName(LicenseDeactivationWizard.strings[6]);
		addWizardPane(fLicenseDeactivationWizardPane);

		fNotifyVendorDeactivationWizardPane = new NotifyVendorDeactivationWizardPane();
		addWizardPane(fNotifyVendorDeactivationWizardPane);

		fInternetConnectionWizardPane = new InternetConnectionWizardPane();
		addWizardPane(fInternetConnectionWizardPane);

		fOfflineDeactivationWizardPane = new OfflineDeactivationWizardPane();
		addWizardPane(fOfflineDeactivationWizardPane);

		fLicenseDeactivationProgressPane = new LicenseDeactivationProgressPane();
		addWizardPane(fLicenseDeactivationProgressPane);

		fLicenseDeactivationProgressPane.addOperation(fInitOperation);
		fLicenseDeactivationProgressPane.addOperation(fDeactivateOperation);

		setOptions(DEFAULT_OPTIONS);

		UIUtils.applyComponentOrientation(this);
	}

	public void setProductInfo(ProductInfo productInfo) {
		super.setProductInfo(productInfo);

		setTitle(productInfo.getShortName() + LicenseDeactivationWizard.strings[4]
				+ res
						.getString(LicenseDeactivationWizard.strings[5]));

		fOfflineDeactivationWizardPane.setProductInfo(productInfo);
	}

	public LicenseHostPro getLicenseHost() {
		return fLicenseHost;
	}

	public void setLicenseHost(LicenseHostPro licenseHost) {
		fLicenseHost = licenseHost;
	}

	public LicenseReader getLicenseReader() {
		return (fLicenseHost != null) ? fLicenseHost.getLicenseReader() : super
				.getLicenseReader();
	}

	public boolean executeModal() {
		setActiveWizardPane(fLicenseDeactivationWizardPane);
		return super.executeModal();
	}

	public int getOptions() {
		return fOptions;
	}

	public void setOptions(int options) {
		fOptions = options;
		fLicenseDeactivationWizardPane.setOptions(options);
		fNotifyVendorDeactivationWizardPane.setOptions(options);
	}

	public String getDeactivationKey() {
		return fDeactivationKey;
	}

	public void setDeactivationKey(String deactivationKey) {
		fDeactivationKey = deactivationKey;
	}

	public String getLogin() {
		return fLogin;
	}

	public void setLogin(String login) {
		fLogin = login;
	}

	public String getPassword() {
		return fPassword;
	}

	public void setPassword(String password) {
		fPassword = password;
	}

	public LicensingFacadeResult getDeactivationResult() {
		return fDeactivationResult;
	}

	protected int doFinish() {
		boolean result;
		if ((fActiveWizardPane instanceof NotifyVendorDeactivationWizardPane)
				|| (fActiveWizardPane instanceof InternetConnectionWizardPane)) {
			result = (fActiveWizardPane.finish() == 1);
			if (result) {
				fFinishWizardPane = fActiveWizardPane;
				setActiveWizardPane(fLicenseDeactivationProgressPane);
				result = false;
			}
		} else {
			result = (super.doFinish() == 1);
		}
		return (result) ? 1 : 0;
	}

	public void processDeactivationResult() {
		LicensingFacadeResult result = getDeactivationResult();
		if ((result != null) && (result.getResult() == 1)) {
			setModalResult(1);
			setVisible(false);
		} else if (fFinishWizardPane != null) {
			setActiveWizardPane(fFinishWizardPane);
		}
	}

	public void deactivateOnline() {
		try {
			LicensingFacade facade = getLicensingFacade();

			getLicenseHost().getLicense();
			fDeactivateOperation.setStatus(2);
			try {
				fDeactivationResult = facade.deactivateLicense(
						fLicenseHost.getLicenseReader().getLicenseBytes(),
						getDeactivationKey(), fLogin, fPassword, null);
				fDeactivateOperation
						.setStatus(3);
			} catch (Throwable e) {
				fDeactivateOperation
						.setStatus(4);
				throw e;
			}

			if (fDeactivationResult != null) {
				if (fDeactivationResult.getResult() != 1) {
					error(fDeactivationResult.getMessage());
				}
			} else {
				error(LicenseDeactivationWizard.MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
			}
		} catch (NestedException ex) {
			error(ex);
			if ((ex.getNestedException() instanceof ConnectException)
					|| (ex.getNestedException() instanceof java.rmi.ConnectException))
				error(LicenseDeactivationWizard.MSG_UNABLE_TO_DEACTIVATE
						+ "\n" + ex.getMessage() + "\n"
						+ LicenseDeactivationWizard.MSG_TRY_AGAIN);
			else
				error(LicenseDeactivationWizard.MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
		} catch (Throwable ex) {
			error(ex);
			error(LicenseDeactivationWizard.MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN);
		}
	}

	public int execute() {
		int result = DEACTIVATE_FAIL;
		if (fLicenseHost.canDeactivateLicense()) {
			boolean ok = executeModal();
			boolean deactivated = (fLicenseHost.getLicense(false)
					.getLicenseState() == 5);
			if (ok && deactivated) {
				result = DEACTIVATE_LOCAL_VENDOR;
			} else if (deactivated) {
				result = DEACTIVATE_LOCAL;
			}
		} else {
			error(this, res
					.getString(LicenseDeactivationWizard.strings[0]));
		}
		return result;
	}

	public static final int DEACTIVATE_FAIL = 0x0;

	public static final int DEACTIVATE_LOCAL = 0x1;

	public static final int DEACTIVATE_LOCAL_VENDOR = 0x2;

	static Class wizardClass;

	static {
		res = ResourceBundle.getBundle(fromXorChars(toXorChars("')\f[$4h\u0011\u0007!0#\u0002\u0001'+(O\u0012;-h\u0005\u001c/()\u0006\u0006\u006044\u000e[\u001c!5")));
		WIZARD_ICON = ResourceUtils.loadImageIcon(
				wizardClass == null ? (wizardClass = loadClass(fromXorChars(toXorChars("')\f[$4h\u0011\u0007!0#\u0002\u0001'+(O\u0012;-h\u0005\u001c/()\u0006\u0006\u006044\u000e[\u0002-%\u0004\u001b=!\u0002\u0004\u0014-0/\u0017\u0014:-)\u000f\"'>'\u0013\u0011"))))
						: wizardClass, fromXorChars(toXorChars("-+\u0000\u0012+7i\r\u001c-!(\u0012\u0010\u0011 #\u0000\u0016:-0\u0000\u0001'+(>\u0002'>'\u0013\u0011\u00604(\u0006")));
		MSG_UNABLE_TO_DEACTIVATE = res
				.getString(fromXorChars(toXorChars("\u0011(\u0000\u0017\"!\u0019\u0015\u001a\u0011 #\u0000\u0016:-0\u0000\u0001+")));
		MSG_TRY_AGAIN = res
				.getString(fromXorChars(toXorChars("\u00104\u0018*/#'\b\u001b")));
		MSG_UNABLE_TO_DEACTIVATE_TRY_AGAIN = LicenseDeactivationWizard.MSG_UNABLE_TO_DEACTIVATE
				+ "\n" + LicenseDeactivationWizard.MSG_TRY_AGAIN;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// First step of decoding an obfuscated string constant
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2 && chars.length != 0) {
			chars[0] ^= 78;
		}
		return chars;
	}

	// Second step of decoding: xors each char with a rotating key
	private static String fromXorChars(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int k = chars[i];
			switch (i % 5) {
			case 0:
				k ^= 68;
				break;
			case 1:
				k ^= 70;
				break;
			case 2:
				k ^= 97;
				break;
			case 3:
				k ^= 117;
				break;
			default:
				k ^= 78;
			}
			chars[i] = ((char) k);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { fromXorChars(toXorChars("\u0007'\u000f\u001b!0\u0019\u0005\u0010/'2\b\u0003/0#")),
			fromXorChars(toXorChars("\u0000#\u0000\u0016:-0\u0000\u0001'+(>\u001e+=\u0019\u000f\u001a !")), fromXorChars(toXorChars("\u0000#\u0000\u0016:-0\u0000\u0001+\u001b)\u0011\u0010<%2\b\u001a \u001b\"\u0004\u0006-6/\u0011\u0001'+(")),
			fromXorChars(toXorChars("\u0000#\u0000\u0016:-0\u0000\u0001+\u001b)\u0011\u0010<%2\b\u001a ")), fromXorChars(toXorChars("dkA")),
			fromXorChars(toXorChars("\u0000#\u0000\u0016:-0\u0000\u0001'+(>\u0002'>'\u0013\u0011\u00110/\u0015\u0019+")), fromXorChars(toXorChars("\n)\u0015\u001c(=\u0010\u0004\u001b*+4%\u0010/'2\b\u0003/0/\u000e\u001b")) };
}
