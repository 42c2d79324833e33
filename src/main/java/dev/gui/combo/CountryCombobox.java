package dev.gui.combo;

import java.awt.Dimension;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box of the country names (in English) known to the JDK; nothing is selected at first.
 */
public class CountryCombobox extends JComboBox {
	protected int fPreferredWidth = -1;

	public CountryCombobox() {
		super(getCountries());
		// -1 leaves the box empty until the user picks a country.
		setSelectedIndex(-1);
	}

	protected static String[] getCountries() {
		String[] codes = Locale.getISOCountries();
		String[] names = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			names[i] = new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH);
		}
		// Sorted by English name, not by code, so indices follow the names.
		Arrays.sort(names, Collator.getInstance(Locale.ENGLISH));
		return names;
	}

	/**
	 * Selects the given country name; an unknown name or <code>null</code> clears the selection.
	 */
	public void setSelectedCountry(String country) {
		// Expects the English display name, such as "France", not the code "FR"; a name that is
		// not found gives -1.
		setSelectedIndex(((DefaultComboBoxModel) getModel()).getIndexOf(country));
	}

	public void setPreferredWidth(int width) {
		fPreferredWidth = width;
		revalidate();
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (fPreferredWidth >= 0) {
			d.width = fPreferredWidth;
		}
		return d;
	}
}
