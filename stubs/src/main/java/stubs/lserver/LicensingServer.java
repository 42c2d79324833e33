package stubs.lserver;

import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.net.NetworkDiscovery;
import dev.net.NetworkDiscoveryPacket;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in for a licensing server (test and try-out use only, not part of the library).
 * Serves a {@link LicensingService} over Java RMI on 127.0.0.1 (registry and service on one port, bound as
 * {@link LicensingService#NAME}). It lends no seats: every lock or can-lock request is answered "no free seat"
 * (code 3) with a message naming the licence number and the seats asked; every unlock answers that no seat is
 * held. With discovery on it also answers the NetworkDiscovery requests of the licensing-server pane
 * (its signature and protocol attribute) with its protocol and port; run it inside ../shared/lo-net then.
 * Usage: LicensingServer [port] (default 1099; discovery on).
 */
public class LicensingServer implements LicensingService
{
    public static final int DEFAULT_PORT = 1099;

    /** The server main started, kept so that RMI's collector does not unexport it. */
    static LicensingServer fRunning;

    protected Registry fRegistry;
    protected NetworkDiscovery fNetworkDiscovery;

    /**
     * @param discovery true: also answer the discovery requests of licensing-server clients (multicast)
     */
    public static LicensingServer start(final int port, boolean discovery) throws Exception
    {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory loopback = new RMIServerSocketFactory()
        {
            public ServerSocket createServerSocket(int p) throws java.io.IOException
            {
                return new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
            }
        };
        LicensingServer server = new LicensingServer();
        server.fRegistry = LocateRegistry.createRegistry(port, null, loopback);
        server.fRegistry.bind(NAME, UnicastRemoteObject.exportObject(server, port, null, loopback));
        if (discovery)
        {
            server.fNetworkDiscovery = new NetworkDiscovery(NetworkDiscovery.MODE_SERVER)
            {
                protected boolean acceptsRequest(NetworkDiscoveryPacket packet)
                {
                    return super.acceptsRequest(packet) && "rmi".equals(packet.getAttributes().get("protocol"));
                }

                protected NetworkDiscoveryPacket createResponce()
                {
                    NetworkDiscoveryPacket response = super.createResponce();
                    response.getAttributes().put("protocol", "rmi");
                    response.getAttributes().put("port", String.valueOf(port));
                    return response;
                }
            };
            server.fNetworkDiscovery.setSignature("LicensingServer");
            server.fNetworkDiscovery.start();
        }
        return server;
    }

    public void stop() throws Exception
    {
        if (fNetworkDiscovery != null) fNetworkDiscovery.stop();
        UnicastRemoteObject.unexportObject(this, true);
        UnicastRemoteObject.unexportObject(fRegistry, true);
    }

    public LicensingServiceResult canLockLicense(String licenseNumber, int seats)
    {
        return noFreeSeat(licenseNumber, seats);
    }

    public LicensingServiceResult lockLicense(String licenseNumber, int seats)
    {
        return noFreeSeat(licenseNumber, seats);
    }

    public LicensingServiceResult unlockLicense(String licenseNumber)
    {
        return new LicensingServiceResult(LicensingServiceResult.RESULT_FAILED,
            "No seat of licence " + licenseNumber + " is held here");
    }

    protected LicensingServiceResult noFreeSeat(String licenseNumber, int seats)
    {
        return new LicensingServiceResult(LicensingServiceResult.RESULT_NO_FREE_LICENSE,
            "No free seat of licence " + licenseNumber + " (" + seats + " asked)");
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        fRunning = start(port, true);
        System.out.println("Licensing server stand-in at 127.0.0.1:" + port + " (refuses every lock)");
        Thread.currentThread().join();
    }
}
