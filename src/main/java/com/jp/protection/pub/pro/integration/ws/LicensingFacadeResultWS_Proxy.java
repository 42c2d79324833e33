/*
 * Holds a licensing call's result code, message, delivery type and license bytes in a form a SOAP
 * layer can carry, keeping the bytes as Base64 text. The copying constructor takes a
 * LicensingFacadeResult and encodes its bytes with getLicenseBytesStr, and the static
 * getLicenseBytes decodes them back, so both helpers pass null through unchanged.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.util.StringUtils;

import org.apache.axis.encoding.Base64;

/**
 * SOAP proxy for LicensingFacadeResult.
 */
public class LicensingFacadeResultWS_Proxy
{
    protected String        fMessage;
    protected int           fResult;
    protected int           fDeliveryType;
    /**
     * Base64-encoded license bytes
     */
    protected String        fLicenseBytes;

    /**
     * Delivery type.
     */
    public int getDeliveryType()
    {
        return fDeliveryType;
    }

    public void setDeliveryType(int deliveryType)
    {
        fDeliveryType = deliveryType;
    }


    /**
     * Additional information.
     */
    public String getMessage()
    {
        return fMessage;
    }

    public void setMessage(String message)
    {
        fMessage = message;
    }

    /**
     * The call result.
     */
    public int getResult()
    {
        return fResult;
    }

    public void setResult(int result)
    {
        fResult = result;
    }


    /**
     * Base64-encoded license bytes
     */
    public String getLicenseBytes()
    {
        return fLicenseBytes;
    }

    public void setLicenseBytes(String licenseBytes)
    {
        fLicenseBytes = licenseBytes;
    }

    /**
     * The no-arg constructor lets bean-style code build an instance and fill it through the
     * setters, starting from result 0 and delivery type 1.
     */
    public LicensingFacadeResultWS_Proxy()
    {
        fResult = 0;
        fDeliveryType = 1;
    }

    public LicensingFacadeResultWS_Proxy(LicensingFacadeResult result)
    {
        // Defaults come first, then every field is overwritten from the source result.
        this();
        boolean flag = LicensingFacadeWS.Provider.flag;
        setResult(result.getResult());
        setMessage(result.getMessage());
        // Raw bytes become Base64 text here; a null byte array stays null.
        setLicenseBytes(getLicenseBytesStr(result.getLicenseBytes()));
        setDeliveryType(result.getDeliveryType());
        if(flag)
            StringUtils.z = !StringUtils.z;
    }

    /**
     * This constructor expects licenseBytes already Base64-encoded and stores it as given, without
     * encoding it again.
     */
    public LicensingFacadeResultWS_Proxy(int result, String licenseBytes, String message, int deliveryType)
    {
        // Set value
        fResult = result;
        fMessage = message;
        fLicenseBytes = licenseBytes;
        fDeliveryType = deliveryType;
    }

    /**
     * Decodes a Base64 string into license bytes.
     */
    public static byte[] getLicenseBytes(String licenseBytes)
    {
        // This reverses getLicenseBytesStr, so encoding some bytes and decoding the text yields
        // equal bytes.
        return licenseBytes != null ? Base64.decode(licenseBytes) : null;
    }

    /**
     * Encodes license bytes as a Base64 string.
     */
    public static String getLicenseBytesStr(byte[] licenseBytes)
    {
        return licenseBytes != null ? Base64.encode(licenseBytes) : null;
    }
}
