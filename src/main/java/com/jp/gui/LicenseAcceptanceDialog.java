package com.jp.gui;

import dev.gui.GradientPanel;
import dev.gui.OkCancelHelpDialog;
import dev.gui.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class LicenseAcceptanceDialog extends OkCancelHelpDialog {
  public LicenseAcceptanceDialog() {
	try {
	  jbInit();
	  setLicenseAccepted(false);
	} catch (Exception e) {
	  e.printStackTrace();
	}
  }

  public LicenseAcceptanceDialog(Component owner) {
	super(JOptionPane.getFrameForComponent(owner));
	try {
	  jbInit();
	} catch (Exception e) {
	  e.printStackTrace();
	}
  }

  public boolean isLicenseAccepted() {
	return fLicenseAccepted;
  }

  public void setLicenseAccepted(boolean value) {
	fLicenseAccepted = value;
	if (fLicenseAccepted) {
	  lblPrompt.setText(res.getString(strs[0]));
	  rbtnAccept.setVisible(false);
	  rbtnReject.setVisible(false);
	  btnOk.setVisible(false);
	  btnCancel.setText(res.getString(strs[1]));
	}
	else {
	  lblPrompt.setText(res.getString(strs[3]));
	  rbtnAccept.setVisible(true);
	  rbtnReject.setVisible(true);
	  btnOk.setVisible(true);
	  btnCancel.setText(res.getString(strs[2]));
	}
  }

  protected boolean fLicenseAccepted = false;

  protected JPanel pnlLicense = new JPanel();
  protected GridBagLayout gridBagLayout1 = new GridBagLayout();
  protected JLabel lblPrompt = new JLabel();
  protected JScrollPane fScrollPane = new JScrollPane();

  private void jbInit() throws Exception {
	btnHelp.setVisible(false);
	this.setModal(true);
	this.setTitle(res.getString(strs[7]));
	pnlLicense.setLayout(gridBagLayout1);
	lblPrompt.setIcon(UIManager.getIcon(strs[10]));

	btnOk.setText(res.getString(strs[6]));
	btnOk.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		btnOK_actionPerformed(e);
	  }
	});
	btnCancel.setText(res.getString(strs[2]));
	btnCancel.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		btnCancel_actionPerformed(e);
	  }
	});
	fScrollPane.setPreferredSize(new Dimension(450, 300));
	edtLicenseText.setEditable(false);
	edtLicenseText.setContentType(strs[5]);
	rbtnAccept.setText(res.getString(strs[9]));
	rbtnAccept.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		rbtnAccept_actionPerformed(e);
	  }
	});
	rbtnReject.setText(res.getString(strs[4]));
	rbtnReject.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		rbtnReject_actionPerformed(e);
	  }
	});
	pnlHeader.setLayout(flowLayout1);
	flowLayout1.setAlignment(FlowLayout.LEADING);
	pnlHeader.setOpaque(false);
	rbtnReject.setSelected(true);
	getContentPane().add(pnlLicense, strs[8]);
	pnlLicense.add(fScrollPane, new GridBagConstraints(0, 1, 4, 1, 100.0, 100.0
		, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
	pnlLicense.add(rbtnAccept, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
		, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
	pnlLicense.add(rbtnReject, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	pnlLicense.add(pnlHeader, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	pnlHeader.add(lblPrompt);
	fScrollPane.getViewport().add(edtLicenseText, null);
	btnOk.setEnabled(false);
	fAcceptButtonGroup.add(rbtnAccept);
	fAcceptButtonGroup.add(rbtnReject);
	UIUtils.applyComponentOrientation(this);
  }
  /**
   * obslugiwacz zdarzenia przycisku Ok. Zamyka okno z wynikiem 1.
   * @param e ActionEvent
   */
  void btnOK_actionPerformed(ActionEvent e) {
	setModalResult(1);
	setVisible(false);
  }
  /**
   * obslugiwacz zdarzenia przycisku Cancel. Zamyka okno z wynikiem 2.
   * @param e ActionEvent
   */
  void btnCancel_actionPerformed(ActionEvent e) {
	setModalResult(2);
	setVisible(false);
  }

  public String getLicenseText() {
	return edtLicenseText.getText();
  }

  public void setLicenseText(String licenseText) {
	edtLicenseText.setText(licenseText);
	edtLicenseText.setCaretPosition(0);
  }
  public static boolean acceptLicense(Component parent, String title, String licenseText) {
	boolean result = false;
	LicenseAcceptanceDialog dlg = new LicenseAcceptanceDialog(parent);
	try {
	  if (title != null)
		dlg.setTitle(title);
	  dlg.setLicenseText(licenseText);
	  dlg.setLicenseAccepted(false);
	  dlg.pack();
	  dlg.centerOnOwner();
	  dlg.setVisible(true);
	  result = dlg.getModalResult() == 1;
	}
	finally {
	  dlg.dispose();
	}
	return result;
  }

  public static void viewLicense(Component parent, String title, String licenseText) {
	LicenseAcceptanceDialog dlg = new LicenseAcceptanceDialog(parent);

	try {
	  if (title != null)
		dlg.setTitle(title);
	  dlg.setLicenseText(licenseText);
	  dlg.setLicenseAccepted(true);
	  dlg.pack();
	  dlg.centerOnOwner();
	  dlg.setVisible(true);
	}
	finally {
	  dlg.dispose();
	}

  }

  JEditorPane edtLicenseText = new JEditorPane();
  JRadioButton rbtnAccept = new JRadioButton();
  JRadioButton rbtnReject = new JRadioButton();
  ButtonGroup fAcceptButtonGroup = new ButtonGroup();
  JPanel pnlHeader = new GradientPanel();
  FlowLayout flowLayout1 = new FlowLayout();

  void rbtnAccept_actionPerformed(ActionEvent e) {
	this.btnOk.setEnabled(this.rbtnAccept.isSelected());
  }

  void rbtnReject_actionPerformed(ActionEvent e) {
	this.btnOk.setEnabled(this.rbtnAccept.isSelected());
  }

  // masked string table, decoded when the class is loaded
  //#resources
  private static final String[] strs = {
	  toStrings(fromChars("KV\u0013~GtZ/zJdZ\u0000oLc\u0060\u0000iFjO\u0004")),
	  toStrings(fromChars("DS\u001fhL")),
	  toStrings(fromChars("D^\u001exLk")),
	  toStrings(fromChars("UZ\u0011\u007fvkV\u0013~GtZ/k[hR\u0000o")),
	  toStrings(fromChars("UZ\u001a~Js\u0060\u0004~[jL")),
	  toStrings(fromChars("sZ\bo\u0006oK\u001dw")),
	  toStrings(fromChars("Ht")),
	  toStrings(fromChars("KV\u0013~GtZ/zNuZ\u0015vLiK")),
	  toStrings(fromChars("DZ\u001eoLu")),
	  toStrings(fromChars("F\\\u0013~Ys\u0060\u0004~[jL")),
	  toStrings(fromChars("HO\u0004rFio\u0011uL)V\u001e}FuR\u0011o@hQ9xFi")),
  };
  //#endresources
  static ResourceBundle res;

  static {
	res = ResourceBundle.getBundle(toStrings(fromChars("dP\u001d5Cw\u0011\u0017n@)m\u0015h")));
  }

  private static char[] fromChars(String s) {
	char[] chars = s.toCharArray();
	// a one-character string carries an extra mask on its only char
	if (chars.length == 1)
	  chars[0] ^= 0x29;
	return chars;
  }

  private static String toStrings(char[] chars) {
	for (int i = 0; i < chars.length; i++) {
	  int key;
	  switch (i % 5) {
		case 0:
		  key = 7;
		  break;
		case 1:
		  key = 63;
		  break;
		case 2:
		  key = 112;
		  break;
		case 3:
		  key = 27;
		  break;
		default:
		  key = 41;
		  break;
	  }
	  chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
  }

}
