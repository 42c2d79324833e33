package com.jp.protection.pub.pro.integration;

/**
 * Answer of the registration server.
 */
public class LicensingFacadeResult
{
    protected int           fResult;
    protected byte[]        fLicenseBytes;
    protected String        fMessage;
    protected int           fDeliveryType;

    /**
     * The byte array is kept as given, not copied; getLicenseBytes hands out this same array, so
     * callers share it.
     */
    public LicensingFacadeResult(int result, byte[] licenseBytes, String message, int deliveryType)
    {
        fResult = result;
        fLicenseBytes = licenseBytes;
        fMessage = message;
        fDeliveryType = deliveryType;
    }

    /**
     * The call result: 1 on success.
     */
    public int getResult()
    {
        return fResult;
    }

    public byte[] getLicenseBytes()
    {
        return fLicenseBytes;
    }

    /**
     * Additional information.
     */
    public String getMessage()
    {
        return fMessage;
    }

    /**
     * Delivery type: 2 when the license is sent by e-mail.
     */
    public int getDeliveryType()
    {
        return fDeliveryType;
    }
}
