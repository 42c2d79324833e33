/*
 * Draws a title strip with a bold name label over an indented description, with a bottom rule in
 * the look-and-feel shadow colour. The getters and setters only read and write the two labels'
 * text.
 */
package dev.gui.wizard;

import dev.gui.GradientPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 *  Title strip of a wizard pane: the pane's name over its description.
 */
public class WizardPaneHeader extends GradientPanel
{
  JLabel lblName = new JLabel();
  JLabel lblDescription = new JLabel();

  public WizardPaneHeader() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")));
    // Deriving from the label's own font keeps the look-and-feel size and changes only the weight.
    lblName.setFont(lblName.getFont().deriveFont(Font.BOLD));
    add(lblName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0));
    // The 20 px left inset indents the description under the name, which has 8 px.
    add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(4, 20, 8, 8), 0, 0));
  }

  public String getNameText() {
    return lblName.getText();
  }

  public void setNameText(String nameText) {
    lblName.setText(nameText);
  }

  public String getDescriptionText() {
    return lblDescription.getText();
  }

  public void setDescriptionText(String descriptionText) {
    lblDescription.setText(descriptionText);
  }
}
