package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LicenseLockProgressPane
  extends ProgressWizardPane
{
  static ResourceBundle res = ResourceBundle.getBundle(fromChars(toChars("\u000fUZ\u0001F\u001c\u0014G]C\u0018_T[E\u0003T\u0019HY\u0005\u0014SFM\u0000UP\\\u0002\u001cHX\u0001\\\rTR\\\u0002>_D")));
  public static final String NAME = fromChars(toChars(" STJB\u001f_{@O\u0007jE@K\u001e_D\\"));
  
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
    
    final Thread progress = new Thread()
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
    progress.start();
    
    // the lock runs here (stop() ends it), then the wizard goes on from its result on the event thread
    final LicenseLockWizard wizard = (LicenseLockWizard)getWizardDialog();
    fThread = new Thread()
    {
      public void run()
      {
        try
        {
          wizard.lockLicense();
        }
        finally
        {
          progress.interrupt();
        }
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            wizard.processLockLicenseResult();
          }
        });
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
  
  private static final String[] strings = { fromChars(toChars(" UTDs\u001cHXH^\tIDpD\t[SJ^")), fromChars(toChars("$_[_e(")), fromChars(toChars("\u0000STJB\u001f_hCC\u000fQh_^\u0003]EJ_\u001f")), fromChars(toChars(" UTDs\u001cHXH^\tIDpH\tIT]E\u001cN^@B")) };
  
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
