/*
 * A mutable bean with the full terms of a licence to request from the registration server through
 * LicensingFacade.getLicense. Its fields match the typed values LicenseImpl reads from a licence
 * file, plus an issue date. Every field starts at zero or null, so nothing here defaults the
 * copies to 1 or the grace periods to -1 as LicenseImpl does, and a caller wanting those values
 * must set them.
 */
package com.jp.protection.pub.pro.integration;

import java.util.Date;

/**
 * The terms of a license requested from the registration server.
 */
public class LicenseInfo
{
    protected int           fProduct;
    protected int           fProductVersion;
    protected int           fLicenseType;
    protected int           fLicenseOptions;
    protected int           fUserLicensingModel;
    /**
     * LicenseImpl treats a licence file without this value as 1 copy, but here an unset value
     * stays 0.
     */
    protected int           fNumberCopies;
    protected int           fGracePeriod;
    protected int           fActivationGracePeriod;
    protected int           fLockGracePeriod;
    /**
     * The date setters keep the caller's Date object and the getters return it as is, so changing
     * that object later also changes these terms.
     */
    protected Date          fLicenseIssueDate;
    protected Date          fLicenseExpireDate;

    public int getProduct() { return fProduct; }
    public void setProduct(int product) { fProduct = product; }
    public int getProductVersion() { return fProductVersion; }
    public void setProductVersion(int productVersion) { fProductVersion = productVersion; }
    public int getLicenseType() { return fLicenseType; }
    public void setLicenseType(int licenseType) { fLicenseType = licenseType; }
    public int getLicenseOptions() { return fLicenseOptions; }
    public void setLicenseOptions(int licenseOptions) { fLicenseOptions = licenseOptions; }
    public int getUserLicensingModel() { return fUserLicensingModel; }
    public void setUserLicensingModel(int userLicensingModel) { fUserLicensingModel = userLicensingModel; }
    public int getNumberCopies() { return fNumberCopies; }
    public void setNumberCopies(int numberCopies) { fNumberCopies = numberCopies; }
    public int getGracePeriod() { return fGracePeriod; }
    public void setGracePeriod(int gracePeriod) { fGracePeriod = gracePeriod; }
    public int getActivationGracePeriod() { return fActivationGracePeriod; }
    public void setActivationGracePeriod(int activationGracePeriod) { fActivationGracePeriod = activationGracePeriod; }
    public int getLockGracePeriod() { return fLockGracePeriod; }
    public void setLockGracePeriod(int lockGracePeriod) { fLockGracePeriod = lockGracePeriod; }
    public Date getLicenseIssueDate() { return fLicenseIssueDate; }
    public void setLicenseIssueDate(Date licenseIssueDate) { fLicenseIssueDate = licenseIssueDate; }
    public Date getLicenseExpireDate() { return fLicenseExpireDate; }
    public void setLicenseExpireDate(Date licenseExpireDate) { fLicenseExpireDate = licenseExpireDate; }
}
