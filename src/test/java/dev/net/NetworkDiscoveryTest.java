/*
 * Tests multicast NetworkDiscovery with real sockets. A client should find a server with the same
 * signature and ignore other signatures. A stop and start made while holding the discovery's lock
 * should leave the new run going. The class's main should run in a child JVM for at least five
 * seconds and then exit with status 0.
 */
package dev.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Assumptions;

/** Multicast: runs only inside ../shared/lo-net, which .ci/run marks with LO_NET. */
class NetworkDiscoveryTest {

  @BeforeEach
  void insideLoNet() {
    // A failed assumption marks each test as skipped, not failed.
    Assumptions.assumeTrue(System.getenv("LO_NET") != null, "not inside lo-net");
  }

  static NetworkDiscovery start(String signature, int mode, CountDownLatch found) throws Exception {
    Thread.sleep(5); // distinct timestamps
    NetworkDiscovery discovery = new NetworkDiscovery(mode);
    discovery.setSignature(signature);
    discovery.addNetworkDiscoveryListener(new NetworkDiscoveryListener() {
      public void networkDiscoveryStarted(NetworkDiscovery d) {}
      public void networkDiscoveryFinished(NetworkDiscovery d) {}
      public void addressDiscovered(NetworkDiscovery d, InetAddress address, NetworkDiscoveryPacket p) {
        if (address.getHostAddress().equals("127.0.0.1")) found.countDown();
      }
    });
    discovery.start();
    return discovery;
  }

  @Test
  void clientFindsServerOfItsSignatureOnly() throws Exception {
    CountDownLatch found = new CountDownLatch(1), foundOther = new CountDownLatch(1);
    // The server's latch is never awaited; it only satisfies the helper's signature.
    NetworkDiscovery server = start("TestService", NetworkDiscovery.MODE_SERVER, new CountDownLatch(1));
    NetworkDiscovery other = start("OtherService", NetworkDiscovery.MODE_CLIENT, foundOther);
    NetworkDiscovery client = start("TestService", NetworkDiscovery.MODE_CLIENT, found);
    try {
      assertTrue(found.await(5, TimeUnit.SECONDS));
      // The client with a different signature must get no loopback answer within a second, and its
      // discovered list must stay empty.
      assertFalse(foundOther.await(1, TimeUnit.SECONDS));
      assertTrue(other.getDiscoveredAddresses().isEmpty());
    } finally {
      client.stop();
      other.stop();
      server.stop();
    }
  }

  /** The licensing-server pane stops and starts its discovery on each visit: the old run leaves the new one going. */
  @Test
  void restartedRunGoesOn() throws Exception {
    // Each networkDiscoveryFinished event adds one permit, so the count of permits equals the
    // number of runs that ended.
    Semaphore finished = new Semaphore(0);
    NetworkDiscovery discovery = new NetworkDiscovery(NetworkDiscovery.MODE_SERVER);
    discovery.addNetworkDiscoveryListener(new NetworkDiscoveryListener() {
      public void networkDiscoveryStarted(NetworkDiscovery d) {}
      public void networkDiscoveryFinished(NetworkDiscovery d) { finished.release(); }
      public void addressDiscovered(NetworkDiscovery d, InetAddress address, NetworkDiscoveryPacket p) {}
    });
    discovery.start();
    Thread.sleep(200);
    synchronized (discovery) { // the old runner wakes while the restart holds the lock
      discovery.stop();
      Thread.sleep(200);
      discovery.start();
    }
    // Exactly one run, the stopped one, may report finished. A second permit within a second would
    // mean the restarted run ended too.
    assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
    assertFalse(finished.tryAcquire(1, TimeUnit.SECONDS), "the restarted run goes on");
    discovery.stop();
  }

  @Test
  void mainRunsFiveSecondsAndExits() throws Exception {
    // The directory or jar holding NetworkDiscovery becomes the child JVM's classpath. The child
    // is started with the same Java installation as the test.
    String classes = new File(NetworkDiscovery.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    long begin = System.currentTimeMillis();
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
        NetworkDiscovery.class.getName()).inheritIO().start();
    // The child must exit within 30 s with status 0, and no sooner than 5 s after launch.
    assertTrue(process.waitFor(30, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue());
    assertTrue(System.currentTimeMillis() - begin >= 5000);
  }
}
