package com.jp.comp.pane;

import dev.entities.Customer;
import dev.gui.IndicatorHolder;
import dev.gui.JTextFieldEx;
import dev.gui.combo.CountryCombobox;
import dev.gui.combo.StateCombobox;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CustomerPane extends JPanel implements DocumentListener, ActionListener {
	static ResourceBundle res;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblFirstName = new JLabel();
	JTextFieldEx edtFirstName = new JTextFieldEx();
	JLabel lblLastName = new JLabel();
	JTextFieldEx edtLastName = new JTextFieldEx();
	JLabel lblTitle = new JLabel();
	JTextFieldEx edtTitle = new JTextFieldEx();
	JLabel lblCompany = new JLabel();
	JTextFieldEx edtCompany = new JTextFieldEx();
	JLabel lblPhone = new JLabel();
	JTextFieldEx edtPhone = new JTextFieldEx();
	JLabel lblEmail = new JLabel();
	JTextFieldEx edtEmail = new JTextFieldEx();
	JLabel lblState = new JLabel();
	JLabel lblCountry = new JLabel();
	CountryCombobox cbxCountry = new CountryCombobox();
	JLabel lblAddress = new JLabel();
	JTextFieldEx edtAddress = new JTextFieldEx();
	JLabel lblZip = new JLabel();
	JTextFieldEx edtZip = new JTextFieldEx();
	JLabel lblCity = new JLabel();
	JTextFieldEx edtCity = new JTextFieldEx();
	StateCombobox cbxState = new StateCombobox();

	public CustomerPane() {
		try {
			jbInit();
			setRequired(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		edtAddress.getDocument().addDocumentListener(this);
		edtCity.getDocument().addDocumentListener(this);
		edtCompany.getDocument().addDocumentListener(this);
		edtEmail.getDocument().addDocumentListener(this);
		edtFirstName.getDocument().addDocumentListener(this);
		edtLastName.getDocument().addDocumentListener(this);
		edtPhone.getDocument().addDocumentListener(this);
		edtTitle.getDocument().addDocumentListener(this);
		edtZip.getDocument().addDocumentListener(this);

		cbxCountry.addActionListener(this);
		cbxState.addActionListener(this);

		lblCountry.setDisplayedMnemonic(res.getString(strings[5]).charAt(0));
		lblCountry.setLabelFor(cbxCountry);
		lblState.setDisplayedMnemonic(res.getString(strings[20]).charAt(0));
		lblState.setLabelFor(cbxState);
		cbxState.setMinimumWidth(70);
		cbxState.setPreferredWidth(70);
		lblCity.setDisplayedMnemonic(res.getString(strings[8]).charAt(0));
		lblCity.setLabelFor(edtCity);
		lblZip.setDisplayedMnemonic(res.getString(strings[3]).charAt(0));
		lblZip.setLabelFor(edtZip);
		lblAddress.setDisplayedMnemonic(res.getString(strings[4]).charAt(0));
		lblAddress.setLabelFor(edtAddress);
		lblEmail.setDisplayedMnemonic(res.getString(strings[7]).charAt(0));
		lblEmail.setLabelFor(edtEmail);
		lblPhone.setDisplayedMnemonic(res.getString(strings[17]).charAt(0));
		lblPhone.setLabelFor(edtPhone);
		lblCompany.setDisplayedMnemonic(res.getString(strings[19]).charAt(0));
		lblCompany.setLabelFor(edtCompany);
		lblTitle.setDisplayedMnemonic(res.getString(strings[22]).charAt(0));
		lblTitle.setLabelFor(edtTitle);
		lblLastName.setDisplayedMnemonic(res.getString(strings[10]).charAt(0));
		lblLastName.setLabelFor(edtLastName);
		lblFirstName.setDisplayedMnemonic(res.getString(strings[16]).charAt(0));
		lblFirstName.setLabelFor(edtFirstName);
		lblFirstName.setText(res.getString(strings[12]));
		setLayout(gridBagLayout1);
		lblLastName.setText(res.getString(strings[21]));
		edtFirstName.setText(""); //$NON-NLS-1$
		edtFirstName.setPreferredWidth(100);
		edtFirstName.setMinimumWidth(100);
		edtLastName.setText(""); //$NON-NLS-1$
		lblTitle.setText(res.getString(strings[11]));
		edtTitle.setMinimumWidth(100);
		edtTitle.setPreferredWidth(100);
		edtTitle.setText(""); //$NON-NLS-1$
		lblCompany.setText(res.getString(strings[9]));
		edtCompany.setText(""); //$NON-NLS-1$
		lblPhone.setText(res.getString(strings[18]));
		lblEmail.setText(res.getString(strings[2]));
		edtPhone.setText(""); //$NON-NLS-1$
		edtEmail.setText(""); //$NON-NLS-1$
		lblState.setText(res.getString(strings[13]));
		lblCountry.setText(res.getString(strings[23]));
		lblAddress.setText(res.getString(strings[14]));
		edtAddress.setText(""); //$NON-NLS-1$
		lblZip.setText(res.getString(strings[6]));
		edtZip.setText(""); //$NON-NLS-1$
		edtZip.setPreferredWidth(70);
		edtZip.setMinimumWidth(70);
		lblCity.setText(res.getString(strings[24]));
		edtCity.setText(""); //$NON-NLS-1$
		edtCity.setPreferredWidth(100);
		edtCity.setMinimumWidth(100);
		cbxCountry.setPreferredWidth(150);
		lblConfirmEmail.setVisible(false);

		lblConfirmEmail.setDisplayedMnemonic('C');
		lblConfirmEmail.setLabelFor(edtConfirmEmail);
		lblConfirmEmail.setText(strings[15]);
		edtConfirmEmail.setVisible(false);
		add(lblFirstName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(lblTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(lblPhone, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(lblEmail, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));

		add(lblZip, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(lblCity, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));

		add(lblConfirmEmail, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(lblAddress, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));

		add(edtFirstName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		add(edtTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));

		add(edtZip, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));

		add(edtLastName, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(edtCompany, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(cbxState, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		add(edtPhone, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(edtEmail, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(edtConfirmEmail, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(edtAddress, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(cbxCountry, new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		add(edtCity, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));

		add(lblLastName, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), 0, 0));
		add(lblCompany, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), 0, 0));
		add(lblState, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), 0, 0));
		add(lblCountry, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), 0, 0));
	}

	public void toForm(Customer cd) {
		edtFirstName.setText(cd.getFirstName());
		edtLastName.setText(cd.getLastName());
		edtTitle.setText(cd.getTitle());
		edtCompany.setText(cd.getCompany());
		edtPhone.setText(cd.getPhone());
		edtEmail.setText(cd.getEmail());
		edtAddress.setText(cd.getAddress());
		edtCity.setText(cd.getCity());
		edtZip.setText(cd.getZip());
		cbxState.setSelectedItem(cd.getState());
		cbxCountry.setSelectedCountry(cd.getCountry());
		enableStateCombobox();
	}

	public void fromForm(Customer cd) {
		cd.setFirstName(edtFirstName.getText());
		cd.setLastName(edtLastName.getText());
		cd.setTitle(edtTitle.getText());
		cd.setCompany(edtCompany.getText());
		cd.setPhone(edtPhone.getText());
		cd.setEmail(edtEmail.getText());
		cd.setAddress(edtAddress.getText());
		cd.setCity(edtCity.getText());
		cd.setZip(edtZip.getText());
		cd.setState((String) cbxState.getSelectedItem());
		cd.setCountry((String) cbxCountry.getSelectedItem());
	}

	protected String getMessageTitle() {
		String result = res.getString(strings[0]);
		Component c = this.getParent();
		while (c != null) {
			if (c instanceof Dialog) {
				result = ((Dialog)c).getTitle();
				break;
			}
			c = c.getParent();
		}
		return result;
	}

	protected void error(String msg) {
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), msg, getMessageTitle(), JOptionPane.ERROR_MESSAGE);
	}

	protected boolean checkText(String value) {
		if (value != null)
			value = value.trim();
		return !StringUtils.noValue(value);
	}

	protected JComponent fInvalidComponent;

	public void requestFocusInvalid() {
		if (fInvalidComponent != null)
			fInvalidComponent.requestFocus();
	}

	public void requestFocusInvalid(JComponent aInvalid) {
		fInvalidComponent = aInvalid;
		if (fInvalidComponent != null)
			fInvalidComponent.requestFocus();
	}

	public boolean checkValid() {
		boolean result = true;
		if (!checkText(edtFirstName.getText())) {
			error(res.getString(strings[28]));
			result = false;
			requestFocusInvalid(edtFirstName);
		} else
			if (!checkText(edtLastName.getText())) {
				error(res.getString(strings[33]));
				result = false;
				requestFocusInvalid(edtLastName);
			} else
				if (!checkText(edtCompany.getText())) {
					error(res.getString(strings[29]));
					result = false;
					requestFocusInvalid(edtCompany);
				} else
					if (!checkText(edtPhone.getText())) {
						error(res.getString(strings[27]));
						result = false;
						requestFocusInvalid(edtPhone);
					} else
						if (!simpleCheckEmail(edtEmail.getText())) {
							result = false;
							requestFocusInvalid(edtEmail);
						} else
							if (isConfirmEmail() && !simpleCheckEmail(edtConfirmEmail.getText())) {
								result = false;
								requestFocusInvalid(edtConfirmEmail);
							} else
								if (isConfirmEmail() && !edtEmail.getText().equalsIgnoreCase(edtConfirmEmail.getText())) {
									error(strings[25]);
									result = false;
									requestFocusInvalid(edtConfirmEmail);
								} else
									if (!checkText(edtAddress.getText())) {
										error(res.getString(strings[26]));
										result = false;
										requestFocusInvalid(edtAddress);
									} else
										if (!checkText(edtCity.getText())) {
											error(res.getString(strings[30]));
											result = false;
											requestFocusInvalid(edtCity);
										} else
											if (!checkText(edtZip.getText())) {
												error(res.getString(strings[34]));
												result = false;
												requestFocusInvalid(edtZip);
											} else
												if (cbxState.isEnabled() && cbxState.getSelectedItem() == null) {
													error(res.getString(strings[32]));
													result = false;
													requestFocusInvalid(cbxState);
												} else
													if (cbxCountry.getSelectedItem() == null) {
														error(res.getString(strings[31]));
														result = false;
														requestFocusInvalid(cbxCountry);
													}
		return result;
	}

	// методы интерфейса управления
	public void requestFocus() {
		edtFirstName.requestFocus();
	}

	void cbxCountry_actionPerformed(ActionEvent e) {
		enableStateCombobox();
	}

	protected void enableStateCombobox() {
		Object country = cbxCountry.getSelectedItem();
		cbxState.setEnabled((strings[41].equals(country) || strings[42].equals(country)));
		if (!cbxState.isEnabled()) {
			cbxState.setSelectedItem(null);
		}
	}

	protected boolean simpleCheckEmail(String value) {
		boolean result = true;
		if (StringUtils.noValue(value)) {
			error(res.getString(strings[38]));
			result = false;
		} else {
			String[] a = value.split("@"); //$NON-NLS-1$
			if (a.length != 2) {
				error(res.getString(strings[37]));
				result = false;
			} else
				if (StringUtils.noValue(a[0])) {
					error(res.getString(strings[40]));
					result = false;
				} else
					if (StringUtils.noValue(a[1])) {
						error(res.getString(strings[39]));
						result = false;
					} else {
						a = a[1].split(strings[35]); //$NON-NLS-1$
						if (a.length < 2) {
							error(res.getString(strings[36]));
							result = false;
						}
					}
		}
		return result;
	}

	protected boolean fRequired = true;

	public boolean isRequired() {
		return fRequired;
	}

	public void setRequired(boolean newRequired) {
		fRequired = newRequired;
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof IndicatorHolder && c != edtTitle)
				((IndicatorHolder)c).setIndicator((fRequired ? "" : null)); //$NON-NLS-1$
		}
	}

	protected boolean fModified = false;
	JLabel lblConfirmEmail = new JLabel();
	JTextFieldEx edtConfirmEmail = new JTextFieldEx();
	protected boolean fConfirmEmail = false;

	public boolean isConfirmEmail() {
		return fConfirmEmail;
	}

	public void setConfirmEmail(boolean aValue) {
		if (fConfirmEmail != aValue) {
			fConfirmEmail = aValue;
			lblConfirmEmail.setVisible(fConfirmEmail);
			edtConfirmEmail.setVisible(fConfirmEmail);
		}
	}

	public boolean isModified() {
		return fModified;
	}

	public void setModified(boolean newModified) {
		if (fModified != newModified) {
			fModified = newModified;
			firePropertyChange(strings[1], !fModified, fModified); //$NON-NLS-1$
		}
	}

	public void insertUpdate(DocumentEvent e) {
		setModified(true);
	}

	public void removeUpdate(DocumentEvent e) {
		setModified(true);
	}

	public void changedUpdate(DocumentEvent e) {
	}

	// методы обработки событий
	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getSource() == cbxCountry)
			cbxCountry_actionPerformed(actionevent);
		setModified(true);
	}

	// encoded string table, decoded at class initialisation
	private static final String strings[] = { // <editor-fold defaultstate="collapsed">
			toText(toChars("y\u0010a9\u0017W\u0000\u0060\u0012\u0011T\u0003}?\u0015[\u0011{\"\u0016")), toText(toChars("W\nv$\u001eS\u0000v")),
			toText(toChars("\u007f\bs$\u0014")), toText(toChars("\u0060\fb\u0012\u0015T\u0000\u007f\"\u0016S\u0006")),
			toText(toChars("{\u0001v?\u001dI\u0016M \u0016_\b}#\u0011Y")), toText(toChars("y\ng#\fH\u001cM \u0016_\b}#\u0011Y")),
			toText(toChars("\u0060\fb")), toText(toChars("\u007f\bs$\u0014e\b\u007c(\u0015U\u000b{.")),
			toText(toChars("y\ff4'W\u000bw \u0017T\fq")), toText(toChars("y\n\u007f=\u0019T\u001c")),
			toText(toChars("v\u0004a9'T\u0004\u007f('W\u000bw \u0017T\fq")), toText(toChars("n\ff!\u001d")),
			toText(toChars("\u007c\f\u0060>\fe\u000bs \u001d")),
			toText(toChars("i\u0011s9\u001d")), toText(toChars("{\u0001v?\u001dI\u0016")),
			toText(toChars("y\n\u007c+\u0011H\b2(UW\u0004{!B")), toText(toChars("\u007c\f\u0060>\fe\u000bs \u001de\b\u007c(\u0015U\u000b{.")),
			toText(toChars("j\r}#\u001de\b\u007c(\u0015U\u000b{.")), toText(toChars("j\r}#\u001d")),
			toText(toChars("y\n\u007f=\u0019T\u001cM \u0016_\b}#\u0011Y")), toText(toChars("i\u0011s9\u001de\b\u007c(\u0015U\u000b{.")),
			toText(toChars("v\u0004a9'T\u0004\u007f(")), toText(toChars("n\ff!\u001de\b\u007c(\u0015U\u000b{.")),
			toText(toChars("y\ng#\fH\u001c")), toText(toChars("y\ff4")),
			toText(toChars("n\rwm\u001d\u0017\bs$\u0014\u001a\u0004v)\n_\u0016a(\u000b\u001a\u0001}m\u0016U\u00112 \u0019N\u0006zc")),
			toText(toChars("\u007f\u000bf(\ne\u0004v)\n_\u0016a")), toText(toChars("\u007f\u000bf(\ne\u0015z\"\u0016_")),
			toText(toChars("\u007f\u000bf(\ne\u0003{?\u000bN:\u007c,\u0015_")), toText(toChars("\u007f\u000bf(\ne\u0006} \b[\u000bk")),
			toText(toChars("\u007f\u000bf(\ne\u0006{9\u0001")), toText(toChars("i\u0000~(\u001bN:q\"\rT\u0011\u00604")),
			toText(toChars("i\u0000~(\u001bN:a9\u0019N\u0000")), toText(toChars("\u007f\u000bf(\ne\ts>\fe\u000bs \u001d")),
			toText(toChars("\u007f\u000bf(\ne\u001f{=")), toText(toChars("fK")), toText(toChars("s\u000bd,\u0014S\u0001M(\u0015[\f~\u0012\u001cU\bs$\u0016")),
			toText(toChars("s\u000bd,\u0014S\u0001M(\u0015[\f~")), toText(toChars("\u007f\u000bf(\ne\u0000\u007f,\u0011V")),
			toText(toChars("\u007f\bs$\u0014e\u000b}\u0012\u001cU\bs$\u0016")), toText(toChars("\u007f\bs$\u0014e\u000b}\u0012\rI\u0000\u0060")),
			toText(toChars("o\u000b{9\u001d^EA9\u0019N\u0000a")), toText(toChars("y\u0004\u007c,\u001c["))
	};

	// </editor-fold>
	static {
		res = ResourceBundle.getBundle(toText(toChars("Y\n\u007fc\u0012JKq\"\u0015JKb,\u0016_K@(\u000b")));
	}

	private static char[] toChars(String s) { // <editor-fold defaultstate="collapsed">
		char[] cipher = s.toCharArray();
		if (cipher.length < 2) {
			cipher[0] ^= 0x78;
		}
		return cipher;
		// </editor-fold>
	}

	private static String toText(char[] clear) { // <editor-fold defaultstate="collapsed">
		int len = clear.length;
		int i = 0;
		do {
			int seed = 0;
			switch (i % 5) {
			case 0: seed = 58;
				break;
			case 1: seed = 101;
				break;
			case 2: seed = 18;
				break;
			case 3: seed = 77;
				break;
			default: seed = 120;
			}
			clear[i] ^= seed;
			i++;
		} while (i < len);
		return new String(clear).intern();
		// </editor-fold>
	}
}
