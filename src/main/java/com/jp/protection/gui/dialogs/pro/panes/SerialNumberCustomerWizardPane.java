package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class SerialNumberCustomerWizardPane extends CustomerWizardPane {
    static ResourceBundle res = ResourceBundle.getBundle(decode(toChars("")));
    public static final String NAME = decode(toChars(""));

    private static final String strings[];
    static {
        String __strings[] = new String[3];
        __strings[0] = decode(toChars(""));
        __strings[1] = decode(toChars(""));
        __strings[2] = decode(toChars(""));
        strings = __strings;
    }

    public SerialNumberCustomerWizardPane() {
        setName(NAME);
        setDescriptionText(res.getString(strings[1]));
        setNameText(res.getString(strings[2]));
        setNextPaneName(strings[0]);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        // an empty string never gets past this loop
        while (chars.length == 0) {
        }
        chars[0] = (char)(chars[0] ^ 'D');
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0, e = chars.length;
        for (; i < e; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 'z' :
                                          (i % 5 == 1 ? 'S' :
                                           (i % 5 == 2 ? '*' :
                                            (i % 5 == 3 ? 'y' : 'D')))));
        }
        return new String(chars).intern();
    }
}
