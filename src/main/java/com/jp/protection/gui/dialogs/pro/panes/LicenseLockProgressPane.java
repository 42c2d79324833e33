package com.jp.protection.gui.dialogs.pro.panes;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

public class LicenseLockProgressPane
  extends ProgressWizardPane
{
  static ResourceBundle res = ResourceBundle.getBundle(fromChars(toChars("")));
  public static final String NAME = fromChars(toChars(""));
  
  protected Thread fThread;
  
  public LicenseLockProgressPane()
  {
    setName(NAME);
    
    pnlWizardHeader.setDescriptionText(res.getString(strings[3]));
    pnlWizardHeader.setNameText(res.getString(strings[0]));
    
    putClientProperty(strings[1], strings[2]);
  }
  
  public boolean start()
  {
    super.start();
    
    fThread = new Thread()
    {
      public void run()
      {
        try
        {
          while (!isInterrupted())
          {
            setProgress(getProgress() + 5);
            Thread.sleep(100);
          }
        }
        catch (InterruptedException e) {}
        
        setProgress(-1);
      }
    };
    fThread.start();
    
    return true;
  }
  
  public boolean stop()
  {
    boolean result = true;
    
    if (fThread != null)
    {
      fThread.stop();
      result = fThread.isInterrupted();
    }
    return result;
  }
  
  protected String getCancelPrompt()
  {
    return null;
  }
  
  private static final String[] strings = { fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")) };
  
  // First step of decoding an obfuscated literal: a one-character string gets its character masked.
  private static char[] toChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length < 2) {
      cs[0] ^= 0x2c;
    }
    return cs;
  }
  
  // Second step of decoding an obfuscated literal: each character is XORed with a rotating five-value key.
  private static String fromChars(char[] cs)
  {
    int i = 0;
    do
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 108;
        break;
      case 1:
        key = 58;
        break;
      case 2:
        key = 55;
        break;
      case 3:
        key = 47;
        break;
      default:
        key = 44;
        break;
      }
      cs[i] = (char)(cs[i] ^ key);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }
}
