/*
 * Label that acts as a link: a mouse listener swaps in the hyperlink color while the mouse is over
 * it and restores the saved color on exit, and a click hands the URL to java.awt.Desktop, which
 * mails or browses depending on the URI scheme.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Label that opens its URL in the browser (or the mail program for <code>mailto:</code>) when clicked,
 * and takes the hyperlink color while the mouse is over it.
 */
public class HyperlinkLabel extends JLabel {
	protected String fHyperlinkURL;
	protected Color fHyperlinkColor;
	protected Color fNormalColor;

	public HyperlinkLabel() {
		super();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (isEnabled() && fHyperlinkColor != null) {
					// Saved so mouseExited can restore it; with no hyperlink color set, nothing is
					// saved and hovering leaves the label unchanged.
					fNormalColor = getForeground();
					setForeground(fHyperlinkColor);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (fNormalColor != null) {
					setForeground(fNormalColor);
					// Cleared so that an exit with no matching enter does not restore a stale
					// color.
					fNormalColor = null;
				}
			}

			public void mouseClicked(MouseEvent e) {
				if (isEnabled()) {
					openHyperlink();
				}
			}
		});
	}

	protected void openHyperlink() {
		if (fHyperlinkURL == null || !Desktop.isDesktopSupported()) {
			return;
		}
		try {
			// A malformed URL throws URISyntaxException here, which is only printed, as are
			// failures of mail or browse.
			URI uri = new URI(fHyperlinkURL);
			Desktop desktop = Desktop.getDesktop();
			if ("mailto".equalsIgnoreCase(uri.getScheme())) {
				if (desktop.isSupported(Desktop.Action.MAIL)) {
					desktop.mail(uri);
				}
			} else if (desktop.isSupported(Desktop.Action.BROWSE)) {
				desktop.browse(uri);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getHyperlinkURL() {
		return fHyperlinkURL;
	}

	public void setHyperlinkURL(String url) {
		fHyperlinkURL = url;
	}

	public void setHyperlinkColor(Color color) {
		fHyperlinkColor = color;
	}
}
