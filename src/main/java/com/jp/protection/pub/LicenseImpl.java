/*
 * LicenseReader builds this from the properties it decrypts, and any exception here makes it
 * report the licence as corrupted. Numeric values and the expiry date are copied into fields once.
 * Text values such as licenseNumber and activationKey are looked up in the properties on every
 * call. The state is not read from the file and changes only through setLicenseState.
 */
package com.jp.protection.pub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * A licence made of its decrypted properties. The typed properties are parsed when it is made, so a licence with
 * a malformed value cannot be made (the reader reports it as corrupted).
 */
public class LicenseImpl implements License {

  protected Properties fProperties;
  /**
   * This is not a licence property: it stays 0 until the code that checks the licence sets it.
   */
  protected int fLicenseState;
  protected int fProduct;
  protected int fProductVersion;
  protected int fLicenseType;
  protected int fLicenseOptions;
  protected int fUserLicensingModel;
  protected int fNumberCopies;
  protected int fGracePeriod;
  protected int fActivationGracePeriod;
  protected int fLockGracePeriod;
  protected Date fLicenseExpireDate;
  protected List<String> fProductFeatureNames = new ArrayList<String>();

  public LicenseImpl(Properties properties) throws ParseException {
    fProperties = properties;
    fProduct = getIntProperty("product", 0);
    fProductVersion = getIntProperty("productVersion", 0);
    fLicenseType = getIntProperty("licenseType", 0);
    fLicenseOptions = getIntProperty("licenseOptions", 0);
    fUserLicensingModel = getIntProperty("userLicensingModel", 0);
    // Absent keys take defaults: 1 copy, and -1 for each of the three grace periods. A present but
    // non-numeric value throws NumberFormatException, which LicenseReader also reports as
    // corrupted.
    fNumberCopies = getIntProperty("numberCopies", 1);
    fGracePeriod = getIntProperty("gracePeriod", -1);
    fActivationGracePeriod = getIntProperty("activationGracePeriod", -1);
    fLockGracePeriod = getIntProperty("lockGracePeriod", -1);
    String expireDate = getProperty("expireDate", null);
    if (expireDate != null) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      // Non-lenient parsing rejects an impossible day, such as day 30 of February, instead of
      // rolling it into the next month.
      format.setLenient(false);
      fLicenseExpireDate = format.parse(expireDate.trim());
    }
    // A missing productFeatures becomes an empty list, because splitting an empty string gives one
    // empty element, which the length check drops; for example, "a, ,b" gives [a, b].
    for (String name : getProperty("productFeatures", "").split(",")) {
      if (name.trim().length() > 0) fProductFeatureNames.add(name.trim());
    }
  }

  protected int getIntProperty(String name, int def) {
    String value = getProperty(name, null);
    // Whitespace around the value is trimmed before parsing, so " 3 " gives 3.
    return value != null ? Integer.parseInt(value.trim()) : def;
  }

  public String getProperty(String name, String def) {
    return fProperties.getProperty(name, def);
  }

  public int getLicenseState() {
    return fLicenseState;
  }

  public void setLicenseState(int licenseState) {
    fLicenseState = licenseState;
  }

  public int getProduct() {
    return fProduct;
  }

  public int getProductVersion() {
    return fProductVersion;
  }

  public String getLicenseNumber() {
    return getProperty("licenseNumber", null);
  }

  public int getLicenseType() {
    return fLicenseType;
  }

  public int getLicenseOptions() {
    return fLicenseOptions;
  }

  public int getUserLicensingModel() {
    return fUserLicensingModel;
  }

  public int getNumberCopies() {
    return fNumberCopies;
  }

  public Date getLicenseExpireDate() {
    return fLicenseExpireDate;
  }

  /**
   * @return the days before the expiry date from which the licence warns, -1 for none
   */
  public int getGracePeriod() {
    return fGracePeriod;
  }

  public int getActivationGracePeriod() {
    return fActivationGracePeriod;
  }

  public int getLockGracePeriod() {
    return fLockGracePeriod;
  }

  public String getActivationKey() {
    return getProperty("activationKey", null);
  }

  /**
   * The list itself is returned, not a copy, so changes made through it change which features
   * isProductFeatureSupported accepts.
   */
  public Collection getProductFeatureNames() {
    return fProductFeatureNames;
  }

  /**
   * A listed feature is supported while the licence is valid (modes 0 and 1).
   */
  public boolean isProductFeatureSupported(String feature, int mode) {
    // Names are matched exactly and case-sensitively against the trimmed list; any other mode
    // returns false even for a listed feature.
    return (mode == 0 || mode == 1) && fProductFeatureNames.contains(feature);
  }
}
