package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.ComponentHelpDelegate;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;

import java.awt.Component;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 *  Base wizard that obtains a license through a licensing facade and saves it.
 *
 */
public class BasicLicenseWizard extends WizardDialog
{
  static ResourceBundle res = ResourceBundle.getBundle(rebuild(unscramble("")));

  static final MessageFormat FMT_NOTE_GET_LICENSE = new MessageFormat(res.getString(rebuild(unscramble("")))); //$NON-NLS-1$

  static final MessageFormat FMT_NOTE_GET_LICENSE_SUPPORT = new MessageFormat(res.getString(rebuild(unscramble("")))); //$NON-NLS-1$

  protected static final MessageFormat FMT_UNABLE_WRITE_LICENSE = new MessageFormat(res.getString(rebuild(unscramble("")))); //$NON-NLS-1$

  protected com.jp.protection.pub.ProductInfo fProductInfo;

  protected ProgressWizardPane.Operation fInitOperation = new ProgressWizardPane.Operation(res.getString(rebuild(unscramble(""))), res.getString(rebuild(unscramble(""))));

  protected ProgressWizardPane.Operation fSaveLicenseOperation = new ProgressWizardPane.Operation(res.getString(rebuild(unscramble(""))), res.getString(rebuild(unscramble(""))));

  /**
   *  Constructor
   */
  protected BasicLicenseWizard() {
    super();
    btnHelp.setVisible(false);
  }

  /**
   *  Constructor
   */
  protected BasicLicenseWizard(Component parentComponent) {
    super(JOptionPane.getFrameForComponent(parentComponent));
    btnHelp.setVisible(false);
  }

  /**
   *  Fills the message pane that reports the given result.
   */
  protected void initMessagePane(MessageWizardPane pane, LicensingFacadeResult result) {
    pane.setMessageIcon(UIManager.getIcon(rebuild(unscramble(""))));
    pane.setHeaderName(res.getString(rebuild(unscramble(""))));
    pane.setHeaderDescription(res.getString(rebuild(unscramble(""))));
    pane.setMessage(composeMessage(result));
    pane.setNeedConfirmation(true);
    pane.setConfirmation(res.getString(rebuild(unscramble(""))));
    pane.setBackConfirmation(res.getString(rebuild(unscramble(""))));
    pane.setBackPaneName(fActiveWizardPane.getName());
    pane.setNextPaneName(rebuild(unscramble("")));
  }

  /**
   *  constructs a message string for the result pane.
   */
  protected String composeMessage(LicensingFacadeResult result) {
    String returnValue = rebuild(unscramble(""));
    returnValue += result.getMessage();
    if (result.getDeliveryType() == 2) {
      String domain = getProductInfo().getSiteURLDomain();
      returnValue += rebuild(unscramble("")) + FMT_NOTE_GET_LICENSE.format(new Object[]{(domain != null)?domain:res.getString(rebuild(unscramble("")))});
      ProductInfo.ProductInfoLink link = getProductInfo().getProductInfoLink(rebuild(unscramble("")));
      if (link != null) {
        String uri = link.getURL();
        if (uri.toLowerCase().indexOf(rebuild(unscramble(""))) == -1) {
          uri += rebuild(unscramble(""));
        }
        else {
          uri += rebuild(unscramble(""));
        }

        returnValue += rebuild(unscramble("")) + FMT_NOTE_GET_LICENSE_SUPPORT.format(new Object[]{uri, getProductInfo().getShortName(), link.getText()});
      }
    }

    returnValue += res.getString(rebuild(unscramble("")));
    return returnValue + rebuild(unscramble(""));
  }

  /**
   *  Gets the productInfo property (com.jp.protection.pub.ProductInfo) value.
   *
   *@return    The productInfo value
   */
  public com.jp.protection.pub.ProductInfo getProductInfo() {
    return fProductInfo;
  }

  /**
   *  Sets the productInfo property (com.jp.protection.pub.ProductInfo) value.
   *
   *@param productInfo  The new productInfo value
   */
  public void setProductInfo(com.jp.protection.pub.ProductInfo productInfo) {
    if (fProductInfo != null) {
      com.jp.protection.pub.ProductInfo p = fProductInfo;
      for (int i = 0; i < getWizardPaneCount(); i++) {
        p.removePropertyChangeListener(getWizardPane(i));
      }

    }
    fProductInfo = productInfo;
    if (fProductInfo != null) {
      com.jp.protection.pub.ProductInfo p = fProductInfo;
      for (int i = 0; i < getWizardPaneCount(); i++) {
        p.addPropertyChangeListener(getWizardPane(i));
      }

    }
  }

  /**
   *  Adds the pane and registers it as a listener of the product info.
   *
   *@param pane  The pane to add
   */
  public void addWizardPane(WizardPane pane) {
    super.addWizardPane(pane);
    if (fProductInfo != null) {
      fProductInfo.addPropertyChangeListener(pane);
    }
  }

  /**
   *  Unregisters the pane from the product info and removes it.
   *
   *@param pane  The pane to remove
   */
  public void removeWizardPane(WizardPane pane) {
    if (fProductInfo != null) {
      fProductInfo.removePropertyChangeListener(pane);
    }
    super.removeWizardPane(pane);
  }

  /**
   * Get the LicenseReader
   */
  public LicenseReader getLicenseReader() {
    return fLicenseReader;
  }

  /**
   * Set the LicenseReader
   */
  public void setLicenseReader(LicenseReader aReader) {
    fLicenseReader = aReader;
  }

  /**
   *  Prints the stack trace unless the current thread is interrupted.
   *
   *@param t  The error
   */
  protected void error(Throwable t) {
    if (!Thread.currentThread().isInterrupted()) {
      t.printStackTrace();
    }
  }

  protected void error(String msg) {
    if (!Thread.currentThread().isInterrupted()) {
      super.error(msg);
    }
  }

  /**
   *  Save the valid license.
   */
  protected boolean saveLicense(byte[] licenseData) {
    boolean success = false;
    if (!Thread.currentThread().isInterrupted() && licenseData != null) {

      fSaveLicenseOperation.setStatus(2);

      while (!success) {
        try {
          OutputStream outputStream = getLicenseReader().getLicenseOutputStream();
          try {
            outputStream.write(licenseData);
          } finally {
            outputStream.close();
          }
          success = true;
        } catch (Exception ex) {
          ex.printStackTrace();
          String message = FMT_UNABLE_WRITE_LICENSE.format(new Object[]{ex.getMessage()});
          // 0 means the user chose to retry
          if (prompt(this, message) != 0) {
            break;
          }
        }
      }

      fSaveLicenseOperation.setStatus(success?3:4);
      return success;
    }
    else {
      return success;
    }
  }

  /**
   * Get the name of licensing facade provider.
   */
  public String getLicensingFacadeProviderName() {
    return fLicensingFacadeProviderName;
  }

  /**
   * Set the name of the provider
   */
  public void setLicensingFacadeProviderName(String providerName) {
    fLicensingFacadeProviderName = providerName;
  }

  public void setComponentHelpDelegate(ComponentHelpDelegate delegate) {
    super.setComponentHelpDelegate(delegate);
    btnHelp.setVisible(btnHelp.isEnabled());
  }

  protected LicenseReader fLicenseReader;

  protected LicensingFacade getLicensingFacade() throws Throwable {

    fInitOperation.setStatus(2);
    try {
      LicensingFacadeProvider factory = LicensingFacadeProvider.getInstance(getLicensingFacadeProviderName());
      LicensingFacade facade = factory.getLicensingFacade();
      fInitOperation.setStatus(3);
      return facade;
    } catch (Throwable error) {
      fInitOperation.setStatus(4);
      throw error;
    }
  }

  /**
   *  Name of provider.
   */
  protected String fLicensingFacadeProviderName;

  /**
   *  Turns the text into characters; a text shorter than two characters
   *  gets its first character flipped with 0x59.
   *
   *@param  text  The encoded text.
   *@return       The characters of the text.
   */
  private static char[] unscramble(String text) {
    final char[] raw = text.toCharArray();
    if (raw.length < 2) {
      raw[0] = (char) (raw[0] ^ 0x59);
    }
    return raw;
  }

  /**
   *  Decodes the characters with a repeating five-value XOR key and returns
   *  the interned result.
   *
   *@param  scrambledText  The characters to decode.
   *@return                The decoded text.
   */
  private static String rebuild(final char[] scrambledText) {
    for (int i = 0; i < scrambledText.length; i++) {
      switch (i % 5) {
      case 0 :
        scrambledText[i] = (char) (scrambledText[i] ^ 120);
        break;
      case 1 :
        scrambledText[i] = (char) (scrambledText[i] ^ 106);
        break;
      case 2 :
        scrambledText[i] = (char) (scrambledText[i] ^ 105);
        break;
      case 3 :
        scrambledText[i] = (char) (scrambledText[i] ^ 34);
        break;
      default :
        scrambledText[i] = (char) (scrambledText[i] ^ 89);
      }
    }

    return new String(scrambledText).intern();
  }

// end class
}
