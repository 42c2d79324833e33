/*
 * A mutable bean naming one licence the registration server offers, with its key, display name and
 * the product, version and licence type codes. LicensingFacade.getLicense accepts either this bean
 * or just its key string to request that licence.
 */
package com.jp.protection.pub.pro.integration;

/**
 * Describes a license offered by the registration server.
 */
public class LicenseDescr
{
    protected String        fKey;
    protected String        fName;
    protected int           fProduct;
    protected int           fProductVersion;
    protected int           fLicenseType;

    public String getKey() { return fKey; }
    public void setKey(String key) { fKey = key; }
    public String getName() { return fName; }
    public void setName(String name) { fName = name; }
    public int getProduct() { return fProduct; }
    public void setProduct(int product) { fProduct = product; }
    public int getProductVersion() { return fProductVersion; }
    public void setProductVersion(int productVersion) { fProductVersion = productVersion; }
    public int getLicenseType() { return fLicenseType; }
    public void setLicenseType(int licenseType) { fLicenseType = licenseType; }
}
