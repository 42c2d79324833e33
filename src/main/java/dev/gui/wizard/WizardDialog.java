package dev.gui.wizard;

import dev.gui.ComponentHelpDelegate;
import dev.gui.OkCancelHelpDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *  Modal wizard: shows one WizardPane at a time, with Back, Next, Finish, Cancel and Help.
 *  The modal result is 1 when the wizard finished, 2 when it was cancelled.
 */
public class WizardDialog extends OkCancelHelpDialog
{
  static ResourceBundle res = ResourceBundle.getBundle("dev.gui.wizard.Res");

  protected JButton btnBack = new JButton();
  protected JButton btnNext = new JButton();
  protected JLabel lblWizardIcon = new JLabel();
  protected JPanel pnlPanes = new JPanel();
  protected CardLayout fCardLayout = new CardLayout();

  protected List fWizardPanes = new ArrayList();
  protected WizardPane fActiveWizardPane;
  protected ComponentHelpDelegate fComponentHelpDelegate;

  public WizardDialog() {
    this(null);
  }

  public WizardDialog(Frame owner) {
    super(owner);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Closing the window runs windowClosing below, so it takes the cancel path and any cancel
    // prompt.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pnlPanes.setLayout(fCardLayout);
    lblWizardIcon.setVerticalAlignment(SwingConstants.TOP);
    lblWizardIcon.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    pnlButtons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("controlShadow")));
    btnBack.setText(res.getString("Back"));
    btnNext.setText(res.getString("Next"));
    btnOk.setText(res.getString("Finish"));
    btnHelp.setEnabled(false);
    // Indexes 0 and 1 put Back and Next before the inherited buttons.
    pnlButtons.add(btnBack, 0);
    pnlButtons.add(btnNext, 1);
    getContentPane().add(lblWizardIcon, BorderLayout.WEST);
    getContentPane().add(pnlPanes, BorderLayout.CENTER);
    btnBack.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnBack_actionPerformed(e);
      }
    });
    btnNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnFinish_actionPerformed(e);
      }
    });
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    btnHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fComponentHelpDelegate.showHelp(fActiveWizardPane);
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        btnCancel_actionPerformed(null);
      }
    });
  }

  public int getWizardPaneCount() {
    return fWizardPanes.size();
  }

  public WizardPane getWizardPane(int index) {
    return (WizardPane) fWizardPanes.get(index);
  }

  /**
   *@return    the pane with the name, or null
   */
  protected WizardPane findWizardPane(String name) {
    for (int i = 0; name != null && i < getWizardPaneCount(); i++) {
      if (name.equals(getWizardPane(i).getName())) {
        return getWizardPane(i);
      }
    }
    return null;
  }

  public void addWizardPane(WizardPane pane) {
    fWizardPanes.add(pane);
    // The pane name is also its card key; names should be unique, since findWizardPane returns the
    // first match.
    pnlPanes.add(pane, pane.getName());
    pane.setWizardDialog(this);
  }

  public void removeWizardPane(WizardPane pane) {
    fWizardPanes.remove(pane);
    pnlPanes.remove(pane);
    pane.setWizardDialog(null);
  }

  /**
   *  Shows the pane: activates it, starts it if it is a ProgressWizardPane, and updates the buttons.
   */
  public void setActiveWizardPane(WizardPane pane) {
    // Captured before the switch so activate() learns where the user came from.
    String previousPaneName = (fActiveWizardPane != null) ? fActiveWizardPane.getName() : null;
    fActiveWizardPane = pane;
    fCardLayout.show(pnlPanes, pane.getName());
    pane.activate(previousPaneName);
    // start() runs after activate() each time the pane is shown, also when coming back to it.
    if (pane instanceof ProgressWizardPane) {
      ((ProgressWizardPane) pane).start();
    }
    // Last, so the buttons reflect whatever activate() and start() changed.
    update();
  }

  /**
   *  Reloads the buttons from the active pane.
   */
  public void update() {
    WizardPane pane = fActiveWizardPane;
    // Back is enabled only when the back name matches an added pane.
    btnBack.setEnabled(pane != null && findWizardPane(pane.getBackPaneName()) != null);
    btnNext.setEnabled(pane != null && pane.canNext());
    btnOk.setEnabled(pane != null && pane.canFinish());
    // Enter presses Next while it is enabled, otherwise Finish.
    getRootPane().setDefaultButton(btnNext.isEnabled() ? btnNext : btnOk);
  }

  public void setWizardIcon(Icon icon) {
    lblWizardIcon.setIcon(icon);
  }

  /**
   *  Enables Help; Help shows the delegate's help for the active pane.
   */
  public void setComponentHelpDelegate(ComponentHelpDelegate delegate) {
    fComponentHelpDelegate = delegate;
    btnHelp.setEnabled(delegate != null);
  }

  /**
   *  Shows the wizard (from its active pane, else its first) until it closes.
   *
   *@return    true if the wizard finished (modal result 1)
   */
  public boolean executeModal() {
    if (fActiveWizardPane == null && getWizardPaneCount() > 0) {
      setActiveWizardPane(getWizardPane(0));
    }
    // Reset so a reused dialog does not report an earlier result.
    setModalResult(0);
    pack();
    centerOnOwner();
    setVisible(true);
    // setVisible(true) blocks until the modal dialog is hidden by Finish or Cancel.
    dispose();
    return getModalResult() == 1;
  }

  /**
   *  Finishes the active pane.
   *
   *@return    1 to close the wizard with result 1, 0 to stay
   */
  protected int doFinish() {
    return fActiveWizardPane.finish();
  }

  void btnBack_actionPerformed(ActionEvent e) {
    WizardPane pane = findWizardPane(fActiveWizardPane.getBackPaneName());
    // The cancel prompt is asked only when a back pane exists.
    if (pane != null && canLeave()) {
      setActiveWizardPane(pane);
    }
  }

  void btnNext_actionPerformed(ActionEvent e) {
    WizardPane active = fActiveWizardPane;
    String name = active.next();
    WizardPane pane = findWizardPane(name);
    // A next() that returns the active pane's own name or an unknown name leaves the wizard where
    // it is.
    if (pane != null && pane != active) {
      // going on to the pane we came from is going back: keep its own back pane
      if (!name.equals(active.getBackPaneName())) {
        pane.setBackPaneName(active.getName());
      }
      setActiveWizardPane(pane);
    }
  }

  void btnFinish_actionPerformed(ActionEvent e) {
    // Only a result of 1 closes the wizard; 0 keeps it open, so the pane can report its error.
    if (doFinish() == 1) {
      setModalResult(1);
      setVisible(false);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    if (canLeave()) {
      setModalResult(2);
      setVisible(false);
    }
  }

  /**
   *  A progress pane is left once its cancel prompt (if any) is confirmed; it is stopped then.
   */
  private boolean canLeave() {
    if (fActiveWizardPane instanceof ProgressWizardPane) {
      ProgressWizardPane pane = (ProgressWizardPane) fActiveWizardPane;
      String prompt = pane.getCancelPrompt();
      // A closed prompt (-1) or a failed prompt counts as no and keeps the pane.
      if (prompt != null && prompt(this, prompt) != JOptionPane.YES_OPTION) {
        return false;
      }
      // stop()'s answer is not waited for: a pane that answers its thread's isInterrupted() after
      // Thread.stop() gets false on Java 17, which no longer sets the interrupt flag there
      pane.stop();
    }
    return true;
  }

  protected void error(String message) {
    error(this, message);
  }

  /**
   *  Shows an error message (from any thread).
   */
  public static void error(final Component parent, final String message) {
    runOnEventThread(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(parent, message, res.getString("Error_title"), JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  /**
   *  Asks a yes / no question (from any thread).
   *
   *@return    0 for yes (retry), 1 for no
   */
  public static int prompt(final Component parent, final String message) {
    // Stays NO when the dialog could not be shown, so a failure never counts as yes.
    final int[] result = {JOptionPane.NO_OPTION};
    runOnEventThread(new Runnable() {
      public void run() {
        // Can also return -1 (CLOSED_OPTION) when the user closes the dialog.
        result[0] = JOptionPane.showConfirmDialog(parent, message, res.getString("Prompt_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      }
    });
    return result[0];
  }

  static void runOnEventThread(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      // invokeAndWait throws when called on the event thread itself, so the task runs directly
      // here.
      r.run();
    }
    else {
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Exception ex) {
        // A failure is only printed; callers go on with their defaults.
        ex.printStackTrace();
      }
    }
  }
}
