package dev.gui;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 *  Panel with a horizontal gradient background, from the text background to the panel background.
 */
public class GradientPanel extends JPanel
{
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    // The left edge takes the text background and the right edge the panel's own. The paint is
    // rebuilt on each paint, so it follows resizes.
    g2.setPaint(new GradientPaint(0, 0, UIManager.getColor("TextField.background"), getWidth(), 0, getBackground()));
    g2.fillRect(0, 0, getWidth(), getHeight());
  }
}
