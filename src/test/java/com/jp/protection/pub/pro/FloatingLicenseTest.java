/*
 * Writes a floating licence for product 9173 (three copies, zero lock grace period) and checks it
 * under different licensing server setups, expecting state 7 each time. The listener records
 * licenseNotLocked messages as they are, and licenseLockExpired messages with an "expired: "
 * prefix, in call order. Each test adds a provider to the shared factory and removes it in
 * finally, along with releasing the host, so the next test starts clean.
 */
package com.jp.protection.pub.pro;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseAdapter;
import com.jp.protection.pub.LicenseFiles;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.lserver.LicensingServer;

/** A floating licence past its lock grace period: it needs a seat from the licensing server, which it never gets. */
class FloatingLicenseTest {

  final List<String> events = new ArrayList<>();

  /**
   * The test's own temporary folder serves as secret storage and holds the licence file.
   */
  LicenseHostPro host(File dir) throws Exception {
    LicenseHost.setSecretStorageFolder(dir);
    File file = new File(dir, "float.lic");
    LicenseFiles.write(file, "float-key", "product", "9173", "productVersion", "1", "licenseNumber", "FLOAT-42",
        "licenseType", "3", "userLicensingModel", "4", "numberCopies", "3", "lockGracePeriod", "0");
    return new LicenseHostPro(new LicenseReader(file), new LicenseAdapter() {
      public void licenseNotLocked(LicenseHost source, License license, String message) {
        events.add(message);
      }

      public void licenseLockExpired(LicenseHost source, License license, String message) {
        events.add("expired: " + message);
      }
    });
  }

  void check(LicenseHostPro host) {
    host.checkLicense("float-key", 9173, 1, false);
    // Every scenario below ends in state 7; only the recorded messages differ.
    assertEquals(7, host.getLicense().getLicenseState());
  }

  @Test
  void lockRefusedOrFailedLeavesLicenseNotLocked(@TempDir File dir) throws Exception {
    LicenseHostPro host = host(dir);
    LicensingServiceProviderFactory.Provider rmi = new LicensingServiceProviderFactory.RMIProvider();
    LicensingServiceProviderFactory.getInstance().addProvider(rmi);
    int port;
    // The socket is closed right away, so nothing listens on the port until the server is started
    // on it later.
    try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = free.getLocalPort();
    }
    try {
      check(host);
      // With no server address set, the message says the server is "not known".
      assertTrue(events.get(0).contains("not known"), events.get(0));

      host.getLicensingServiceSupport().setLicensingServerAddress("127.0.0.1:" + port);
      check(host);
      assertTrue(events.get(1).contains("127.0.0.1:" + port) && events.get(1).contains("Connection refused"),
          events.get(1));

      // The server is started on the port the second check could not reach; the third check then
      // gets a no-free-seat refusal for one seat.
      LicensingServer server = LicensingServer.start(port, false);
      try {
        check(host);
      } finally {
        server.stop();
      }
      assertEquals(List.of("No free seat of licence FLOAT-42 (1 asked)"), events.subList(2, events.size()));
    } finally {
      LicensingServiceProviderFactory.getInstance().removeProvider(rmi);
      host.release();
    }
  }

  @Test
  void expiredLockAnswerIsReported(@TempDir File dir) throws Exception {
    LicenseHostPro host = host(dir);
    // Returns a lock-expired result from lockLicense for any licence; the other methods return
    // null.
    LicensingService expired = new LicensingService() {
      public LicensingServiceResult canLockLicense(String licenseNumber, int seats) { return null; }
      public LicensingServiceResult unlockLicense(String licenseNumber) { return null; }
      public LicensingServiceResult lockLicense(String licenseNumber, int seats) {
        return new LicensingServiceResult(LicensingServiceResult.RESULT_LOCK_EXPIRED, "lock of " + licenseNumber + " expired");
      }
    };
    // Hands out the same service for any address.
    LicensingServiceProviderFactory.Provider provider = address -> expired;
    LicensingServiceProviderFactory.getInstance().addProvider(provider);
    try {
      // The first check runs without an address, and its message is dropped by clear() before the
      // second check.
      check(host);
      host.getLicensingServiceSupport().setLicensingServerAddress("test");
      events.clear();
      check(host);
      // One lock-expired answer is reported twice: first through licenseLockExpired, then through
      // licenseNotLocked.
      assertEquals(List.of("expired: lock of FLOAT-42 expired", "lock of FLOAT-42 expired"), events);
    } finally {
      LicensingServiceProviderFactory.getInstance().removeProvider(provider);
      host.release();
    }
  }
}
