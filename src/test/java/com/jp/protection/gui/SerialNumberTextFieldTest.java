package com.jp.protection.gui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SerialNumberTextFieldTest {

	@Test
	void typedTextIsUpperCasedIntoTheMask() {
		SerialNumberTextField f = new SerialNumberTextField();
		f.setCaretPosition(0);
		String typed = "ab1cd-23456efghi6789j";
		for (int i = 0; i < typed.length(); i++) {
			assertNull(f.getSerialNumber());
			f.replaceSelection(typed.substring(i, i + 1));
		}
		assertEquals("AB1CD-23456-EFGHI-6789J", f.getText());
		assertEquals("AB1CD-23456-EFGHI-6789J", f.getSerialNumber());
	}
}
