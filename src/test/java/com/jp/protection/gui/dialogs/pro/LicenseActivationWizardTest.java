/*
 * Runs a licence activation wizard end to end on a licence whose check leaves it not activated. A
 * registration web service is started once for the class and registered as the "activation" facade
 * provider. Before each test a fresh licence file is written, checked, and the wizard is opened
 * modally on the event thread. Tests press buttons found by their localized texts, wait for panes
 * to show, close error boxes and read the final message; each follows one path: online activation,
 * evaluation request, serial number request or offline links.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.comp.pane.CustomerPane;
import com.jp.protection.gui.SerialNumberTextField;
import com.jp.protection.pub.LicenseFiles;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import dev.entities.Customer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import stubs.registration.RegistrationServer;

/** LicenseActivationWizard on a licence the check refuses (not activated), against the registration-server stand-in (xvfb-run -a). */
class LicenseActivationWizardTest {
  /**
   * Button and message texts come from these bundles, so the tests match whatever language they
   * load.
   */
  static final ResourceBundle GUI = ResourceBundle.getBundle("dev.gui.wizard.Res"), PANES = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.panes.Res"),
      PRO_PANES = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.panes.Res"), CUSTOMER = ResourceBundle.getBundle("com.jp.comp.pane.Res");
  /**
   * Shared by all tests: started in start and stopped in stop.
   */
  static SimpleAxisServer server;
  @TempDir File dir;
  File file;
  LicenseHostPro host;
  LicenseActivationWizard wizard;

  @BeforeAll
  static void start() throws Exception {
    server = RegistrationServer.start(0);
    LicensingFacadeProvider.registerProvider("activation", new LicensingFacadeWS.Provider(
        new URL("http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/LicensingFacade")));
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  @BeforeEach
  void open() throws Exception {
    // Secret storage goes under the per-test folder, so state written by one test cannot reach the
    // next.
    LicenseHost.setSecretStorageFolder(new File(dir, "secret"));
    file = new File(dir, "test.lic");
    // activation key (1) and customer data (4) needed, never activated
    LicenseFiles.write(file, "test-key-4711", "product", "4711", "productVersion", "1", "licenseNumber", "T-1", "licenseType", "3", "licenseOptions", "5");
    host = new LicenseHostPro(new LicenseReader(file));
    // Key, product and version match what was just written; the check must leave state 5, the
    // state every test starts from.
    host.checkLicense("test-key-4711", 4711, 1, false);
    assertEquals(5, host.getLicense().getLicenseState());
    // The wizard is built and configured on the event thread; login and password are what it sends
    // to the registration service.
    SwingUtilities.invokeAndWait(() -> {
      wizard = new LicenseActivationWizard();
      ProductInfo info = new ProductInfo();
      info.setID("DEMO-4711");
      info.setShortName("Demo");
      info.setProductInfoLink("site", new ProductInfo.ProductInfoLink("example.com", "https://example.com/"));
      info.setProductInfoLink("sales", new ProductInfo.ProductInfoLink("sales@example.com", "mailto:sales@example.com"));
      info.setProductInfoLink("buy", new ProductInfo.ProductInfoLink("the shop", "https://example.com/buy"));
      wizard.setProductInfo(info);
      wizard.setLicenseHost(host);
      wizard.setLicensingFacadeProviderName("activation");
      wizard.setLogin("DEMO");
      wizard.setPassword("demo-key");
    });
    // executeModal blocks until the wizard closes, so it is queued with invokeLater and setup
    // polls until the first pane shows.
    SwingUtilities.invokeLater(() -> wizard.executeModal());
    waitFor(wizard.fLicenseActivationWizardPane::isShowing);
  }

  @AfterEach
  void close() throws Exception {
    // Hiding the modal wizard ends executeModal; release then frees the licence host.
    SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));
    host.release();
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls every 20 ms and fails with "timed out" once 30 seconds have passed.
    for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20)) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
    }
  }

  /**
   * Depth-first search for the first component of the type; when text is given the match is cast
   * to AbstractButton, so text may only be used for button types.
   */
  static <T> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
      T found = child instanceof Container ? find((Container) child, type, text) : null;
      if (found != null) return found;
    }
    return null;
  }

  /**
   * The click runs later on the event thread because one that opens a modal box would block the
   * caller; a text no button has gives a NullPointerException at once.
   */
  void click(String text) {
    SwingUtilities.invokeLater(find(wizard, AbstractButton.class, text)::doClick);
  }

  void next(Component pane) throws Exception {
    click(GUI.getString("Next"));
    waitFor(pane::isShowing);
    // An empty invokeAndWait lets event work already queued, such as activating the pane, finish
    // before the test goes on.
    SwingUtilities.invokeAndWait(() -> {}); // until the pane is activated
  }

  /** Closes the error message shown and returns it. */
  static Object error() throws Exception {
    // The one-element array lets the lambda keep the pane it found; the first showing window
    // holding a JOptionPane wins.
    JOptionPane[] shown = new JOptionPane[1];
    waitFor(() -> {
      for (Window w : Window.getWindows()) if (w.isShowing() && shown[0] == null) shown[0] = find(w, JOptionPane.class, null);
      return shown[0] != null;
    });
    // Setting OK closes the box, which lets the blocked click return.
    SwingUtilities.invokeAndWait(() -> shown[0].setValue(JOptionPane.OK_OPTION));
    return shown[0].getMessage();
  }

  static void enterCustomer(Container pane, String firstName, String email) throws Exception {
    Customer c = new Customer();
    c.setFirstName(firstName);
    c.setLastName("Byron");
    c.setCompany("Engines");
    c.setPhone("555-0100");
    c.setEmail(email);
    c.setAddress("1 Main Street");
    c.setCity("Berlin");
    c.setZip("10115");
    c.setCountry("Germany");
    // Fills only the customer pane inside the given wizard pane, on the event thread.
    SwingUtilities.invokeAndWait(() -> find(pane, CustomerPane.class, null).toForm(c));
  }

  /** Enters the customer, finishes and returns the message pane's text. */
  String requestFor(Container customerPane) throws Exception {
    // A valid customer leads to the internet connection pane; Finish then leads to the message
    // pane, whose plain document text is returned.
    enterCustomer(customerPane, "Ada", "ada@example.com");
    next(wizard.fInternetConnectionWizardPane);
    click(GUI.getString("Finish"));
    waitFor(wizard.fMessageWizardPane::isShowing);
    JEditorPane message = find(wizard.fMessageWizardPane, JEditorPane.class, null);
    return message.getDocument().getText(0, message.getDocument().getLength());
  }

  @Test
  void onlineActivation() throws Exception {
    // The first Next leads straight to the online activation pane.
    next(wizard.fOnlineActivationWizardPane);
    // An empty first name is refused first, then an address without @; the pane stays showing
    // after each error.
    enterCustomer(wizard.fOnlineActivationWizardPane, "", "ada@example.com");
    click(GUI.getString("Next"));
    assertEquals(CUSTOMER.getString("Enter_first_name"), error());
    enterCustomer(wizard.fOnlineActivationWizardPane, "Ada", "ada.example.com");
    click(GUI.getString("Next"));
    assertEquals(CUSTOMER.getString("Invalid_email"), error());
    assertTrue(wizard.fOnlineActivationWizardPane.isShowing());
    // The service's reply includes the licence file's length in bytes, so the expected text is
    // built from file.length().
    assertTrue(requestFor(wizard.fOnlineActivationWizardPane).contains("No activation of the " + file.length()
        + "-byte licence for Ada Byron: this stand-in issues no licences (product DEMO)"));
  }

  @Test
  void evaluationRequest() throws Exception {
    // Choosing another licence goes through the licensing pane, where evaluation or serial entry
    // is picked.
    click(PRO_PANES.getString("Use_other_license"));
    next(wizard.fLicensingWizardPane);
    click(PANES.getString("Request_evaluation"));
    next(wizard.fRequestEvaluationWizardPane);
    assertTrue(requestFor(wizard.fRequestEvaluationWizardPane).contains("No licence 'DEMO-4711' (null) for Ada Byron: this stand-in"));
  }

  @Test
  void serialNumberRequest() throws Exception {
    click(PRO_PANES.getString("Use_other_license"));
    next(wizard.fLicensingWizardPane);
    click(PANES.getString("Enter_serial_number"));
    next(wizard.fSerialNumberWizardPane);
    SerialNumberTextField field = find(wizard.fSerialNumberWizardPane, SerialNumberTextField.class, null);
    SwingUtilities.invokeAndWait(() -> field.setText("ABCDE-12345"));
    click(GUI.getString("Next"));
    // A serial with only two groups is refused with Specify_serial_number; a full four-group
    // serial then moves on.
    assertEquals(PRO_PANES.getString("Specify_serial_number"), error());
    SwingUtilities.invokeAndWait(() -> field.setText("ABCDE-12345-FGHJK-67890"));
    next(wizard.fSerialNumberCustomerWizardPane);
    assertTrue(requestFor(wizard.fSerialNumberCustomerWizardPane).contains("No licence 'ABCDE-12345-FGHJK-67890' for Ada Byron: this stand-in"));
  }

  @Test
  void offlineShowsTheLinks() throws Exception {
    click(PRO_PANES.getString("Activate_offline"));
    next(wizard.fOfflineLicensingWizardPane);
    JEditorPane message = find(wizard.fOfflineLicensingWizardPane, JEditorPane.class, null);
    // The offline pane shows the intro, each link's title after its label, and the footer, one per
    // line in this order; its HTML must also carry each link's URL as an href.
    assertEquals(String.join("\n", PANES.getString("Offline_intro"), PANES.getString("Visit_site") + " example.com",
        PANES.getString("Contact_sales") + " sales@example.com", PANES.getString("Buy_online") + " the shop", PANES.getString("Offline_footer")),
        message.getDocument().getText(0, message.getDocument().getLength()).trim());
    for (String url : new String[] {"https://example.com/", "mailto:sales@example.com", "https://example.com/buy"}) {
      assertTrue(message.getText().contains("href=\"" + url + "\""), url);
    }
  }
}
