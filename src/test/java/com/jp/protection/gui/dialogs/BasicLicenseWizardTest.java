/*
 * Tests a licence wizard's result message and licence saving. The message test starts a
 * registration web service on a free local port, registers it as a named facade provider and asks
 * it for a licence to obtain a refusal, then passes a hand-built result to show the extra note and
 * support link. The saving tests write through a LicenseReader into a temporary folder, or point
 * the reader at the folder itself so the write fails and the retry prompts can be answered from
 * the test thread.
 */
package com.jp.protection.gui.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import dev.entities.Customer;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.WizardPane;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.registration.RegistrationServer;

/** BasicLicenseWizard's result message and licence saving (Swing: run under xvfb-run -a). */
class BasicLicenseWizardTest {
  @TempDir Path dir;

  /**
   * The message pane draws on this product info: the site domain goes into the note and the
   * support link's title is shown.
   */
  static BasicLicenseWizard wizard() {
    BasicLicenseWizard wizard = new BasicLicenseWizard();
    ProductInfo info = new ProductInfo();
    info.setShortName("Demo");
    info.setSiteURLDomain("example.com");
    info.setProductInfoLink("support", new ProductInfo.ProductInfoLink("Demo support", "mailto:support@example.com"));
    wizard.setProductInfo(info);
    return wizard;
  }

  /**
   * Returns the text of the first JEditorPane found depth-first, or null; a matching child
   * container is searched twice, once to test and once to return.
   */
  static String shownText(Container c) throws Exception {
    for (Component child : c.getComponents()) {
      if (child instanceof JEditorPane) return ((JEditorPane) child).getDocument().getText(0, ((JEditorPane) child).getDocument().getLength());
      if (child instanceof Container && shownText((Container) child) != null) return shownText((Container) child);
    }
    return null;
  }

  @Test
  void messagePaneShowsTheResultMessage() throws Throwable {
    // Port 0 lets the system pick a free port, which is read back from the server socket to build
    // the URL.
    SimpleAxisServer server = RegistrationServer.start(0);
    try {
      LicensingFacadeProvider.registerProvider("wizard", new LicensingFacadeWS.Provider(new URL("http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/LicensingFacade")));
      BasicLicenseWizard wizard = wizard();
      wizard.setLicensingFacadeProviderName("wizard");
      Customer user = new Customer();
      user.setFirstName("Ada");
      user.setLastName("Byron");
      // A real call to the local service; its result is the refusal given to initMessagePane.
      LicensingFacadeResult refusal = wizard.getLicensingFacade().getLicense("EVAL-30", user, "DEMO", "demo-key", null);
      WizardPane first = new WizardPane();
      first.setName("First");
      MessageWizardPane pane = new MessageWizardPane();
      SwingUtilities.invokeAndWait(() -> {
        wizard.addWizardPane(first);
        wizard.addWizardPane(pane);
        // first is made active before initMessagePane so the message pane's back target is
        // "First".
        wizard.setActiveWizardPane(first);
        wizard.initMessagePane(pane, refusal);
      });
      // The note formatted with the site domain must be missing for the refusal and present for
      // the hand-built result.
      String note = BasicLicenseWizard.FMT_NOTE_GET_LICENSE.format(new Object[] {"example.com"});
      assertTrue(shownText(pane).contains(refusal.getMessage()));
      assertFalse(shownText(pane).contains(note));
      assertEquals("First", pane.getBackPaneName());

      // initMessagePane can be called again on the same pane; the new message, note and support
      // link title replace the earlier content.
      SwingUtilities.invokeAndWait(() -> wizard.initMessagePane(pane, new LicensingFacadeResult(2, null, "Sent by e-mail.", 2)));
      assertTrue(shownText(pane).contains("Sent by e-mail."));
      assertTrue(shownText(pane).contains(note));
      assertTrue(shownText(pane).contains("Demo support"));
    } finally {
      // Stops the server even when an assertion fails.
      server.stop();
    }
  }

  @Test
  void saveLicenseWritesThroughTheReader() throws Exception {
    BasicLicenseWizard wizard = wizard();
    // The licenses subfolder does not exist yet, so a passing test shows the save path creates it.
    File file = dir.resolve("licenses/demo.lic").toFile();
    wizard.setLicenseReader(new LicenseReader(file));
    byte[] bytes = "not a licence".getBytes();
    // The bytes need not form a valid licence; they must land in the file unchanged.
    assertTrue(wizard.saveLicense(bytes));
    assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
  }

  @Test
  void saveLicenseFailureOffersRetry() throws Exception {
    BasicLicenseWizard wizard = wizard();
    wizard.setLicenseReader(new LicenseReader(dir.toFile())); // a folder cannot be written as a file
    // saveLicense blocks on modal prompts, so it runs on a pool thread while this thread finds and
    // answers them.
    CompletableFuture<Boolean> saved = CompletableFuture.supplyAsync(() -> wizard.saveLicense(new byte[] {1, 2, 3}));
    List<Object> prompts = new ArrayList<>();
    long end = System.currentTimeMillis() + 30000;
    // Keeps scanning until two prompts have been answered or 30 seconds have passed.
    while (prompts.size() < 2 && System.currentTimeMillis() < end) {
      for (Window w : Window.getWindows()) {
        // Only showing dialogs whose first content component is a JOptionPane count as prompts.
        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
          JOptionPane option = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
          prompts.add(option.getMessage());
          // first answer: retry (0); second: give up
          int answer = prompts.size() == 1 ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
          // Setting the value closes the dialog; the loop below waits until it is gone so the same
          // prompt is not counted twice.
          SwingUtilities.invokeAndWait(() -> option.setValue(answer));
          while (w.isShowing()) Thread.sleep(20);
        }
      }
      Thread.sleep(50);
    }
    // After the retry fails as well and the second answer gives up, saveLicense returns false.
    assertFalse(saved.get());
    // Both prompts carry the same text, formatted from the folder path followed by the reason "
    // (Is a directory)" reported for writing to a folder.
    String expected = BasicLicenseWizard.FMT_UNABLE_WRITE_LICENSE.format(new Object[] {dir.toFile() + " (Is a directory)"});
    assertEquals(List.of(expected, expected), prompts);
  }
}
