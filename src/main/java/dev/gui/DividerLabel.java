/*
 * A label that draws a horizontal divider line next to its text, or under it, in one of three
 * styles. Every instance shares one static UI delegate, whose paint lets BasicLabelUI draw the
 * text and icon first and then draws lines in the space left over. Font style and size overrides
 * are applied in setFont, and setting either one reruns updateUI so the installed default font is
 * derived again.
 */
package dev.gui;

import dev.util.StringUtils;
import dev.util.collections.HashedBoundList;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicLabelUI;

public class DividerLabel extends JLabel {

    /**
     * FONT_STYLE_CURRENT keeps the incoming font's style; the other values are Font style
     * constants passed straight to deriveFont.
     */
    public static final int FONT_STYLE_CURRENT = -1;
    public static final int FONT_STYLE_PLAIN = Font.PLAIN;
    public static final int FONT_STYLE_BOLD = Font.BOLD;
    public static final int FONT_STYLE_ITALIC = Font.ITALIC;

    public static final int STYLE_CENTERED_3D = 0;
    public static final int STYLE_CENTERED_PLAIN = 1;
    public static final int STYLE_UNDERLINE = 2;

    /**
     * A single delegate serves all labels, so its paint must read all per-label state from the
     * component it is given.
     */
    private static DividerLabelUI fDividerLabelUI = new DividerLabelUI();

    public DividerLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public DividerLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public DividerLabel(String text) {
        super(text);
    }

    public DividerLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public DividerLabel(Icon image) {
        super(image);
    }

    public DividerLabel() {
        super();
    }

    public void setFont(Font font) {
        // With no overrides set, the font passes through unchanged. For example, a 12pt plain font
        // with fFontStyle BOLD and fFontIncrement 2 becomes bold 14pt. Wrapping it in
        // FontUIResource marks it as a default, so the next updateUI replaces it and derives again
        // from the look-and-feel font instead of stacking increments.
        if (fFontStyle != FONT_STYLE_CURRENT || fFontIncrement != 0) {
            super.setFont(new FontUIResource(font.deriveFont(
                    fFontStyle != FONT_STYLE_CURRENT ? fFontStyle : font.getStyle(),
                    font.getSize() + fFontIncrement)));
            if (HashedBoundList.z == 0) {
                return;
            }
        }
        super.setFont(font);
    }

    public Color getDividerColor() {
        return fDividerColor;
    }

    /**
     * @param color new color
     */
    public void setDividerColor(Color color) {
        fDividerColor = color;
        repaint();
    }

    protected Color fDividerColor;

    public void updateUI() {
        // This always installs the shared delegate instead of the look-and-feel label UI.
        // Installing its defaults sets the font through setFont above.
        setUI(fDividerLabelUI);
    }

    public int getFontStyle() {
        return fFontStyle;
    }

    public void setFontStyle(int fontStyle) {
        // updateUI reapplies the style only while the current font is a UIResource. A font set
        // directly by the application is left as it is.
        if (fFontStyle != fontStyle) {
            fFontStyle = fontStyle;
            updateUI();
        }
    }

    public int getFontIncrement() {
        return fFontIncrement;
    }

    public void setFontIncrement(int fontIncrement) {
        if (fFontIncrement != fontIncrement) {
            fFontIncrement = fontIncrement;
            updateUI();
        }
    }

    /**
     * Both defaults mean no override, so setFont leaves the font unchanged until a setter changes
     * one of them.
     */
    protected int fFontStyle = FONT_STYLE_CURRENT;
    protected int fFontIncrement = 0;

    {
        // JLabel's constructor set the look-and-feel font before the two fields above held their values
        updateUI();
    }

    /**
     * @return preferred size
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // A label with no text or icon gets 4 px of height so the two-pixel 3D line still shows.
        // The underline style adds UNDERLINE_OFFSET + 1 = 3 px.
        if (d.height == 0) d.height = 4;
        if (fStyle == STYLE_UNDERLINE) {
            d.height += DividerLabelUI.UNDERLINE_OFFSET + 1;
        }
        return d;
    }

    public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
        if (d.height == 0) d.height = 4;
        return d;
    }

    public int getStyle() {
        return fStyle;
    }

    public void setStyle(int style) {
        if (fStyle != style) {
            fStyle = style;
            revalidate();
            repaint();
        }
    }

    /**
     * One of the STYLE_ constants. DividerLabelUI.paint tests each one separately, so any other
     * value draws no line.
     */
    protected int fStyle = STYLE_CENTERED_3D;

    static class DividerLabelUI extends BasicLabelUI {
        public static final int UNDERLINE_OFFSET = 2;
        /**
         * Paintable area insets
         */
        private static Insets paintViewInsets = new Insets(0, 0, 0, 0);
        /**
         * Paintable area
         */
        private static Rectangle paintViewR = new Rectangle();
        /**
         * Icon paint area
         */
        private static Rectangle paintIconR = new Rectangle();
        /**
         * Text paint area
         */
        private static Rectangle paintTextR = new Rectangle();

        final static private String LAF_KEY = unscramble("\u0015*x;]k)w=Z\"9y+_!");

        /**
         * Shadow and highlight are two LafColor values built from the same key with opposite
         * factors.
         */
        static final Color COLOR_SHADOW = new LafColor(LAF_KEY, -0.9F);
        static final Color COLOR_HIGHLIGHT = new LafColor(LAF_KEY, 0.9F);

        /**
         * Decodes a string scrambled with a position-dependent XOR.
         */
        private static String unscramble(String scrambled) {
            // Each char is XORed with a key picked by its index mod 5. Because XOR undoes itself,
            // the same routine works in both directions. The result is interned.
            char[] chars = scrambled.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 49;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void paint(Graphics g, JComponent c) {
            int flag = HashedBoundList.z;
            // The label text and icon are painted first, and the lines are then placed around the
            // text rectangle computed below.
            super.paint(g, c);
            DividerLabel divider = (DividerLabel) c;
            String text = divider.getText();
            Icon icon = divider.isEnabled() ? divider.getIcon() : divider.getDisabledIcon();

            FontMetrics fontMetrics = g.getFontMetrics();
            // get paintable area rectangle
            paintViewInsets = c.getInsets(paintViewInsets);
            paintViewR.x = paintViewInsets.left;
            paintViewR.y = paintViewInsets.top;
            paintViewR.width = c.getWidth() - (paintViewInsets.left + paintViewInsets.right);
            paintViewR.height = c.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);
            paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
            paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

            // layoutCL fills paintTextR with where the text falls inside paintViewR, and that
            // position bounds the line.
            layoutCL(divider, fontMetrics, text, icon, paintViewR, paintIconR, paintTextR);
            int lineStartX, lineEndX;
            // A 4 px gap separates the line from the text only when there is text.
            int textGap = text != null && !"".equals(text) ? 4 : 0;

            if (c.getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT) {
                // In left-to-right order, with zero insets, width 200 and text at x 0 with width
                // 60, the line runs from 64 to 200. In right-to-left order it runs from the left
                // inset to the text start minus the gap.
                lineStartX = paintTextR.x + paintTextR.width + textGap;
                lineEndX = paintViewR.x + paintViewR.width;
            } else {
                lineStartX = paintViewInsets.left;
                lineEndX = paintTextR.x - textGap;
            }
            // This is the vertical middle of the paintable area. With height 17 and top inset 0, y
            // is 8, and the 3D style draws its second line at 9.
            int y = paintViewR.y + paintViewR.height / 2;
            if (divider.getStyle() == STYLE_CENTERED_3D) {
                g.setColor(COLOR_SHADOW);
                g.drawLine(lineStartX, y, lineEndX, y);

                g.setColor(COLOR_HIGHLIGHT);
                g.drawLine(lineStartX, y + 1, lineEndX, y + 1);
                if (flag != 0) {
                    StringUtils.z = !StringUtils.z;
                }
            }
            if (divider.getStyle() == STYLE_CENTERED_PLAIN) {
                // The plain and underline styles use the divider color when one is set and fall
                // back to the shadow color. The 3D style always uses the fixed shadow and
                // highlight pair.
                g.setColor(divider.getDividerColor() == null ? COLOR_SHADOW : divider.getDividerColor());
                g.drawLine(lineStartX, y, lineEndX, y);
            }
            if (divider.getStyle() == STYLE_UNDERLINE) {
                g.setColor(divider.getDividerColor() == null ? COLOR_SHADOW : divider.getDividerColor());
                // The underline sits on the bottom row of the paintable area and spans its full
                // width, whatever the text position.
                int underlineY = (paintViewR.y + paintViewR.height) - 1;
                g.drawLine(paintViewR.x, underlineY, paintViewR.x + paintViewR.width, underlineY);
            }
        }
    }
}
