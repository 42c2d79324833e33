/*
 * Tests a licence acceptance dialog by starting its blocking static calls on their own thread,
 * finding the showing dialog among open windows, clicking its controls on the event thread and
 * reading what the call returns. AboutPanelTest reuses showing and button.
 */
package com.jp.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LicenseAcceptanceDialogTest {

	/**
	 * Scans all windows up to 100 times with a 100 ms sleep after each pass, giving up after about
	 * 10 seconds.
	 */
	static LicenseAcceptanceDialog showing() throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof LicenseAcceptanceDialog && w.isShowing())
					return (LicenseAcceptanceDialog) w;
		throw new AssertionError("no dialog");
	}

	/** Visible buttons, enabled as given (null: all). */
	static List<JButton> buttons(Container c, Boolean enabled, List<JButton> found) {
		// Depth-first search that appends to found; scroll panes are not entered, so buttons
		// inside scrolled content are skipped.
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && k.isVisible() && (enabled == null || k.isEnabled() == enabled))
				found.add((JButton) k);
			if (k instanceof Container && !(k instanceof JScrollPane))
				buttons((Container) k, enabled, found);
		}
		return found;
	}

	/**
	 * Returns the first match in search order and throws IndexOutOfBoundsException when none
	 * matches.
	 */
	static JButton button(Container c, boolean enabled) {
		return buttons(c, enabled, new ArrayList<>()).get(0);
	}

	/**
	 * acceptLicense and viewLicense block until the dialog closes, so the call runs on a new
	 * thread and the test waits on the task.
	 */
	static <T> FutureTask<T> start(Callable<T> call) {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		return task;
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void okIsEnabledOnlyOnceAcceptedAndReturnsTrue(boolean ok) throws Exception {
		FutureTask<Boolean> r = start(() -> LicenseAcceptanceDialog.acceptLicense(null, null, "Terms"));
		LicenseAcceptanceDialog d = showing();
		SwingUtilities.invokeAndWait(() -> {
			// Before a choice OK is the first disabled button and Cancel the first enabled one;
			// this relies on the search order.
			JButton btnOk = button(d.getContentPane(), false), btnCancel = button(d.getContentPane(), true);
			d.rbtnReject.doClick();
			assertFalse(btnOk.isEnabled());
			d.rbtnAccept.doClick();
			(ok ? btnOk : btnCancel).doClick();
		});
		// OK after accepting must give true, Cancel must give false.
		assertEquals(ok, r.get(10, TimeUnit.SECONDS));
	}

	@Test
	void viewLicenseShowsTextWithOneCloseButton() throws Exception {
		FutureTask<Void> r = start(() -> { LicenseAcceptanceDialog.viewLicense(null, null, "<html>Our terms</html>"); return null; });
		LicenseAcceptanceDialog d = showing();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(d.getLicenseText().contains("Our terms"));
			assertFalse(d.rbtnAccept.isVisible() || d.rbtnReject.isVisible());
			// Null collects every visible button whatever its enabled state; the view-only dialog
			// must have exactly one.
			List<JButton> b = buttons(d.getContentPane(), null, new ArrayList<>());
			assertEquals(1, b.size());
			b.get(0).doClick();
		});
		r.get(10, TimeUnit.SECONDS);
	}
}
