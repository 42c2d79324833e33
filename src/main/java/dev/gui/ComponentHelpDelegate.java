package dev.gui;

import java.awt.Component;

/**
 *  Shows context help for a component (the help topic is the component's client property "HelpID").
 */
public interface ComponentHelpDelegate
{
  /**
   * Use with putClientProperty on a JComponent to give it a topic.
   */
  public static final String HELP_ID = "HelpID";

  /**
   *  Shows the help topic of the component.
   */
  void showHelp(Component component);
}
