package dev.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 *  Swing helpers.
 */
public class UIUtils
{
  /**
   *  Lays out the component tree in the orientation of the default locale.
   */
  public static void applyComponentOrientation(Component c) {
    // Call this before pack so the layout uses the orientation.
    c.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
  }
}
