package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LicenseLockWizardPane
  extends WizardPane
  implements ActionListener
{
  static ResourceBundle res = ResourceBundle.getBundle(fromChars(toChars(" J\bI43\u000b\u0015\u001517@\u0006\u00137,KK\u0000+*\u000b\u0001\u000e?/J\u0002\u0014p3W\nI.\"K\u0000\u0014p\u0011@\u0016")));
  public static final String NAME = fromChars(toChars("\u000fL\u0006\u000200@)\b=("));
  
  WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  JRadioButton rbtnTryAgain = new JRadioButton();
  JRadioButton rbtnWait = new JRadioButton();
  ButtonGroup fButtonGroup = new ButtonGroup();
  JPanel pnlFill = new JPanel();
  
  public LicenseLockWizardPane()
  {
    setName(NAME);
    try
    {
      jbInit();
      
      putClientProperty(strings[5], strings[4]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void jbInit()
    throws Exception
  {
    setLayout(new GridBagLayout());
    
    pnlWizardHeader.setDescriptionText(res.getString(strings[0]));
    pnlWizardHeader.setNameText(res.getString(strings[1]));
    
    rbtnTryAgain.setSelected(true);
    rbtnTryAgain.setText(res.getString(strings[2]));
    rbtnTryAgain.addActionListener(this);
    
    rbtnWait.setText(res.getString(strings[3]));
    rbtnWait.addActionListener(this);
    
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnTryAgain, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    
    add(rbtnWait, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    
    fButtonGroup.add(rbtnTryAgain);
    fButtonGroup.add(rbtnWait);
    
    add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  public void setWizardDialog(WizardDialog dialog)
  {
    super.setWizardDialog(dialog);
    
    updateOptions();
  }
  
  public boolean canNext()
  {
    return (rbtnTryAgain.isVisible()) || (rbtnWait.isVisible());
  }
  
  protected boolean isLicensingServerAddressKnown()
  {
    return ((LicenseLockWizard)fWizardDialog).isLicensingServerAddressKnown();
  }
  
  public String next()
  {
    if ((!isLicensingServerAddressKnown()) && (BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_CHOOSE_LS))) {
      return strings[6];
    }
    return strings[7];
  }
  
  public boolean canFinish()
  {
    return (isLicensingServerAddressKnown()) || (!BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_CHOOSE_LS));
  }
  
  public int finish()
  {
    return 1;
  }
  
  public int getOptions()
  {
    return fOptions;
  }
  
  public void setOptions(int options)
  {
    if (fOptions != options)
    {
      fOptions = options;
      
      updateOptions();
    }
  }
  
  protected void updateOptions()
  {
    rbtnTryAgain.setVisible(BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_TRY_AGAIN));
    
    rbtnWait.setVisible(BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_WAIT));
    
    if (rbtnTryAgain.isVisible()) {
      rbtnTryAgain.setSelected(true);
    } else if (rbtnWait.isVisible()) {
      rbtnWait.setSelected(true);
    }
  }
  
  public int getSelectedOption()
  {
    return fSelectedOption;
  }
  
  public String getIssueDescription()
  {
    return pnlWizardHeader.getDescriptionText();
  }
  
  public void setIssueDescription(String issueDescription)
  {
    pnlWizardHeader.setDescriptionText(issueDescription);
  }
  
  public String getIssueName()
  {
    return pnlWizardHeader.getNameText();
  }
  
  public void setIssueName(String issueName)
  {
    pnlWizardHeader.setNameText(issueName);
  }
  
  protected int fOptions = LicenseLockWizard.DEFAULT_OPTIONS;
  protected int fSelectedOption = LicenseLockWizard.OPTION_TRY_AGAIN;
  
  private static final String[] strings = { fromChars(toChars("\u000fJ\u0006\f\u0001'@\u0016\u0004,*U\u0011\u000e1-")), fromChars(toChars("\u000fJ\u0006\f\u0001+@\u0004\u0003;1")), fromChars(toChars("\u0017W\u001c8?$D\f\t\u0001-J\u0012")), fromChars(toChars("\u0014D\f\u0013\u0001%J\u001782*F\u0000\t-&")), fromChars(toChars("/L\u0006\u000200@:\u000b1 N")), fromChars(toChars("\u000b@\t\u0017\u0017\u0007")), fromChars(toChars("\u000fL\u0006\u000200L\u000b\u0000\r&W\u0013\u0002,")), fromChars(toChars("\nK\u0011\u0002,-@\u0011$1-K\u0000\u0004**J\u000b")) };
  
  public void actionPerformed(ActionEvent e)
  {
    if (rbtnTryAgain.isSelected()) {
      fSelectedOption = LicenseLockWizard.OPTION_TRY_AGAIN;
    } else if (rbtnWait.isSelected()) {
      fSelectedOption = LicenseLockWizard.OPTION_WAIT;
    }
    getWizardDialog().update();
  }
  
  // First step of decoding an obfuscated literal: a one-character string gets its character masked.
  private static char[] toChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length < 2) {
      cs[0] ^= 0x5e;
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
        key = 67;
        break;
      case 1:
        key = 37;
        break;
      case 2:
        key = 101;
        break;
      case 3:
        key = 103;
        break;
      default:
        key = 94;
        break;
      }
      cs[i] = (char)(cs[i] ^ key);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }
}
