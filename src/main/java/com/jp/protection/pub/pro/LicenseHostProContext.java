package com.jp.protection.pub.pro;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The machine a {@link LicenseHostPro} runs on: MAC addresses, user, processors, host name and address, and
 * the install ID and activation numbers kept in the host's secret storage.
 */
public class LicenseHostProContext {

  /**
   * Static, so it is shared by all contexts. It is only stored.
   */
  protected static File fNativeLibFolder;

  protected LicenseHostPro fLicenseHost;
  protected boolean fVerbose = false;

  public LicenseHostProContext(LicenseHostPro licenseHost) {
    fLicenseHost = licenseHost;
  }

  /**
   * Keeps the folder of native helpers; this implementation needs none.
   */
  public static void setNativeLibFolder(File nativeLibFolder) {
    fNativeLibFolder = nativeLibFolder;
  }

  public void setVerbose(boolean verbose) {
    fVerbose = verbose;
  }

  /**
   * @return the hardware addresses of the network interfaces, in the order the system lists them
   */
  public long[] getMACAddresses() {
    Vector addresses = new Vector();
    try {
      // getNetworkInterfaces may return null when the system lists no interfaces.
      for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements(); ) {
        byte[] mac = ((NetworkInterface) e.nextElement()).getHardwareAddress();
        if (mac != null && mac.length > 0) {
          long address = 0;
          for (int i = 0; i < mac.length; i++) {
            // Packs the bytes big-endian: 00:1A:2B:3C:4D:5E gives 0x001A2B3C4D5E. Only the last 8
            // bytes of a longer address survive the shifts.
            address = (address << 8) | (mac[i] & 0xff);
          }
          addresses.addElement(Long.valueOf(address));
        }
      }
    } catch (Exception e) {
      // Any failure ends the scan. Addresses gathered so far are still returned.
      if (fVerbose) e.printStackTrace();
    }
    long[] result = new long[addresses.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = ((Long) addresses.elementAt(i)).longValue();
    }
    return result;
  }

  public long getMACAddress() {
    long[] addresses = getMACAddresses();
    // 0 when no interface has a hardware address. Otherwise the result depends on the order the
    // system lists the interfaces in.
    return addresses.length > 0 ? addresses[0] : 0;
  }

  public String getUserName() {
    // Empty when user.name is not set.
    return System.getProperty("user.name", "");
  }

  public int getAvailableProcessors() {
    return Runtime.getRuntime().availableProcessors();
  }

  public String getHostName() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostName();
  }

  public String getIPAddress() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostAddress();
  }

  /**
   * @return a random number made on the first call and kept in the secret storage
   */
  public int getInstallID() {
    String installID = fLicenseHost.loadSecretStorageProperty(LicenseHostPro.PROPERTY_INSTALL_ID, null);
    if (installID == null) {
      // May be negative. It is stored as decimal text and parsed back on every call.
      installID = String.valueOf(new SecureRandom().nextInt());
      fLicenseHost.saveSecretStorageProperty(LicenseHostPro.PROPERTY_INSTALL_ID, installID);
    }
    return Integer.parseInt(installID);
  }

  public int getActivationNumber(String licenseNumber) {
    String number = fLicenseHost.loadSecretStorageProperty(LicenseHostPro.getActivationNumberPropertyName(licenseNumber), null);
    // 0 when no number has been stored for this licence.
    return number != null ? Integer.parseInt(number) : 0;
  }

  public void setActivationNumber(String licenseNumber, int number) {
    fLicenseHost.saveSecretStorageProperty(LicenseHostPro.getActivationNumberPropertyName(licenseNumber), String.valueOf(number));
  }
}
