package dev.gui;

import dev.lang.BitTools;
import dev.util.collections.HashedBoundList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Provides access to basic parameters used to paint component. Support for some constants that indicates position of painting.
 * can paint
 * fixed width and height
 * left-top
 * left-bottom
 * right-top
 * right-bottom
 * center
 */
public class BasicComponentPainter implements ComponentPainter {
	protected int fWidth;
	protected int fHeight;
	protected int fAlignment = CENTER;
	protected boolean fRespectInsets = true;

	public static final int TOP = 0x01;
	public static final int LEFT = 0x02;
	public static final int BOTTOM = 0x04;
	public static final int RIGHT = 0x08;
	public static final int CENTER = 0x10;

	public BasicComponentPainter() {
		super();
	}

	public BasicComponentPainter(int width, int height) {
		this(width, height, CENTER, true);
	}

	public BasicComponentPainter(int width, int height, int alignment) {
		this(width, height, alignment, true);
	}

	public BasicComponentPainter(int width, int height, int alignment, boolean respectInsets) {
		fWidth = width;
		fHeight = height;
		fAlignment = alignment;
		fRespectInsets = respectInsets;
	}

	public int getHeight(Graphics g, Component c) {
		return fHeight;
	}

	public int getWidth(Graphics g, Component c) {
		return fWidth;
	}

	public int getAlignment() { return fAlignment; }

	public boolean isRespectInsets() { return fRespectInsets; }		

	public Rectangle getBounds(Graphics g, Component c) {
		Point p = getOrigin(g, c);
		return new Rectangle(p.x, p.y, getWidth(g, c), getHeight(g, c));
	}

	private static Insets NO_INSETS = new Insets(0,0,0,0);
	
	public Point getOrigin(Graphics g, Component c) {
		int flag = HashedBoundList.z;
		Point p = new Point(0,0);
		Insets insets = isRespectInsets() && (c instanceof JComponent) ?
							((JComponent)c).getInsets() : NO_INSETS;
		int alignment = getAlignment();
		int w = getWidth(g, c);
		int h = getHeight(g, c);
		int availableWidth = c.getWidth() - insets.left - insets.right;
		int availableHeight = c.getHeight() - insets.top - insets.bottom;
		if (BitTools.checkBit(alignment, LEFT) && flag == 0) {
			p.x = insets.left;
		}
		else  {
			if (BitTools.checkBit(alignment, RIGHT) && flag == 0) {
				p.x = insets.left + availableWidth - w - 1;
			}
			else { // CENTER
				p.x = insets.left + (availableWidth - w) / 2;
			}
		}
		if (BitTools.checkBit(alignment, TOP) && flag == 0) {
			p.y = insets.top;
		}
		else  {
			if (BitTools.checkBit(alignment, BOTTOM) && flag == 0) {
				p.y = insets.top + availableHeight - h - 1;
			}
			else { // CENTER
				p.y = insets.top + (availableHeight - h) / 2;
			}
		}
		return p;
	}

	public void paint(Graphics g, Component c) {
		Point p = getOrigin(g, c);
		g.translate(p.x, p.y);
		paintImpl(g,c);
		g.translate(-p.x, -p.y);
	}

	protected void paintImpl(Graphics g, Component c) {
		g.setColor(Color.red);
		g.drawRect(0,0,getWidth(g, c), getHeight(g, c));
	}

	public static void main(String[] args) {
		JTextFieldEx f = new JTextFieldEx();
		f.setPreferredWidth(150);
		f.addComponentPainter(new IconComponentPainter(ResourceUtils.loadImageIcon(ICON_PATH), BasicComponentPainter.LEFT));
		JCDialog.executeModal(null, "", f);
		System.exit(0);
	}
	private static final String ICON_PATH = unscramble("\u0012=r\tSZ,~P\u000bT#v\r\u0018\u0012+r\fSI<o\u000b#[0r\u0013\u0018\u0013)y\u0018");

	/**
	 * Decodes a string scrambled with a position-dependent XOR.
	 */
	private static String unscramble(String scrambled) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
