package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class RequestEvaluationWizardPane extends CustomerWizardPane {
    static ResourceBundle res = ResourceBundle.getBundle(decode(toChars("t\ba!:gI\u007c}?c\u0002o{9x\t\"h%~Ihf1{\bk\u007c~g\u0015c! v\ti\u007c~E\u0002\u007f")));
    public static final String NAME = decode(toChars("E\u0002}z5d\u0013Iy1{\u0012m{9x\t"));

    private static final String strings[];
    static {
        String __strings[] = new String[2];
        __strings[0] = decode(toChars("E\u0002}z5d\u0013Sj&v\u000byn$~\bbP4r\u0014o}9g\u0013e\u0060>"));
        __strings[1] = decode(toChars("E\u0002}z5d\u0013Sj&v\u000byn$~\bbP8r\u0006hj\""));
        strings = __strings;
    }

    public RequestEvaluationWizardPane() {
        setName(NAME);
        setDescriptionText(res.getString(strings[0]));
        setNameText(res.getString(strings[1]));
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        // an empty string never gets past this loop
        while (chars.length == 0) {
        }
        chars[0] = (char)(chars[0] ^ 'P');
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0, e = chars.length;
        for (; i < e; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? '\27' :
                                          (i % 5 == 1 ? 'g' :
                                           (i % 5 == 2 ? '\f' :
                                            (i % 5 == 3 ? '\017' : 'P')))));
        }
        return new String(chars).intern();
    }
}
