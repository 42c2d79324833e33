/*
 * Tests a customer form pane through a subclass that keeps error messages instead of showing them.
 * A customer filled by reflection from Customer.PROPERTIES is copied into the form and back. Edits
 * are checked to fire the modified property. A table of single-field edits shows that checkValid
 * stops at the first wrong field, records one message and marks that component.
 */
package com.jp.comp.pane;

import static org.junit.jupiter.api.Assertions.*;

import dev.entities.Customer;

import java.lang.reflect.Method;
import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.*;

class CustomerPaneTest {

	/** Records errors instead of showing them. */
	static class Pane extends CustomerPane {
		/**
		 * Every message passed to error lands here, so a test can count them; a fresh Pane starts
		 * with none.
		 */
		List<String> errors = new ArrayList<>();

		protected void error(String msg) {
			errors.add(msg);
		}
	}

	/**
	 * Selects countries from index 0 upward until the state box's enabled state equals withStates,
	 * then returns that country, because the chosen country is what enables or disables the state
	 * box. If none matches, setSelectedIndex reaches an index past the list and throws
	 * IllegalArgumentException.
	 */
	static String country(boolean withStates) {
		Pane p = new Pane();
		for (int i = 0; ; i++) {
			p.cbxCountry.setSelectedIndex(i);
			if (p.cbxState.isEnabled() == withStates)
				return (String) p.cbxCountry.getSelectedItem();
		}
	}

	/**
	 * Builds an accessor name by upper-casing the property's first letter, so "set" and "city"
	 * give setCity; getMethod throws NoSuchMethodException if Customer has no such public method.
	 */
	static Method method(String prefix, String n, Class<?>... types) throws Exception {
		return Customer.class.getMethod(prefix + Character.toUpperCase(n.charAt(0)) + n.substring(1), types);
	}

	/**
	 * Each listed property is first set to its own name. Email, country and state are then
	 * overwritten with values validation accepts: one @ and a dotted domain, a country that
	 * enables states, and a state code.
	 */
	static Customer customer() throws Exception {
		Customer c = new Customer();
		for (String n : Customer.PROPERTIES)
			method("set", n, String.class).invoke(c, n);
		c.setEmail("jane@acme.example");
		c.setCountry(country(true));
		c.setState("CA");
		return c;
	}

	@Test
	void toFormFromFormRoundTrip() throws Exception {
		Customer in = customer(), out = new Customer();
		Pane p = new Pane();
		// toForm followed by fromForm into an empty Customer must give back every listed property
		// unchanged.
		p.toForm(in);
		p.fromForm(out);
		for (String n : Customer.PROPERTIES)
			assertEquals(method("get", n).invoke(in), method("get", n).invoke(out), n);
	}

	@Test
	void modifiedFiresOnEdits() {
		Pane p = new Pane();
		List<Object> fired = new ArrayList<>();
		// Keeps each event's new value; only the true values are counted at the end.
		p.addPropertyChangeListener(e -> fired.add(e.getNewValue()));
		p.edtCity.setText("x");
		// Resetting the flag between the two edits means the country change has to set it again,
		// so true must arrive exactly twice.
		p.setModified(false);
		p.cbxCountry.setSelectedIndex(3);
		assertTrue(p.isModified());
		assertEquals(2, Collections.frequency(fired, true));
	}

	/**
	 * Each case holds the expected error fragment, an edit applied after a valid customer is
	 * loaded, and the component expected to be marked (null when the form should pass).
	 */
	static Arguments rule(String message, Consumer<Pane> edit, Function<Pane, JComponent> invalid) {
		return Arguments.of(message, edit, invalid);
	}

	static Stream<Arguments> rules() {
		// The first-name case also empties city, so a single recorded message proves checking
		// stops at the first wrong field; a blank " " counts as no first name. Switching to a
		// country without states lets an empty state pass.
		return Stream.of(rule("valid", p -> {}, null),
				rule("first name", p -> { p.edtFirstName.setText(" "); p.edtCity.setText(""); }, p -> p.edtFirstName),
				rule("last name", p -> p.edtLastName.setText(""), p -> p.edtLastName),
				rule("company", p -> p.edtCompany.setText(""), p -> p.edtCompany),
				rule("phone", p -> p.edtPhone.setText(""), p -> p.edtPhone),
				rule("enter your e-mail", p -> p.edtEmail.setText(""), p -> p.edtEmail),
				rule("exactly one @", p -> p.edtEmail.setText("jane.acme.example"), p -> p.edtEmail),
				rule("user name", p -> p.edtEmail.setText("@acme.example"), p -> p.edtEmail),
				rule("domain of", p -> p.edtEmail.setText("jane@acme"), p -> p.edtEmail),
				rule("e-mail", p -> { p.setConfirmEmail(true); p.edtConfirmEmail.setText("jo@acme.example"); }, p -> p.edtConfirmEmail),
				rule("address", p -> p.edtAddress.setText(""), p -> p.edtAddress),
				rule("city", p -> p.edtCity.setText(""), p -> p.edtCity),
				rule("ZIP", p -> p.edtZip.setText(""), p -> p.edtZip),
				rule("state", p -> p.cbxState.setSelectedItem(null), p -> p.cbxState),
				rule("valid without state", p -> p.cbxCountry.setSelectedItem(country(false)), null),
				rule("country", p -> p.cbxCountry.setSelectedItem(null), p -> p.cbxCountry));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("rules")
	void checkValidStopsAtFirstWrongField(String message, Consumer<Pane> edit, Function<Pane, JComponent> invalid)
			throws Exception {
		Pane p = new Pane();
		p.toForm(customer());
		edit.accept(p);
		// checkValid must return true exactly when no wrong component is expected, and exactly one
		// message must be recorded otherwise.
		assertEquals(invalid == null, p.checkValid());
		assertEquals(invalid == null ? 0 : 1, p.errors.size());
		if (invalid != null) {
			// fInvalidComponent is compared by identity with the component the case names.
			assertSame(invalid.apply(p), p.fInvalidComponent);
			assertTrue(p.errors.get(0).contains(message));
		}
	}
}
