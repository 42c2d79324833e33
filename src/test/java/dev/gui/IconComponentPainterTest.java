/*
 * Checks where IconComponentPainter draws its icons on a JTextFieldEx by painting the field into
 * an offscreen image and reading pixels. One icon uses only the LEFT bit and the other uses RIGHT
 * | TOP. Both are solid blue, so each blue pixel checked must come from an icon.
 */
package dev.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class IconComponentPainterTest {

	/** The icon lands where the alignment bits say, inside the field's insets. */
	@Test
	void paintsIconPerAlignment() {
		// A solid 6x6 fill gives every pixel of the icon the same colour, so a single getRGB call
		// can test whether a position lies inside an icon.
		BufferedImage icon = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
		Graphics ig = icon.getGraphics();
		ig.setColor(Color.blue);
		ig.fillRect(0, 0, 6, 6);
		JTextFieldEx f = new JTextFieldEx();
		f.setPreferredWidth(150);
		f.addComponentPainter(new IconComponentPainter(new ImageIcon(icon), BasicComponentPainter.LEFT));
		f.addComponentPainter(new IconComponentPainter(new ImageIcon(icon), BasicComponentPainter.RIGHT | BasicComponentPainter.TOP));
		// Nothing lays out the field, so it is sized by hand; the assertion confirms that
		// setPreferredWidth fixed the preferred width at 150.
		f.setSize(f.getPreferredSize());
		assertEquals(150, f.getWidth());
		BufferedImage img = new BufferedImage(150, f.getHeight(), BufferedImage.TYPE_INT_RGB);
		f.paint(img.getGraphics());
		Insets in = f.getInsets();
		int blue = Color.blue.getRGB();
		// With no vertical bit the icon is centred in the height left between the insets. For
		// example, height 20 with top and bottom insets of 3 gives 3 + (20 - 3 - 3 - 6) / 2 = 7.
		int midY = in.top + (f.getHeight() - in.top - in.bottom - 6) / 2;
		assertEquals(blue, img.getRGB(in.left, midY));
		assertEquals(blue, img.getRGB(in.left + 5, midY + 5));
		assertEquals(img.getRGB(in.left + 7, midY), img.getRGB(in.left + 20, midY), "left icon is 6 pixels wide");
		// The two blue pixels are five columns apart in a 6-wide icon, so the top-right icon spans
		// exactly width - right - 7 to width - right - 2, starting on the top inset row.
		assertEquals(blue, img.getRGB(150 - in.right - 7, in.top));
		assertEquals(blue, img.getRGB(150 - in.right - 2, in.top + 5));
	}
}
