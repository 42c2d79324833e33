package com.jp.protection.pub.pro.network;

import dev.net.NetworkDiscovery;
import dev.net.NetworkDiscoveryListener;
import dev.net.NetworkDiscoveryPacket;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Counts the running copies of one licence with a {@link NetworkDiscovery} that is client and server at once:
 * each copy answers the others' requests, and the answers (and the answers to its own request) tell it about
 * the others. Copies are told apart by host and start time; the host policy selects which hosts count.
 */
public class NetworkCheck implements NetworkDiscoveryListener {

  protected int fProductID;
  protected String fLicenseNumber;
  /**
   * Copies allowed, this one included; at 1, finding any other copy is a violation.
   */
  protected int fNumberCopies = 1;
  protected String fSignature;
  protected int fCheckHostPolicy = NetworkDiscovery.POLICY_ANY_HOST;
  protected NetworkDiscovery fNetworkDiscovery;
  protected Set fActiveCopies = new HashSet();
  transient Vector fNetworkCheckListeners;

  public NetworkCheck() {
  }

  public void setProductID(int productID) {
    fProductID = productID;
  }

  public void setLicenseNumber(String licenseNumber) {
    fLicenseNumber = licenseNumber;
  }

  public void setNumberCopies(int numberCopies) {
    fNumberCopies = numberCopies;
  }

  public void setSignature(String signature) {
    fSignature = signature;
  }

  public int getCheckHostPolicy() {
    return fCheckHostPolicy;
  }

  public void setCheckHostPolicy(int checkHostPolicy) {
    fCheckHostPolicy = checkHostPolicy;
  }

  public int getDefaultCheckHostPolicy() {
    return NetworkDiscovery.POLICY_ANY_HOST;
  }

  /**
   * Starts counting (in the background) the copies that run the same product and signature.
   */
  public synchronized void check() {
    // Stopping first drops the old discovery and empties the count, so each check starts fresh.
    stop();
    try {
      fNetworkDiscovery = new NetworkDiscovery(NetworkDiscovery.MODE_CLIENT | NetworkDiscovery.MODE_SERVER);
    } catch (Exception e) {
      // If the discovery cannot be created, no counting runs and no violation is ever reported.
      return;
    }
    // Product ID and signature are joined; for example, 12 and "abc" give "12/abc".
    fNetworkDiscovery.setSignature(fProductID + "/" + fSignature);
    fNetworkDiscovery.setCheckHostPolicy(fCheckHostPolicy);
    fNetworkDiscovery.addNetworkDiscoveryListener(this);
    fNetworkDiscovery.start();
  }

  public synchronized void stop() {
    if (fNetworkDiscovery != null) {
      fNetworkDiscovery.removeNetworkDiscoveryListener(this);
      fNetworkDiscovery.stop();
      fNetworkDiscovery = null;
    }
    fActiveCopies.clear();
  }

  public void networkDiscoveryStarted(NetworkDiscovery networkDiscovery) {
  }

  public void networkDiscoveryFinished(NetworkDiscovery networkDiscovery) {
  }

  public void addressDiscovered(NetworkDiscovery networkDiscovery, InetAddress address, NetworkDiscoveryPacket packet) {
    int activeCopies;
    synchronized (this) {
      // Events from a discovery already replaced are ignored, and a host and start time seen
      // before counts once.
      if (networkDiscovery != fNetworkDiscovery || !fActiveCopies.add(packet.getHostID() + "/" + packet.getTimestamp())) {
        return;
      }
      // Plus one for this copy: two other copies found with fNumberCopies 2 give 3, a violation.
      activeCopies = 1 + fActiveCopies.size();
    }
    // Listeners are called outside the lock, so a slow listener does not hold up stop() or
    // check().
    if (activeCopies > fNumberCopies) {
      fireNumberCopiesViolation(activeCopies);
    }
  }

  public synchronized void addNetworkCheckListener(NetworkCheckListener listener) {
    // Copy-on-write: the list is replaced, never changed, so firing can iterate it without a lock.
    Vector tmp = fNetworkCheckListeners == null ? new Vector(2) : (Vector) fNetworkCheckListeners.clone();
    if (!tmp.contains(listener)) {
      tmp.addElement(listener);
      fNetworkCheckListeners = tmp;
    }
  }

  protected void fireNumberCopiesViolation(int activeCopies) {
    Vector listeners = fNetworkCheckListeners;
    if (listeners != null) {
      for (int i = 0; i < listeners.size(); i++) {
        ((NetworkCheckListener) listeners.elementAt(i)).numberCopiesViolation(this, activeCopies);
      }
    }
  }
}
