package com.jp.protection.pub;

import dev.crypto.PasswordCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * Checks the licence its {@link LicenseReader} reads: product and version, expiry, and the hooks subclasses add;
 * tells its listeners the result. Keeps a secret storage of values that must survive between runs (per product,
 * encrypted).
 * <p>
 * Licence states: 2 valid, 3 expired, 4 invalid (another product or version, or refused by
 * {@link #checkExpirationImpl}), 5 not activated, 6 activation-lock violation, 7 not locked.
 */
public class LicenseHost {

  protected static DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
  private static final String SECRET_STORAGE_KEY = "LicenseHost secret storage ";
  /**
   * Shared by all hosts. setSecretStorageFolder changes it for every host at once.
   */
  private static File sSecretStorageFolder = new File(System.getProperty("user.home"), ".jp-secret-storage");

  protected Vector fLicenseHostListeners;
  protected LicenseIssueResolver fIssueResolver;
  protected LicenseReader fLicenseReader;
  /**
   * volatile because getLicense may be called from other threads while a check, possibly an async
   * one, is running.
   */
  protected volatile LicenseImpl fLicense;
  protected boolean fVerbose;
  protected int fProductID;
  /**
   * Cached storage of fProductID. It is dropped when a check for another product starts.
   */
  protected Properties fSecretStorage;
  private final Object fCheckLock = new Object();

  public LicenseHost() {
  }

  public LicenseHost(LicenseReader licenseReader) {
    setLicenseReader(licenseReader);
  }

  public LicenseHost(LicenseReader licenseReader, LicenseHostListener licenseHostListener) {
    this(licenseReader);
    // Only this constructor creates the list up front. The others leave it null until a listener
    // is added.
    fLicenseHostListeners = new Vector();
    if (licenseHostListener != null) fLicenseHostListeners.addElement(licenseHostListener);
  }

  public LicenseReader getLicenseReader() {
    return fLicenseReader;
  }

  public void setLicenseReader(LicenseReader licenseReader) {
    fLicenseReader = licenseReader;
  }

  public synchronized void addLicenseHostListener(LicenseHostListener listener) {
    if (fLicenseHostListeners == null) fLicenseHostListeners = new Vector();
    fLicenseHostListeners.addElement(listener);
  }

  public synchronized void removeLicenseHostListener(LicenseHostListener listener) {
    if (fLicenseHostListeners != null) fLicenseHostListeners.removeElement(listener);
  }

  public void setIssueResolver(LicenseIssueResolver issueResolver) {
    fIssueResolver = issueResolver;
  }

  public boolean isVerbose() {
    return fVerbose;
  }

  public void setVerbose(boolean verbose) {
    fVerbose = verbose;
  }

  /**
   * @return the licence the last check read, whatever its state; null when it was missing or corrupted
   */
  public License getLicense() {
    return fLicense;
  }

  /**
   * @param validOnly true: the licence only while it is valid (state 2)
   */
  public License getLicense(boolean validOnly) {
    License license = fLicense;
    // The field is read once, so the state test and the returned licence are the same object.
    return !validOnly || (license != null && license.getLicenseState() == 2) ? license : null;
  }

  /**
   * Reads the licence and checks it; with async, runs the whole check (a subclass's override included) on a
   * background thread and returns at once.
   */
  public void checkLicense(final String decryptKey, final int productID, final int version, boolean async) {
    // With async, getLicense called before the thread finishes may still give the previous
    // licence, or null.
    if (async) {
      new Thread("LicenseHost check") {
        public void run() {
          checkLicense(decryptKey, productID, version, false);
        }
      }.start();
    } else {
      checkLicenseImpl(decryptKey, productID, version);
    }
  }

  /**
   * Checks run one at a time, under their own lock (not the host's: a resolver may call the host from another
   * thread while the check waits for it).
   */
  private void checkLicenseImpl(String decryptKey, int productID, int version) {
    synchronized (fCheckLock) {
      synchronized (this) {
        // Another product uses another storage file, so the cached storage is dropped. This is
        // done under the host lock that getSecretStorage also takes.
        if (fProductID != productID) {
          fProductID = productID;
          fSecretStorage = null;
        }
      }
      while (true) {
        LicenseImpl license;
        // Cleared before reading, so a missing or corrupted file leaves getLicense null rather
        // than the previous licence.
        fLicense = null;
        try {
          license = fLicenseReader.readLicense(decryptKey);
        } catch (FileNotFoundException e) {
          fireLicenseMissing();
          return;
        } catch (IOException e) {
          error(e);
          fireLicenseCorrupted(e);
          return;
        }
        // Set before the checks, so the hooks and getLicenseExpirationDate see this licence.
        fLicense = license;
        try {
          // Any version at or above the requested one passes. For example, with 3 requested, a
          // version 4 licence passes and a version 2 licence is invalid.
          if (license.getProduct() != productID || license.getProductVersion() < version) {
            setLicenseState(license, 4);
          } else if (license.getLicenseType() == 3) {
            checkCommercial(license, decryptKey, productID, version);
          } else {
            checkEvaluation(license, decryptKey, productID, version);
          }
        } catch (LicenseOutdatedException e) {
          // The licence was replaced during the check, so it is read and checked again from the
          // start. The loop repeats as long as a hook throws.
          continue;
        }
        // Features are reported in every state, but as unsupported unless the licence ended up
        // valid.
        fireProductFeaturesSupported(license);
        return;
      }
    }
  }

  protected void checkCommercial(LicenseImpl license, String decryptKey, int productID, int version) {
    checkValidity(license, decryptKey, productID, version);
  }

  protected void checkEvaluation(LicenseImpl license, String decryptKey, int productID, int version) {
    checkValidity(license, decryptKey, productID, version);
  }

  private void checkValidity(LicenseImpl license, String decryptKey, int productID, int version) {
    if (!checkExpirationImpl(license, decryptKey, productID, version)) {
      // A refused expiry check counts as expired (3) only when the date has passed. A subclass
      // refusing for another reason gives invalid (4).
      Date expirationDate = getLicenseExpirationDate(true);
      setLicenseState(license, expirationDate != null && expirationDate.getTime() < System.currentTimeMillis() ? 3 : 4);
    } else if (checkActivation(license) && checkLicenseLock(license)) {
      setLicenseState(license, 2);
    } else if (license.getLicenseState() == 0) {
      setLicenseState(license, 4);
    }
  }

  /**
   * @return false when the licence has expired
   */
  protected boolean checkExpirationImpl(LicenseImpl license, String decryptKey, int productID, int version) {
    Date expirationDate = getLicenseExpirationDate(true);
    // Valid up to and including the last millisecond of the expiry day.
    return expirationDate == null || System.currentTimeMillis() <= expirationDate.getTime();
  }

  /**
   * Hook: false when the licence needs an activation it does not have (the hook sets the state).
   *
   * @throws LicenseOutdatedException the licence was replaced: it is read and checked again
   */
  protected boolean checkActivation(LicenseImpl license) {
    return true;
  }

  /**
   * Hook: false when the licence needs a lock it does not have (the hook sets the state).
   */
  protected boolean checkLicenseLock(LicenseImpl license) {
    return true;
  }

  /**
   * @param endOfDay true: the last moment the licence is valid (the end of its expiry day); false: the start of
   *                 that day
   * @return null when no licence is read or it never expires
   */
  protected Date getLicenseExpirationDate(boolean endOfDay) {
    // Uses the current licence rather than the check's argument. checkLicenseImpl sets fLicense
    // before checking.
    License license = fLicense;
    Date date = license != null ? license.getLicenseExpireDate() : null;
    if (date != null && endOfDay) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // For example, an expiry day at midnight becomes one millisecond before the next midnight,
      // in the default time zone.
      calendar.add(Calendar.DATE, 1);
      date = new Date(calendar.getTimeInMillis() - 1);
    }
    return date;
  }

  protected void setLicenseState(LicenseImpl license, int newState) {
    license.setLicenseState(newState);
    fireLicenseStateChanged(license, newState);
  }

  protected void fireProductFeaturesSupported(License license) {
    for (Object feature : license.getProductFeatureNames()) {
      // Commercial licences (type 3) are asked in mode 0 and others in mode 1. Only these valid
      // modes apply, because the state must be 2.
      fireFeatureChecked(this, license, (String) feature, license.getLicenseState() == 2
              && license.isProductFeatureSupported((String) feature, license.getLicenseType() == 3 ? 0 : 1));
    }
  }

  protected LicenseHostListener[] getListeners() {
    // Copied to an array because listeners may be added or removed while an event is being fired.
    Vector listeners = fLicenseHostListeners;
    return listeners == null ? new LicenseHostListener[0]
            : (LicenseHostListener[]) listeners.toArray(new LicenseHostListener[0]);
  }

  protected void fireFeatureChecked(LicenseHost source, License license, String feature, boolean supported) {
    for (LicenseHostListener listener : getListeners()) listener.featureChecked(source, license, feature, supported);
  }

  protected void fireLicenseStateChanged(License license, int state) {
    for (LicenseHostListener listener : getListeners()) listener.licenseStateChanged(this, license, state);
  }

  protected void fireLicenseMissing() {
    for (LicenseHostListener listener : getListeners()) listener.licenseMissing(this);
  }

  protected void fireLicenseCorrupted(Exception cause) {
    for (LicenseHostListener listener : getListeners()) listener.licenseCorrupted(this, cause);
  }

  /**
   * Releases what the host holds; the basic host holds nothing.
   */
  public void release() {
  }

  /**
   * Reports an error the check survives (printed when verbose).
   */
  public void error(Throwable e) {
    if (fVerbose) e.printStackTrace();
  }

  // secret storage

  public static void setSecretStorageFolder(File folder) {
    sSecretStorageFolder = folder;
  }

  protected File getSecretStorageFile() {
    // One file per product; for example, product 42 uses product42.dat.
    return new File(sSecretStorageFolder, "product" + fProductID + ".dat");
  }

  protected PasswordCipher getSecretStorageCipher() {
    // Depends on fProductID, so it must match the product whose file is read or written.
    return new PasswordCipher(SECRET_STORAGE_KEY + fProductID);
  }

  /**
   * @param reload true: read the storage again (another run of the product may have changed it); false: the copy
   *               read before will do
   */
  protected synchronized Properties getSecretStorage(boolean reload) {
    // A file that cannot be read or decrypted gives an empty storage, and the next save overwrites
    // that file.
    if (reload || fSecretStorage == null) {
      Properties storage = new Properties();
      File file = getSecretStorageFile();
      if (file.isFile()) {
        try {
          storage.load(new ByteArrayInputStream(getSecretStorageCipher().decrypt(Files.readAllBytes(file.toPath()))));
        } catch (Exception e) {
          error(e);
        }
      }
      fSecretStorage = storage;
    }
    return fSecretStorage;
  }

  public String loadSecretStorageProperty(String name, String def) {
    // The public read always reloads and never stores the default.
    return loadSecretStorageProperty(name, true, def, false);
  }

  /**
   * @param reload      see {@link #getSecretStorage(boolean)}
   * @param saveDefault true: store the default when the property is absent
   */
  protected synchronized String loadSecretStorageProperty(String name, boolean reload, String def, boolean saveDefault) {
    String value = getSecretStorage(reload).getProperty(name);
    // Saving reloads the storage from disk and replaces the copy just read.
    if (value == null && saveDefault && def != null) saveSecretStorageProperty(name, def);
    return value != null ? value : def;
  }

  public int loadSecretStorageIntProperty(String name, boolean reload, long def, boolean saveDefault) {
    try {
      // A stored value that is not an int gives def back.
      return Integer.parseInt(loadSecretStorageProperty(name, reload, String.valueOf(def), saveDefault));
    } catch (NumberFormatException e) {
      error(e);
      return (int) def;
    }
  }

  public Date loadSecretStorageDateProperty(String name, boolean reload, Date def, boolean saveDefault) {
    // Dates are stored as epoch milliseconds. With def null and the property absent, the result is
    // null.
    String value = loadSecretStorageProperty(name, reload, def != null ? String.valueOf(def.getTime()) : null, saveDefault);
    try {
      return value != null ? new Date(Long.parseLong(value)) : null;
    } catch (NumberFormatException e) {
      error(e);
      return def;
    }
  }

  /**
   * @param value null removes the property
   */
  public synchronized void saveSecretStorageProperty(String name, String value) {
    // Reloads first so that properties another run saved in the meantime are kept, then rewrites
    // the whole file.
    Properties storage = getSecretStorage(true);
    if (value != null) storage.setProperty(name, value);
    else storage.remove(name);
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      storage.store(bytes, null);
      // The folder is created on the first save. A failed write is only reported, and the value
      // stays in the in-memory copy.
      sSecretStorageFolder.mkdirs();
      Files.write(getSecretStorageFile().toPath(), getSecretStorageCipher().encrypt(bytes.toByteArray()));
    } catch (IOException e) {
      error(e);
    }
  }
}
