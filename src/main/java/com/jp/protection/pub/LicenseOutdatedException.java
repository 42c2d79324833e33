package com.jp.protection.pub;

/**
 * The licence was replaced while it was checked (an issue resolver stored a new one): read and check it again.
 */
public class LicenseOutdatedException extends RuntimeException {

  /**
   * Unchecked, so it can pass through listener and resolver callbacks.
   */
  public LicenseOutdatedException() {
  }
}
