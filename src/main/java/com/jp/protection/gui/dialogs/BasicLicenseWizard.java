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
  static ResourceBundle res = ResourceBundle.getBundle(rebuild(unscramble("\u001b\u0005\u0004\f3\bD\u0019P6\f\u000f\nV0\u0017\u0004GE,\u0011D\rK8\u0014\u0005\u000eQw*\u000f\u001a")));

  static final MessageFormat FMT_NOTE_GET_LICENSE = new MessageFormat(res.getString(rebuild(unscramble("6\u0005\u001dG\u0006\u001f\u000f\u001d}5\u0011\t\fL*\u001d")))); //$NON-NLS-1$

  static final MessageFormat FMT_NOTE_GET_LICENSE_SUPPORT = new MessageFormat(res.getString(rebuild(unscramble("6\u0005\u001dG\u0006\u001f\u000f\u001d}5\u0011\t\fL*\u001d5\u001aW)\b\u0005\u001bV")))); //$NON-NLS-1$

  protected static final MessageFormat FMT_UNABLE_WRITE_LICENSE = new MessageFormat(res.getString(rebuild(unscramble("-\u0004\b@5\u001d5\u001eP0\f\u000f6N0\u001b\u000f\u0007Q<")))); //$NON-NLS-1$

  protected com.jp.protection.pub.ProductInfo fProductInfo;

  protected ProgressWizardPane.Operation fInitOperation = new ProgressWizardPane.Operation(res.getString(rebuild(unscramble("1\u0004\u0000V\u0006\u0017\u001a\fP8\f\u0003\u0006L"))), res.getString(rebuild(unscramble("1\u0004\u0000V\u0006\u0017\u001a\fP8\f\u0003\u0006L\u0006\u001c\u000f\u001aA+\u0011\u001a\u001dK6\u0016"))));

  protected ProgressWizardPane.Operation fSaveLicenseOperation = new ProgressWizardPane.Operation(res.getString(rebuild(unscramble("+\u000b\u001fG\u0006\u0014\u0003\nG7\u000b\u000f6M)\u001d\u0018\bV0\u0017\u0004"))), res.getString(rebuild(unscramble("+\u000b\u001fG\u0006\u0014\u0003\nG7\u000b\u000f6M)\u001d\u0018\bV0\u0017\u00046F<\u000b\t\u001bK)\f\u0003\u0006L"))));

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
    pane.setMessageIcon(UIManager.getIcon(rebuild(unscramble("7\u001a\u001dK6\u0016:\bL<V\u0003\u0007D6\n\u0007\bV0\u0017\u0004 A6\u0016"))));
    pane.setHeaderName(res.getString(rebuild(unscramble("*\u000f\u001aW5\f5\u0001G8\u001c\u000f\u001b"))));
    pane.setHeaderDescription(res.getString(rebuild(unscramble("*\u000f\u001aW5\f5\rG*\u001b\u0018\u0000R-\u0011\u0005\u0007"))));
    pane.setMessage(composeMessage(result));
    pane.setNeedConfirmation(true);
    pane.setConfirmation(res.getString(rebuild(unscramble(";\u0005\u0007D0\n\u00076O<\u000b\u0019\bE<"))));
    pane.setBackConfirmation(res.getString(rebuild(unscramble(";\u0005\u0007D0\n\u00076@8\u001b\u0001"))));
    pane.setBackPaneName(fActiveWizardPane.getName());
    pane.setNextPaneName(rebuild(unscramble("4\u0003\nG7\u000b\u000f/K5\u001d")));
  }

  /**
   *  constructs a message string for the result pane.
   */
  protected String composeMessage(LicensingFacadeResult result) {
    String returnValue = rebuild(unscramble("D\u0002\u001dO5F"));
    returnValue += result.getMessage();
    if (result.getDeliveryType() == 2) {
      String domain = getProductInfo().getSiteURLDomain();
      returnValue += rebuild(unscramble("D\b\u001b\u001ce\u001a\u0018W")) + FMT_NOTE_GET_LICENSE.format(new Object[]{(domain != null)?domain:res.getString(rebuild(unscramble(",\u0002\f}/\u001d\u0004\rM+")))});
      ProductInfo.ProductInfoLink link = getProductInfo().getProductInfoLink(rebuild(unscramble("\u000b\u001f\u0019R6\n\u001e")));
      if (link != null) {
        String uri = link.getURL();
        if (uri.toLowerCase().indexOf(rebuild(unscramble("\u001e"))) == -1) {
          uri += rebuild(unscramble("G\u0019\u001c@3\u001d\t\u001d\u001f\u0015\u0011\t\fL*\u001dO[\u0012=\u001d\u0006\u0000T<\n\u0013"));
        }
        else {
          uri += rebuild(unscramble("^\u0019\u001c@3\u001d\t\u001d\u001f\u0015\u0011\t\fL*\u001dO[\u0012=\u001d\u0006\u0000T<\n\u0013"));
        }

        returnValue += rebuild(unscramble("D\b\u001b\u001ce\u001a\u0018W")) + FMT_NOTE_GET_LICENSE_SUPPORT.format(new Object[]{uri, getProductInfo().getShortName(), link.getText()});
      }
    }

    returnValue += res.getString(rebuild(unscramble("*\u000f\u001aW5\f5\u000fM6\f\u000f\u001b")));
    return returnValue + rebuild(unscramble("DE\u0001V4\u0014T"));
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
          // yes means the user chose to retry
          if (prompt(this, message) != JOptionPane.YES_OPTION) {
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
