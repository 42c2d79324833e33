package dev.gui.combo;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box of the postal codes of the states of the United States and the provinces and territories of Canada;
 * nothing is selected at first.
 */
public class StateCombobox extends JComboBox {
	/**
	 * United States codes come first, then Canadian ones; each group is sorted on its own and the
	 * two are not merged.
	 */
	protected static final String[] STATES = {
		"AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA", "ID", "IL", "IN", "KS",
		"KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE", "NH", "NJ", "NM", "NV",
		"NY", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT", "WA", "WI", "WV", "WY",
		"AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT"};

	/**
	 * -1 keeps the superclass width.
	 */
	protected int fPreferredWidth = -1;
	protected int fMinimumWidth = -1;

	public StateCombobox() {
		super(STATES);
		// Starts with no selection, so no state is preselected.
		setSelectedIndex(-1);
	}

	public void setPreferredWidth(int width) {
		fPreferredWidth = width;
		revalidate();
	}

	public void setMinimumWidth(int width) {
		fMinimumWidth = width;
		revalidate();
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (fPreferredWidth >= 0) {
			d.width = fPreferredWidth;
		}
		return d;
	}

	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		if (fMinimumWidth >= 0) {
			d.width = fMinimumWidth;
		}
		return d;
	}
}
