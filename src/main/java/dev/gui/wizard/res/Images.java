package dev.gui.wizard.res;

import dev.gui.ResourceUtils;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Images {
	
	public final static ImageIcon COMPLETED = ResourceUtils.loadImageIcon(Images.class, decode(toChars("\u0014\u007fJ?K\u0012dB+\t\u0007~@")));
	
	public final static ImageIcon COMPLETED_A = ResourceUtils.loadImageIcon(Images.class, decode(toChars("\u0014\u007fJ?K\u0012dB+x\u0016>W!@")));
	
	public final static ImageIcon FAILED = ResourceUtils.loadImageIcon(Images.class, decode(toChars("\u0011qN#B\u0013>W!@")));
	
	public final static ImageIcon FAILED_A = ResourceUtils.loadImageIcon(Images.class, decode(toChars("\u0011qN#B\u0013OFaW\u0019w")));
	
	public final static ImageIcon READY = ResourceUtils.loadImageIcon(Images.class, decode(toChars("\u0005uF+^Y\u0060I(")));
	
	public final static ImageIcon READY_A = ResourceUtils.loadImageIcon(Images.class, decode(toChars("\u0005uF+^(q\t?I\u0010")));
	
	public final static ImageIcon THROBBER = ResourceUtils.loadImageIcon( Images.class, decode(toChars("\u0003xU E\u0015uUa@\u001ev")) );
	
	public final static ImageIcon DOWN_ARROW = ResourceUtils.loadImageIcon( Images.class, decode(toChars("\u0013\u007fP!x\u0016bU PY\u0060I(")) );

	public final static Icon CHECK_BOX = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u0014xB,L(rH7\t\u0007~@")));
	
	public final static Icon COMBO_BOX = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u0014\u007fJ-H(rH7\t\u0007~@")));
	
	public final static Icon DIVIDER = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u0013yQ&C\u0012b\t?I\u0010")));

	public final static Icon LABEL = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u001bqE*KY\u0060I(")));
	
	public final static Icon LIST = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u001byT;\t\u0007~@")));

	public final static Icon RADIO_BUTTONS = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u0005qC&H(rR;S\u0018~TaW\u0019w")));

	public final static Icon TEXT_AREA = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u0003u_;x\u0016bB.\t\u0007~@")));

	public final static Icon TEXT_FIELD = ResourceUtils.loadImageIcon(decode(toChars("XtB9\b\u0010eN\u0060P\u001ejF=CXbB<\b\u0003u_;x\u0011yB#CY\u0060I(")));

	// Single-character strings get an extra xor on their only character
	private static char[] toChars(String string) 
	  {
	    char[] chars = string.toCharArray();
	    if ( chars.length < 2 ) 
	    {
	      chars[0] = (char) (chars[0] ^ 0x27);
	    }
	    return chars;
	  }
	private static String decode(char[] cipher) 
	  {
	    for ( int i = 0; i < cipher.length; i++ ) 
	    {
	    	int key;
	    	switch(i % 5)
			{
				case	0:
					key = 0x77;
					break;
				case	1:
					key = 0x10;
					break;
				case	2:
					key = 0x27;
					break;
				case	3:
					key = 0x4F;
					break;
				default:
					key = 0x27;
					break;
			}
	      cipher[i] = (char) (cipher[i] ^ key);
	    }
	    return new String(cipher).intern();
	  }
	
}
