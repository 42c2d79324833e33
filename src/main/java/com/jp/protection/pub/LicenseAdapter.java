/*
 * Implements both listener interfaces with methods that only log: each event passes its name and
 * one value to log, which prints "event: value" to standard output only when verbose was set in
 * the constructor. The no-argument constructor leaves verbose false, so every method does nothing
 * and a subclass overrides just the events it handles. licenseMissing and licenseCorrupted each
 * exist twice, once for the reader and once for the host, told apart by their parameter types.
 */
package com.jp.protection.pub;

/**
 * Listener of a licence reader and a licence host whose methods do nothing; subclasses override the events
 * they need. A verbose adapter prints each event to standard output.
 */
public class LicenseAdapter implements LicenseReaderListener, LicenseHostListener {

  /**
   * Fixed at construction; nothing here changes it later.
   */
  protected boolean fVerbose;

  public LicenseAdapter() {
  }

  public LicenseAdapter(boolean verbose) {
    fVerbose = verbose;
  }

  /**
   * The value goes through string concatenation, so null prints as "null".
   */
  protected void log(String event, Object value) {
    if (fVerbose) {
      System.out.println(event + ": " + value);
    }
  }

  public void licenseAboutToRead(LicenseReader licenseReader, String licExpr) {
    log("licenseAboutToRead", licExpr);
  }

  public void licenseAvailable(LicenseReader licenseReader, License license) {
    // license must not be null: its number is read before log checks verbose.
    log("licenseAvailable", license.getLicenseNumber());
  }

  public void licenseMissing(LicenseReader licenseReader, String licExpr) {
    log("licenseMissing", licExpr);
  }

  public void licenseCorrupted(LicenseReader licenseReader, String licExpr, Exception cause) {
    // The reader event logs the licence expression; the cause is not printed.
    log("licenseCorrupted", licExpr);
  }

  public void licenseMissing(LicenseHost source) {
    log("licenseMissing", source);
  }

  public void licenseCorrupted(LicenseHost source, Exception cause) {
    // The host event logs the cause, not the source.
    log("licenseCorrupted", cause);
  }

  public void licenseStateChanged(LicenseHost source, License license, int state) {
    log("licenseStateChanged", state);
  }

  public void featureChecked(LicenseHost source, License license, String feature, boolean supported) {
    // Feature and flag are joined by a space, e.g. a supported feature F logs "featureChecked: F
    // true".
    log("featureChecked", feature + " " + supported);
  }

  public void numberCopiesViolation(LicenseHost source, License license, int numberCopies) {
    log("numberCopiesViolation", numberCopies);
  }

  public void licenseAboutToExpire(LicenseHost source, License license, int daysLeft) {
    log("licenseAboutToExpire", daysLeft);
  }

  public void licenseNeedLock(LicenseHost source, License license, int daysLeft) {
    log("licenseNeedLock", daysLeft);
  }

  public void licenseLockExpired(LicenseHost source, License license, String message) {
    log("licenseLockExpired", message);
  }

  public void licenseLockRevoked(LicenseHost source, License license, String message) {
    log("licenseLockRevoked", message);
  }

  public void licenseUseLimitAboutReach(LicenseHost source, License license, int usesLeft) {
    log("licenseUseLimitAboutReach", usesLeft);
  }

  public void licenseLockViolation(LicenseHost source, License license) {
    // As in licenseAvailable, license must not be null here, and the same holds for
    // licenseNotActivated.
    log("licenseLockViolation", license.getLicenseNumber());
  }

  public void licenseNotActivated(LicenseHost source, License license) {
    log("licenseNotActivated", license.getLicenseNumber());
  }

  public void licenseNotLocked(LicenseHost source, License license, String message) {
    log("licenseNotLocked", message);
  }

  public void licenseNeedActivation(LicenseHost source, License license, int daysLeft) {
    log("licenseNeedActivation", daysLeft);
  }
}
