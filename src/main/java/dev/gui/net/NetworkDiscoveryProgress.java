package dev.gui.net;

import dev.net.NetworkDiscovery;
import dev.net.NetworkDiscoveryListener;
import dev.net.NetworkDiscoveryPacket;

import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Label telling the progress of a network discovery it listens to: the finding format while it runs,
 * the found format when it is over; {0} is the number of addresses found.
 */
public class NetworkDiscoveryProgress extends JLabel implements NetworkDiscoveryListener {
	protected MessageFormat fFindingFormat;
	protected MessageFormat fFoundFormat;

	public NetworkDiscoveryProgress() {
		super();
	}

	public void setFindingFormat(MessageFormat format) {
		fFindingFormat = format;
	}

	public void setFoundFormat(MessageFormat format) {
		fFoundFormat = format;
	}

	public void networkDiscoveryStarted(NetworkDiscovery networkDiscovery) {
		// Both formats must be set before the discovery runs; a null format fails on the event
		// thread.
		showCount(fFindingFormat, 0);
	}

	public void networkDiscoveryFinished(NetworkDiscovery networkDiscovery) {
		showCount(fFoundFormat, networkDiscovery.getDiscoveredAddresses().size());
	}

	public void addressDiscovered(NetworkDiscovery networkDiscovery, InetAddress address, NetworkDiscoveryPacket packet) {
		// The count is read now, on the reporting thread, and shown later on the event thread.
		showCount(fFindingFormat, networkDiscovery.getDiscoveredAddresses().size());
	}

	protected void showCount(final MessageFormat format, final int found) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// For example, "Found {0} servers" with 3 gives "Found 3 servers".
				setText(format.format(new Object[] {Integer.valueOf(found)}));
			}
		});
	}
}
