package com.jp.protection.pub;

import java.util.Collection;
import java.util.Date;

/**
 * A licence read and decrypted by a {@link LicenseReader}, with the state the last check gave it.
 */
public interface License {

  /**
   * State values are the ones listed on LicenseHost.
   */
  int getLicenseState();

  /**
   * 3 is commercial. LicenseHost checks every other type as evaluation.
   */
  int getLicenseType();

  int getLicenseOptions();

  int getUserLicensingModel();

  int getProduct();

  String getLicenseNumber();

  int getNumberCopies();

  /**
   * Null when the licence never expires. The host counts the whole of this day as valid.
   */
  Date getLicenseExpireDate();

  int getActivationGracePeriod();

  int getLockGracePeriod();

  String getProperty(String name, String def);

  Collection getProductFeatureNames();

  /**
   * @param mode 0 commercial and valid, 1 evaluation and valid, 2 commercial and expired,
   *             3 evaluation and expired, 4 invalid
   */
  boolean isProductFeatureSupported(String feature, int mode);
}
