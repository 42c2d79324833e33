package com.jp.protection.pub;

import java.util.EventListener;

/**
 * Events of a {@link LicenseReader}; licExpr names the licence read (its file).
 */
public interface LicenseReaderListener extends EventListener {

  void licenseAboutToRead(LicenseReader licenseReader, String licExpr);

  void licenseAvailable(LicenseReader licenseReader, License license);

  void licenseMissing(LicenseReader licenseReader, String licExpr);

  /**
   * cause is the decryption, loading or parsing failure. The reader then throws it wrapped in an
   * IOException.
   */
  void licenseCorrupted(LicenseReader licenseReader, String licExpr, Exception cause);
}
