/*
 * Sets up an online-activation customer wizard pane. The static code loads a resource bundle and a
 * table of keys, each passed through toChars and then decode; the constructor uses those keys to
 * set the pane's description and name text from the bundle, and to set a client property.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

public class OnlineActivationWizardPane extends CustomerWizardPane {
    static ResourceBundle res = ResourceBundle.getBundle(decode(toChars("w\u0014/\u001bkdU2Gn\u0060\u001e!Ah{\u0015lRt}U&\\\u0060x\u0014%F/d\t-\u001bqu\u0015'F/F\u001e1")));
    public static final String NAME = decode(toChars("[\u0015.\\oq:!Ahb\u001a6\\nz"));

    /**
     * Filled once by the static block below, before any constructor can run; entries 0 and 1 are
     * bundle keys, and entries 2 and 3 are the client property key and value.
     */
    private static final String strings[];
    static {
        String __strings[] = new String[4];
        __strings[0] = decode(toChars("[\u0015.\\oq$#Vu}\r#Ah{\u0015\u001dQdg\u00180\\q\u0060\u0012-["));
        __strings[1] = decode(toChars("[\u0015.\\oq$#Vu}\r#Ah{\u0015\u001d]du\u001f'G"));
        __strings[2] = decode(toChars("\\\u001e.EHP"));
        __strings[3] = decode(toChars("{\u0015.\\oq$#Vu}\r#Ah{\u0015"));
        strings = __strings;
    }

    public OnlineActivationWizardPane() {
        setName(NAME);
        setDescriptionText(res.getString(strings[0]));
        setNameText(res.getString(strings[1]));
        putClientProperty(strings[2], strings[3]);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        // an empty string never gets past this loop
        while (chars.length == 0) {
        }
        // Only one-character strings get here, so their single character is XORed once here and
        // once more in decode.
        chars[0] = (char)(chars[0] ^ '\1');
        return chars;
    }

    private static String decode(char[] chars) {
        int i = 0, e = chars.length;
        for (; i < e; i++) {
            // The XOR key depends on the position modulo 5, so it repeats every five characters,
            // and applying the same pass twice gives back the input.
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? '\24' :
                                          (i % 5 == 1 ? '{' :
                                           (i % 5 == 2 ? 'B' :
                                            (i % 5 == 3 ? '5' : '\1')))));
        }
        return new String(chars).intern();
    }
}
