package com.jp.gui;

import com.jp.protection.pub.LicenseReader;

import dev.gui.HyperlinkLabel;
import dev.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Panel to display About info
 */
public class AboutPanel extends JPanel {
    
    static ResourceBundle res;

    /**Resource keys and texts, stored encoded*/
    private static final String[] strings = {fromChars(toChars("I.HE.+)ER'b=EU,a")), fromChars(toChars("U=ED7f;\nn#h*")), fromChars(toChars("l\"KG'v\u0060FO%jaZN%")),
            fromChars(toChars("I&IE,v*N\u007f6j")), fromChars(toChars("R.XN+k(uN-q*")), fromChars(toChars("m;^P1?\u0060\u0005W5raOX#h?FElf G")),
            fromChars(toChars("j")), fromChars(toChars("V&^E\u001dq EL6l?")),
            fromChars(toChars("F GM'k;Y")), fromChars(toChars("F ZY0l(BT")), fromChars(toChars("j")),
            fromChars(toChars("A&KL-b")), fromChars(toChars("h.CL6juYU2u XT\u0002\u00607KM2i*\u0004C-h")), fromChars(toChars("I&IE,v*")),
            fromChars(toChars("k")), fromChars(toChars("v:ZP-w;jE:d\"ZL'+,EM")), fromChars(toChars("F*DT'w")),
            fromChars(toChars("j")), fromChars(toChars("L<YU'a")), fromChars(toChars("D#F\u007f0l(BT1Z=OS'w9OD")),
            fromChars(toChars("C*OD d,A\u007f6j FT+u")), fromChars(toChars("f G\u000e(uaMU++\u000eHO7q\u001fKN'i")),
            fromChars(toChars("I&IE,v*uN7h-OR")), fromChars(toChars("@7ZI0\u0060<")), fromChars(toChars("S&OW\u001di&IE,v*")),
            fromChars(toChars("j")), fromChars(toChars("D,IE2q\u0010FI!\u0060!YE")), fromChars(toChars("K uL+f*DS'"))};

    /**Creates new AboutPanel*/
    public AboutPanel() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**Returns warning text*/
    public String getNoteText() {
        return txtNote.getText();
    }

    /**Sets warning text*/
    public void setNoteText(String _value) {
        txtNote.setText(_value);
    }

    /**Returns count of rows in warning text box*/
    public int getNoteRows() {
        return txtNote.getRows();
    }

    /**Sets count of rows in warning text box */
    public void setNoteRows(int _value) {
        txtNote.setRows(_value);
    }

    protected JLabel lblLogo = new JLabel();
    protected JLabel lblProductName = new JLabel() {
        public Dimension getPreferredSize() {
            Dimension dd = super.getPreferredSize();
            if(lblComments != null) {
                Dimension dc = lblComments.getPreferredSize();

                if(dd.width < dc.width)
                    dd.width = dc.width;
            }
            return dd;
        }
    }

    ;
    protected JPanel pnlLicense = new JPanel();
    protected JLabel lblNumber = new JLabel();
    protected JLabel lblExpires = new JLabel();
    protected JLabel lblIssued = new JLabel();
    protected JLabel lblLicense = new JLabel();
   
    protected Border border1;
    protected JLabel lblLicenseValue = new JLabel();
    protected JLabel lblIssuedValue = new JLabel();
    protected JLabel lblExpiresValue = new JLabel();
    protected JPanel pnlWarning = new JPanel();
    protected JTextArea txtNote = new JTextArea() {
        public Dimension getPreferredSize() {
            Dimension ret = super.getPreferredSize();
            ret.width = 250;
            return ret;
        }
    }

    ;
    protected BorderLayout borderLayout1 = new BorderLayout();
    protected JTextField fldNumberValue = new JTextField() {

        public Dimension getMaximumSize() {
            Dimension d = super.getMaximumSize();
            d.width = super.getPreferredSize().width;
            return d;


        }
    }

    ;
    protected JLabel lblComments = new JLabel();
    protected HyperlinkLabel lblFeedback = new HyperlinkLabel();
    protected JPanel pnlCopyright = new JPanel();
    protected JLabel lblCopyright = new JLabel();
    protected HyperlinkLabel lblSiteURL = new HyperlinkLabel();
    protected JLabel lblRights = new JLabel();
    protected HyperlinkLabel lblShowLicense = new HyperlinkLabel();
    protected FlowLayout flowLayout1 = new FlowLayout();
    GridBagLayout gridBagLayout = new GridBagLayout();
    /**Constant to display in labels when no value assigned*/
    public final static String N_A;

    static {
        res = ResourceBundle.getBundle(fromChars(toChars("f G\u000e(uaMU++\u001dOS")));
        N_A = res.getString(fromChars(toChars("K ^\u007f#s.CL#g#O")));
    }
    public final static Color ALERT_COLOR = Color.red;
    protected LicenseDelegate fLicenseDelegate;

    JLabel lblLicensedTo = new JLabel();
    JLabel lblLicensedToValue = new JLabel();

    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
        this.setLayout(gridBagLayout);

        pnlLicense.setLayout(new GridBagLayout());

        lblNumber.setText(res.getString(strings[22]));
        lblExpires.setText(res.getString(strings[23]));
        lblIssued.setText(res.getString(strings[18]));
        lblLicense.setText(res.getString(strings[13]));
        pnlLicense.setVisible(false);
        pnlLicense.setBorder(BorderFactory.createEtchedBorder());
        pnlLicense.setVerifyInputWhenFocusTarget(true);
        pnlWarning.setBorder(BorderFactory.createEtchedBorder());

        pnlWarning.setLayout(borderLayout1);
        txtNote.setFont(new Font(strings[11], Font.PLAIN, 9));
        txtNote.setForeground(UIManager.getColor(strings[0]));
        txtNote.setEditable(false);
        txtNote.setMargin(new Insets(2, 2, 0, 0));
        txtNote.setText(res.getString(strings[4]));
        txtNote.setLineWrap(true);
        txtNote.setRows(4);
        txtNote.setWrapStyleWord(true);
        fldNumberValue.setEditable(false);
        fldNumberValue.setText(strings[10]);
        lblComments.setText(res.getString(strings[8]));
        lblFeedback.setForeground(Color.blue);
        lblFeedback.setToolTipText(res.getString(strings[20]));
        
        lblFeedback.setText(strings[15]);
        lblFeedback.setHyperlinkURL(strings[12]);
        lblFeedback.setHyperlinkColor(Color.red);
        lblCopyright.setText(res.getString(strings[9]) + Calendar.getInstance().get(Calendar.YEAR) + strings[14]);
        lblSiteURL.setForeground(Color.blue);
        lblSiteURL.setToolTipText(res.getString(strings[7]));
        lblSiteURL.setText(strings[5]);
        lblSiteURL.setHyperlinkColor(Color.red);
        lblSiteURL.setHyperlinkURL(strings[5]);
        lblRights.setToolTipText("");
        lblRights.setText(res.getString(strings[19]));
        lblShowLicense.setForeground(Color.blue);
        lblShowLicense.setText(res.getString(strings[24]));
        lblShowLicense.setHyperlinkColor(Color.red);
        lblShowLicense.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lblShowLicense_mouseClicked(e);
            }
        });
        pnlCopyright.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(5);
        flowLayout1.setVgap(0);
        lblLicenseValue.setText(strings[25]);
        lblIssuedValue.setText(strings[6]);
        lblExpiresValue.setVisible(true);
        lblExpiresValue.setText(strings[6]);
        lblProductName.setText(strings[1]);
        lblLogo.setIcon(new ImageIcon(classForName(strings[21]).getResource(strings[2])));
        lblLicensedTo.setText(res.getString(strings[3]));
        lblLicensedToValue.setText(strings[17]);

        this.add(lblLogo, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        this.add(lblProductName, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 0), 0, 0));
        this.add(pnlLicense, new GridBagConstraints(0, 2, 5, 1, 100.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));
        pnlLicense.add(lblLicense, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 40, 0));
        pnlLicense.add(lblLicenseValue, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
        pnlLicense.add(lblIssued, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 27, 0));
        pnlLicense.add(lblIssuedValue, new GridBagConstraints(1, 1, 2, 1, 0.0,
                0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));
        pnlLicense.add(lblNumber, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));
        pnlLicense.add(fldNumberValue, new GridBagConstraints(1, 4, 2, 1, 1.0,
                0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));
        pnlLicense.add(lblShowLicense, new GridBagConstraints(2, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));
        pnlLicense.add(lblLicensedTo, new GridBagConstraints(0, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));
        pnlLicense.add(lblLicensedToValue, new GridBagConstraints(1, 3, 2, 1,
                0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));
        pnlLicense.add(lblExpires, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));
        pnlLicense.add(lblExpiresValue, new GridBagConstraints(1, 2, 2, 1, 0.0,
                0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));
        this.add(pnlWarning, new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        pnlWarning.add(txtNote, strings[16]);
        this.add(lblComments, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        this.add(pnlCopyright, new GridBagConstraints(0, 3, 3, 1, 100.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
        pnlCopyright.add(lblCopyright, null);
        pnlCopyright.add(lblSiteURL, null);
        pnlCopyright.add(lblRights, null);
        this.add(lblFeedback, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
    }

    /**Gets product name*/
    public String getProductName() {
        return lblProductName.getText();
    }

    /**Sets product name*/
    public void setProductName(String _value) {
        lblProductName.setText(_value);
    }

    /**Gets feedback string*/
    public String getFeedbackText() {
        return lblFeedback.getText();
    }

    /**Sets feedback string*/
    public void setFeedbackText(String _value) {
        lblFeedback.setText(_value);
    }

    /**Gets feedback string tooltip text*/
    public String getFeedbackTooltipText() {
        return lblFeedback.getToolTipText();
    }

    /**Sets feedback string tooltip text*/
    public void setFeedbackTooltipText(String _value) {
        lblFeedback.setToolTipText(_value);
    }

    /**Gets feedback URL*/
    public String getFeedbackURL() {
        return lblFeedback.getHyperlinkURL();
    }

    /**Sets feedback URL*/
    public void setFeedbackURL(String _value) {
        lblFeedback.setHyperlinkURL(_value);
    }

    /**Gets site label*/
    public String getSiteText() {
        return lblSiteURL.getText();
    }

    /**Sets site string*/
    public void setSiteText(String _value) {
        lblSiteURL.setText(_value);
        if(lblSiteURL.getHyperlinkURL() == null)
            lblSiteURL.setHyperlinkURL(_value);
    }

    /**Gets site label tooltip text*/
    public String getSiteTooltipText() {
        return lblSiteURL.getToolTipText();
    }

    /**Sets site label tooltip text*/
    public void setSiteTooltipText(String _value) {
        lblSiteURL.setToolTipText(_value);
    }

    /**Gets site URL*/
    public String getSiteURL() {
        return lblSiteURL.getHyperlinkURL();
    }

    /**Sets site URL*/
    public void setSiteURL(String _value) {
        lblSiteURL.setHyperlinkURL(_value);
        if(lblSiteURL.getText() == null)
            lblSiteURL.setText(_value);
    }

    /**Gets copyright string*/
    public String getCopyright() {
        return lblCopyright.getText();
    }

    /**Sets copyright*/
    public void setCopyright(String _value) {
        lblCopyright.setText(_value);
    }

    /**Gets logo icon*/
    public Icon getLogoIcon() {
        return lblLogo.getIcon();
    }

    /**Sets logo icon*/
    public void setLogoIcon(Icon _value) {
        lblLogo.setIcon(_value);
    }

    protected Color getLabelForeground() {
        return UIManager.getColor(strings[0]);
    }

    public LicenseDelegate getLicenseDelegate() {
        return fLicenseDelegate;
    }

    public void setLicenseDelegate(LicenseDelegate _value) {
        int flowFlag = LicenseReader.z;
        fLicenseDelegate = _value;
        if(fLicenseDelegate != null) {
            pnlLicense.setVisible(true);
            if(fLicenseDelegate.isLicenseAvailable()) {

                fldNumberValue.setText(fLicenseDelegate.getLicenseNumber());
                lblIssuedValue.setText(fLicenseDelegate.getLicenseIssueInfo());

                String s = fLicenseDelegate.getLicenseExpireInfo();
                if(s != null) {
                    lblExpires.setVisible(true);
                    lblExpiresValue.setVisible(true);
                    lblExpiresValue.setText(s);

                    if(flowFlag != 0) {
                        lblExpires.setVisible(false);
                        lblExpiresValue.setVisible(false);
                    }
                } else {
                    lblExpires.setVisible(false);
                    lblExpiresValue.setVisible(false);
                }

                if(!fLicenseDelegate.isLicenseOK() || !fLicenseDelegate.isLicenseAccepted()) {
                    lblLicenseValue.setForeground(ALERT_COLOR);
                    if(flowFlag != 0) {
                        lblLicenseValue.setForeground(getLabelForeground());
                    }
                } else
                    lblLicenseValue.setForeground(getLabelForeground());
                s = fLicenseDelegate.getLicenseType();
            l2:
                {
                    if(s == null) {
                        s = "";
                        if(flowFlag == 0)
                            break l2;
                    }
                    s = s + " ";
                }

                if(fLicenseDelegate.getLicenseState() != null)
                    s = s + fLicenseDelegate.getLicenseState();
                lblLicenseValue.setText(s);
                lblShowLicense.setText(fLicenseDelegate.isLicenseAccepted() ? res.getString(strings[24]) : res.getString(strings[26]));
                lblShowLicense.setEnabled(true);
                lblLicensedToValue.setText(fLicenseDelegate.getLicenseOwner());
                boolean hasLicenseOwner;
                hasLicenseOwner = !StringUtils.noValue(fLicenseDelegate.getLicenseOwner());
                lblLicensedToValue.setVisible(hasLicenseOwner);
                lblLicensedTo.setVisible(hasLicenseOwner);

                if(flowFlag == 0)
                    return;
            }
            fldNumberValue.setText(N_A);
            lblIssuedValue.setText(N_A);
            lblExpiresValue.setText(N_A);
            lblLicensedToValue.setText(N_A);
            lblLicenseValue.setText(res.getString(strings[27]));
            lblLicenseValue.setForeground(ALERT_COLOR);
            lblShowLicense.setText(null);
            lblShowLicense.setEnabled(false);

            if(flowFlag == 0)
                return;
        }
        pnlLicense.setVisible(false);
    }

    public interface LicenseDelegate {

        String getLicenseText();

        void acceptLicense();

        /**
         * Returns license number
         */
        String getLicenseNumber();

        /**
         * Returns license issue information
         * as readable text
         */
        String getLicenseIssueInfo();

        /**
         * Returns license expiration date
         * as readable text.
         * Returns null if the license
         * has no expiration date.
         */
        String getLicenseExpireInfo();

        /**Returns license type for displaying*/
        String getLicenseType();

        /**
         * Returns license owner.
         * Can return an empty string.
         */
        String getLicenseOwner();

        /**Returns TRUE if user agreed with license terms*/
        boolean isLicenseAccepted();

        boolean isLicenseAvailable();

        boolean isLicenseOK();

        String getLicenseState();
    }

    void lblShowLicense_mouseClicked(MouseEvent e) {
        if(fLicenseDelegate == null)
            return;
        if(fLicenseDelegate.isLicenseAccepted()) {
            LicenseAcceptanceDialog.viewLicense(this, null, fLicenseDelegate.getLicenseText());
            if(LicenseReader.z == 0)
                return;
        }
        if(LicenseAcceptanceDialog.acceptLicense(this, null, fLicenseDelegate.getLicenseText())) {
            fLicenseDelegate.acceptLicense();
            setLicenseDelegate(fLicenseDelegate);
        }

    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**First decoding step for a stored string*/
    private static char[] toChars(String s) {
        char[] ca = s.toCharArray();
        char[] cb = ca;
        do {
            if(cb.length >= 2)
                return cb;
            cb = ca;
        } while(cb.length == 0);
        cb[0] = (char) (cb[0] ^ 66);
        return cb;
    }

    /**Final decoding step: XORs every char with a five-value key cycle*/
    static private String fromChars(char[] ch) {
        int n = 0;
        do {
            int key;
            switch(n % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 66;
                    break;
            }
            ch[n] = (char) (ch[n] ^ key);
            ++n;
        } while(n < ch.length);
        return (new String(ch)).intern();
    }
}
