/*
 * Checks that a serial number field upper-cases typed characters into a mask of four
 * five-character groups joined by hyphens, and that getSerialNumber stays null until the mask is
 * full.
 */
package com.jp.protection.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.Test;

class SerialNumberTextFieldTest {

	@Test
	void typedTextIsUpperCasedIntoTheMask() {
		SerialNumberTextField f = new SerialNumberTextField();
		f.setCaretPosition(0);
		// 21 characters are typed, one of them a hyphen, and the field ends with 23: the typed
		// hyphen takes the first separator and the field supplies the other two.
		String typed = "ab1cd-23456efghi6789j";
		for (int i = 0; i < typed.length(); i++) {
			assertNull(f.getSerialNumber());
			f.replaceSelection(typed.substring(i, i + 1));
		}
		assertEquals("AB1CD-23456-EFGHI-6789J", f.getText());
		assertEquals("AB1CD-23456-EFGHI-6789J", f.getSerialNumber());
	}

	@Test
	void backspaceKeepsTheMask() {
		SerialNumberTextField f = new SerialNumberTextField();
		f.setCaretPosition(0);
		for (char c : "k7m2pq9x4rz3w8nh5t6y".toCharArray()) f.replaceSelection(String.valueOf(c));
		// The backspace action is invoked directly; the text keeps 23 characters, so deleting
		// empties a position without shrinking the mask.
		f.getActionMap().get(DefaultEditorKit.deletePrevCharAction).actionPerformed(new ActionEvent(f, 0, null));
		assertEquals(23, f.getText().length());
		assertNull(f.getSerialNumber());
		// Retyping the last character completes the serial again.
		f.replaceSelection("y");
		assertEquals("K7M2P-Q9X4R-Z3W8N-H5T6Y", f.getSerialNumber());
	}
}
