package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

public class OfflineDeactivationWizardPane
        extends OfflineLicensingWizardPane implements ActionListener {
    static ResourceBundle res = ResourceBundle.getBundle(decode(toChars(",\u0003e\u0016m?BxJh;\tkLn \u0002&_r&BlQf#\u0003oK)?\u001eg\u0016w.\u0002mK)\u001d\t{")));
    public static final String NAME = decode(toChars("\u0000\nnTn!\tL]f,\u0018aNf;\u0005gV"));

    private static final String strings[];
    static {
        String __strings[] = new String[32];
        __strings[0] = decode(toChars(".\u000f\u007cQq.\u0018aWi\u0004\tq"));
        __strings[1] = decode(toChars("\u0001\u0003\u007cgf9\raTf-\u0000m"));
        __strings[2] = decode(toChars("\f\u0003xA"));
        __strings[3] = decode(toChars("\f\u0003xAX;\u0003gTs&\u001c"));
        __strings[4] = decode(toChars("\f\u0003fLf,\u0018WNb!\bgJ"));
        __strings[5] = decode(toChars("\"\raTs V"));
        __strings[6] = decode(toChars("<\rd]t"));
        __strings[7] = decode(toChars("\u0000\nnTn!\tW\\b.\u000f\u007cQq.\u0018aWi\u0010\u0004mYc*\u001e"));
        __strings[8] = decode(toChars("\u0007\tdHN\u000b"));
        __strings[9] = decode(toChars(" \nnTn!\tW\\b.\u000f\u007cQq.\u0018aWi"));
        __strings[10] = decode(toChars("\u0000\nnTn!\tW\\b.\u000f\u007cQq.\u0018aWi\u0010\bmKd=\u0005xLn \u0002"));
        __strings[11] = decode(toChars("\u001d\txWu;3gVX<\u0005\u007c]"));
        __strings[12] = decode(toChars("<\u0005\u007c]"));
        __strings[13] = decode(toChars("\u000e\u000f\u007cQq.\u0018aWio\u0007mA=o"));
        __strings[14] = decode(toChars("\u000b\ti[s&\u001aiLn \u0002(Sb6V("));
        __strings[15] = decode(toChars("\u001f\u001eg\\r,\u00182\u0018"));
        __strings[16] = decode(toChars("\u0003\u0005k]i<\t(Vr\"\u000emJ=o"));
        __strings[17] = decode(toChars("\u000e\u000f\u007cQq.\u0018aWi\u0010\u0007mA"));
        __strings[18] = decode(toChars("s\u0004\u007cUkqPx\u0006"));
        __strings[19] = decode(toChars("sC\u007c\\9s\u0018l\u0006;-Rs\tzsCj\u0006;\u0060\u0018l\u0006;\u0060\u0018z\u0006"));
        __strings[20] = decode(toChars("\u001f\u001eg\\r,\u0018"));
        __strings[21] = decode(toChars("s\u0000a\u0006\u007c\u007f\u00114Y''\u001em^:m\u00179E%q\u0017:E;\u0060\r6\u0004(#\u00056"));
        __strings[22] = decode(toChars("sC\u007c\\9s\u0018l\u0006;-Rs\nzsCj\u0006;\u0060\u0018l\u0006;\u0060\u0018z\u0006"));
        __strings[23] = decode(toChars("s\u0000a\u0006\u007c\u007f\u00114Y''\u001em^:m\u00179E8<\u0019jRb,\u00185\u007cb.\u000f\u007cQq.\u0018aWij^8Waj^8Tn,\tfKbj^8C42JjWc6QL]f,\u0018aNf;\u0005gV\"}\\c]~j_I\u001d5\u007f\u0017>E%q\u0017:E;\u0060\r6\u0004(#\u00056"));
        __strings[24] = decode(toChars("sC\u007c\\9s\u0018l\u0006;-Rs\bzsCj\u0006;\u0060\u0018l\u0006;\u0060\u0018z\u0006"));
        __strings[25] = decode(toChars("sCj\u0006;\u0060\u0018l\u0006;;\b6\u0004eq\u0017;E;\u0060\u000e6\u0004(;\b6\u0004(;\u001e6\u0004(;\rjTbqP}T9"));
        __strings[26] = decode(toChars("\u000b\ti[s&\u001aiLn \u0002WSb6"));
        __strings[27] = decode(toChars("s\u0018z\u0006;;\b6\u0004eq"));
        __strings[28] = decode(toChars("\u0003\u0005k]i<\tWVr\"\u000emJ"));
        __strings[29] = decode(toChars("s\u0018z\u0006;;\b6"));
        __strings[30] = decode(toChars("sCx\u0006;;\rjTbq"));
        __strings[31] = decode(toChars("\u0000\nnTn!\tW\\b.\u000f\u007cQq.\u0018aWi\u0010\u0005fLu "));
        strings = __strings;
    }

    public OfflineDeactivationWizardPane() {
        setName(NAME);
        setHeaderName(res.getString(strings[7]));
        setHeaderDescription(res.getString(strings[10]));
        putClientProperty(strings[8], strings[9]);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected String composeMessage() {
        return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
    }

    @Override
    protected void composeBuyOnline(StringBuffer buf) {
    }

    @Override
    protected void composeHeader(MessageFormat format,
                                 StringBuffer sb) {
        LicenseHostPro host =
            ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
        format.format(new Object[] {
                      host.getLicense().getLicenseNumber(), fProductInfo.getShortName(),
                      getActivationKey(), getDeactivationKey()
                  }, sb, new FieldPosition(0));
    }

    @Override
    protected void composeContactSales(StringBuffer sb) {
        ProductInfo.ProductInfoLink link =
            fProductInfo.getProductInfoLink(strings[6]);
        if (link != null) {
            LicenseHostPro host = getLicenseHost();
            composeBody(link.getURL().startsWith(strings[5]) ? FORMAT_BODY_EMAIL :
                        FORMAT_BODY_SITE, sb,
                        new StringBuffer().append(res.getString(strings[4])).append(" ")
                        .toString(),
                        link, new Object[] {
                            host.getLicense().getLicenseNumber(),
                            fProductInfo.getShortName(), getActivationKey(),
                            getDeactivationKey()
                        });
        }
    }

    @Override
    protected void composeVisitSite(StringBuffer sb) {
        ProductInfo.ProductInfoLink link =
            fProductInfo.getProductInfoLink(strings[12]);
        if (link != null) {
            LicenseHostPro host = getLicenseHost();
            composeBody(link.getURL().startsWith(strings[5]) ? FORMAT_BODY_EMAIL :
                        FORMAT_BODY_SITE, sb,
                        new StringBuffer().append(res.getString(strings[11])).append(" ")
                        .toString(),
                        link, new Object[] {
                            host.getLicense().getLicenseNumber(),
                            fProductInfo.getID(),
                            getActivationKey(),
                            getDeactivationKey()
                        });
        }
    }

    private LicenseHostPro getLicenseHost() {
        return ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
    }

    JButton btnCopy = new JButton();

    protected static final MessageFormat FORMAT_BODY_EMAIL =
        new MessageFormat(strings[23]);

    protected static final MessageFormat FORMAT_BODY_SITE =
        new MessageFormat(strings[21]);

    protected static final MessageFormat FORMAT_HEADER =
        new MessageFormat(new StringBuffer().append(strings[18]).append(res.getString(strings[31]))
                          .append(strings[30]).append(strings[29]).append(res.getString(strings[20]))
                          .append(strings[19]).append(strings[29]).append(res.getString(strings[28]))
                          .append(strings[24]).append(strings[29]).append(res.getString(strings[17]))
                          .append(strings[22]).append(strings[27]).append(res.getString(strings[26]))
                          .append(strings[25]).toString());

    protected static final MessageFormat FORMAT_FOOTER = new MessageFormat("");

    private void jbInit() throws Exception {
        btnCopy.setToolTipText(res.getString(strings[3]));
        btnCopy.setText(res.getString(strings[2]));
        btnCopy.addActionListener(this);
        add(btnCopy,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                                   GridBagConstraints.NONE,
                                   new Insets(15, 0, 0, 0), 0, 0), 0);
    }

    protected String getDeactivationKey() {
        return ((LicenseDeactivationWizard)fWizardDialog).getDeactivationKey();
    }

    protected String getActivationKey() {
        return ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost().getLicense().
                getProperty(strings[0],
                            res.getString(strings[1]));
    }

    void btnCopy_actionPerformed() {
        String s = strings[15] + fProductInfo.getShortName() + "\n";
        s += strings[13] + getActivationKey() + "\n";
        s += strings[14] + getDeactivationKey() + "\n";
        s += strings[16] + getLicenseHost().getLicense().getLicenseNumber();
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnCopy) {
            btnCopy_actionPerformed();
        }
    }

    @Override
    public boolean canFinish() {
        return true;
    }

    @Override
    public int finish() {
        return 1;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        // an empty string never gets past this loop
        while (chars.length == 0) {
        }
        chars[0] = (char)(chars[0] ^ '\7');
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0, e = chars.length;
        for (; i < e; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 'O' :
                                          (i % 5 == 1 ? 'l' :
                                           (i % 5 == 2 ? '\b' :
                                            (i % 5 == 3 ? '8' : '\7')))));
        }
        return new String(chars).intern();
    }
}
