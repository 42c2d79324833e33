package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseAdapter;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostListener;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseOutdatedException;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderListener;
import com.jp.protection.pub.pro.network.NetworkCheck;
import com.jp.protection.pub.pro.network.NetworkCheckListener;

import dev.lang.BitTools;
import dev.util.CalendarUtil;
import dev.util.StringUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * LicenseHost with additional security mechanisms:<br>
 * <li>Counting uses</li>
 * <li>Floating licensing</li>
 * <li>Trick with system date</li>
 */
public class LicenseHostPro extends LicenseHost implements NetworkCheckListener {

  public static final String PROPERTY_LICENSING_SERVER_ADDRESS;
  public static final String PROPERTY_USE_COUNT;
  public static final String PROPERTY_INSTALL_ID;
  public static final String PROPERTY_ACTIVATION_NUMBER;
  public static final String PROPERTY_LATEST_ACTIVATION_KEY;
  public static final String PROPERTY_LATEST_DEACTIVATION_KEY;
  public static final String PROPERTY_FIRST_LAUNCH_DATE;
  public static final String PROPERTY_CLEAR_PREVIOUS_SHUTDOWN_DATE;

  public LicenseHostPro() {
  }

  public LicenseHostPro(LicenseReader licenseReader) {
    super(licenseReader);
    if (StringUtils.z) {
      flag = !flag;
    }
  }

  public LicenseHostPro(LicenseReader licenseReader, LicenseHostListener licenseHostListener) {
    super(licenseReader, licenseHostListener);
    if (flag) {
      StringUtils.z = !StringUtils.z;
    }
  }

  protected boolean checkExpirationImpl(final LicenseImpl i_license, String decryptKey, int productID, int version) {
    boolean isLicenseValid = super.checkExpirationImpl(i_license, decryptKey, productID, version);
    if (i_license.getLicenseExpireDate() != null) {
      if (isLicenseValid) {
        if (i_license.getGracePeriod() != -1) {
          Calendar licenseGrace = Calendar.getInstance();
          licenseGrace.add(Calendar.DATE, i_license.getGracePeriod());
          Date licenseExpirationDate = this.getLicenseExpirationDate(true);
          if (licenseGrace.getTimeInMillis() > licenseExpirationDate.getTime()) {
            int daysLeft = 1 + CalendarUtil.getDaysDifference(getLicenseExpirationDate(false), new Date());
            fireLicenseAboutToExpire(this, i_license, daysLeft);
          }
        }
      }
      if (isLicenseValid) {
        isLicenseValid = checkPreviousShutdownDate();
      }
    }
    if (isLicenseValid) {
      isLicenseValid = checkUseCount(i_license);
    }
    return isLicenseValid;
  }

  public int getExpireDaysLeft(License i_license) {
    int daysLeft = -1;
    if (i_license.getLicenseExpireDate() != null) {
      daysLeft = 1 + CalendarUtil.getDaysDifference(getLicenseExpirationDate(true), new Date());
    }
    return daysLeft;
  }

  public int getUseCountLeft(License i_license) {
    int usesLeft = -1;
    String licenseUsesString = i_license.getProperty(STRINGS[5], null);
    if (!StringUtils.noValue(licenseUsesString)) {
      int licenseUses = Integer.parseInt(licenseUsesString);
      String graceUsesString = i_license.getProperty(STRINGS[6], null);
      int graceUses = 0;
      if (!StringUtils.noValue(graceUsesString)) {
        graceUses = Integer.parseInt(graceUsesString);
      }
      usesLeft = licenseUses + graceUses - getUseCount(i_license);
    }
    return usesLeft;
  }

  protected boolean checkUseCount(final License i_license) {
    boolean isLicenseValid = true;
    String licenseUsesString;
    if (!StringUtils.noValue(licenseUsesString = i_license.getProperty(STRINGS[5], null))) {
      int licenseUses = Integer.parseInt(licenseUsesString);
      String graceUsesString;
      int graceUses = 0;
      if (!StringUtils.noValue(graceUsesString = i_license.getProperty(STRINGS[6], null))) {
        graceUses = Integer.parseInt(graceUsesString);
      }
      int usesLeft = licenseUses + graceUses - getUseCount(i_license);
      if (usesLeft > 0) {
        if (usesLeft <= graceUses) {
          fireLicenseUseLimitAboutReach(this, i_license, usesLeft);
        }
      }
      isLicenseValid = usesLeft > 0;
    }
    return isLicenseValid;
  }

  protected void checkCommercial(LicenseImpl i_license, String i_decryptKey, int i_productID, int i_version) {
    this.saveFirstLaunchDate();
    super.checkCommercial(i_license, i_decryptKey, i_productID, i_version);
  }

  protected void saveFirstLaunchDate() {
    License license = this.getLicense();
    if (license != null) {
      Date fld = this.getFirstLaunchDate(license);
      if (fld == null) {
        this.setFirstLaunchDate(license, new Date());
      }
    }
  }

  protected void checkEvaluation(LicenseImpl i_license, String i_decryptKey, int i_productID, int i_version) {
    this.saveFirstLaunchDate();
    super.checkEvaluation(i_license, i_decryptKey, i_productID, i_version);
  }

  protected void clearPreviousShutdownDate() {
    License license = this.getLicense();
    if (license != null) {
      String sStartPreviousShutdown = license.getProperty(STRINGS[11], null);
      if (!StringUtils.noValue(sStartPreviousShutdown)) {
        try {
          int startPreviousShutdown = Integer.parseInt(sStartPreviousShutdown);
          int startCounter = this.loadSecretStorageIntProperty(PROPERTY_CLEAR_PREVIOUS_SHUTDOWN_DATE, true, 0L, false);
          if (startPreviousShutdown > startCounter) {
            this.setPreviousShutdownDate(null);
            this.saveSecretStorageProperty(PROPERTY_CLEAR_PREVIOUS_SHUTDOWN_DATE, String.valueOf(startCounter + 1));
          }
        } catch (Exception ignored) {
        }
      }
    }
  }

  public void checkLicense(String decryptKey, int productID, int version, boolean async) {
    if (async) {
      super.checkLicense(decryptKey, productID, version, true);
      return;
    }
    this.clearPreviousShutdownDate();
    super.checkLicense(decryptKey, productID, version, async);
    License license = this.getLicense();
    if (license != null && license.getLicenseState() == 2 && this.isCheckNumberOfCopies()) {
      if (BitTools.checkBit(license.getLicenseOptions(), 8)
              && (license.getUserLicensingModel() == 2
              || license.getUserLicensingModel() == 0)) {
        this.checkNumberOfCopies(license);
        if (!flag) return;
      }
      if (BitTools.checkBit(license.getLicenseOptions(), 64) && license.getUserLicensingModel() == 3) {
        this.disallowSeveralInstances(license);
      }
    }
  }

  public boolean isCheckNumberOfCopies() {
    return fNetworkCheckEnabled;
  }

  public void setCheckNumberOfCopies(boolean checkNumberOfCopies) {
    fNetworkCheckEnabled = checkNumberOfCopies;
  }

  public boolean isNetworkCheckEnabled() {
    return fNetworkCheckEnabled;
  }

  public void setNetworkCheckEnabled(boolean enabled) {
    fNetworkCheckEnabled = enabled;
  }

  protected void fireProductFeaturesSupported(License i_license) {
    for (String pf : (Collection<String>) i_license.getProductFeatureNames()) {
      boolean supported = false;
      check:
      {
        if (i_license.getLicenseState() == 2 || i_license.getLicenseState() == 3) {
          if (i_license.getLicenseType() == 3) {
            supported = i_license.isProductFeatureSupported(pf,
                    i_license.getLicenseState() == 2 ? 0 : 2);
            if (!flag) break check;
          }
          if (i_license.getLicenseType() != 1 && i_license.getLicenseType() != 2) {
            break check;
          }
          supported = i_license.isProductFeatureSupported(pf,
                  i_license.getLicenseState() == 2 ? 1 : 3);
          if (!flag) break check;
        }
        if (i_license.getLicenseState() == 4) {
          supported = i_license.isProductFeatureSupported(pf, 4);
        }
      }
      fireFeatureChecked(this, i_license, pf, supported);
      if (flag) break;
    }
  }

  public String getSignature() {
    return fSignature;
  }

  public void setSignature(String signature) {
    fSignature = signature;
  }

  protected void checkNumberOfCopies(License i_license) {
    NetworkCheck nwCheck = getNetworkCheck();
    nwCheck.setProductID(i_license.getProduct());
    nwCheck.setLicenseNumber(i_license.getLicenseNumber());
    nwCheck.setNumberCopies(i_license.getNumberCopies());
    nwCheck.setSignature(getSignature() != null ? getSignature() : i_license.getLicenseNumber());
    if (BitTools.checkBit(i_license.getLicenseOptions(), 16)) {
      nwCheck.setCheckHostPolicy(3);
      if (!flag) {
        nwCheck.check();
        return;
      }
    }
    if (BitTools.checkBit(i_license.getLicenseOptions(), 32)) {
      nwCheck.setCheckHostPolicy(2);
      if (flag) nwCheck.setCheckHostPolicy(nwCheck.getDefaultCheckHostPolicy());
    } else nwCheck.setCheckHostPolicy(nwCheck.getDefaultCheckHostPolicy());
    nwCheck.check();
  }

  protected void disallowSeveralInstances(License i_license) {
    NetworkCheck nwCheck = getNetworkCheck();
    nwCheck.setProductID(i_license.getProduct());
    nwCheck.setLicenseNumber(i_license.getLicenseNumber());
    nwCheck.setNumberCopies(1);
    nwCheck.setSignature(getSignature() != null ? getSignature() : i_license.getLicenseNumber());
    nwCheck.setCheckHostPolicy(1);
    nwCheck.check();
  }

  public void stopNetworkCheck() {
    if (fNetworkCheck != null) fNetworkCheck.stop();
  }

  public int getNetworkCheckHostPolicy() {
    return getNetworkCheck().getCheckHostPolicy();
  }

  public void setNetworkCheckHostPolicy(int locking) {
    getNetworkCheck().setCheckHostPolicy(locking);
  }

  public NetworkCheck getNetworkCheck() {
    if (fNetworkCheck == null) {
      fNetworkCheck = new NetworkCheck();
      fNetworkCheck.addNetworkCheckListener(this);
    }
    return fNetworkCheck;
  }

  protected void fireNumberCopiesViolation(LicenseHost i_source, License i_license, int i_numberCopies) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).numberCopiesViolation(i_source, i_license, i_numberCopies);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseAboutToExpire(LicenseHost source, License license, int daysLeft) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseAboutToExpire(source, license, daysLeft);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseNeedLock(LicenseHost source, License license, int daysLeft) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseNeedLock(source, license, daysLeft);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseLockExpired(LicenseHost source, License license, String message) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseLockExpired(source, license, message);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseLockRevoked(LicenseHost source, License license, String message) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseLockRevoked(source, license, message);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseUseLimitAboutReach(LicenseHost source, License license, int usesLeft) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseUseLimitAboutReach(source, license, usesLeft);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseLockViolation(LicenseHost source, License license) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseLockViolation(source, license);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseNotActivated(LicenseHost source, License license) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseNotActivated(source, license);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseNotLocked(LicenseHost source, License license, String message) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseNotLocked(source, license, message);
        if (flag) break;
      }
    }
  }

  protected void fireLicenseNeedActivation(LicenseHost source, License license, int daysLeft) {
    if (fLicenseHostListeners != null) {
      int j;
      int k;
      for (j = 0, k = fLicenseHostListeners.size(); j < k; j++) {
        ((LicenseHostListener) fLicenseHostListeners.elementAt(j)).licenseNeedActivation(source, license, daysLeft);
        if (flag) break;
      }
    }
  }

  public boolean isAutoIncUseCount() {
    return fAutoIncUseCount;
  }

  public void setAutoIncUseCount(boolean autoIncUseCount) {
    fAutoIncUseCount = autoIncUseCount;
  }

  protected void setLicenseState(LicenseImpl license, int newState) {
    super.setLicenseState(license, newState);
    // cases fall through to the following ones only while flag is set
    switch (newState) {
      case 7:
        fireLicenseNotLocked(this, license, fLicensingServiceSupport.getLockResult().getMessage());
        if (!flag) break;
      case 5:
        fireLicenseNotActivated(this, license);
        if (!flag) break;
      case 6:
        fireLicenseLockViolation(this, license);
        if (!flag) break;
      case 2:
        if (this.isAutoIncUseCount()) {
          setUseCount(license, getUseCount(license) + 1);
          this.setAutoIncUseCount(false);
        }
    }
  }

  protected boolean fAutoIncUseCount = true;
  protected String fSignature;
  protected NetworkCheck fNetworkCheck;
  protected boolean fNetworkCheckEnabled = true;
  public static final int LOCK_MAC_ADDRESS = 1 << 0;
  public static final int LOCK_USER = 1 << 1;
  public static final int LOCK_IP_ADDRESS = 1 << 2;
  public static final int LOCK_HOST = 1 << 3;
  public static final int LOCK_CPU_NUMBER = 1 << 4;
  public static final int LOCK_INSTALL_ID = 1 << 5;
  public static final int LOCK_ALL = LOCK_MAC_ADDRESS | LOCK_USER | LOCK_IP_ADDRESS | LOCK_HOST | LOCK_CPU_NUMBER | LOCK_INSTALL_ID;

  public void numberCopiesViolation(NetworkCheck networkCheck, int activeCopies) {
    fireNumberCopiesViolation(this, this.getLicense(), activeCopies);
  }

  public String getActivationKey() {
    LicenseImpl license = (LicenseImpl) getLicense();
    if (license == null) throw new IllegalStateException(STRINGS[15]);
    String activationKey;
    if (BitTools.checkBit(license.getLicenseOptions(), 1)) {
      activationKey = getActivationKey(license);
      if (!flag) return activationKey;
    }
    if (BitTools.checkBit(license.getLicenseOptions(), 2)) {
      activationKey = getActivationLockKey(license);
      if (!flag) return activationKey;
    }
    throw new IllegalStateException(STRINGS[14]);
  }

  public String getActivationKey(LicenseImpl license) {
    return getActivationKey(license.getLicenseNumber());
  }

  public String getActivationKey(String licenseNumber) {
    return getActivationKey(composeActivationKey(licenseNumber), this.getActivationKeyChars());
  }

  protected long composeActivationKey(String licenseNumber) {
    return licenseNumber.hashCode() + getActivationNumber(licenseNumber);
  }

  public int getActivationLockOptions() {
    return fActivationLockOptions;
  }

  public void setActivationLockOptions(int activationLockOptions) {
    if (activationLockOptions < LOCK_MAC_ADDRESS || activationLockOptions > LOCK_ALL)
      throw new IllegalArgumentException(STRINGS[8] + activationLockOptions);
    fActivationLockOptions = activationLockOptions;
  }

  protected int fActivationLockOptions = LOCK_MAC_ADDRESS;
  protected static final char[] ACTIVATION_KEY_CHARS_STRIPPED;
  protected static final char[] ACTIVATION_KEY_CHARS;

  public String getActivationLockKey(LicenseImpl license) {
    return getActivationLockKey(license.getLicenseNumber());
  }

  protected String[] getActivationLockKeys(LicenseImpl license) {
    return getActivationLockKeys(license.getLicenseNumber());
  }

  public String getActivationLockKey(String licenseNumber) {
    return getActivationKey(composeActivationLockKey(licenseNumber, getActivationLockKey()), this.getActivationKeyChars());
  }

  protected String[] getActivationLockKeys(String licenseNumber) {
    long[] lockKeys = getActivationLockKeys();
    final String[] lockKeyStrings = new String[lockKeys.length];
    for (int i = 0; i < lockKeyStrings.length; i++) {
      lockKeyStrings[i] = getActivationKey(composeActivationLockKey(licenseNumber, lockKeys[i]), this.getActivationKeyChars());
      if (flag) break;
    }
    return lockKeyStrings;
  }

  protected long composeActivationLockKey(String licenseNumber, long lockKey) {
    return licenseNumber.hashCode() + lockKey + getActivationNumber(licenseNumber);
  }

  protected char[] getActivationKeyChars() {
    return getActivationKeyChars(this.isUseStrippedActivationKeyChars());
  }

  public static char[] getActivationKeyChars(boolean stripped) {
    return stripped ? ACTIVATION_KEY_CHARS_STRIPPED : ACTIVATION_KEY_CHARS;
  }

  protected long[] getActivationLockKeys() {
    long[] lockKeys;
    if (BitTools.checkBit(fActivationLockOptions, LOCK_MAC_ADDRESS)) {
      lockKeys = getContext().getMACAddresses();
      if (flag) lockKeys = new long[1];
    } else {
      lockKeys = new long[1];
    }
    for (int i = 0; i < lockKeys.length; i++) {
      lockKeys[i] = applyGeneralLockAttributes(lockKeys[i]);
      if (flag) break;
    }
    return lockKeys;
  }

  private long applyGeneralLockAttributes(long lockKey) {
    if (BitTools.checkBit(fActivationLockOptions, LOCK_USER))
      lockKey += getContext().getUserName().hashCode();
    if (BitTools.checkBit(fActivationLockOptions, LOCK_CPU_NUMBER))
      lockKey += getContext().getAvailableProcessors();
    if (BitTools.checkBit(fActivationLockOptions, LOCK_INSTALL_ID))
      lockKey += getContext().getInstallID();

    try {
      if (BitTools.checkBit(fActivationLockOptions, LOCK_IP_ADDRESS))
        lockKey += getContext().getIPAddress().hashCode();
      if (BitTools.checkBit(fActivationLockOptions, LOCK_HOST))
        lockKey += getContext().getHostName().hashCode();
    } catch (Exception xe) {
      error(xe);
    }

    return lockKey;
  }

  protected long getActivationLockKey() {
    long[] keys = this.getActivationLockKeys();
    return keys != null && keys.length > 0 ? keys[0] : 0;
  }

  protected boolean checkSystemDateTrick() {
    boolean correct = true;
    if (this.isCheckPreviousShutdownDate()) {
      Date previousShutdownDate = getPreviousShutdownDate();
      if (previousShutdownDate != null) {
        long hoursDiffernce = CalendarUtil.getHoursDifferenceInt(new Date(), previousShutdownDate);
        correct = hoursDiffernce >= 0;
      }
    }
    return correct;
  }

  public int getActivationDaysLeft(License i_license) {
    return this.getDaysLeft(i_license, i_license.getActivationGracePeriod());
  }

  protected int getDaysLeft(License i_license, int i_gracePeriod) {
    int daysLeft = 0;
    if (i_gracePeriod != -1) {
      try {
        Date firstLaunch = this.getFirstLaunchDate(i_license);
        if (firstLaunch != null) {
          if (checkSystemDateTrick()) {
            daysLeft = i_gracePeriod - CalendarUtil.getDaysDifferenceInt(new Date(), firstLaunch);
          }
        }
      } catch (Exception e) {
        error(e);
      }
    }
    return daysLeft;
  }

  public int getLockDaysLeft(License i_license) {
    return this.getDaysLeft(i_license, i_license.getLockGracePeriod());
  }

  protected boolean checkActivationGracePeriod(LicenseImpl i_license) {
    int daysLeft = this.getActivationDaysLeft(i_license);
    boolean isLicenseValid = daysLeft > 0;
    if (isLicenseValid) {
      fireLicenseNeedActivation(this, i_license, daysLeft);
    }
    return isLicenseValid;
  }

  protected boolean checkLockGracePeriod(LicenseImpl i_license) {
    int daysLeft = this.getLockDaysLeft(i_license);
    boolean isLicenseValid = daysLeft > 0;
    if (isLicenseValid) {
      fireLicenseNeedLock(this, i_license, daysLeft);
    }
    return isLicenseValid;
  }

  protected boolean checkActivation(LicenseImpl license) {
    boolean valid = true;
    if (license.getUserLicensingModel() == 3
            || license.getUserLicensingModel() == 0) {
      if (BitTools.checkBit(license.getLicenseOptions(), 1)) {
        valid = checkActivationImpl(license, valid);
        if (!flag) return valid;
      }

      if (BitTools.checkBit(license.getLicenseOptions(), 2)) {
        valid = checkActivationLockImpl(license, valid);
      }
    }
    return valid;
  }

  protected boolean checkActivationLockImpl(LicenseImpl i_license, final boolean i_valid) throws LicenseOutdatedException {
    boolean valid = i_valid;
    String alk = i_license.getProperty(STRINGS[0], "");
    if (alk.equals("")) {
      String emptyAlk = this.getActivationLockKey(i_license);
      if (fIssueResolver == null || !fIssueResolver.resolveLicenseMissingActivation(this, emptyAlk)) {
        valid = this.checkActivationGracePeriod(i_license);
        if (!valid) this.setLicenseState(i_license, 5);
      } else {
        throw new LicenseOutdatedException();
      }
      if (!flag) return valid;
    }

    String[] activationLockKeys = getActivationLockKeys(i_license);
    boolean found = false;
    for (int i1 = 0; !found && i1 < activationLockKeys.length; i1++) {
      if (alk.equals(activationLockKeys[i1])) {
        found = true;
      }
      if (flag) break;
    }
    if (!found) {
      if (fIssueResolver == null || !fIssueResolver.resolveLicenseActivationLockViolation(this)) {
        valid = false;
        this.setLicenseState(i_license, 6);
      } else {
        throw new LicenseOutdatedException();
      }
    }
    return valid;
  }

  protected boolean checkActivationImpl(LicenseImpl i_license, final boolean i_valid) throws LicenseOutdatedException {
    boolean valid = i_valid;
    String ak = this.getActivationKey(i_license);
    if (!ak.equals(i_license.getProperty(STRINGS[0], null))) {
      if (fIssueResolver == null || !fIssueResolver.resolveLicenseMissingActivation(this, ak)) {
        valid = this.checkActivationGracePeriod(i_license);
        if (!valid) this.setLicenseState(i_license, 5);
      } else {
        throw new LicenseOutdatedException();
      }
    }

    return valid;
  }

  protected boolean checkLicenseLock(LicenseImpl i_license) {
    boolean isLicenseValid = true;
    if (i_license.getUserLicensingModel() == 4
            || i_license.getUserLicensingModel() == 5) {
      isLicenseValid = checkLicenseLockImpl(i_license);
      if (!isLicenseValid) {
        if (fIssueResolver != null) {
          isLicenseValid = fIssueResolver.resolveLicenseNotLocked(this);
        }
        if (!isLicenseValid) {
          if (!this.checkLockGracePeriod(i_license)) {
            this.setLicenseState(i_license, 7);
            if (flag) isLicenseValid = true;
          } else {
            isLicenseValid = true;
          }
        }
      }
    }
    return isLicenseValid;
  }

  protected boolean checkLicenseLockImpl(License i_License) {
    return this.lockLicense();
  }

  public LicensingServiceSupport getLicensingServiceSupport() {
    return fLicensingServiceSupport;
  }

  public boolean lockLicense() {
    return this.fLicensingServiceSupport.lockLicense(false);
  }

  public boolean unlockLicense() {
    return this.fLicensingServiceSupport.unlockLicense();
  }

  protected long getMACAddress() {
    return getContext().getMACAddress();
  }

  protected long[] getMACAddresses() {
    return getContext().getMACAddresses();
  }

  public static void setNativeLibFolder(File nativeLibFolder) {
    LicenseHostProContext.setNativeLibFolder(nativeLibFolder);
  }

  public boolean isUseStrippedActivationKeyChars() {
    return fUseStrippedActivationKeyChars;
  }

  public void setUseStrippedActivationKeyChars(boolean useStrippedActivationKeyChars) {
    fUseStrippedActivationKeyChars = useStrippedActivationKeyChars;
  }

  protected boolean fUseStrippedActivationKeyChars = false;
  protected static final String ACTIVATION_KEY_PATTERN;
  protected static final char ACTIVATION_KEY_PATTERN_CHAR = '#';

  protected static String getActivationKey(long value) {
    return getActivationKey(value, ACTIVATION_KEY_CHARS);
  }

  protected static String getActivationKey(long value, char[] activationKeyChars) {
    return getActivationKey(String.valueOf(value).getBytes(), activationKeyChars);
  }

  public static String getActivationKey(byte[] bytes, char[] activationKeyChars) {
    StringBuffer sbSignature = new StringBuffer(ACTIVATION_KEY_PATTERN);
    int signatureLength = sbSignature.length();
    int charIdx = 0;
    for (int i = 0, sIdx = 0; i < bytes.length && sIdx < signatureLength; i++) {
      charIdx += Math.abs(bytes[i]);
      while (charIdx >= activationKeyChars.length) {
        charIdx = charIdx - activationKeyChars.length;
        if (flag) break;
      }

      while (sbSignature.charAt(sIdx) != ACTIVATION_KEY_PATTERN_CHAR && sIdx < signatureLength) {
        sIdx++;
        if (flag) break;
      }

      sbSignature.setCharAt(sIdx, activationKeyChars[charIdx]);
      if (i == bytes.length - 1) {
        i = -1;
      }
      sIdx++;
      if (flag) break;
    }
    return sbSignature.toString();
  }

  public Date getPreviousShutdownDate() {
    return this.loadSecretStorageDateProperty(STRINGS[7], false, null, false);
  }

  protected void setPreviousShutdownDate(Date date) {
    this.saveSecretStorageProperty(STRINGS[7], date != null ? String.valueOf(date.getTime()) : null);
  }

  public boolean isCheckPreviousShutdownDate() {
    return fCheckPreviousShutdownDate;
  }

  public void setCheckPreviousShutdownDate(boolean checkPreviousShutdownDate) {
    if (fCheckPreviousShutdownDate != checkPreviousShutdownDate) {
      fCheckPreviousShutdownDate = checkPreviousShutdownDate;
      if (fCheckPreviousShutdownDate && !this.isMaintainPreviousShutdownDate()) {
        this.setMaintainPreviousShutdownDate(true);
      }
    }
  }

  public boolean isMaintainPreviousShutdownDate() {
    return fMaintainPreviousShutdownDate;
  }

  public void setMaintainPreviousShutdownDate(boolean maintainPreviousShutdownDate) {
    try {
      if (fMaintainPreviousShutdownDate != maintainPreviousShutdownDate) {
        if (fMaintainPreviousShutdownDate) {
          Runtime.getRuntime().removeShutdownHook(fShutdownHook);
        }
        fMaintainPreviousShutdownDate = maintainPreviousShutdownDate;
        if (fMaintainPreviousShutdownDate) {
          Runtime.getRuntime().addShutdownHook(fShutdownHook);
        }
      }
    } catch (Exception e) {
    }/*intentionally*/
  }

  protected LicensingServiceSupport fLicensingServiceSupport = new LicensingServiceSupport(this);

  public void release() {
    super.release();
    fLicensingServiceSupport.release();
    this.stopNetworkCheck();
    this.setMaintainPreviousShutdownDate(false);
  }

  protected boolean fMaintainPreviousShutdownDate = false;
  protected Thread fShutdownHook = new Thread() {
    public void run() {
      LicenseHostPro.this.setPreviousShutdownDate(new Date());
    }
  };
  protected boolean fCheckPreviousShutdownDate = false;

  protected boolean checkPreviousShutdownDate() {
    boolean correct = true;
    if (this.isCheckPreviousShutdownDate()) {
      Date previousShutdownDate = this.getPreviousShutdownDate();
      if (previousShutdownDate != null) {
        correct = System.currentTimeMillis() > previousShutdownDate.getTime();
      }
    }
    return correct;
  }

  protected static String getUseCountPropertyName(License i_license) {
    return STRINGS[1] + i_license.getLicenseNumber() + "";
  }

  protected int getUseCount(License i_license) {
    return loadSecretStorageIntProperty(getUseCountPropertyName(i_license), true, 0L, false);
  }

  protected void setUseCount(License i_license, int i_count) {
    saveSecretStorageProperty(getUseCountPropertyName(i_license), String.valueOf(i_count));
  }

  public void incUseCount() {
    License license = this.getLicense();
    setUseCount(license, this.getUseCount(license) + 1);
  }

  protected static String getFirstLaunchDatePropertyName(License i_license) {
    return STRINGS[10] + i_license.getLicenseNumber() + "";
  }

  protected Date getFirstLaunchDate(License i_license) {
    return this.loadSecretStorageDateProperty(getFirstLaunchDatePropertyName(i_license), true, null, false);
  }

  protected void setFirstLaunchDate(License i_license, Date firstLaunchDate) {
    this.saveSecretStorageProperty(getFirstLaunchDatePropertyName(i_license), String.valueOf(firstLaunchDate.getTime()));
  }

  protected static String getActivationNumberPropertyName(String licenseNumber) {
    return STRINGS[4] + licenseNumber + "";
  }

  protected int getActivationNumber(String licenseNumber) {
    return getContext().getActivationNumber(licenseNumber);
  }

  protected void setActivationNumber(String licenseNumber, int number) {
    getContext().setActivationNumber(licenseNumber, number);
  }

  private final String getDeactivationKey(License i_license, boolean i_latest) {
    byte[] decryptKeyBytes = this.getLicenseReader().getDecryptKeyBytes();
    long decryptKey = 0;
    for (int i = 0; i < decryptKeyBytes.length; i++) {
      decryptKey += decryptKeyBytes[i];
      if (flag) break;
    }
    String signature = (i_latest ? STRINGS[13] : STRINGS[12]) + String.valueOf(decryptKey + (i_license.getProperty(STRINGS[0], "")).hashCode());
    return getActivationKey(signature.getBytes(), getActivationKeyChars(true));
  }

  public boolean canDeactivateLicense() {
    License license = getLicense(false);
    return license != null && license.getLicenseType() == 3 && license.getLicenseState() == 2
            && (BitTools.checkBit(license.getLicenseOptions(), 1)
            || BitTools.checkBit(license.getLicenseOptions(), 2))
            && !StringUtils.noValue(license.getProperty(STRINGS[0], null));
  }

  public String deactivateLicense() {
    boolean latest;
    String deactivationKey;
    LicenseImpl license = (LicenseImpl) getLicense(false);
    String licenseNumber = license.getLicenseNumber();
    int an = this.getActivationNumber(licenseNumber);
    an++;
    this.setActivationNumber(licenseNumber, an);
    latest = an == this.getActivationNumber(licenseNumber);
    if (latest) {
      license.setLicenseState(5);
    }
    deactivationKey = this.getDeactivationKey(license, latest);
    if (latest) {
      this.setLatestDeactivationKey(license, deactivationKey);
      this.setLatestActivationKey(license, license.getActivationKey());
    }
    return deactivationKey;
  }

  protected int getInstallID() {
    return this.getContext().getInstallID();
  }

  public LicenseHostProContext getContext() {
    return fContext;
  }

  public void setContext(LicenseHostProContext context) {
    if (context == null) throw new IllegalArgumentException(STRINGS[16]);
    fContext = context;
  }

  public void setVerbose(boolean verbose) {
    super.setVerbose(verbose);
    fContext.setVerbose(verbose);
  }

  public String getLicenseExpireInfo(License license) {
    String licenseExpireInfo = null;
    if (license.getLicenseState() != 3) {
      Date licenseExpirationDate = getLicenseExpirationDate(true);
      if (licenseExpirationDate != null) {
        licenseExpireInfo = DATE_FORMAT.format(licenseExpirationDate);
      }
      int usesLeft = getUseCountLeft(license);
      if (usesLeft >= 0) {
        if (usesLeft == 0) {
          if (licenseExpireInfo != null) {
            licenseExpireInfo += res.getString(STRINGS[3]);
            if (!flag) return licenseExpireInfo;
          }
          licenseExpireInfo = res.getString(STRINGS[2]);
          if (!flag) return licenseExpireInfo;
        }
        if (licenseExpireInfo != null) {
          licenseExpireInfo += FMT_OR_USAGES_LEFT.format(new Object[]{new Integer(usesLeft)});
          if (!flag) return licenseExpireInfo;
        }

        licenseExpireInfo = FMT_USAGES_LEFT.format(new Object[]{new Integer(usesLeft)});
      }
    }
    return licenseExpireInfo;
  }

  protected LicenseHostProContext fContext = new LicenseHostProContext(this);
  protected static final MessageFormat FMT_OR_USAGES_LEFT;
  protected static final MessageFormat FMT_USAGES_LEFT;

  public void setLicenseReader(LicenseReader licenseReader) {
    if (fLicenseReader != null) {
      fLicenseReader.removeLicenseReaderListener(getLicenseReaderListener());
    }
    super.setLicenseReader(licenseReader);
    if (fLicenseReader != null) {
      fLicenseReader.addLicenseReaderListener(getLicenseReaderListener());
    }
  }

  protected LicenseReaderListener fLicenseReaderListener;

  protected LicenseReaderListener getLicenseReaderListener() {
    if (fLicenseReaderListener == null) {
      fLicenseReaderListener = new LicenseAdapter(false) {
        public void licenseAboutToRead(LicenseReader licenseReader, String licExpr) {
          LicenseHostPro.this.stopNetworkCheck();
        }
      };
    }
    return fLicenseReaderListener;
  }

  protected static String getLatestDeactivationKeyPropertyName(License i_license) {
    return STRINGS[17] + i_license.getLicenseNumber() + "";
  }

  public String getLatestDeactivationKey() {
    License license = this.getLicense();
    return license != null ? getLatestDeactivationKey(license) : null;
  }

  protected String getLatestDeactivationKey(License license) {
    return this.loadSecretStorageProperty(getLatestDeactivationKeyPropertyName(license), null);
  }

  protected void setLatestDeactivationKey(License license, String deactivationKey) {
    this.saveSecretStorageProperty(getLatestDeactivationKeyPropertyName(license), deactivationKey);
  }

  protected static String getLatestActivationKeyPropertyName(License i_license) {
    return STRINGS[9] + i_license.getLicenseNumber() + "";
  }

  public String getLatestActivationKey() {
    License license = this.getLicense();
    return license != null ? getLatestActivationKey(license) : null;
  }

  protected String getLatestActivationKey(License license) {
    return this.loadSecretStorageProperty(getLatestActivationKeyPropertyName(license), null);
  }

  protected void setLatestActivationKey(License license, String activationKey) {
    this.saveSecretStorageProperty(getLatestActivationKeyPropertyName(license), activationKey);
  }

  static ResourceBundle res;
  public static boolean flag;
  private static final String[] STRINGS = new String[21];

  static {
    PROPERTY_LICENSING_SERVER_ADDRESS = decode(prepare("\u0013r/ad\fr\"cY\u001ai:ax>\u007f(vo\fh"));
    ACTIVATION_KEY_PATTERN = decode(prepare("\\8o')R8o')\\6o')\\8a')\\8o"));
    PROPERTY_INSTALL_ID = decode(prepare("\u0016u?pk\u0013w\u0005@"));
    PROPERTY_LATEST_ACTIVATION_KEY = decode(prepare("\u0013z8ay\u000bZ/pc\tz8me\u0011P)}$"));
    PROPERTY_USE_COUNT = decode(prepare("\nh)Ge\nu8*"));
    PROPERTY_LATEST_DEACTIVATION_KEY = decode(prepare("\u0013z8ay\u000b_)ei\u000br:e~\u0016t\"Oo\u00065"));
    PROPERTY_ACTIVATION_NUMBER = decode(prepare("\u001ex8m\u007c\u001eo%kd1n!fo\r5"));
    PROPERTY_FIRST_LAUNCH_DATE = decode(prepare("\u0019r>w~3z9ji\u0017_-poQ"));
    PROPERTY_CLEAR_PREVIOUS_SHUTDOWN_DATE = decode(prepare("\u001cw)ex/i)rc\u0010n?Wb\no(k}\u0011_-po"));
    STRINGS[0] = decode(prepare("\u001ex8m\u007c\u001eo%kd4~5"));
    STRINGS[1] = decode(prepare("\nh)Ge\nu8*"));
    STRINGS[2] = decode(prepare("1t\u0013qy\u001ah\u0013ho\u0019o"));
    STRINGS[3] = decode(prepare(">u([d\u0010D9wo\fD al\u000b"));
    STRINGS[4] = decode(prepare("\u001ex8m\u007c\u001eo%kd1n!fo\r5"));
    STRINGS[5] = decode(prepare("\u0012z4Qy\u001ah"));
    STRINGS[6] = decode(prepare("\u0018i-go*h)w"));
    STRINGS[7] = decode(prepare("\u000fi)rc\u0010n?Wb\no(k}\u0011_-po"));
    STRINGS[8] = decode(prepare("6u:ef\u0016\u007flei\u000br:e~\u0016t\"$f\u0010x'$e\u000fo%kd\f!l"));
    STRINGS[9] = decode(prepare("\u0013z8ay\u000bZ/pc\tz8me\u0011P)}$"));
    STRINGS[10] = decode(prepare("\u0019r>w~3z9ji\u0017_-poQ"));
    STRINGS[11] = decode(prepare("\u001cw)ex/i)rc\u0010n?Wb\no(k}\u0011_-po"));
    STRINGS[12] = decode(prepare(";P"));
    STRINGS[13] = decode(prepare("3_\u0007"));
    STRINGS[14] = decode(prepare("+s)$f\u0016x)jy\u001a;>a{\nr>ay_u)m~\u0017~>$k\u001co%rk\u000br#j*\u0011t>$k\u001co%rk\u000br#j*\u0013t/o"));
    STRINGS[15] = decode(prepare("1tlhc\u001c~\"wo_r?$f\u0010z(an"));
    STRINGS[16] = decode(prepare("+s)$i\u0010u8ar\u000b;!qy\u000b;\"k~_y)$d\nw "));
    STRINGS[17] = decode(prepare("\u0013z8ay\u000b_)ei\u000br:e~\u0016t\"Oo\u00065"));
    STRINGS[18] = decode(prepare("*h)wU\u0013~*p"));
    STRINGS[19] = decode(prepare("0i\u0013qy\u001ah\u0013ho\u0019o"));
    STRINGS[20] = decode(prepare("\u0013r."));
    res = ResourceBundle.getBundle(decode(prepare("\u001ct!*\u0060\u000f5<ve\u000b~/pc\u0010ubt\u007f\u001d5<veQI)w")));
    try {
      setNativeLibFolder(new File(STRINGS[20]));
    } catch (NoClassDefFoundError noClassDefFoundError) {
      System.err.println(decode(prepare("3r/ad\f~\u0004ky\u000bK>k0_u-pc\t~lw\u007f\u000fk#v~_r?$d\u0010ole\u007c\u001er eh\u0013~v$")) + noClassDefFoundError.getMessage());
    }
    ACTIVATION_KEY_CHARS_STRIPPED = new char[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '2', '3', '4', '5', '6', '7', '8', '9'
    };
    ACTIVATION_KEY_CHARS = new char[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };
    FMT_OR_USAGES_LEFT = new MessageFormat(res.getString(STRINGS[19]));
    FMT_USAGES_LEFT = new MessageFormat(res.getString(STRINGS[18]));
  }

  // first step of decoding the stored strings: single-char strings get their char XOR-ed
  private static char[] prepare(String s) {
    char[] cs = s.toCharArray();
    if (cs.length < 2) {
      cs[0] ^= 0xa;
    }
    return cs;
  }

  // second step of decoding the stored strings: XOR with a repeating five-value key
  private static String decode(char[] cs) {
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 127;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 4;
          break;
        default:
          key = 10;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }
}
