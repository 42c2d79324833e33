/*
 * Displays a read-only HTML message beside an icon, and can hold Next until the user picks one of
 * two radio buttons. setNeedConfirmation shows the pair, and activate clears the selection each
 * time the pane is shown. Each click calls update, so WizardDialog rereads canNext. With
 * confirmation needed, the continue button leads to the normal next pane and the back button leads
 * to fBackPaneName. Because that name equals the active pane's back name, WizardDialog does not
 * overwrite the target's own back pane.
 */
package dev.gui.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 *  Wizard pane showing an HTML message with an icon under a header. With a needed confirmation,
 *  Next waits until the user chose to continue (to the next pane) or to go back (to the back pane).
 *  The layout is a GridBagLayout; cell (1, 1), above the message, is free for subclasses.
 */
public class MessageWizardPane extends WizardPane
{
  public static final String NAME = "Message";

  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JLabel lblMessageIcon = new JLabel();
  protected JEditorPane edtMessage = new JEditorPane();
  protected JScrollPane fScrollPane = new JScrollPane();
  protected JRadioButton rbtnConfirmation = new JRadioButton();
  protected JRadioButton rbtnBackConfirmation = new JRadioButton();
  protected ButtonGroup fConfirmationGroup = new ButtonGroup();

  protected boolean fNeedConfirmation = false;

  public MessageWizardPane() {
    setName(NAME);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new GridBagLayout());
    edtMessage.setEditable(false);
    edtMessage.setContentType("text/html");
    // Makes the HTML rendering honour the component font, so the label font set next takes effect
    // and the message matches the dialog text.
    edtMessage.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    edtMessage.setFont(lblMessageIcon.getFont());
    // Fixes the size the dialog packs to; the scroll pane then takes all extra space through its
    // weights of 1.0.
    fScrollPane.setPreferredSize(new Dimension(380, 170));
    fScrollPane.getViewport().add(edtMessage, null);
    // Stays hidden until setNeedConfirmation(true).
    rbtnConfirmation.setVisible(false);
    rbtnConfirmation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // update goes through WizardDialog.update, which rereads canNext and so enables Next once
        // a choice is made.
        update();
      }
    });
    rbtnBackConfirmation.setVisible(false);
    rbtnBackConfirmation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        update();
      }
    });
    fConfirmationGroup.add(rbtnConfirmation);
    fConfirmationGroup.add(rbtnBackConfirmation);
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // The icon spans rows 1 and 2 at the top left, and the message sits in cell (1, 2), which
    // leaves (1, 1) empty.
    add(lblMessageIcon, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(fScrollPane, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 0, 5), 0, 0));
    add(rbtnConfirmation, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    add(rbtnBackConfirmation, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
  }

  public void setMessageIcon(Icon icon) {
    lblMessageIcon.setIcon(icon);
  }

  public void setHeaderName(String name) {
    pnlWizardHeader.setNameText(name);
  }

  public void setHeaderDescription(String description) {
    pnlWizardHeader.setDescriptionText(description);
  }

  /**
   *@param message  HTML text
   */
  public void setMessage(String message) {
    edtMessage.setText(message);
    // Moving the caret to the start makes the scroll pane show the top of the message, not its
    // end.
    edtMessage.setCaretPosition(0);
  }

  public void setNeedConfirmation(boolean needConfirmation) {
    fNeedConfirmation = needConfirmation;
    rbtnConfirmation.setVisible(needConfirmation);
    rbtnBackConfirmation.setVisible(needConfirmation);
  }

  /**
   *@param text  the choice to continue
   */
  public void setConfirmation(String text) {
    rbtnConfirmation.setText(text);
  }

  /**
   *@param text  the choice to go back
   */
  public void setBackConfirmation(String text) {
    rbtnBackConfirmation.setText(text);
  }

  /**
   *  Each showing asks for the confirmation again.
   */
  public void activate(String previousPaneName) {
    super.activate(previousPaneName);
    // With neither button selected, canNext is false until the user chooses again.
    fConfirmationGroup.clearSelection();
  }

  public boolean canNext() {
    if (fNeedConfirmation) {
      // With continue selected, the normal rule applies (a next name is set). With back selected,
      // the result is true only if a back pane name exists. With neither selected, the result is
      // false.
      return rbtnConfirmation.isSelected() ? super.canNext() : (rbtnBackConfirmation.isSelected() && fBackPaneName != null);
    }
    return super.canNext();
  }

  public String next() {
    // Without a needed confirmation, any leftover selection is ignored and the normal next name is
    // used.
    return (fNeedConfirmation && rbtnBackConfirmation.isSelected()) ? fBackPaneName : super.next();
  }
}
