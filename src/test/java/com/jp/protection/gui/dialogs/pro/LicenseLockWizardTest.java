/*
 * Drives a licence lock wizard for a floating licence whose check is refused, against a licensing
 * server started on a free loopback port. Each test writes and checks a fresh licence, adds a
 * provider that counts connections before delegating to RMI, opens the wizard modally on a pool
 * thread, clicks through it on the event thread and answers message boxes. Tests cover the refusal
 * after one attempt, repeated attempts while waiting, and a discovered or empty server address;
 * the two server-choice tests run only when LO_NET is set.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.pub.LicenseAdapter;
import com.jp.protection.pub.LicenseFiles;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import dev.gui.net.NetworkDiscoveryCombobox;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.res.Images;
import java.awt.*;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.lserver.LicensingServer;

/** LicenseLockWizard on a floating licence past its lock grace period, against the stand-in (run under xvfb-run -a). */
class LicenseLockWizardTest {
  static final ResourceBundle RES = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res");
  static final ResourceBundle PANES = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.panes.Res");
  /**
   * The expected refusal joins two bundle messages with a single space.
   */
  static final String REFUSAL = RES.getString("No_free_license") + " " + RES.getString("Wait_or_try_later");

  /**
   * Adding the server-choice option puts the licensing server pane into the wizard's path.
   */
  static final int CHOOSE_LS = LicenseLockWizard.DEFAULT_OPTIONS | LicenseLockWizard.OPTION_CHOOSE_LS;

  @TempDir File dir;
  LicenseHostPro host;
  LicensingServiceSupport lss;
  LicensingServer server;
  LicenseLockWizard wizard;
  /**
   * Every lookup through counting raises connects, so tests can tell how often the wizard
   * connected.
   */
  final AtomicInteger connects = new AtomicInteger();
  final LicensingServiceProviderFactory.Provider rmi = new LicensingServiceProviderFactory.RMIProvider(),
      counting = address -> { connects.incrementAndGet(); return rmi.getLicensingService(address); };

  @BeforeEach
  void refusedFloatingLicence() throws Exception {
    // Secret storage under the per-test folder keeps lock state from leaking between tests.
    LicenseHost.setSecretStorageFolder(dir);
    File file = new File(dir, "float.lic");
    LicenseFiles.write(file, "float-key", "product", "9175", "productVersion", "1", "licenseNumber", "FLOAT-7", "licenseType", "3",
        "userLicensingModel", "5", "numberCopies", "2", "lockGracePeriod", "0");
    host = new LicenseHostPro(new LicenseReader(file), new LicenseAdapter());
    host.checkLicense("float-key", 9175, 1, false);
    // The check must end in state 7, the state the wizard is opened for.
    assertEquals(7, host.getLicense().getLicenseState());
    lss = host.getLicensingServiceSupport();
    // Added before each test and removed in tearDown, so providers do not pile up on the shared
    // factory.
    LicensingServiceProviderFactory.getInstance().addProvider(counting);
  }

  @AfterEach
  void tearDown() throws Exception {
    // Disposing every window also closes a wizard a test left open, such as the empty-field test,
    // which never cancels.
    SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    LicensingServiceProviderFactory.getInstance().removeProvider(counting);
    host.release();
    // server stays null in tests that never start one.
    if (server != null) server.stop();
  }

  int startServer(boolean discovery) throws Exception {
    int port;
    // A socket bound to port 0 on the loopback address reports a free port and is closed before
    // the server binds it.
    try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = free.getLocalPort();
    }
    server = LicensingServer.start(port, discovery);
    return port;
  }

  static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
    for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean(); Thread.sleep(50)) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
    }
  }

  CompletableFuture<Boolean> open(int options) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      wizard = new LicenseLockWizard();
      wizard.setLicenseHost(host);
      wizard.setOptions(options);
    });
    // executeModal blocks, so it runs on a pool thread and its result arrives through the future.
    CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(wizard::executeModal);
    waitFor(() -> wizard.getLicenseLockWizardPane().isShowing(), 10);
    return result;
  }

  static <T> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      // When text is given the match is cast to AbstractButton, so text may only be used for
      // button types.
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
      T found = child instanceof Container ? find((Container) child, type, text) : null;
      if (found != null) return found;
    }
    return null;
  }

  /** Clicks later: a message box it opens would block the caller. */
  void click(String text) {
    AbstractButton button = find(wizard, AbstractButton.class, text);
    // A text no button has gives a NullPointerException here, before anything is queued.
    SwingUtilities.invokeLater(button::doClick);
  }

  /**
   * Cancel must make executeModal return false within 5 seconds.
   */
  void cancel(CompletableFuture<Boolean> result) throws Exception {
    click("Cancel");
    assertFalse(result.get(5, TimeUnit.SECONDS));
  }

  /** Waits for the message box, closes it and returns its message. */
  static Object message() throws Exception {
    JOptionPane[] option = new JOptionPane[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && (option[0] = find((JDialog) w, JOptionPane.class, null)) != null) return true;
      return false;
    }, 20);
    SwingUtilities.invokeAndWait(() -> option[0].setValue(JOptionPane.OK_OPTION));
    return option[0].getMessage();
  }

  static JLabel label(ProgressWizardPane.Operation operation, int index) { // 0 status icon, 2 status text
    return (JLabel) operation.getComponent(index);
  }

  @Test
  void tryAgainShowsTheRefusalAndGoesBack() throws Exception {
    // The address is set on the licensing support directly, so the default options need no server
    // pane; discovery is off.
    lss.setLicensingServerAddress("127.0.0.1:" + startServer(false));
    CompletableFuture<Boolean> result = open(LicenseLockWizard.DEFAULT_OPTIONS);
    click("Finish");
    // After Finish the connecting step completes and the acquiring step fails, while the can-lock
    // and waiting steps stay hidden.
    waitFor(() -> label(wizard.fAcquiringLockOperation, 0).getIcon() == Images.FAILED, 10);
    assertTrue(wizard.getLicenseLockProgressPane().isShowing());
    assertSame(Images.COMPLETED, label(wizard.fConnectingOperation, 0).getIcon());
    assertFalse(wizard.fCanLockOperation.isVisible() || wizard.fWaitingOperation.isVisible());
    assertEquals(REFUSAL, message());
    // Closing the refusal box sends the wizard back to its first pane.
    waitFor(() -> wizard.getLicenseLockWizardPane().isShowing(), 10);
    cancel(result);
  }

  @Test
  void waitRetriesUntilCancelled() throws Exception {
    lss.setLicensingServerAddress("127.0.0.1:" + startServer(false));
    CompletableFuture<Boolean> result = open(LicenseLockWizard.DEFAULT_OPTIONS);
    // With wait chosen, Finish keeps retrying: the refusal shows in the can-lock step's status
    // text and the waiting step appears.
    click(PANES.getString("Wait_for_license"));
    click("Finish");
    waitFor(() -> REFUSAL.equals(label(wizard.fCanLockOperation, 2).getText()) && wizard.fWaitingOperation.isVisible(), 10);
    // A second connection within 40 seconds shows a retry happened; after cancel no thread may
    // still have a tryWait frame on its stack.
    waitFor(() -> connects.get() == 2, 40);
    cancel(result);
    waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.toString(s).contains("tryWait")), 5);
  }

  @Test
  void serverPaneStoresTheDiscoveredServer() throws Exception {
    // Skipped unless LO_NET is set.
    Assumptions.assumeTrue(System.getenv("LO_NET") != null, "not inside lo-net");
    startServer(true);
    CompletableFuture<Boolean> result = open(CHOOSE_LS);
    click("Next >");
    NetworkDiscoveryCombobox servers = find(wizard, NetworkDiscoveryCombobox.class, null);
    // The discovery combo box must select the loopback server within 10 seconds before Next is
    // pressed.
    waitFor(() -> "127.0.0.1".equals(servers.getSelectedItem()), 10);
    click("Next >");
    waitFor(() -> wizard.getInternetConnectionWizardPane().isShowing(), 10);
    // Reaching the internet connection pane stores the chosen address on the licensing support.
    assertEquals("127.0.0.1", lss.getLicensingServerAddress());
    cancel(result);
  }

  @Test
  void emptyServerFieldShowsTheErrorAndStays() throws Exception {
    Assumptions.assumeTrue(System.getenv("LO_NET") != null, "not inside lo-net"); // the pane multicasts
    open(CHOOSE_LS);
    click("Next >");
    waitFor(() -> wizard.fLicensingServerWizardPane.isShowing(), 10);
    click("Next >");
    // Next with an empty field shows Specify_licensing_server; after an empty event-thread round
    // the pane is still showing and no address is known.
    assertEquals(PANES.getString("Specify_licensing_server"), message());
    SwingUtilities.invokeAndWait(() -> { });
    assertTrue(wizard.fLicensingServerWizardPane.isShowing());
    assertFalse(lss.isLicensingServerAddressKnown());
  }
}
