package dev.gui;

import javax.swing.JFormattedTextField;

/**
 * Base of the library's formatted text fields.
 */
public class JFormattedTextFieldEx extends JFormattedTextField {
	public JFormattedTextFieldEx(JFormattedTextField.AbstractFormatter formatter) {
		// JFormattedTextField wraps this formatter in a default formatter factory.
		super(formatter);
	}
}
