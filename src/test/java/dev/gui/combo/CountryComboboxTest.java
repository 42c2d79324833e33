package dev.gui.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CountryComboboxTest {

	/** CustomerPane enables the state box for exactly these two item texts. */
	@Test
	void holdsTheTwoStateCountries() {
		CountryCombobox c = new CountryCombobox();
		// A new box has no selection, so getSelectedItem gives null until a country is set.
		assertEquals(null, c.getSelectedItem());
		c.setSelectedCountry("United States");
		assertEquals("United States", c.getSelectedItem());
		c.setSelectedCountry("Canada");
		assertEquals("Canada", c.getSelectedItem());
	}
}
