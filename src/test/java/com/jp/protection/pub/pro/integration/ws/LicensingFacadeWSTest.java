/*
 * Starts the registration web service on a free port once, registers a LicensingFacadeWS provider
 * under "registration", and calls the facade it gives. With login DEMO and key demo-key, every
 * licence request returns REFUSED, a message that names the request, and no licence bytes. Another
 * key returns UNKNOWN_PRODUCT. A port with nothing listening surfaces as a NestedException that
 * wraps a ConnectException.
 */
package com.jp.protection.pub.pro.integration.ws;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import dev.entities.Customer;
import dev.lang.NestedException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URL;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.registration.RegistrationServer;

/** LicensingFacadeWS through a registered Provider against the registration-server stand-in. */
class LicensingFacadeWSTest {
  static SimpleAxisServer server;
  static LicensingFacade facade;
  /**
   * Shared by all tests; its first and last name appear as "Ada Byron" in the refusal messages.
   */
  static Customer user = new Customer();

  @BeforeAll
  static void start() throws Exception {
    server = RegistrationServer.start(0);
    LicensingFacadeProvider.registerProvider("registration", new LicensingFacadeWS.Provider(url(server.getServerSocket().getLocalPort())));
    facade = LicensingFacadeProvider.getInstance("registration").getLicensingFacade();
    user.setFirstName("Ada");
    user.setLastName("Byron");
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  static URL url(int port) throws Exception {
    return new URL("http://127.0.0.1:" + port + "/axis/services/LicensingFacade");
  }

  /**
   * Each refusal message is the request description followed by one fixed suffix.
   */
  static void assertRefused(String request, LicensingFacadeResult result) {
    assertEquals(RegistrationServer.REFUSED, result.getResult());
    assertEquals(request + ": this stand-in issues no licences (product DEMO)", result.getMessage());
    assertNull(result.getLicenseBytes());
  }

  @Test
  void getVersion() {
    assertEquals(RegistrationServer.VERSION, facade.getVersion());
  }

  @Test
  void getLicenseIsRefused() {
    // All three getLicense overloads are refused. A LicenseDescr adds its name in parentheses, and
    // a LicenseInfo is described by product and version.
    assertRefused("No licence 'EVAL-30' for Ada Byron", facade.getLicense("EVAL-30", user, "DEMO", "demo-key", null));
    LicenseDescr descr = new LicenseDescr();
    descr.setKey("PRO-1");
    descr.setName("Professional");
    assertRefused("No licence 'PRO-1' (Professional) for Ada Byron", facade.getLicense(descr, user, "DEMO", "demo-key", null));
    LicenseInfo info = new LicenseInfo();
    info.setProduct(17);
    info.setProductVersion(2);
    info.setLicenseExpireDate(new java.util.Date());
    assertRefused("No licence for product 17 version 2 for Ada Byron", facade.getLicense(info, user, "DEMO", "demo-key", null));
  }

  @Test
  void activateAndDeactivateAreRefused() {
    // Only the byte count of the licence appears; activation names the user, deactivation does
    // not.
    assertRefused("No activation of the 5-byte licence for Ada Byron", facade.activateLicense(new byte[5], user, "A-1", "DEMO", "demo-key", null));
    assertRefused("No deactivation of the 7-byte licence", facade.deactivateLicense(new byte[7], "A-1", "DEMO", "demo-key", null));
  }

  @Test
  void wrongProductKeyGivesTheOtherRefusal() {
    LicensingFacadeResult result = facade.getLicense("EVAL-30", user, "DEMO", "stolen-key", null);
    assertEquals(RegistrationServer.UNKNOWN_PRODUCT, result.getResult());
    assertEquals("Unknown product code or wrong product key: DEMO", result.getMessage());
  }

  @Test
  void closedPortGivesNestedConnectionFailure() throws Exception {
    int port;
    // The port is bound and released, so the call below finds nothing listening.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    LicensingFacade closed = new LicensingFacadeWS.Provider(url(port)).getLicensingFacade();
    NestedException e = assertThrows(NestedException.class, () -> closed.getVersion());
    assertInstanceOf(ConnectException.class, e.getNestedException());
  }
}
