/*
 * Modal OK/Cancel dialog around a caller's component: the constructor hides the inherited Help
 * button, adds a padded center panel, and makes OK store result 1 and Cancel store 2 before
 * hiding. executeModal builds such a dialog, shows it, reads the result once it is hidden, and
 * then disposes it.
 */
package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  OK / Cancel dialog around one component.
 */
public class JCDialog extends OkCancelHelpDialog
{
  public JCDialog(Frame owner) {
    super(owner);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Field initializers run after the superclass constructor and before this constructor's body, so
   * pnlContent already exists when jbInit uses it.
   */
  protected JPanel pnlContent = new JPanel();

  private void jbInit() throws Exception {
    btnHelp.setVisible(false);
    pnlContent.setLayout(new BorderLayout());
    pnlContent.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    getContentPane().add(pnlContent, BorderLayout.CENTER);
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setModalResult(1);
        setVisible(false);
      }
    });
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setModalResult(2);
        setVisible(false);
      }
    });
  }

  /**
   *  Shows the content in a modal dialog.
   *
   *@return    true if the dialog was closed with OK
   */
  public static boolean executeModal(Component owner, String title, JComponent content) {
    JCDialog dlg = new JCDialog(JOptionPane.getFrameForComponent(owner));
    try {
      dlg.setTitle(title);
      dlg.pnlContent.add(content, BorderLayout.CENTER);
      UIUtils.applyComponentOrientation(dlg);
      dlg.pack();
      dlg.centerOnOwner();
      // Blocks because the dialog is modal; closing the window only hides it, leaving the result
      // at 0, so the method returns false.
      dlg.setVisible(true);
      return dlg.getModalResult() == 1;
    }
    finally {
      // In finally, so the window is released even when building or showing it throws.
      dlg.dispose();
    }
  }
}
