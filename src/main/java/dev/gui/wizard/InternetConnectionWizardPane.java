/*
 * Lets the user choose a direct connection or an HTTP proxy host and port, and on finish writes or
 * clears the http and https proxy system properties. activate reads http.proxyHost to preselect a
 * radio button and fill the fields. updateControls enables the host and port fields only while the
 * proxy button is selected, and it runs after each radio click and each activation. finish checks
 * host and port before touching any property, so rejected input leaves the JVM settings as they
 * were; WizardDialog closes only when finish returns 1.
 */
package dev.gui.wizard;

import dev.gui.ComponentHelpDelegate;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 *  Wizard pane for the Internet connection of the JVM: direct, or through an HTTP proxy
 *  (host and port). finish() applies the choice to the proxy system properties.
 */
public class InternetConnectionWizardPane extends WizardPane
{
  static ResourceBundle res = ResourceBundle.getBundle("dev.gui.wizard.Res");

  public static final String NAME = "InternetConnection";

  /**
   * Each entry prefixes the property pair that finish sets or clears, so "https" gives
   * https.proxyHost and https.proxyPort.
   */
  static final String[] PROTOCOLS = {"http", "https"};

  WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  JRadioButton rbtnDirect = new JRadioButton();
  JRadioButton rbtnProxy = new JRadioButton();
  ButtonGroup fButtonGroup = new ButtonGroup();
  JLabel lblHost = new JLabel();
  JTextField edtHost = new JTextField();
  JLabel lblPort = new JLabel();
  JTextField edtPort = new JTextField();
  JPanel pnlFill = new JPanel();

  public InternetConnectionWizardPane() {
    setName(NAME);
    try {
      jbInit();
      // Stored as a client property; when Help is clicked, the dialog passes this pane to its
      // ComponentHelpDelegate.
      putClientProperty(ComponentHelpDelegate.HELP_ID, "internet_connection");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new GridBagLayout());
    pnlWizardHeader.setNameText(res.getString("Connection_header"));
    pnlWizardHeader.setDescriptionText(res.getString("Connection_description"));
    rbtnDirect.setText(res.getString("Direct_connection"));
    // Direct is the default, so the closing updateControls call starts the host and port fields
    // disabled.
    rbtnDirect.setSelected(true);
    rbtnProxy.setText(res.getString("Proxy_connection"));
    // One listener serves both buttons, because either click only needs the enabled state
    // reevaluated.
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateControls();
      }
    };
    rbtnDirect.addActionListener(listener);
    rbtnProxy.addActionListener(listener);
    // The group makes the two buttons exclusive, so proxy mode is simply rbtnProxy.isSelected().
    fButtonGroup.add(rbtnDirect);
    fButtonGroup.add(rbtnProxy);
    lblHost.setText(res.getString("Proxy_host"));
    lblHost.setLabelFor(edtHost);
    lblPort.setText(res.getString("Proxy_port"));
    lblPort.setLabelFor(edtPort);
    // Five columns is enough for the widest valid port, 65535.
    edtPort.setColumns(5);
    // A zero minimum size lets the filler shrink, and its vertical weight in row 4 pushes the
    // controls to the top.
    pnlFill.setMinimumSize(new Dimension(0, 0));
    // The header and both radio buttons span all four columns. Row 3 holds host label, host field,
    // port label and port field, and only the host field has horizontal weight, so it takes any
    // extra width.
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnDirect, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(rbtnProxy, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(lblHost, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), 0, 0));
    add(edtHost, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    add(lblPort, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
    add(edtPort, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(pnlFill, new GridBagConstraints(0, 4, 4, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    updateControls();
  }

  void updateControls() {
    boolean proxy = rbtnProxy.isSelected();
    lblHost.setEnabled(proxy);
    edtHost.setEnabled(proxy);
    lblPort.setEnabled(proxy);
    edtPort.setEnabled(proxy);
  }

  /**
   *  Shows the JVM's current proxy settings.
   */
  public void activate(String previousPaneName) {
    super.activate(previousPaneName);
    // Only the http host decides the mode here, although finish writes both protocols.
    String host = System.getProperty("http.proxyHost");
    if (host != null && host.length() > 0) {
      rbtnProxy.setSelected(true);
      edtHost.setText(host);
      // Falls back to port 80 when a host is set but http.proxyPort is not.
      edtPort.setText(System.getProperty("http.proxyPort", "80"));
    }
    else {
      // The text fields keep whatever they held; they are only disabled.
      rbtnDirect.setSelected(true);
    }
    updateControls();
  }

  /**
   * Finish is always enabled, and the input is checked inside finish instead.
   */
  public boolean canFinish() {
    return true;
  }

  /**
   *  Applies the settings to the JVM.
   *
   *@return    1 when applied, 0 when the proxy host or port is wrong
   */
  public int finish() {
    String host = edtHost.getText().trim();
    // -1 remains when parsing fails, so the range check below also rejects non-numbers: "80a"
    // throws, port stays -1, and the invalid-port message appears.
    int port = -1;
    boolean proxy = rbtnProxy.isSelected();
    if (proxy) {
      try {
        port = Integer.parseInt(edtPort.getText().trim());
      } catch (NumberFormatException ex) {
      }
      // The host is checked first, so when both are wrong only the host error is shown and focus
      // goes to the host field.
      if (host.length() == 0) {
        error(res.getString("Proxy_host_missing"));
        edtHost.requestFocus();
        return 0;
      }
      // Accepts TCP ports 1 to 65535; "0" and "70000" are rejected.
      if (port < 1 || port > 65535) {
        error(res.getString("Proxy_port_invalid"));
        edtPort.requestFocus();
        return 0;
      }
    }
    // In direct mode the typed host is ignored and both protocol pairs are cleared.
    for (int i = 0; i < PROTOCOLS.length; i++) {
      if (proxy) {
        System.setProperty(PROTOCOLS[i] + ".proxyHost", host);
        System.setProperty(PROTOCOLS[i] + ".proxyPort", String.valueOf(port));
      }
      else {
        System.clearProperty(PROTOCOLS[i] + ".proxyHost");
        System.clearProperty(PROTOCOLS[i] + ".proxyPort");
      }
    }
    // WizardDialog treats 1 as done: it sets modal result 1 and hides the dialog.
    return 1;
  }
}
