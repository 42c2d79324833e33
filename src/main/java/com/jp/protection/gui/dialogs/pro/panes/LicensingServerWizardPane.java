package com.jp.protection.gui.dialogs.pro.panes;

import dev.gui.net.NetworkDiscoveryCombobox;
import dev.gui.net.NetworkDiscoveryProgress;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.net.NetworkDiscovery;
import dev.net.NetworkDiscoveryPacket;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LicensingServerWizardPane
  extends WizardPane
{
  static ResourceBundle res = ResourceBundle.getBundle(fromChars(toChars("Tj\u0000u\u0013G+\u001d)\u0016C\u0060\u000e/\u0010XkC<\f^+\t2\u0018[j\n(WGw\u0002u\tVk\b(We\u0060\u001e")));
  
  WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  JLabel lblLicensingServer = new JLabel();
  NetworkDiscoveryCombobox cbxLicensingServer = new NetworkDiscoveryCombobox();
  NetworkDiscoveryProgress fNetworkDiscoveryProgress = new NetworkDiscoveryProgress();
  JPanel pnlFillV = new JPanel();
  public static final String NAME = fromChars(toChars("{l\u000e>\u0017Dl\u0003<*Rw\u001b>\u000b"));
  
  public LicensingServerWizardPane()
  {
    setName(NAME);
    try
    {
      jbInit();
      
      putClientProperty(strings[7], strings[8]);
      
      NetworkDiscovery networkDiscovery = new NetworkDiscovery(NetworkDiscovery.MODE_CLIENT)
      {
        private static final String[] attrs = { decodeAttribute(".t7"), decodeAttribute(",k1-$?v2") };
        
        // Decodes an obfuscated literal by XORing each character with a rotating five-value key.
        private static String decodeAttribute(String s)
        {
          char[] cs = s.toCharArray();
          int i = 0;
          do
          {
            int key;
            switch (i % 5)
            {
            case 0:
              key = 92;
              break;
            case 1:
              key = 25;
              break;
            case 2:
              key = 94;
              break;
            case 3:
              key = 89;
              break;
            default:
              key = 75;
              break;
            }
            cs[i] = (char)(cs[i] ^ key);
            i++;
          } while (i < cs.length);
          return new String(cs).intern();
        }
        
        protected NetworkDiscoveryPacket createRequest()
        {
          NetworkDiscoveryPacket request = new NetworkDiscoveryPacket(fSignature, fHostID, fTimestamp, (byte)0);
          
          request.getAttributes().put(attrs[1], attrs[0]);
          
          return request;
        }
      };
      networkDiscovery.setSignature(strings[6]);
      
      cbxLicensingServer.setNetworkDiscovery(networkDiscovery);
      
      networkDiscovery.addNetworkDiscoveryListener(fNetworkDiscoveryProgress);
      
      fNetworkDiscoveryProgress.setFindingFormat(FMT_FINDING);
      fNetworkDiscoveryProgress.setFoundFormat(FMT_FOUND);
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
    
    cbxLicensingServer.setEditable(true);
    cbxLicensingServer.setSelectFirstAddress(true);
    
    pnlWizardHeader.setDescriptionText(res.getString(strings[2]));
    pnlWizardHeader.setNameText(res.getString(strings[1]));
    
    lblLicensingServer.setLabelFor(cbxLicensingServer);
    lblLicensingServer.setText(res.getString(strings[0]));
    
    pnlFillV.setMinimumSize(new Dimension(0, 0));
    
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
    add(lblLicensingServer, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    
    add(cbxLicensingServer, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
    
    add(fNetworkDiscoveryProgress, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    
    add(pnlFillV, new GridBagConstraints(1, 20, 2, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  public void activate(String oldPane)
  {
    super.activate(oldPane);
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        cbxLicensingServer.requestFocus();
        try
        {
          cbxLicensingServer.stop();
          cbxLicensingServer.start();
        }
        catch (Exception e) {}
      }
    });
  }
  
  public String getLicensingServer()
  {
    String licensingServer = (String)cbxLicensingServer.getSelectedItem();
    
    return !StringUtils.noValue(licensingServer) ? licensingServer : null;
  }
  
  public String next()
  {
    if (getLicensingServer() != null) {
      return strings[4];
    }
    error();
    
    cbxLicensingServer.requestFocus();
    
    return strings[5];
  }
  
  protected void error()
  {
    error(res.getString(strings[3]));
  }
  
  public boolean canFinish()
  {
    return true;
  }
  
  public boolean canNext()
  {
    return true;
  }
  
  public int finish()
  {
    int result = getLicensingServer() != null ? 1 : 0;
    if (result != 1)
    {
      error();
      cbxLicensingServer.requestFocus();
    }
    return result;
  }
  
  private static final String[] strings = { fromChars(toChars("{l\u000e>\u0017Dl\u0003<&D\u0060\u001f-\u001cE")), fromChars(toChars("{l\u000e>\u0017Dl\u0003<&D\u0060\u001f-\u001cEZ\u0005>\u0018S\u0060\u001f")), fromChars(toChars("{l\u000e>\u0017Dl\u0003<&D\u0060\u001f-\u001cEZ\t>\nTw\u0004+\r^j\u0003")), fromChars(toChars("du\b8\u0010Q\u007c27\u0010T\u0060\u0003(\u0010Yb2(\u001cEs\b)")), fromChars(toChars("~k\u0019>\u000bY\u0060\u0019\u0018\u0016Yk\b8\r^j\u0003")), fromChars(toChars("{l\u000e>\u0017Dl\u0003<*Rw\u001b>\u000b")), fromChars(toChars("{l\u000e>\u0017Dl\u0003<*Rw\u001b>\u000b")), fromChars(toChars("\u007f\u0060\u0001+0s")), fromChars(toChars("[l\u000e>\u0017Dl\u0003<&D\u0060\u001f-\u001cE")), fromChars(toChars("ql\u0003?\u0010Yb27\u0010T\u0060\u0003(\u0010Yb2(\u001cEs\b)\n")), fromChars(toChars("qj\u00185\u001dhi\u00048\u001cYv\u00045\u001ehv\b)\u000fRw\u001e")) };
  
  protected static final MessageFormat FMT_FINDING = new MessageFormat(res.getString(strings[9]));
  
  protected static final MessageFormat FMT_FOUND = new MessageFormat(res.getString(strings[10]));
  
  // First step of decoding an obfuscated literal: a one-character string gets its character masked.
  private static char[] toChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length < 2) {
      cs[0] ^= 0x79;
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
        key = 55;
        break;
      case 1:
        key = 5;
        break;
      case 2:
        key = 109;
        break;
      case 3:
        key = 91;
        break;
      default:
        key = 121;
        break;
      }
      cs[i] = (char)(cs[i] ^ key);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }
}
