/*
 * Callback interface for a NetworkDiscovery: its start, its finish, and each discovered address,
 * passed along with a NetworkDiscoveryPacket.
 */
package dev.net;

import java.net.InetAddress;
import java.util.EventListener;

/**
 * Receives the events of a {@link NetworkDiscovery}.
 */
public interface NetworkDiscoveryListener extends EventListener {

  void networkDiscoveryStarted(NetworkDiscovery networkDiscovery);

  void networkDiscoveryFinished(NetworkDiscovery networkDiscovery);

  void addressDiscovered(NetworkDiscovery networkDiscovery, InetAddress address, NetworkDiscoveryPacket packet);
}
