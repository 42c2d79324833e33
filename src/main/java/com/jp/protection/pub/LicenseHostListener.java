/*
 * Callbacks a LicenseHost sends its listeners about the licence it checks: a missing or corrupted
 * licence, state changes, feature checks, and warnings about expiry, activation, locks and use
 * limits. Each method gets the host as source, and every one except licenseMissing and
 * licenseCorrupted also gets the licence concerned.
 */
package com.jp.protection.pub;

import java.util.EventListener;

/**
 * Events of a {@link LicenseHost}.
 */
public interface LicenseHostListener extends EventListener {

  void licenseMissing(LicenseHost source);

  void licenseCorrupted(LicenseHost source, Exception cause);

  void licenseStateChanged(LicenseHost source, License license, int state);

  void featureChecked(LicenseHost source, License license, String feature, boolean supported);

  void numberCopiesViolation(LicenseHost source, License license, int numberCopies);

  void licenseAboutToExpire(LicenseHost source, License license, int daysLeft);

  void licenseNeedLock(LicenseHost source, License license, int daysLeft);

  /**
   * LicensingServiceSupport.lockLicense reaches this through the host's fireLicenseLockExpired
   * when the server answers RESULT_LOCK_EXPIRED, passing the server's result message;
   * licenseLockRevoked is reached the same way for RESULT_LOCK_REVOKED.
   */
  void licenseLockExpired(LicenseHost source, License license, String message);

  void licenseLockRevoked(LicenseHost source, License license, String message);

  void licenseUseLimitAboutReach(LicenseHost source, License license, int usesLeft);

  void licenseLockViolation(LicenseHost source, License license);

  void licenseNotActivated(LicenseHost source, License license);

  void licenseNotLocked(LicenseHost source, License license, String message);

  void licenseNeedActivation(LicenseHost source, License license, int daysLeft);
}
