package dev.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Paints an icon at the place given by the alignment.
 */
public class IconComponentPainter extends BasicComponentPainter {
	protected Icon fIcon;

	public IconComponentPainter(Icon icon, int alignment) {
		// The size is read once here; an icon that changes size later keeps this box.
		super(icon.getIconWidth(), icon.getIconHeight(), alignment);
		fIcon = icon;
	}

	protected void paintImpl(Graphics g, Component c) {
		fIcon.paintIcon(c, g, 0, 0);
	}
}
