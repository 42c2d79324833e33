package dev.gui.wizard;

import dev.gui.wizard.res.Images;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *  Wizard pane that shows a list of operations with their statuses and a progress bar.
 *  The dialog calls start() when it shows the pane and stop() (after asking getCancelPrompt(), if any)
 *  on Cancel or Back; subclasses start and stop their work there.
 */
public class ProgressWizardPane extends WizardPane
{
  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JPanel pnlOperations = new JPanel();
  protected JProgressBar fProgressBar = new JProgressBar();
  protected JPanel pnlFill = new JPanel();

  /**
   * Volatile because worker threads write it and the event thread reads it.
   */
  protected volatile int fProgress;

  public ProgressWizardPane() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new GridBagLayout());
    pnlOperations.setLayout(new GridBagLayout());
    pnlFill.setMinimumSize(new Dimension(0, 0));
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(pnlOperations, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
    add(fProgressBar, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
    add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void addOperation(ProgressWizardPane.Operation operation) {
    // The row is the current count, so operations stack in the order they are added.
    pnlOperations.add(operation, new GridBagConstraints(0, pnlOperations.getComponentCount(), 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
  }

  /**
   *  Called when the pane is shown: all operations get ready and the progress is reset.
   *
   *@return    true if the work started
   */
  public boolean start() {
    for (int i = 0; i < pnlOperations.getComponentCount(); i++) {
      // Every child of pnlOperations must be an Operation, or this cast throws.
      Operation operation = (Operation) pnlOperations.getComponent(i);
      operation.setStatus(1);
      operation.setStatusText(null);
    }
    setProgress(0);
    return true;
  }

  /**
   *  Called on Cancel or Back; the dialog leaves the pane whatever the answer.
   *
   *@return    true if the work stopped
   */
  public boolean stop() {
    return true;
  }

  /**
   *@return    the question asked before stopping, or null to stop without asking
   */
  protected String getCancelPrompt() {
    return null;
  }

  public int getProgress() {
    return fProgress;
  }

  /**
   *  Sets the progress (from any thread); the bar wraps at 100, a negative value empties it.
   */
  public void setProgress(int progress) {
    fProgress = progress;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The value is read when the task runs, so rapid calls may show only the last one. With
        // the default maximum 100: 150 shows 49, 101 shows 0, and -5 shows 0.
        fProgressBar.setValue(Math.max(fProgress, 0) % (fProgressBar.getMaximum() + 1));
      }
    });
  }

  /**
   *  One step of the work: status icon, name, and a status line (the status text, else the
   *  description while running). Setters may be called from any thread.
   */
  public static class Operation extends JPanel
  {
    protected JLabel lblStatus = new JLabel();
    protected JLabel lblName = new JLabel();
    protected JLabel lblStatusText = new JLabel();

    protected String fDescription;
    /**
     * Starts at 1 (ready); volatile because setters may run on any thread.
     */
    protected volatile int fStatus = 1;
    protected volatile String fStatusText;

    public Operation(String name, String description) {
      fDescription = description;
      lblName.setText(name);
      setToolTipText(description);
      try {
        jbInit();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Fills the labels right away, so a new operation shows its ready icon and a blank status
      // line.
      updateStatus();
    }

    private void jbInit() throws Exception {
      setLayout(new GridBagLayout());
      setOpaque(false);
      add(lblStatus, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      add(lblName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      add(lblStatusText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    }

    /**
     *@param status  1 ready, 2 running, 3 done, 4 failed
     */
    public void setStatus(int status) {
      fStatus = status;
      refresh();
    }

    /**
     *@param statusText  shown under the name; null clears it
     */
    public void setStatusText(String statusText) {
      fStatusText = statusText;
      refresh();
    }

    public void setVisible(final boolean visible) {
      if (SwingUtilities.isEventDispatchThread()) {
        super.setVisible(visible);
      }
      else {
        // Off the event thread the change is queued, so it may not have happened when this
        // returns.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Calls JPanel's setVisible; calling setVisible here would queue itself again.
            Operation.super.setVisible(visible);
          }
        });
      }
    }

    protected void refresh() {
      if (SwingUtilities.isEventDispatchThread()) {
        updateStatus();
      }
      else {
        // The queued task reads the fields when it runs, so it shows the latest status and text.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            updateStatus();
          }
        });
      }
    }

    protected void updateStatus() {
      Icon icon = Images.READY;
      // Any value other than 2, 3 or 4 shows the ready icon.
      switch (fStatus) {
      case 2:
        icon = Images.THROBBER;
        break;
      case 3:
        icon = Images.COMPLETED;
        break;
      case 4:
        icon = Images.FAILED;
        break;
      }
      lblStatus.setIcon(icon);
      // The status text wins when set. Without it, the description shows only while running (2);
      // for example, done with null text shows a blank line.
      String text = (fStatusText != null || fStatus != 2) ? fStatusText : fDescription;
      // an empty line keeps its height, so the pane does not outgrow the packed dialog
      lblStatusText.setText(text == null || text.length() == 0 ? " " : text);
    }
  }
}
