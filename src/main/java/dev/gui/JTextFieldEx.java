/*
 * Text field whose preferred and minimum widths can be pinned (a negative value, the default -1,
 * keeps the width Swing computes), and which paints its registered ComponentPainters and, while an
 * indicator is set, a small red triangle in its corner.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * Text field with fixed preferred and minimum widths, decorating painters and a required-field mark.
 */
public class JTextFieldEx extends JTextField implements IndicatorHolder {
	protected int fPreferredWidth = -1;
	protected int fMinimumWidth = -1;
	protected String fIndicator;
	protected ComponentPainterSupport fComponentPainterSupport = new ComponentPainterSupport(this);

	public JTextFieldEx() {
		super();
	}

	public void setPreferredWidth(int width) {
		fPreferredWidth = width;
		// revalidate makes the parent layout ask for sizes again, so the new width takes effect.
		revalidate();
	}

	public void setMinimumWidth(int width) {
		fMinimumWidth = width;
		revalidate();
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (fPreferredWidth >= 0) {
			d.width = fPreferredWidth;
		}
		return d;
	}

	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		if (fMinimumWidth >= 0) {
			d.width = fMinimumWidth;
		}
		return d;
	}

	public void addComponentPainter(ComponentPainter painter) {
		fComponentPainterSupport.addComponentPainter(painter);
	}

	/**
	 * @param indicator while not <code>null</code> a mark is painted in the top right corner
	 */
	public void setIndicator(String indicator) {
		fIndicator = indicator;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Painted after super, so the painters and the mark lie over the text and border.
		fComponentPainterSupport.paintComponent(g);
		if (fIndicator != null) {
			Insets insets = getInsets();
			int x = getWidth() - insets.right;
			g.setColor(Color.red);
			// With width 100, right inset 2 and top inset 2, x is 98 and the triangle is (93,2),
			// (98,2), (98,7).
			g.fillPolygon(new int[] {x - 5, x, x}, new int[] {insets.top, insets.top, insets.top + 5}, 3);
		}
	}
}
