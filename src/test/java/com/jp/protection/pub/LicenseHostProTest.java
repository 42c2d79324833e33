/*
 * Checks LicenseHostPro against licence files written per test into a temporary folder. It covers
 * each way a check refuses a licence, activation key derivation, deactivation, a second check
 * after the issue resolver rewrites the file, and expiry information. setUp wires a Host to a
 * listener that records callbacks into events. Callbacks that end a check (missing, corrupted,
 * featureChecked) also count down done. It also sets an issue resolver that declines every issue
 * and records the offered activation key. write() merges each test's pairs into a base licence and
 * encrypts it with KEY.
 */
package com.jp.protection.pub;

import com.jp.protection.pub.pro.LicenseHostPro;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks of refused licences only, for an invented product 4711 and key.
 */
class LicenseHostProTest {

  /**
   * Used both as the encryption password in write() and as the decrypt key passed to checkLicense.
   */
  static final String KEY = "test-key-4711";
  /**
   * Stored as a licence's activationKey; with it, the checks below end in state 6 or state 5.
   */
  static final String WRONG_KEY = "AAAAA-AAAAA-AAAAA-AAAAA";
  /**
   * One day in milliseconds, 86,400,000, used to shift launch and shutdown dates.
   */
  static final long DAY = 24L * 3600 * 1000;

  @TempDir
  File dir;
  File file;
  Host host;
  /**
   * Synchronized because async checks call the listener from another thread.
   */
  final List<String> events = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Released by the first callback that ends a check; tests wait on it before reading events.
   */
  final CountDownLatch done = new CountDownLatch(1);
  /**
   * The key passed to resolveLicenseMissingActivation; it stays null unless that resolver runs.
   */
  String offeredKey;

  /**
   * Opens the protected setPreviousShutdownDate so the clock test can plant a future shutdown.
   */
  static class Host extends LicenseHostPro {
    Host(LicenseReader reader, LicenseHostListener listener) {
      super(reader, listener);
    }

    void shutdownAt(Date date) {
      setPreviousShutdownDate(date);
    }
  }

  @BeforeEach
  void setUp() {
    // A subfolder of its own, so deactivateLicense can scan only the stored files.
    LicenseHost.setSecretStorageFolder(new File(dir, "secret"));
    file = new File(dir, "test.lic");
    host = new Host(new LicenseReader(file), new LicenseAdapter() {
      // Passing last=true marks a callback that ends a check; state and activation callbacks come
      // before featureChecked.
      void add(String event, boolean last) {
        events.add(event);
        if (last) done.countDown();
      }

      public void licenseMissing(LicenseHost source) {
        add("missing", true);
      }

      public void licenseCorrupted(LicenseHost source, Exception cause) {
        add("corrupted", true);
      }

      public void licenseStateChanged(LicenseHost source, License license, int state) {
        add("state " + state, false);
      }

      public void licenseNotActivated(LicenseHost source, License license) {
        add("notActivated", false);
      }

      public void licenseLockViolation(LicenseHost source, License license) {
        add("lockViolation", false);
      }

      public void featureChecked(LicenseHost source, License license, String feature, boolean supported) {
        add(feature + " " + supported, true);
      }
    });
    // Every method returns false, so the host keeps each refused state instead of retrying.
    host.setIssueResolver(new LicenseIssueResolver() {
      public boolean resolveLicenseMissingActivation(LicenseHost h, String key) {
        offeredKey = key;
        return false;
      }

      public boolean resolveLicenseActivationLockViolation(LicenseHost h) {
        events.add("resolveLockViolation");
        return false;
      }

      public boolean resolveLicenseNotLocked(LicenseHost h) {
        return false;
      }
    });
  }

  @AfterEach
  void tearDown() {
    host.release();
  }

  /**
   * Pairs with a null value are skipped, so parameterised tests can leave a key out. Pairs go in
   * after the base, and setProperty keeps the last value, so write("product", "4712") turns the
   * product into 4712.
   */
  void write(String... pairs) throws Exception {
    String[] all = {"product", "4711", "productVersion", "1", "licenseNumber", "T-1", "licenseType", "3",
            "productFeatures", "f1"};
    List<String> list = new ArrayList<String>(List.of(all));
    for (int i = 0; i < pairs.length; i += 2) {
      if (pairs[i + 1] != null) Collections.addAll(list, pairs[i], pairs[i + 1]);
    }
    LicenseFiles.write(file, KEY, list.toArray(new String[0]));
  }

  /**
   * Each row gives the case, the async flag, the expected state (0 when there is no licence
   * object) and the expected callbacks joined with "|". Both flags must give the same result.
   */
  @ParameterizedTest
  @CsvSource({
          "missing, false, 0, missing", "missing, true, 0, missing",
          "corrupted, false, 0, corrupted", "corrupted, true, 0, corrupted",
          "product, false, 4, state 4|f1 false", "product, true, 4, state 4|f1 false",
          "expired, false, 3, state 3|f1 false", "expired, true, 3, state 3|f1 false",
          "usedUp, false, 4, state 4|f1 false", "usedUp, true, 4, state 4|f1 false",
          "notActivated, false, 5, state 5|notActivated|f1 false", "notActivated, true, 5, state 5|notActivated|f1 false",
          "lockViolation, false, 6, resolveLockViolation|state 6|lockViolation|f1 false",
          "lockViolation, true, 6, resolveLockViolation|state 6|lockViolation|f1 false",
          "clockSetBack, false, 4, state 4|f1 false", "clockSetBack, true, 4, state 4|f1 false"})
  void checkLicenseRefuses(String licence, boolean async, int state, String expectedEvents) throws Exception {
    switch (licence) {
      case "corrupted" -> Files.write(file.toPath(), "not a licence".getBytes());
      // The file names product 4712 while the check asks for 4711, which gives state 4.
      case "product" -> write("product", "4712");
      case "expired" -> write("expireDate", "2000-01-01");
      case "usedUp" -> {
        // Allows two uses and stores a use count of 2 for T-1, so no use is left (state 4). The
        // product id is set to the checked 4711 before the property is saved.
        write("maxUses", "2");
        host.fProductID = 4711;
        host.saveSecretStorageProperty(LicenseHostPro.PROPERTY_USE_COUNT + "T-1", "2");
      }
      case "notActivated" -> {
        // A grace period of 3 days with a first launch 10 days ago ends in state 5. The resolver
        // is then offered the activation key.
        write("licenseOptions", "1", "activationGracePeriod", "3");
        host.fProductID = 4711;
        host.saveSecretStorageProperty(LicenseHostPro.PROPERTY_FIRST_LAUNCH_DATE + "T-1",
                String.valueOf(System.currentTimeMillis() - 10 * DAY));
      }
      // The order of events shows the lock violation resolver runs before the state 6 callback.
      case "lockViolation" -> write("licenseOptions", "2", "activationKey", WRONG_KEY);
      case "clockSetBack" -> {
        // With a far expiry date, the only fault is a previous shutdown two days in the future,
        // which gives state 4.
        write("licenseType", "1", "expireDate", "2999-12-31");
        host.fProductID = 4711;
        host.setCheckPreviousShutdownDate(true);
        host.shutdownAt(new Date(System.currentTimeMillis() + 2 * DAY));
      }
      default -> {
      }
    }
    host.checkLicense(KEY, 4711, 1, async);
    // A synchronous check has already finished, so awaiting with zero time must already see the
    // count released.
    assertTrue(done.await(async ? 10 : 0, TimeUnit.SECONDS));
    assertEquals(expectedEvents, String.join("|", events));
    License license = host.getLicense();
    assertEquals(state, license == null ? 0 : license.getLicenseState());
    // getLicense(true) gives null in every refused case.
    assertNull(host.getLicense(true));
    // Only the not-activated case (state 5) offers a key, and it equals getActivationKey("T-1").
    assertEquals(state == 5 ? host.getActivationKey("T-1") : null, offeredKey);
  }

  @Test
  void activationKeys() {
    // A fixed input gives a fixed key of four groups of five characters.
    assertEquals("TCVEX-GZI1K-3M5O7-Q9SBU",
            LicenseHostPro.getActivationKey("7".getBytes(), LicenseHostPro.getActivationKeyChars(false)));
    // A second host with no licence derives the same keys for the same licence number.
    LicenseHostPro other = new LicenseHostPro();
    String key = host.getActivationKey("T-1");
    String lockKey = host.getActivationLockKey("T-1");
    assertTrue(key.matches("[A-Z0-9]{5}(-[A-Z0-9]{5}){3}"), key);
    assertEquals(key, other.getActivationKey("T-1"));
    assertEquals(lockKey, other.getActivationLockKey("T-1"));
    assertNotEquals(key, host.getActivationKey("T-2"));
    assertNotEquals(lockKey, host.getActivationLockKey("T-2"));
    // With stripped characters turned on, every character of both keys falls within the stripped
    // set or is '-'.
    host.setUseStrippedActivationKeyChars(true);
    String stripped = new String(LicenseHostPro.getActivationKeyChars(true)) + "-";
    for (char c : (host.getActivationKey("T-1") + host.getActivationLockKey("T-1")).toCharArray()) {
      assertTrue(stripped.indexOf(c) >= 0);
    }
    // Raising the activation number through this host's context changes the keys the other
    // instance derives, so that number is shared.
    host.getContext().setActivationNumber("T-1", 1);
    assertNotEquals(key, other.getActivationKey("T-1"));
    assertNotEquals(lockKey, other.getActivationLockKey("T-1"));
    // Lock options of 0 or above LOCK_ALL are rejected.
    assertThrows(IllegalArgumentException.class, () -> host.setActivationLockOptions(0));
    assertThrows(IllegalArgumentException.class, () -> host.setActivationLockOptions(LicenseHostPro.LOCK_ALL + 1));
  }

  @Test
  void deactivateLicense() throws Exception {
    // This licence ends in state 5 (not activated). canDeactivateLicense is false for it, yet
    // deactivateLicense still returns a key, raises the activation number to 1 and records the
    // latest keys.
    write("licenseOptions", "1", "activationKey", WRONG_KEY);
    host.checkLicense(KEY, 4711, 1, false);
    assertEquals(5, host.getLicense().getLicenseState());
    assertFalse(host.canDeactivateLicense());
    String deactivationKey = host.deactivateLicense();
    assertTrue(deactivationKey.matches("[A-HJ-NP-Z2-9]{5}(-[A-HJ-NP-Z2-9]{5}){3}"), deactivationKey);
    assertEquals(1, host.getContext().getActivationNumber("T-1"));
    assertEquals(deactivationKey, host.getLatestDeactivationKey());
    assertEquals(WRONG_KEY, host.getLatestActivationKey());
    for (File stored : new File(dir, "secret").listFiles()) {
      // ISO-8859-1 maps every byte to one character, so the search also works on binary stored
      // files.
      assertFalse(new String(Files.readAllBytes(stored.toPath()), "ISO-8859-1").contains(deactivationKey));
    }
  }

  @Test
  void replacedLicenceIsCheckedAgain() throws Exception {
    // The resolver rewrites the file with product 4712 and returns true, so the host checks again.
    // Only the second check's state 4 is recorded, so the first check reports no callbacks before
    // the resolver runs.
    write("licenseOptions", "1", "activationGracePeriod", "-1");
    host.setIssueResolver(new ReplacingResolver());
    host.checkLicense(KEY, 4711, 1, false);
    assertEquals("state 4|f1 false", String.join("|", events));
    assertEquals(4712, host.getLicense().getProduct());
  }

  /**
   * Not static, so it can call the enclosing test's write().
   */
  class ReplacingResolver implements LicenseIssueResolver {
    public boolean resolveLicenseMissingActivation(LicenseHost h, String key) {
      try {
        write("product", "4712");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      return true;
    }

    public boolean resolveLicenseActivationLockViolation(LicenseHost h) {
      return false;
    }

    public boolean resolveLicenseNotLocked(LicenseHost h) {
      return false;
    }
  }

  /**
   * Each row gives days to expiry (empty means none), maxUses (empty means none), use increments,
   * expected days left (-1 means no expiry), uses left (-1 means no limit) and the info text, with
   * {d} standing for the formatted date. For example, maxUses 3 with one increment leaves 2 uses,
   * shown as "2 uses left".
   */
  @ParameterizedTest
  @CsvSource({"10, , 0, 11, -1, {d}", ", 3, 1, -1, 2, 2 uses left", "10, 1, 0, 11, 1, {d} or 1 use left",
          ", 1, 1, -1, 0, no uses left", "10, 1, 1, 11, 0, {d} (no uses left)"})
  void expireInfo(Integer days, String maxUses, int incs, int daysLeft, int usesLeft, String info) throws Exception {
    Calendar expire = Calendar.getInstance();
    expire.add(Calendar.DATE, days == null ? 0 : days);
    // Product 4712 makes the check refuse the licence, but getLicense still returns it for the
    // expiry queries.
    write("product", "4712", "expireDate", days == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(expire.getTime()),
            "maxUses", maxUses);
    host.checkLicense(KEY, 4711, 1, false);
    License license = host.getLicense();
    for (int i = 0; i < incs; i++) host.incUseCount();
    // A date 10 days ahead counts as 11 days left, as every row with days=10 expects.
    assertEquals(daysLeft, host.getExpireDaysLeft(license));
    assertEquals(usesLeft, host.getUseCountLeft(license));
    assertEquals(info.replace("{d}", LicenseHost.DATE_FORMAT.format(expire.getTime())), host.getLicenseExpireInfo(license));
  }
}
