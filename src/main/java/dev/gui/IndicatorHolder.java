package dev.gui;

/**
 * Component that can show an indicator (for example a required-field mark).
 */
public interface IndicatorHolder {
	/**
	 * @param indicator indicator to show, <code>null</code> for none
	 */
	void setIndicator(String indicator);
}
