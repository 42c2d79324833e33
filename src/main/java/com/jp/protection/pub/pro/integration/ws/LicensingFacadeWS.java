package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import dev.beans.BeanTools;
import dev.entities.Customer;
import dev.util.StringUtils;

import java.net.InetAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.axis.AxisFault;

/**
 * Access to the web service features of the registration server.
 */
public class LicensingFacadeWS implements LicensingFacade
{
    /**
     * Registration Server Access Point.
     */
    protected LicensingFacade_PortType fLicensingFacade;
    protected String fLogin;
    protected String fPassword;

    public final static String PROPERTIES_LICENSE_INFO[] = { 
        toString(toXorChars("\u0018\u0006\u000fqv\u000b\u0000")),
        toString(toXorChars("\u0018\u0006\u000fqv\u000b\u00006pq\u001b\u001d\u000f{")),
        toString(toXorChars("\u0004\u001d\u0003pm\u001b\u00114ls\r")),
        toString(toXorChars("\u0004\u001d\u0003pm\u001b\u0011/ew\u0001\u001b\u000ef")),
        toString(toXorChars("\u001d\u0007\u0005gO\u0001\u0017\u0005{p\u0001\u001a\u0007Xl\f\u0011\f")),
        toString(toXorChars("\u0006\u0001\rwf\u001a7\u000fej\r\u0007")),
        toString(toXorChars("\u000f\u0006\u0001vf8\u0011\u0012\u007cl\f")),
        toString(toXorChars("\t\u0017\u0014\u007cu\t\u0000\tzm/\u0006\u0001vf8\u0011\u0012\u007cl\f")),
        toString(toXorChars("\u0004\u001b\u0003~D\u001a\u0015\u0003pS\r\u0006\tzg"))
    };

    public final static String PROPERTIES_LICENSE_DESCR[] = { 
        toString(toXorChars("\u0003\u0011\u0019")),
        toString(toXorChars("\u0006\u0015\rp")),
        toString(toXorChars("\u0018\u0006\u000fqv\u000b\u0000")),
        toString(toXorChars("\u0018\u0006\u000fqv\u000b\u00006pq\u001b\u001d\u000f{")),
        toString(toXorChars("\u0004\u001d\u0003pm\u001b\u00114ls\r"))
    };

    private final static String strings[] = {
        toString(toXorChars("\u0004\u001b\u0003to\r")),
        toString(toXorChars("\u0000\u001b\u0013aB\f\u0010\u0012pp\u001b")),
        toString(toXorChars("\u001d\u0007\u0005g-\u0006\u0015\rp")),
        toString(toXorChars("\u0000\u001b\u0013aM\t\u0019\u0005")),
        toString(toXorChars("\u001d\u0007\u0005gM\t\u0019\u0005")),
        toString(toXorChars("\u001d\u001a\u000b{l\u001f\u001a")),
        toString(toXorChars("=\u001a\u0001wo\rT\u0014z#\u000b\u0006\u0005tw\rT\u0014}fH\u0018\tvf\u0006\u0007\t{dH\u0012\u0001vb\f\u0011@sl\u001aT")),
        toString(toXorChars("\u000b\u001b\r;i\u0018Z\u0010gl\u001c\u0011\u0003aj\u0007\u001aNyj\u000b\u0011\u000efj\u0006\u0013&t\u0060\t\u0010\u0005@Q$"))
    };

    @SuppressWarnings("unchecked")
    protected HashMap prepareMap(Map parameters)
    {
        HashMap params = parameters != null && !Provider.flag
            ? new HashMap(parameters)
            : new HashMap();

        params.put(strings[0],Locale.getDefault().toString());
        try
        {
            params.put(strings[1],InetAddress.getLocalHost().getHostAddress());

            params.put(strings[3],InetAddress.getLocalHost().getHostName());
            params.put(strings[4],System.getProperty(strings[2], strings[5]));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * @param baseURL may be null. If the corresponding system property is defined,
     * baseURL is ignored and the URL from the system property is used.
     */ 
    public LicensingFacadeWS(URL baseURL)
    {
        boolean flag = Provider.flag;
        URL url = baseURL;
        String alturl = System.getProperty(strings[7], null);
        if(alturl != null)
        {
            try
            {
                url = new URL(alturl);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        try
        {
            LicensingFacadeServiceLocator lfsl = new LicensingFacadeServiceLocator();
            fLicensingFacade = url != null ? lfsl.getLicensingFacade(url) : lfsl.getLicensingFacade();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new IllegalStateException(strings[6] + url);
        }
        if(StringUtils.z)
            Provider.flag = !flag;
    }

    public LicensingFacadeWS(URL url, String login, String password)
    {
        this(url);
        fLogin = login;
        fPassword = password;
    }

    public LicensingFacadeResult getLicense(LicenseDescr descr, Customer user, String productCode, String productKey, Map parameters)
    {
        try
        {
            return convertLicensingFacadeResult(fLicensingFacade.getLicense(convertLicenseDescr(descr),
                convertUser(user),
                (fLogin != null ? fLogin : productCode),
                (fPassword != null ? fPassword : productKey),
                prepareMap(parameters)));
        }
        catch(AxisFault e)
        {
            if(e.detail != null)
                throw new dev.lang.NestedException(e.detail);
            else
                throw new dev.lang.NestedException(e);
        }
        catch(Exception e)
        {
            throw new dev.lang.NestedException(e);
        }
    }

    public LicensingFacadeResult getLicense(String licenseDescrKey, Customer user, String productCode, String productKey, Map parameters)
    {
        try
        {
            return convertLicensingFacadeResult(fLicensingFacade.getLicense(licenseDescrKey,
                convertUser(user),
                (fLogin != null ? fLogin : productCode),
                (fPassword != null ? fPassword : productKey),
                prepareMap(parameters)));
        }
        catch(AxisFault e)
        {
            if(e.detail != null)
                throw new dev.lang.NestedException(e.detail);
            else
                throw new dev.lang.NestedException(e);
        }
        catch(Exception e)
        {
            throw new dev.lang.NestedException(e);
        }
    }

    public String getVersion()
    {
        try
        {
            return fLicensingFacade.getVersion();
        }
        catch(AxisFault e)
        {
            if(e.detail != null)
                throw new dev.lang.NestedException(e.detail);
            else
                throw new dev.lang.NestedException(e);
        }
        catch(Exception e)
        {
            throw new dev.lang.NestedException(e);
        }
    }

    public LicensingFacadeResult getLicense(LicenseInfo licenseInfo, Customer user, String productCode, String productKey, Map parameters)
    {
        try
        {
            return convertLicensingFacadeResult(fLicensingFacade.getLicense(
                convertLicenseInfo(licenseInfo),
                convertUser(user),
                (fLogin != null ? fLogin : productCode),
                (fPassword != null ? fPassword : productKey),
                prepareMap(parameters)));
        }
        catch(AxisFault e)
        {
            if(e.detail != null)
                throw new dev.lang.NestedException(e.detail);
            else
                throw new dev.lang.NestedException(e);
        }
        catch(Exception e)
        {
            throw new dev.lang.NestedException(e);
        }
    }

    public LicensingFacadeResult activateLicense(byte[] licenseBytes, Customer user, String activationCode, String productCode, String productKey, Map parameters)
    {
        try
        {
            return convertLicensingFacadeResult(fLicensingFacade.activateLicense(
                licenseBytes,
                convertUser(user),
                activationCode,
                (fLogin != null ? fLogin : productCode),
                (fPassword != null ? fPassword : productKey),
                prepareMap(parameters)));
        }
        catch(AxisFault e)
        {
            if(e.detail != null)
                throw new dev.lang.NestedException(e.detail);
            else
                throw new dev.lang.NestedException(e);
        }
        catch(Exception e)
        {
            throw new dev.lang.NestedException(e);
        }
    }

    public LicensingFacadeResult deactivateLicense(byte[] licenseBytes, String activationCode, String productCode, String productKey, Map parameters)
    {
        try
        {
            return convertLicensingFacadeResult(fLicensingFacade.deactivateLicense(
                licenseBytes,
                activationCode,
                (fLogin != null ? fLogin : productCode),
                (fPassword != null ? fPassword : productKey),
                prepareMap(parameters)));
        }
        catch(AxisFault e)
        {
            if(e.detail != null)
                throw new dev.lang.NestedException(e.detail);
            else
                throw new dev.lang.NestedException(e);
        }
        catch(Exception e)
        {
            throw new dev.lang.NestedException(e);
        }
    }

    protected com.jp.protection.pub.pro.integration.ws.gen.Customer convertUser(Customer user)
    {
        com.jp.protection.pub.pro.integration.ws.gen.Customer newUser = new com.jp.protection.pub.pro.integration.ws.gen.Customer();
        BeanTools.beanCopy(user,newUser,Customer.PROPERTIES);
        return newUser;
    }

    protected com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo convertLicenseInfo(LicenseInfo licenseInfo)
    {
        com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo newLicenseInfo = new com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo();
        BeanTools.beanCopy(licenseInfo,newLicenseInfo,PROPERTIES_LICENSE_INFO);
        if(licenseInfo.getLicenseIssueDate() != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(licenseInfo.getLicenseIssueDate());
            newLicenseInfo.setLicenseIssueDate(cal);
        }

        if(licenseInfo.getLicenseExpireDate() != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(licenseInfo.getLicenseExpireDate());
            newLicenseInfo.setLicenseExpireDate(cal);
        }
        return newLicenseInfo;
    }

    protected com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr convertLicenseDescr(LicenseDescr licenseDescr)
    {
        com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr newLicenseDescr = new com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr();
        BeanTools.beanCopy(licenseDescr,newLicenseDescr,PROPERTIES_LICENSE_DESCR);
        return newLicenseDescr;
    }

    protected LicensingFacadeResult convertLicensingFacadeResult(com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy result)
    {
        return new LicensingFacadeResult(result.getResult(), 
            LicensingFacadeResultWS_Proxy.getLicenseBytes(result.getLicenseBytes()),
            result.getMessage(),
            result.getDeliveryType());
    }

    // Single-character strings get their only character XORed with 3
    private static char[] toXorChars(String s) { 
        char[] chs=s.toCharArray(); for(;;) { if(chs.length >= 2) return chs;
        else { if(chs.length == 0) return chs; chs[0]^=3; return chs; } }
    }
    
    // XORs every character with a repeating five-value key
    private static String toString(char[] chs) {
        for(int i = 0; i < chs.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0: key = 104; break;
                case 1: key = 116; break;
                case 2: key = 96; break;
                case 3: key = 21; break;
                default: key = 3; break;
            }
            chs[i] = (char)(chs[i] ^ key);
        }
        return new String(chs).intern();
    }

    /**
     * Provider of web service facades.
     */
    public static class Provider extends LicensingFacadeProvider
    {
        protected URL fConnectionURL;
        protected String fLogin;
        protected String fPassword;


        public Provider(URL connectionURL)
        {
            super();
            fConnectionURL = connectionURL;
        }

        public Provider(URL connectionURL, String login, String password)
        {
            super();
            fConnectionURL = connectionURL;
            fLogin = login;
            fPassword = password;
        }

        /**
         * Creates a facade connected to the registration server.
         */
        public LicensingFacade getLicensingFacade()
        {
            return new LicensingFacadeWS(fConnectionURL, fLogin, fPassword);
        }

        public static boolean flag;
    }
}
