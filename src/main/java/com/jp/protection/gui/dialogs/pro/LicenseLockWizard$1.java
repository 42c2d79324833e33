package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;

class LicenseLockWizard$1 extends LicensingServerWizardPane {
	private final LicenseLockWizard wizard;
	private static final String sentinel;


	LicenseLockWizard$1(LicenseLockWizard wizardIn) {
		this.wizard = wizardIn;
	}


	public int finish() {
		int result = super.finish();
		if(result == 1) {
			this.wizard.fLicenseHost.getLicensingServiceSupport()
					.setLicensingServerAddress(this.getLicensingServer());
		}

		return result;
	}

	public String next() {
		String name = super.next();
		// interned string, compared by reference
		if(name != sentinel) {
			this.wizard.fLicenseHost.getLicensingServiceSupport()
					.setLicensingServerAddress(this.getLicensingServer());
		}

		return name;
	}

	static {
		char[] data = "6K]<<\tKP>\u0001\u001fPH< ".toCharArray();
		for(int i = 0; i < data.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 82;
			}
			data[i] = (char)(data[i] ^ key);
		}
		sentinel = new String(data).intern();
	}

}
