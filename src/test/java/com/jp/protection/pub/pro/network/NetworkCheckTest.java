/*
 * Runs two NetworkCheck instances for one licence in the same process for 1.5 seconds, then stops
 * them and returns every active-copy count their listeners reported. The assumption skips each
 * test outside the environment flagged by LO_NET.
 */
package com.jp.protection.pub.pro.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Multicast: runs only inside ../shared/lo-net, which .ci/run marks with LO_NET. */
class NetworkCheckTest {

  @BeforeEach
  void insideLoNet() {
    Assumptions.assumeTrue(System.getenv("LO_NET") != null, "not inside lo-net");
  }

  /** Two running copies of one licence, configured as LicenseHostPro.checkNumberOfCopies does. */
  static List<Integer> runTwoCopies(String licenseNumber, int numberCopies) throws Exception {
    // Copy-on-write, since listeners may run on the checks' own threads while the test reads the
    // list.
    List<Integer> violations = new CopyOnWriteArrayList<>();
    NetworkCheck[] copies = new NetworkCheck[2];
    for (int i = 0; i < copies.length; i++) {
      Thread.sleep(5); // distinct start times
      copies[i] = new NetworkCheck();
      copies[i].addNetworkCheckListener((check, activeCopies) -> violations.add(activeCopies));
      copies[i].setProductID(9174);
      copies[i].setLicenseNumber(licenseNumber);
      copies[i].setNumberCopies(numberCopies);
      // The signature is set to the licence number, so both copies carry the same one.
      copies[i].setSignature(licenseNumber);
      copies[i].setCheckHostPolicy(copies[i].getDefaultCheckHostPolicy());
      copies[i].check();
    }
    // Gives the two running copies time to detect each other before they are stopped.
    Thread.sleep(1500);
    copies[0].stop();
    copies[1].stop();
    return violations;
  }

  @Test
  void twoCopiesOfOneAllowedAreReported() throws Exception {
    List<Integer> violations = runTwoCopies("NC-1", 1);
    // With one allowed copy, at least one report arrives, and each reports 2 active copies.
    assertFalse(violations.isEmpty());
    assertTrue(violations.stream().allMatch(n -> n == 2), violations.toString());
  }

  @Test
  void twoCopiesOfTwoAllowedAreNot() throws Exception {
    // With two allowed copies, nothing is reported.
    assertEquals(List.of(), runTwoCopies("NC-2", 2));
  }
}
