package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Wizard pane that asks the user to confirm the deactivation of the license.
 * 
 */

public class LicenseDeactivationWizardPane extends WizardPane implements ActionListener {
	static ResourceBundle res;

	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
	JCheckBox chkConfirmation = new JCheckBox();
	JLabel lblNote = new JLabel();
	JPanel pnlFill = new JPanel();

	private static final String[] strings;


	static {
		String[] values = new String[12];
		values[0] = fromChars(toChars("m\u0014&\u0007\u0060Z-7\u0000bL\t\u0016\u000bg@\u000f;\u0018gW\u0012=\u0000")); //$NON-NLS-1$
		values[1] = fromChars(toChars("g\u001e3\rrJ\r3\u001aoL\u0015\r\bgJ\u00177\n")); //$NON-NLS-1$
		values[2] = fromChars(toChars("\u001fT\"P:A\tl")); //$NON-NLS-1$
		values[3] = fromChars(toChars("g\u001e3\rrJ\r3\u001aoL\u0015\r\u0000iW\u001e")); //$NON-NLS-1$
		values[4] = fromChars(toChars("g\u001e3\rrJ\r3\u001aoL\u0015\r\u0006cB\u001f7\u001c")); //$NON-NLS-1$
		values[5] = fromChars(toChars("l\u000b&\u0007iM+3\u0000c\r\f3\u001chJ\u00155'eL\u0015")); //$NON-NLS-1$
		values[6] = fromChars(toChars("\u001f\u0013&\u0003j\u001dG\"P")); //$NON-NLS-1$
		values[7] = fromChars(toChars("\u001fT\"P:\f\u0013&\u0003j\u001d")); //$NON-NLS-1$
		values[8] = fromChars(toChars("g\u001e3\rrJ\r3\u001aoL\u0015\r\u0000iW\u00124\u0017YM\u0014&\u000b")); //$NON-NLS-1$
		values[9] = fromChars(toChars("\u001f\u000bl")); //$NON-NLS-1$
		values[10] = fromChars(toChars("g\u001e3\rrJ\r3\u001aoL\u0015\r\ncP\u0018 \u0007vW\u0012=\u0000")); //$NON-NLS-1$
		values[11] = fromChars(toChars("g\u001e3\rrJ\r3\u001aoL\u0015\r\riM\u001d;\u001ck")); //$NON-NLS-1$
		strings = values;
		res = ResourceBundle.getBundle(fromChars(toChars("@\u0014?@lSU\"\u001ciW\u001e1\u001aoL\u0015\u007c\tsJU6\u0007gO\u00145\u001d(S\t=@vB\u00157\u001d(q\u001e!"))); //$NON-NLS-1$
	}

	public static final String NAME = fromChars(toChars("o\u00121\u000bhP\u001e\u0016\u000bg@\u000f;\u0018gW\u0012=\u0000")); //$NON-NLS-1$

	public LicenseDeactivationWizardPane() {
		try {
			setName(NAME);
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected LicenseHostPro getLicenseHost() {
		return ((LicenseDeactivationWizard) fWizardDialog).getLicenseHost();
	}

	public String next() {

		String nextPaneName = this.fNextPaneName;
		LicenseHostPro licenseHost = getLicenseHost();
		String deactivationKey = licenseHost.deactivateLicense();
		((LicenseDeactivationWizard) fWizardDialog).setDeactivationKey(deactivationKey);

		if (licenseHost.getLicense(false).getLicenseState() != 5 && BitTools.checkBit(fOptions, LicenseDeactivationWizard.OPTION_NOTIFY_VENDOR_ON_FAIL)) {
			WizardDialog.error(this, res.getString(strings[1]));
			nextPaneName = strings[0];
		}

		return nextPaneName;
	}

	public boolean canNext() {
		return this.chkConfirmation.isSelected() && getLicenseHost().canDeactivateLicense();
	}

	private void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(370, 220));
		chkConfirmation.addActionListener(this);
		this.setLayout(new GridBagLayout());

		lblIcon.setIcon(UIManager.getIcon(strings[5]));
		pnlWizardHeader.setDescriptionText(res.getString(strings[10]));
		pnlWizardHeader.setNameText(res.getString(strings[4]));
		chkConfirmation.setText(res.getString(strings[11]));
		lblNote.setRequestFocusEnabled(true);
		lblNote.setText(strings[6] + res.getString(strings[3]) + strings[2] + strings[9] + res.getString(strings[8]) + strings[7]);
		lblNote.setVerticalAlignment(SwingConstants.TOP);
		pnlFill.setMinimumSize(new Dimension(0, 0));
		pnlFill.setPreferredSize(new Dimension(0, 0));
		this.add(pnlWizardHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(chkConfirmation, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		this.add(lblNote, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		this.add(pnlFill, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(lblIcon, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
	}

	public boolean canFinish() {
		return false;
	}

	public int finish() {
		return 0;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == chkConfirmation) {
			update();
		}
	}

	public int getOptions() {
		return fOptions;
	}

	public void setOptions(int options) {
		fOptions = options;
	}

	protected int fOptions = LicenseDeactivationWizard.DEFAULT_OPTIONS;
	JLabel lblIcon = new JLabel();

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
				result[0] = (char) (result[0] ^ 6);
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
			int c = '\u0006';
			switch (i % 5) {
			case 0:
				c = 35;
				break;
			case 1:
				c = 123;
				break;
			case 2:
				c = 82;
				break;
			case 3:
				c = 110;
				break;
			}
			cs[i] = (char) (cs[i] ^ c);
			i = i + 1;
		} while (i < cs.length);

		return new String(cs).intern();
	}
}
