/*
 * Drives the licence deactivation wizard against a registration web service started on a free
 * port. The static setup writes an encrypted licence with a past expiry date, checks it once with
 * a shared LicenseHostPro, and registers a facade provider named "deact" that points at the
 * service. Each test builds a fresh wizard through wizard() and shows it modally through show().
 * It then reads or clicks the wizard through the Wizard subclass inside onEdt blocks. Any step
 * that pops up an option pane is followed by message(), which dismisses the pane so the wizard can
 * continue.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.LicenseFiles;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.WizardPane;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.registration.RegistrationServer;

/** LicenseDeactivationWizard for an expired commercial licence (it cannot be deactivated), under Xvfb. */
class LicenseDeactivationWizardTest {
  /**
   * Written into the licence as its activationKey; the offline pane is expected to show it and
   * copy it.
   */
  static final String KEY = "AAAAA-BBBBB-CCCCC-DDDDD";
  @TempDir static File dir;
  static File file;
  static LicenseHostPro host;
  static SimpleAxisServer server;

  /**
   * Exposes the wizard's protected active pane and its Next and OK buttons so tests can read state
   * and click; call these on the event thread.
   */
  static class Wizard extends LicenseDeactivationWizard {
    WizardPane active() { return fActiveWizardPane; }
    boolean canNext() { return btnNext.isEnabled(); }
    boolean canFinish() { return btnOk.isEnabled(); }
    void clickNext() { btnNext.doClick(); }
    void clickFinish() { btnOk.doClick(); }
  }

  @BeforeAll
  static void setUp() throws Exception {
    // Set before the host is created, so the host's stored values go into the temporary folder.
    LicenseHost.setSecretStorageFolder(dir);
    file = new File(dir, "test.lic");
    // An expiry date in 2000 makes the licence expired, which is why execute() refuses
    // deactivation below.
    LicenseFiles.write(file, "test-key", "product", "4711", "productVersion", "1", "licenseNumber", "T-1",
        "licenseType", "3", "licenseOptions", "1", "activationKey", KEY, "expireDate", "2000-01-01");
    host = new LicenseHostPro(new LicenseReader(file));
    // The last argument is the async flag; false makes the check finish before setup continues, so
    // the host already holds the licence.
    host.checkLicense("test-key", 4711, 1, false);
    // Port 0 lets the system choose a free port; the URL below is built from the port actually
    // bound.
    server = RegistrationServer.start(0);
    // The name "deact" is the one wizard() passes to setLicensingFacadeProviderName.
    LicensingFacadeProvider.registerProvider("deact", new LicensingFacadeWS.Provider(
        new URL("http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/LicensingFacade")));
  }

  @AfterAll
  static void tearDown() {
    server.stop();
  }

  /**
   * Each test gets its own wizard because each one is shown and closed. Login "DEMO" with key
   * "demo-key" is the pair the service answers with REFUSED; a different key yields
   * UNKNOWN_PRODUCT.
   */
  static Wizard wizard() {
    Wizard wizard = new Wizard();
    wizard.setLicenseHost(host);
    ProductInfo info = new ProductInfo();
    info.setShortName("Demo");
    wizard.setProductInfo(info);
    wizard.setLicensingFacadeProviderName("deact");
    wizard.setLogin("DEMO");
    wizard.setPassword("demo-key");
    return wizard;
  }

  /**
   * executeModal blocks until the dialog closes, so it is posted to the event thread and its
   * boolean result completes the future. The polling loop returns only once the dialog is showing,
   * so callers can touch its panes.
   */
  static CompletableFuture<Boolean> show(Wizard wizard) throws Exception {
    CompletableFuture<Boolean> result = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> result.complete(wizard.executeModal()));
    while (!wizard.isShowing()) Thread.sleep(50);
    return result;
  }

  /**
   * invokeAndWait waits for the block and rethrows any assertion failure inside it wrapped in
   * InvocationTargetException, so the test fails.
   */
  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Closes the message box shown next and returns its message. */
  static String message() throws Exception {
    // Polls up to 200 times at 50 ms, about 10 seconds. A dialog matches when the first child of
    // its content pane is a JOptionPane, which is how JOptionPane.createDialog builds it. Setting
    // the value closes that dialog, and is posted because this runs off the event thread.
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JOptionPane p) {
          SwingUtilities.invokeLater(() -> p.setValue(JOptionPane.OK_OPTION));
          return String.valueOf(p.getMessage());
        }
    return fail("no message");
  }

  /**
   * Depth-first search that returns the first component of the given type, or null if none is
   * found.
   */
  static <T> T find(Container c, Class<T> type) {
    for (Component x : c.getComponents()) {
      T t = type.isInstance(x) ? type.cast(x) : x instanceof Container k ? find(k, type) : null;
      if (t != null) return t;
    }
    return null;
  }

  @Test
  void executeRefuses() throws Exception {
    // execute() runs off the event thread. For this expired licence it shows the
    // "Cannot_deactivate" message and returns DEACTIVATE_FAIL.
    CompletableFuture<Integer> result = CompletableFuture.supplyAsync(() -> wizard().execute());
    assertEquals(ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res").getString("Cannot_deactivate"), message());
    assertEquals(LicenseDeactivationWizard.DEACTIVATE_FAIL, result.get(10, TimeUnit.SECONDS));
  }

  @Test
  void confirmationKeepsNextDisabled() throws Exception {
    Wizard wizard = wizard();
    CompletableFuture<Boolean> result = show(wizard);
    LicenseDeactivationWizardPane pane = wizard.getLicenseDeactivationWizardPane();
    onEdt(() -> {
      assertSame(pane, wizard.active());
      assertTrue(pane.lblNote.getText().contains(LicenseDeactivationWizardPane.res.getString("Deactivation_notify_note")));
      assertNotNull(pane.lblIcon.getIcon());
      pane.chkConfirmation.doClick();
      assertTrue(pane.chkConfirmation.isSelected());
      // Even after confirmation is ticked, neither Next nor Finish is enabled, because this
      // licence cannot be deactivated.
      assertFalse(wizard.canNext() || wizard.canFinish());
      // A window-closing event ends the modal call with false, which is asserted below.
      wizard.dispatchEvent(new java.awt.event.WindowEvent(wizard, java.awt.event.WindowEvent.WINDOW_CLOSING));
    });
    assertFalse(result.get(10, TimeUnit.SECONDS));
  }

  @Test
  void panesLeadOnlineAndOffline() throws Exception {
    Wizard wizard = wizard();
    CompletableFuture<Boolean> result = show(wizard);
    NotifyVendorDeactivationWizardPane notify = wizard.getNotifyVendorDeactivationWizardPane();
    onEdt(() -> {
      // Jumps straight to the notify pane. With the default options, both Next and Finish are
      // enabled there.
      wizard.setActiveWizardPane(notify);
      assertTrue(wizard.canNext() && wizard.canFinish());
      wizard.clickNext();
      assertSame(wizard.getInternetConnectionWizardPane(), wizard.active());
      // Finish on the internet connection pane starts online deactivation and shows the progress
      // pane. The service then refuses, and a message box appears.
      wizard.clickFinish();
      assertInstanceOf(LicenseDeactivationProgressPane.class, wizard.active());
    });
    // The refusal names the byte count of the licence that was sent, which equals the licence
    // file's length.
    assertEquals("No deactivation of the " + file.length() + "-byte licence: this stand-in issues no licences (product DEMO)", message());
    while (wizard.active() != wizard.getInternetConnectionWizardPane()) Thread.sleep(50);
    assertEquals(RegistrationServer.REFUSED, wizard.getDeactivationResult().getResult());
    OfflineDeactivationWizardPane offline = wizard.getOfflineDeactivationWizardPane();
    onEdt(() -> {
      // With the offline option, Next from the notify pane leads to the offline pane and Finish
      // stays disabled.
      wizard.setOptions(LicenseDeactivationWizard.OPTION_DEACTIVATE_OFFLINE);
      wizard.setActiveWizardPane(notify);
      assertTrue(wizard.canNext() && !wizard.canFinish());
      wizard.clickNext();
      assertSame(offline, wizard.active());
      // Copy puts the offline request on the system clipboard. The loop below checks that both the
      // displayed text and the clipboard contain the licence number, the product short name, the
      // activation key and the deactivation key.
      offline.btnCopy.doClick();
    });
    String shown = find(offline, JEditorPane.class).getText();
    Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    for (String value : new String[] {"T-1", "Demo", KEY, wizard.getDeactivationKey()}) {
      assertTrue(shown.contains(value), value);
      assertTrue(copied.toString().contains(value), value);
    }
    // Finish on the offline pane ends the wizard with true.
    onEdt(() -> wizard.clickFinish());
    assertTrue(result.get(10, TimeUnit.SECONDS));
  }
}
