/*
 * Provides a Swing text field for serial numbers: a nested MaskFormatter subclass builds its mask
 * from a static string, turning each '#' into 'A', and upper-cases typed text before the default
 * mask filter sees it. The constructor installs that formatter plus a font and column count taken
 * from the nu table. getSerialNumber commits and returns the value only when the edit is valid.
 */
package com.jp.protection.gui;

import dev.gui.JFormattedTextFieldEx;

import java.awt.Dimension;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MaskFormatter;

public class SerialNumberTextField extends JFormattedTextFieldEx {
  /**
   * Mask formatter for serial numbers; '#' in the mask is replaced by 'A'
   * and typed text is upper-cased.
   */
  static class SerialNumberFormatter extends MaskFormatter {
	public SerialNumberFormatter() throws ParseException {
	  super(obtainMask());
	}

	protected static String obtainMask() {
	  // In MaskFormatter '#' admits only digits and 'A' admits letters or digits, so this swap
	  // lets serials contain letters.
	  StringBuffer mask = new StringBuffer(SerialNumberFormatter.mask);
	  for (int i = 0; i < mask.length(); i++) {
		if (mask.charAt(i) == '#')
		  mask.setCharAt(i, 'A');
	  }
	  return mask.toString();
	}

	@Override
	protected DocumentFilter getDocumentFilter() {
	  final DocumentFilter defaultFilter = super.getDocumentFilter();
	  return new DocumentFilter() {

		public void insertString(DocumentFilter.FilterBypass fb, final int offs,
								 String str, AttributeSet a) throws BadLocationException {
		  // Null or empty text skips upper-casing and goes straight to the wrapped filter.
		  if (str != null && str.length() > 0)
			str = str.toUpperCase();
		  defaultFilter.insertString(fb, offs, str, a);
		}

		public void replace(DocumentFilter.FilterBypass fb, final int offs, final int length,
							String str, AttributeSet a) throws BadLocationException {
		  if (str != null && str.length() > 0)
			str = str.toUpperCase();
		  defaultFilter.replace(fb, offs, length, str, a);
		}

		public void remove(DocumentFilter.FilterBypass fb, final int offs, final int length)
				throws BadLocationException {
		  defaultFilter.remove(fb, offs, length);
		}

	  };
	}

	private static final String mask; //$NON-NLS-0$


	static {
		mask = toStrings(fromChars("~;\u00151Ip;\u00151I~5\u00151I~;\u001b1I~;\u0015")); //$NON-NLS-0$
	}

	// the mask string uses its own key
	private static String toStrings(char[] chars) {
	  // Each char is XORed with a key picked by index modulo 5, so keys repeat every five
	  // positions; index 7 uses key 54. Running the loop twice restores the input.
	  for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		  case 0:
			key = 93;
			break;
		  case 1:
			key = 24;
			break;
		  case 2:
			key = 54;
			break;
		  case 3:
			key = 18;
			break;
		  default:
			key = 106;
			break;
		}
		chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars).intern();
	}


  }

  public SerialNumberTextField() {
	// If the mask fails to parse, createSerialNumberFormatter returns null and the superclass
	// receives null.
	super(createSerialNumberFormatter());
	setFont(new Font(nuFont, Font.PLAIN, 12)); //$NON-NLS-0$
	// PERSIST keeps uncommitted text on focus loss, so getSerialNumber can still validate and
	// commit it later.
	this.setFocusLostBehavior(JFormattedTextField.PERSIST);
	// Width follows nuMask, a separate string from the formatter's mask.
	this.setColumns(nuMask.length());
  }

  final private static String[] nu = {
	  toStrings(fromChars("B;Q_\u0060\u007f5\\Uw")), toStrings(fromChars(",w\u001c\u00130\"w\u001c\u00130,y\u001c\u00130,w\u0012\u00130,w\u001c")),}; //$NON-NLS-1$ //$NON-NLS-2$
  final private static String nuFont = nu[0]; //$NON-NLS-0$
  final private static String nuMask = nu[1]; //$NON-NLS-0$

  private static char[] fromChars(String s) {
	return s.toCharArray();
  }

  /**
   * Uses its own key cycle, independent of the nested class's.
   */
  private static String toStrings(char[] chars) {
	for (int i = 0; i < chars.length; i++) {
	  int key;
	  switch (i % 5) {
		case 0:
		  key = 15;
		  break;
		case 1:
		  key = 84;
		  break;
		case 2:
		  key = 63;
		  break;
		case 3:
		  key = 48;
		  break;
		default:
		  key = 19;
		  break;
	  }
	  chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
  }

  public String getSerialNumber() {
	String result = null;
	// Invalid or partial input yields null, as does any exception from committing.
	if (isEditValid()) {
	  try {
		commitEdit();
		result = (String) getValue();
	  }
	  catch (Exception e) {
	  }
	}
	return result;
  }

  public void setSerialNumber(String sn) {
	setValue(sn);
  }
  public Dimension getPreferredSize() {
	Dimension dim = super.getPreferredSize();
	dim.width += 2;
	return dim;
  }
  /**
   * Equal to the preferred size, so layouts never shrink the field below it.
   */
  public Dimension getMinimumSize() {
	return getPreferredSize();
  }

  protected static SerialNumberFormatter createSerialNumberFormatter() {
	try {
	  return new SerialNumberFormatter();
	}
	catch (ParseException ex) {
	  ex.printStackTrace();
	}
	return null;
  }


}
