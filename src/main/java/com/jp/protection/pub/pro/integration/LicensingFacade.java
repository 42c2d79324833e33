package com.jp.protection.pub.pro.integration;

import dev.entities.Customer;

import java.util.Map;

/**
 * Operations of the registration server: getting, activating and deactivating licenses.
 * productCode and productKey identify the calling product; failures come as dev.lang.NestedException.
 */
public interface LicensingFacade
{
    /**
     * The three getLicense forms differ only in how the licence is chosen: a descriptor, a
     * descriptor key, or explicit terms.
     */
    public LicensingFacadeResult getLicense(LicenseDescr descr, Customer user, String productCode, String productKey, Map parameters);

    public LicensingFacadeResult getLicense(String licenseDescrKey, Customer user, String productCode, String productKey, Map parameters);

    public LicensingFacadeResult getLicense(LicenseInfo licenseInfo, Customer user, String productCode, String productKey, Map parameters);

    public String getVersion();

    public LicensingFacadeResult activateLicense(byte[] licenseBytes, Customer user, String activationCode, String productCode, String productKey, Map parameters);

    /**
     * Unlike activateLicense, this takes no Customer.
     */
    public LicensingFacadeResult deactivateLicense(byte[] licenseBytes, String activationCode, String productCode, String productKey, Map parameters);
}
