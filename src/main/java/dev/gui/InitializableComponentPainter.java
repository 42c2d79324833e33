package dev.gui;

import java.awt.Component;

/**
 * Component painter that is told when it is attached to and detached from a component.
 */
public interface InitializableComponentPainter extends ComponentPainter {
	/**
	 * Set up per component here, and undo the same work in release.
	 */
	void init(Component c);

	void release(Component c);
}
