package com.jp.protection.pub;

import dev.crypto.PasswordCipher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

/**
 * Reads the licence file: the licence's properties encrypted whole with a {@link PasswordCipher} under the
 * decrypt key. Tells its listeners that a licence is about to be read, then that it is available, missing or
 * corrupted.
 */
public class LicenseReader {

  public static int z;

  protected File fLicenseFile;
  protected byte[] fDecryptKeyBytes;
  protected Vector fLicenseReaderListeners = new Vector();

  public LicenseReader(File licenseFile) {
    fLicenseFile = licenseFile;
  }

  /**
   * @return the key the last licence was read with, null before the first read
   */
  public byte[] getDecryptKeyBytes() {
    return fDecryptKeyBytes;
  }

  /**
   * @return the raw (encrypted) licence file
   */
  public byte[] getLicenseBytes() throws IOException {
    return Files.readAllBytes(fLicenseFile.toPath());
  }

  /**
   * @return a stream that replaces the raw licence file
   */
  public OutputStream getLicenseOutputStream() throws IOException {
    // The absolute form gives a parent folder even for a bare relative file name.
    File folder = fLicenseFile.getAbsoluteFile().getParentFile();
    if (folder != null) folder.mkdirs();
    // Truncates an existing licence file. The caller must close the stream.
    return new FileOutputStream(fLicenseFile);
  }

  /**
   * Reads and decrypts the licence.
   *
   * @throws FileNotFoundException the licence file is missing
   * @throws IOException           the licence cannot be read or decrypted, or has a malformed value
   */
  public LicenseImpl readLicense(String decryptKey) throws IOException {
    String licExpr = fLicenseFile.getPath();
    // Fired before anything else, even when the file then turns out to be missing.
    fireLicenseAboutToRead(licExpr);
    // Kept before the file is checked, so it reflects the last attempted read even when that read
    // fails. Uses the platform's default charset.
    fDecryptKeyBytes = decryptKey.getBytes();
    // A directory at this path counts as missing too.
    if (!fLicenseFile.isFile()) {
      fireLicenseMissing(licExpr);
      throw new FileNotFoundException(licExpr);
    }
    LicenseImpl license;
    try {
      Properties properties = new Properties();
      properties.load(new ByteArrayInputStream(new PasswordCipher(decryptKey).decrypt(getLicenseBytes())));
      license = new LicenseImpl(properties);
    } catch (Exception e) {
      fireLicenseCorrupted(licExpr, e);
      throw new IOException(licExpr, e);
    }
    // Fired only after the licence has been fully parsed.
    fireLicenseAvailable(license);
    return license;
  }

  public void addLicenseReaderListener(LicenseReaderListener listener) {
    fLicenseReaderListeners.add(listener);
  }

  public void removeLicenseReaderListener(LicenseReaderListener listener) {
    fLicenseReaderListeners.remove(listener);
  }

  protected LicenseReaderListener[] getListeners() {
    // A snapshot, so a listener may add or remove listeners while an event is fired.
    return (LicenseReaderListener[]) fLicenseReaderListeners.toArray(new LicenseReaderListener[0]);
  }

  protected void fireLicenseAboutToRead(String licExpr) {
    for (LicenseReaderListener listener : getListeners()) listener.licenseAboutToRead(this, licExpr);
  }

  protected void fireLicenseAvailable(License license) {
    for (LicenseReaderListener listener : getListeners()) listener.licenseAvailable(this, license);
  }

  protected void fireLicenseMissing(String licExpr) {
    for (LicenseReaderListener listener : getListeners()) listener.licenseMissing(this, licExpr);
  }

  protected void fireLicenseCorrupted(String licExpr, Exception cause) {
    for (LicenseReaderListener listener : getListeners()) listener.licenseCorrupted(this, licExpr, cause);
  }
}
