package com.jp.protection.pub.pro;

import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.util.StringUtils;

import java.text.MessageFormat;

/**
 * Floating-licence client of a {@link LicenseHostPro}: connects to the licensing server whose address is kept in
 * the secret storage, asks it for a seat of the licence, takes one and gives it back. Failures become results;
 * the last lock result is kept.
 */
public class LicensingServiceSupport {

  protected LicenseHostPro fLicenseHost;
  protected LicensingService fLicensingService;
  protected LicensingServiceResult fLockResult;

  public LicensingServiceSupport(LicenseHostPro licenseHost) {
    fLicenseHost = licenseHost;
  }

  public String getLicensingServerAddress() {
    return fLicenseHost.loadSecretStorageProperty(LicenseHostPro.PROPERTY_LICENSING_SERVER_ADDRESS, null);
  }

  public void setLicensingServerAddress(String address) {
    // Drops the cached connection first, so the next request connects to the new address.
    release();
    fLicenseHost.saveSecretStorageProperty(LicenseHostPro.PROPERTY_LICENSING_SERVER_ADDRESS, address);
  }

  public boolean isLicensingServerAddressKnown() {
    return !StringUtils.noValue(getLicensingServerAddress());
  }

  /**
   * @throws RuntimeException when the address is not known or the server cannot be reached
   */
  public LicensingService getLicensingService() {
    // One connection is cached until release() is called.
    if (fLicensingService == null) {
      String address = getLicensingServerAddress();
      if (StringUtils.noValue(address)) {
        // An unknown address fails before any connection attempt.
        throw new IllegalStateException(LicenseHostPro.res.getString("Licensing_server_unknown"));
      }
      try {
        fLicensingService = LicensingServiceProviderFactory.getInstance().getLicensingService(address);
      } catch (Exception e) {
        throw new IllegalStateException(MessageFormat.format(
                LicenseHostPro.res.getString("Licensing_server_unreachable"), new Object[]{address, e.toString()}), e);
      }
    }
    return fLicensingService;
  }

  public LicensingServiceResult canLockLicense() {
    try {
      // Any failure, including an unknown address, becomes a RESULT_FAILED result and drops the
      // connection.
      return getLicensingService().canLockLicense(fLicenseHost.getLicense().getLicenseNumber(), 1);
    } catch (Exception e) {
      release();
      return createResult(e);
    }
  }

  /**
   * Takes a seat of the licence; the result is kept (see {@link #getLockResult()}).
   *
   * @param keepConnection false: disconnect once answered
   */
  public boolean lockLicense(boolean keepConnection) {
    LicensingServiceResult result;
    try {
      result = getLicensingService().lockLicense(fLicenseHost.getLicense().getLicenseNumber(), 1);
    } catch (Exception e) {
      result = createResult(e);
    }
    // Kept even when the lock failed, so getLockResult always reports the last attempt.
    setLockResult(result);
    // Only expired and revoked locks notify listeners. Other failures show only in the return
    // value and the kept result.
    if (result.getResult() == LicensingServiceResult.RESULT_LOCK_EXPIRED) {
      fLicenseHost.fireLicenseLockExpired(fLicenseHost, fLicenseHost.getLicense(), result.getMessage());
    } else if (result.getResult() == LicensingServiceResult.RESULT_LOCK_REVOKED) {
      fLicenseHost.fireLicenseLockRevoked(fLicenseHost, fLicenseHost.getLicense(), result.getMessage());
    }
    // Released after the events, so listeners can still use the connection.
    if (!keepConnection) release();
    return result.getResult() == LicensingServiceResult.RESULT_OK;
  }

  public boolean unlockLicense() {
    try {
      return getLicensingService().unlockLicense(fLicenseHost.getLicense().getLicenseNumber()).getResult()
              == LicensingServiceResult.RESULT_OK;
    } catch (Exception e) {
      // Any failure gives false. The finally block drops the connection in every case.
      return false;
    } finally {
      release();
    }
  }

  public void release() {
    fLicensingService = null;
  }

  public LicensingServiceResult getLockResult() {
    return fLockResult;
  }

  public void setLockResult(LicensingServiceResult lockResult) {
    fLockResult = lockResult;
  }

  public static LicensingServiceResult createResult(Exception exception) {
    // The exception's message may be null.
    return new LicensingServiceResult(LicensingServiceResult.RESULT_FAILED, exception.getMessage());
  }
}
