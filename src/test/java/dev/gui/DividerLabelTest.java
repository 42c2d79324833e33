/*
 * Paints a 200×20 DividerLabel into an image for each style and checks single pixels. The centered
 * styles draw a line at mid-height to the right of the text, and the underline style draws on the
 * bottom row.
 */
package dev.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class DividerLabelTest {

	private BufferedImage paint(int style) {
		DividerLabel label = new DividerLabel("Text");
		label.setStyle(style);
		label.setSize(200, 20);
		BufferedImage img = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
		label.paint(img.getGraphics());
		return img;
	}

	/** Each style draws its line right of the text in the L&F-derived colors. */
	@Test
	void paintsLineBesideText() {
		Color base = UIManager.getColor("Panel.background");
		// The expected line colour is Panel.background with each channel scaled by 0.9 and
		// rounded; for example, a channel of 238 becomes 214.
		int shadow = new Color(Math.round(base.getRed() * 0.9F), Math.round(base.getGreen() * 0.9F),
				Math.round(base.getBlue() * 0.9F)).getRGB();
		BufferedImage img = paint(DividerLabel.STYLE_CENTERED_3D);
		assertEquals(shadow, img.getRGB(150, 10));
		// The 3D style adds a white row just below the line.
		assertEquals(Color.white.getRGB(), img.getRGB(150, 11));
		assertNotEquals(shadow, img.getRGB(2, 10), "no line across the text");
		assertEquals(shadow, paint(DividerLabel.STYLE_CENTERED_PLAIN).getRGB(150, 10));
		img = paint(DividerLabel.STYLE_UNDERLINE);
		// Underline draws on the last row (y=19) and leaves mid-height empty.
		assertEquals(shadow, img.getRGB(2, 19));
		assertNotEquals(shadow, img.getRGB(150, 10));
	}
}
