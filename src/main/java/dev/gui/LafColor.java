package dev.gui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Color derived from a look-and-feel color: a negative factor darkens it (each component times -factor),
 * a positive one brightens it (each component divided by factor).
 */
public class LafColor extends Color {
	public LafColor(String uiKey, float factor) {
		super(derive(UIManager.getColor(uiKey), factor));
	}

	private static int derive(Color color, float factor) {
		// Alpha is dropped; the resulting color is always opaque.
		return (scale(color.getRed(), factor) << 16) | (scale(color.getGreen(), factor) << 8) | scale(color.getBlue(), factor);
	}

	private static int scale(int value, float factor) {
		// Capped at 255: red 200 with factor -0.8 gives 160; with factor 0.5 it gives 400, capped
		// to 255.
		return Math.min(255, Math.round(factor < 0 ? value * -factor : value / factor));
	}
}
