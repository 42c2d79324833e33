package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.WizardDialog;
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
 * Wizard pane that lets the user choose how the license is activated: online,
 * offline or by choosing another license.
 * 
 */

public class LicenseActivationWizardPane extends WizardPane {
	static ResourceBundle res;

	public static final String NAME;

	public LicenseActivationWizardPane() {
		setName(NAME);

		try {
			jbInit();
			putClientProperty(strings[4], strings[5]);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();

	JRadioButton rbtnActivateOnline = new JRadioButton();
	JRadioButton rbtnActivateOffline = new JRadioButton();
	ButtonGroup fButtonGroup = new ButtonGroup();
	JPanel pnlFill = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();

	private void jbInit() throws Exception {
		setLayout(gridBagLayout);
		pnlWizardHeader.setDescriptionText(res.getString(strings[9]));
		pnlWizardHeader.setNameText(res.getString(strings[8]));
		rbtnActivateOnline.setSelected(true);
		rbtnActivateOnline.setText(res.getString(strings[7]));
		rbtnActivateOnline.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnActivateOnline_actionPerformed(e);
			}
		});
		rbtnActivateOffline.setText(res.getString(strings[6]));
		rbtnActivateOffline.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnActivateOffline_actionPerformed(e);
			}
		});
		rbtnChooseLicense.setText(res.getString(strings[10]));
		rbtnChooseLicense.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnChooseLicense_actionPerformed(e);
			}
		});
		fButtonGroup.add(rbtnActivateOnline);
		fButtonGroup.add(rbtnActivateOffline);
		fButtonGroup.add(rbtnChooseLicense);
		add(pnlWizardHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(rbtnActivateOnline, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(rbtnActivateOffline, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(rbtnChooseLicense, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(pnlFill, new GridBagConstraints(1, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void setWizardDialog(WizardDialog dialog) {
		super.setWizardDialog(dialog);
		updateOptions();
	}

	public boolean canNext() {
		return (rbtnActivateOnline.isVisible() || rbtnActivateOffline.isVisible());
	}

	public String next() {
		String panelName = null;
		if (rbtnActivateOnline.isSelected()) {
			panelName = BitTools.checkBit(((LicenseActivationWizard) this.getWizardDialog()).getLicenseHost().getLicense().getLicenseOptions(), 4) ? strings[0]
					: strings[2];
		} else if (rbtnActivateOffline.isSelected()) {
			panelName = strings[3];
		} else if (rbtnChooseLicense.isSelected()) {
			panelName = strings[1];
		}
		return panelName;
	}

	public boolean canFinish() {
		boolean ret = false;
		if (rbtnActivateOnline.isSelected()) {
			ret = !BitTools.checkBit(((LicenseActivationWizard) this.getWizardDialog()).getLicenseHost().getLicense().getLicenseOptions(), 4);
		}
		return ret;
	}

	public int finish() {
		if (rbtnActivateOnline.isSelected()) {
			if (!BitTools.checkBit(((LicenseActivationWizard) this.getWizardDialog()).getLicenseHost().getLicense().getLicenseOptions(), 4)) {
				return 1;
			}
		}
		return 0;
	}

	void rbtnActivateOnline_actionPerformed(ActionEvent e) {
		this.getWizardDialog().update();
	}

	void rbtnActivateOffline_actionPerformed(ActionEvent e) {
		this.getWizardDialog().update();
	}

	public void rbtnChooseLicense_actionPerformed(ActionEvent e) {
		this.getWizardDialog().update();
	}

	public int getOptions() {
		return fOptions;
	}

	public void setOptions(int options) {
		if (fOptions != options) {
			fOptions = options;
			updateOptions();
		}
	}

	protected void updateOptions() {
		rbtnActivateOnline.setVisible(LicensingFacadeProvider.hasProviders() && BitTools.checkBit(fOptions, 1));
		rbtnActivateOffline.setVisible(BitTools.checkBit(fOptions, 2));
		rbtnChooseLicense.setVisible(BitTools.checkBit(fOptions, 4));
		if (rbtnActivateOnline.isVisible()) {
			rbtnActivateOnline.setSelected(true);
		} else if (rbtnActivateOffline.isVisible()) {
			rbtnActivateOffline.setSelected(true);
		} else if (rbtnChooseLicense.isVisible()) {
			rbtnChooseLicense.setSelected(true);
		}
	}

	protected int fOptions = 7;
	JRadioButton rbtnChooseLicense = new JRadioButton();

	private static final String[] strings;


	static {
		String[] values = new String[11];
		NAME = fromChars(toChars("\u00064\r\u0000p98/\u0006j#+\u000f\u0011w%3")); //$NON-NLS-1$
		values[0] = fromChars(toChars("\u00053\u0002\fp/\u001c\r\u0011w<<\u001a\fq$")); //$NON-NLS-1$
		values[1] = fromChars(toChars("\u00064\r\u0000p94\u0000\u0002")); //$NON-NLS-1$
		values[2] = fromChars(toChars("\u00033\u001a\u0000l$8\u001a&q$3\u000b\u0006j#2\u0000")); //$NON-NLS-1$
		values[3] = fromChars(toChars("\u0005;\b\tw$8\"\f}/3\u001d\fp-")); //$NON-NLS-1$
		values[4] = fromChars(toChars("\u00028\u0002\u0015W\u000e")); //$NON-NLS-1$
		values[5] = fromChars(toChars("&4\r\u0000p981\u0004}>4\u0018\u0004j#2\u0000")); //$NON-NLS-1$
		values[6] = fromChars(toChars("\u000b>\u001a\fh+)\u000b:q,;\u0002\fp/")); //$NON-NLS-1$
		values[7] = fromChars(toChars("\u000b>\u001a\fh+)\u000b:q$1\u0007\u000b{")); //$NON-NLS-1$
		values[8] = fromChars(toChars("\u000b>\u001a\fh+)\u0007\np\u00155\u000b\u0004z//")); //$NON-NLS-1$
		values[9] = fromChars(toChars("\u000b>\u001a\fh+)\u0007\np\u00159\u000b\u0016}84\u001e\u0011w%3")); //$NON-NLS-1$
		values[10] = fromChars(toChars("\u001f.\u000b:q>5\u000b\u0017A&4\r\u0000p98")); //$NON-NLS-1$
		strings = values;
		res = ResourceBundle.getBundle(fromChars(toChars(")2\u0003Kt:s\u001e\u0017q>8\r\u0011w%3@\u0002k#s\n\f\u007f&2\t\u00160:/\u0001Kn+3\u000b\u00160\u00188\u001d"))); //$NON-NLS-1$
	}

	



	public String getIssueDescription() {
		return pnlWizardHeader.getDescriptionText();
	}

	public void setIssueDescription(String issueDescription) {
		pnlWizardHeader.setDescriptionText(issueDescription);
	}

	public String getIssueName() {
		return pnlWizardHeader.getNameText();
	}

	public void setIssueName(String issueName) {
		pnlWizardHeader.setNameText(issueName);
	}



	// Decodes the obfuscated string constants, first step.
	private static char[] toChars(String data) {
		{
			boolean condition = true;
			char[] result = null;
			char[] cs = data.toCharArray();
			while (condition) {
				result = cs;
				if (result.length >= 2)
					break;
				cs = result;
				if (result.length == 0)
					continue;
				result[0] = (char) (result[0] ^ 30);
				break;
			}
			return result;
		}
	}

	// Decodes the obfuscated string constants, second step.
	private static String fromChars(char[] data) {
		char[] cs = data;
		int i = 0;
		do {
			int c = '\u001e';
			switch (i % 5) {
			case 0:
				c = 74;
				break;
			case 1:
				c = 93;
				break;
			case 2:
				c = 110;
				break;
			case 3:
				c = 101;
				break;
			}
			cs[i] = (char) (cs[i] ^ c);
			i = i + 1;
		} while (i < cs.length);

		return new String(cs).intern();
	}
}
