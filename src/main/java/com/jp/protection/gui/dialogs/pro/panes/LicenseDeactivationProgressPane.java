package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Progress pane shown while the license is being deactivated.
 * 
 */

public class LicenseDeactivationProgressPane extends ProgressWizardPane {
	static ResourceBundle res;

	private static final String[] strings;


	static {
		String[] values = new String[4];
		values[0] = fromChars(toChars("c{}M \u007cwAL+nqjA8nfwG PblG)}wm[")); //$NON-NLS-1$
		values[1] = fromChars(toChars("Kw\u007fK:fd\u007f\\'\u0060\u007cAX<\u0060ulM=\u007cMzM=l\u0060wX:f}p")); //$NON-NLS-1$
		values[2] = fromChars(toChars("GwrX\u0007K")); //$NON-NLS-1$
		values[3] = fromChars(toChars("Kw\u007fK:fd\u007f\\'\u0060\u007cAX<\u0060ulM=\u007cMvM/kwl")); //$NON-NLS-1$
		strings = values;
		res = ResourceBundle.getBundle(fromChars(toChars("l}s\u0006$\u007f<nZ!{w}\\'\u0060\u007c0O;f<zA/c}y[\u0060\u007f\u0060q\u0006>n\u007c{[\u0060]wm"))); //$NON-NLS-1$
	}

	public static final String NAME = fromChars(toChars("C{}M \u007cwZM/lfw^/{{qF\u001e}}yZ+\u007ca"));  // $NON-NLS-1$

	public LicenseDeactivationProgressPane() {
		setName(NAME);
		pnlWizardHeader.setDescriptionText(res.getString(strings[1]));
		pnlWizardHeader.setNameText(res.getString(strings[3]));
		putClientProperty(strings[2], strings[0]);
	}

	public boolean start() {

		super.start();

		// deactivates online while the progress moves, then, unless stopped, lets the wizard process the result on the event thread
		fThread = new Thread() {
			public void run() {
				final LicenseDeactivationWizard wizard = (LicenseDeactivationWizard) getWizardDialog();
				Thread progress = new Thread() {
					public void run() {
						try {
							while (!isInterrupted()) {
								setProgress(getProgress() + 5);
								Thread.sleep(100);
							}
						} catch (InterruptedException e) {
						}

						setProgress(-1);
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
		};
		fThread.start();
		return true;

	}

	protected String getCancelPrompt() {
		return null;
	}

	public boolean stop() {
		boolean cancel = true;
		if (fThread != null) {
			fThread.stop();
			cancel = fThread.isInterrupted();
		}
		return cancel;
	}


	protected Thread fThread;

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
				result[0] = (char) (result[0] ^ 78);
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
			int c = '\u004e';
			switch (i % 5) {
			case 0:
				c = 15;
				break;
			case 1:
				c = 18;
				break;
			case 2:
				c = 30;
				break;
			case 3:
				c = 40;
				break;
			}
			cs[i] = (char) (cs[i] ^ c);
			i = i + 1;
		} while (i < cs.length);

		return new String(cs).intern();
	}
}
