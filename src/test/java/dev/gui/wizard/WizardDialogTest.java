/*
 * Tests WizardDialog through its real Back, Next, Finish and Cancel buttons. It covers pane
 * switching, which buttons are enabled, how finish() results close the dialog, and
 * ProgressWizardPane start, stop and status icons. executeModal blocks until the dialog closes, so
 * it runs on a pool thread, while every click and state change goes through the event thread.
 */
package dev.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gui.wizard.res.Images;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Drives WizardDialog by clicking its real buttons while executeModal() runs on another thread. */
class WizardDialogTest {

	/**
	 * Finish is offered only on a pane whose next pane name is null. The value finishResult
	 * returns decides whether the dialog closes.
	 */
	static class Pane extends WizardPane {
		String next, activatedFrom;
		int finishResult;
		Pane(String name, String next) { setName(name); this.next = next; setNextPaneName(next); }
		public void activate(String previous) { activatedFrom = previous; }
		public boolean canFinish() { return next == null; }
		public int finish() { return finishResult; }
	}

	/**
	 * log records the call order, so a test can check that activate runs before start; the
	 * counters show how often the wizard starts and stops the pane.
	 */
	static class Progress extends ProgressWizardPane {
		int starts, stops;
		String log = "";
		Progress() { setName("P"); }
		public void activate(String previous) { log += "a"; }
		public boolean start() { log += "s"; starts++; return super.start(); }
		public boolean stop() { stops++; return false; } // as the progress panes' stop() answers on Java 17
	}

	static class Wizard extends WizardDialog {
		JButton button(String name) {
			// Any name other than back, next or finish returns the Cancel button.
			return name.equals("back") ? btnBack : name.equals("next") ? btnNext : name.equals("finish") ? btnOk : btnCancel;
		}
	}

	static void edt(Runnable r) throws Exception {
		// invokeAndWait returns only after the runnable has run on the event thread, so assertions
		// that follow see its effects.
		SwingUtilities.invokeAndWait(r);
	}

	static void click(Wizard w, String name) throws Exception {
		edt(() -> w.button(name).doClick());
	}

	static CompletableFuture<Boolean> open(Wizard w) throws Exception {
		CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(w::executeModal);
		// Polls for up to 100 × 50 ms = 5 s for the dialog to appear before failing.
		for (int i = 0; i < 100 && !w.isShowing(); i++) Thread.sleep(50);
		assertTrue(w.isShowing());
		return result;
	}

	@Test
	void nextBackFinishAndCancel() throws Exception {
		// A one-element array lets the event-thread lambda hand back the wizard it builds.
		Wizard[] w = new Wizard[1];
		Pane a = new Pane("A", "B"), b = new Pane("B", null);
		edt(() -> { w[0] = new Wizard(); w[0].addWizardPane(a); w[0].addWizardPane(b); });
		CompletableFuture<Boolean> result = open(w[0]);
		assertSame(a, w[0].fActiveWizardPane);
		assertFalse(w[0].button("back").isEnabled());
		assertFalse(w[0].button("finish").isEnabled());

		click(w[0], "next");
		assertSame(b, w[0].fActiveWizardPane);
		assertEquals("A", b.activatedFrom);
		assertTrue(w[0].button("finish").isEnabled());
		assertFalse(w[0].button("next").isEnabled());

		click(w[0], "back");
		assertSame(a, w[0].fActiveWizardPane);
		assertEquals("B", a.activatedFrom);
		// When the next pane name is the active pane's own name, Next leaves A active.
		a.setNextPaneName("A"); // its own name: stay
		click(w[0], "next");
		assertSame(a, w[0].fActiveWizardPane);
		a.setNextPaneName("B");
		click(w[0], "next");

		click(w[0], "finish"); // finish() answers 0: the wizard stays open
		assertTrue(w[0].isShowing());
		b.finishResult = 1;
		// Once finish() answers 1, executeModal returns true and getModalResult is 1. After the
		// same dialog is reopened, Cancel yields false and 2.
		click(w[0], "finish");
		assertTrue(result.get(5, TimeUnit.SECONDS));
		assertEquals(1, w[0].getModalResult());

		result = open(w[0]);
		click(w[0], "cancel");
		assertFalse(result.get(5, TimeUnit.SECONDS));
		assertEquals(2, w[0].getModalResult());
	}

	@Test
	void progressPaneStartsStopsAndShowsStatuses() throws Exception {
		Wizard[] w = new Wizard[1];
		Progress p = new Progress();
		ProgressWizardPane.Operation[] ops = new ProgressWizardPane.Operation[2];
		edt(() -> {
			w[0] = new Wizard();
			w[0].addWizardPane(new Pane("A", "P"));
			ops[0] = new ProgressWizardPane.Operation("Connect", "Connecting");
			ops[1] = new ProgressWizardPane.Operation("Lock", "Locking");
			p.addOperation(ops[0]);
			p.addOperation(ops[1]);
			w[0].addWizardPane(p);
		});
		CompletableFuture<Boolean> result = open(w[0]);
		click(w[0], "next");
		// "as" means activate ran before start when Next entered the progress pane.
		assertEquals("as", p.log, "started after activation");
		assertTrue(w[0].button("back").isEnabled());
		assertFalse(w[0].button("next").isEnabled());
		assertSame(Images.READY, ops[0].lblStatus.getIcon());

		// Statuses are set from a thread other than the event thread. For operation 1 the later
		// status 4 overrides 2 and ends as the FAILED icon.
		Thread worker = new Thread(() -> {
			ops[0].setStatus(3);
			ops[1].setStatus(2);
			ops[1].setStatus(4);
			ops[1].setStatusText("refused");
		});
		worker.start();
		worker.join();
		// The empty task runs only after events already queued, so any label updates posted from
		// the worker have finished before the icons are read.
		edt(() -> { });
		assertSame(Images.COMPLETED, ops[0].lblStatus.getIcon());
		assertSame(Images.FAILED, ops[1].lblStatus.getIcon());
		assertEquals("refused", ops[1].lblStatusText.getText());

		click(w[0], "back");
		assertEquals(1, p.stops);
		assertEquals("A", w[0].fActiveWizardPane.getName());
		// Leaving with Back stopped the pane once. Coming back starts it a second time and returns
		// every operation to the READY icon.
		click(w[0], "next");
		assertEquals(2, p.starts);
		assertSame(Images.READY, ops[1].lblStatus.getIcon(), "restart resets the statuses");
		click(w[0], "cancel");
		assertEquals(2, p.stops);
		assertFalse(result.get(5, TimeUnit.SECONDS));
	}
}
