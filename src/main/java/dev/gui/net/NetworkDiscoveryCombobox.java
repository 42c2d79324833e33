package dev.gui.net;

import dev.net.NetworkDiscovery;
import dev.net.NetworkDiscoveryListener;
import dev.net.NetworkDiscoveryPacket;

import java.net.InetAddress;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Combo box listing the addresses found by its network discovery, one string per address.
 * Each start clears the list; the selected (or typed) value stays.
 */
public class NetworkDiscoveryCombobox extends JComboBox implements NetworkDiscoveryListener {
	protected NetworkDiscovery fNetworkDiscovery;
	protected boolean fSelectFirstAddress = false;

	public NetworkDiscoveryCombobox() {
		super();
	}

	public void setNetworkDiscovery(NetworkDiscovery networkDiscovery) {
		// The old discovery loses this listener, so its later events do not reach this list.
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.removeNetworkDiscoveryListener(this);
		}
		fNetworkDiscovery = networkDiscovery;
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.addNetworkDiscoveryListener(this);
		}
	}

	/**
	 * @param selectFirstAddress whether the first address found by a run gets selected
	 */
	public void setSelectFirstAddress(boolean selectFirstAddress) {
		fSelectFirstAddress = selectFirstAddress;
	}

	public void start() {
		// Needs a discovery set first; otherwise this throws NullPointerException.
		fNetworkDiscovery.start();
	}

	public void stop() {
		fNetworkDiscovery.stop();
	}

	/**
	 * Stops the discovery when the combo box leaves the screen (its dialog is disposed).
	 */
	public void removeNotify() {
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.stop();
		}
		super.removeNotify();
	}

	public void networkDiscoveryStarted(NetworkDiscovery networkDiscovery) {
		// List changes run on the event thread, whatever thread reports the event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Object selected = getSelectedItem();
				removeAllItems();
				// removeAllItems drops the selection, so it is put back, typed text included.
				setSelectedItem(selected);
			}
		});
	}

	public void networkDiscoveryFinished(NetworkDiscovery networkDiscovery) {
	}

	public void addressDiscovered(NetworkDiscovery networkDiscovery, InetAddress address, NetworkDiscoveryPacket packet) {
		final String item = address.getHostAddress();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// An address already listed is not added again.
				for (int i = 0; i < getItemCount(); i++) {
					if (item.equals(getItemAt(i))) {
						return;
					}
				}
				addItem(item);
				// Only the first item of a run gets selected, and only when that option is on.
				if (fSelectFirstAddress && getItemCount() == 1) {
					setSelectedItem(item);
				}
			}
		});
	}
}
