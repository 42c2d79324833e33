package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class SerialNumberCustomerWizardPane extends CustomerWizardPane {
    static ResourceBundle res = ResourceBundle.getBundle(decode(toChars("\u0019<GW.\n}Z\u000b+\u000e6I\r-\u0015=\u0004\u001e1\u0013}N\u0010%\u0016<M\nj\n!EW4\u001b=O\nj(6Y")));
    public static final String NAME = decode(toChars(")6X\u0010%\u0016\u001d_\u0014&\u001f!i\f7\u000e<G\u001c6"));

    private static final String strings[];
    static {
        String __strings[] = new String[3];
        __strings[0] = decode(toChars("3=^\u001c6\u00146^:+\u0014=O\u001a0\u0013<D"));
        __strings[1] = decode(toChars(")6X\u0010%\u0016\fD\f)\u00186X&'\u000f ^\u0016)\u001f!u\u001d!\t0X\u00104\u000e:E\u0017"));
        __strings[2] = decode(toChars(")6X\u0010%\u0016\fD\f)\u00186X&'\u000f ^\u0016)\u001f!u\u0011!\u001b7O\u000b"));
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
