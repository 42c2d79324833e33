package dev.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 *  Modal dialog with OK, Cancel and Help buttons at the bottom of a BorderLayout content pane.
 *  Subclasses set the modal result (1 OK, 2 Cancel) and hide the dialog.
 */
public class OkCancelHelpDialog extends JDialog
{
  /**
   * A missing bundle makes the class fail to load.
   */
  static ResourceBundle res = ResourceBundle.getBundle("dev.gui.Res");

  protected JPanel pnlButtons = new JPanel();
  protected JButton btnOk = new JButton();
  protected JButton btnCancel = new JButton();
  protected JButton btnHelp = new JButton();
  protected FlowLayout flowLayout = new FlowLayout();

  /**
   * Stays 0 until a subclass sets it, for example when the window is closed by its frame.
   */
  protected int fModalResult = 0;

  public OkCancelHelpDialog() {
    this(null);
  }

  public OkCancelHelpDialog(Frame owner) {
    super(owner, true);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Trailing alignment puts the buttons on the right in left-to-right layouts and on the left in
    // right-to-left ones.
    flowLayout.setAlignment(FlowLayout.TRAILING);
    pnlButtons.setLayout(flowLayout);
    btnOk.setText(res.getString("OK"));
    btnCancel.setText(res.getString("Cancel"));
    btnHelp.setText(res.getString("Help"));
    pnlButtons.add(btnOk);
    pnlButtons.add(btnCancel);
    pnlButtons.add(btnHelp);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    // Enter in the dialog triggers OK unless the focused component consumes it.
    getRootPane().setDefaultButton(btnOk);
  }

  public int getModalResult() {
    return fModalResult;
  }

  public void setModalResult(int modalResult) {
    fModalResult = modalResult;
  }

  /**
   *  Centers the dialog over its owner (over the screen without a visible owner).
   */
  public void centerOnOwner() {
    Window owner = getOwner();
    setLocationRelativeTo((owner != null && owner.isShowing()) ? owner : null);
  }
}
