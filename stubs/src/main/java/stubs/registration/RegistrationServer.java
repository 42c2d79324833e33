package stubs.registration;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.gen.Customer;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Stand-in for the vendor's registration server (test and try-out use only, not part of the library).
 * Serves the LicensingFacade web service of LicensingFacade.wsdl with Axis 1.4's SimpleAxisServer on
 * 127.0.0.1, at http://127.0.0.1:PORT/axis/services/LicensingFacade. It issues no licences: getLicense,
 * activateLicense and deactivateLicense always answer a refusal (result REFUSED, or UNKNOWN_PRODUCT when the
 * product code or key differ from this stand-in's settings) without licence bytes, with a message built from
 * the request; getVersion answers VERSION.
 * Settings (system properties): registration.productCode, registration.productKey.
 * Usage: RegistrationServer [port] (default 8089).
 */
public class RegistrationServer
{
    public static final String VERSION = "Registration server stand-in 1.0";
    public static final int REFUSED = 2;
    public static final int UNKNOWN_PRODUCT = 3;

    static String fProductCode = System.getProperty("registration.productCode", "DEMO");
    static String fProductKey = System.getProperty("registration.productKey", "demo-key");

    public String getVersion()
    {
        return VERSION;
    }

    public LicensingFacadeResultWS_Proxy getLicense(String licenseDescrKey, Customer user, String productCode, String productKey, HashMap parameters)
    {
        return refuse("No licence '" + licenseDescrKey + "' for " + name(user), productCode, productKey);
    }

    public LicensingFacadeResultWS_Proxy getLicense(LicenseDescr descr, Customer user, String productCode, String productKey, HashMap parameters)
    {
        return refuse("No licence '" + descr.getKey() + "' (" + descr.getName() + ") for " + name(user), productCode, productKey);
    }

    public LicensingFacadeResultWS_Proxy getLicense(LicenseInfo info, Customer user, String productCode, String productKey, HashMap parameters)
    {
        return refuse("No licence for product " + info.getProduct() + " version " + info.getProductVersion() + " for " + name(user), productCode, productKey);
    }

    public LicensingFacadeResultWS_Proxy activateLicense(byte[] licenseBytes, Customer user, String activationCode, String productCode, String productKey, HashMap parameters)
    {
        return refuse("No activation of the " + licenseBytes.length + "-byte licence for " + name(user), productCode, productKey);
    }

    public LicensingFacadeResultWS_Proxy deactivateLicense(byte[] licenseBytes, String activationCode, String productCode, String productKey, HashMap parameters)
    {
        return refuse("No deactivation of the " + licenseBytes.length + "-byte licence", productCode, productKey);
    }

    static String name(Customer user)
    {
        return user.getFirstName() + " " + user.getLastName();
    }

    static LicensingFacadeResultWS_Proxy refuse(String message, String productCode, String productKey)
    {
        if (!fProductCode.equals(productCode) || !fProductKey.equals(productKey))
            return new LicensingFacadeResultWS_Proxy(new LicensingFacadeResult(UNKNOWN_PRODUCT, null, "Unknown product code or wrong product key: " + productCode, 1));
        return new LicensingFacadeResultWS_Proxy(new LicensingFacadeResult(REFUSED, null, message + ": this stand-in issues no licences (product " + productCode + ")", 1));
    }

    /**
     * Starts the server on 127.0.0.1 (port 0: any free port; see getServerSocket().getLocalPort()).
     */
    public static SimpleAxisServer start(int port) throws Exception
    {
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new FileProvider(RegistrationServer.class.getResourceAsStream("server-config.wsdd")));
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        server.start(true);
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        SimpleAxisServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Registration server stand-in at http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/LicensingFacade");
        Thread.currentThread().join();
    }
}
