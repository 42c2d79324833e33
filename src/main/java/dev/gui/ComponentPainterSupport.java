package dev.gui;

import dev.util.collections.HashedBoundList;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegate, that can be used in component which capable of painting additions to it.
 *
 * Managing additions is provided through <code>addComponentPainter</code>, <code>removeComponentPainter</code> methods.
 *
 * When <code>paintComponent</code> will be called each additive painter will paint component.
 *
 * The owner must call <code>paintComponent</code> in <code>paintComponent</code> method
 */
public class ComponentPainterSupport {

    protected Component fOwner;
	/**
	 * Component painters. The order is preserved. Each element must be <code>ComponentPainter</code>
	 */
	protected List fComponentPainters;

	/**
	 * Creates <code>ComponentPainterSupport</code> for given <code>owner</code>
	 * @param owner components, that own this delegate
	 */
	public ComponentPainterSupport(Component owner) {
        fOwner = owner;
	}
	/**
	 * Adds decorating painter to this owner.
	 * @param paintable painter to add
	 */
	public void addComponentPainter(ComponentPainter paintable) {
		if (fComponentPainters == null) {
			fComponentPainters = new ArrayList();
		}
		fComponentPainters.add(paintable);
		// if the painter is interested in initialization
		if (paintable instanceof InitializableComponentPainter) {
			((InitializableComponentPainter)paintable).init(fOwner);
		}
		if (fOwner.isShowing()) {
		    fOwner.repaint();
		}
	}

	public void removeComponentPainter(ComponentPainter paintable) {
		// if the painter is interested in release
		if (paintable instanceof InitializableComponentPainter) {
			((InitializableComponentPainter)paintable).release(fOwner);
		}
		if (fComponentPainters != null) {
			if (fComponentPainters.remove(paintable) && fOwner.isShowing()) {
                fOwner.repaint();
			}
		}
	}

	public void paintComponent(Graphics g) {
		int flag = HashedBoundList.z;
		if (fComponentPainters != null) {
			for (int i = 0, size = fComponentPainters.size(); i < size; i++) {
				((ComponentPainter)fComponentPainters.get(i)).paint(g, fOwner);
				if (flag != 0) {
					break;
				}
			}
		}
	}
}
