package dev.gui.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 *  A named page of a WizardDialog. It tells the dialog whether Next and Finish are possible,
 *  which pane comes next (by name; its own name means stay) and whether finishing worked (1) or not (0).
 */
public class WizardPane extends JPanel implements PropertyChangeListener
{
  protected WizardDialog fWizardDialog;
  protected String fNextPaneName;
  protected String fBackPaneName;

  public WizardDialog getWizardDialog() {
    return fWizardDialog;
  }

  /**
   *  Called by the dialog when the pane is added to it.
   */
  public void setWizardDialog(WizardDialog dialog) {
    // Set to null when the pane is removed, which turns update() into a no-op.
    fWizardDialog = dialog;
  }

  public void setNextPaneName(String nextPaneName) {
    fNextPaneName = nextPaneName;
  }

  public String getBackPaneName() {
    return fBackPaneName;
  }

  /**
   *  Sets the pane the Back button shows.
   */
  public void setBackPaneName(String backPaneName) {
    fBackPaneName = backPaneName;
  }

  public boolean canNext() {
    // Next is enabled only once a next pane name is set.
    return fNextPaneName != null;
  }

  /**
   *  Called once for each click on Next.
   *
   *@return    the name of the pane to show
   */
  public String next() {
    return fNextPaneName;
  }

  public boolean canFinish() {
    // False by default, so only panes that override this enable Finish.
    return false;
  }

  /**
   *@return    1 when finishing worked, 0 otherwise
   */
  public int finish() {
    return 0;
  }

  /**
   *  Called each time the pane is shown.
   *
   *@param previousPaneName  the name of the pane shown before, or null
   */
  public void activate(String previousPaneName) {
  }

  /**
   *  Reloads the dialog's buttons from canNext and canFinish.
   */
  public void update() {
    // Before the pane is added to a dialog, there are no buttons to update.
    if (fWizardDialog != null) {
      fWizardDialog.update();
    }
  }

  protected void error(String message) {
    WizardDialog.error(this, message);
  }

  public void propertyChange(PropertyChangeEvent evt) {
  }
}
