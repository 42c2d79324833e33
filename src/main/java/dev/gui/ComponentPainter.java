package dev.gui;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints an addition over a component (see <code>ComponentPainterSupport</code>).
 */
public interface ComponentPainter {
	/**
	 * c is the component being decorated, painted through g.
	 */
	void paint(Graphics g, Component c);
}
