package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class LicensingWizardPane extends WizardPane 
{
	protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
	protected JRadioButton rbtnGetLS = new JRadioButton();
	protected JRadioButton rbtnSpecifyFile = new JRadioButton();
	protected JRadioButton rbtnRequestOffline = new JRadioButton();
	protected JRadioButton rbtnRequestEvaluation = new JRadioButton();
	protected ButtonGroup fButtonGroup = new ButtonGroup();
	protected JPanel pnlFill = new JPanel();
	public static final String NAME = unscrambleString(scrambleChars("~N_\u0011\u000bANR\u0013"));
	protected int fOptions = 30;
	
	public int getOptions()
	{
		return fOptions;
	}
	
	public void setOptions( final int options )
	{
		if( fOptions != options )
		{
			fOptions = options;
			updateOptions();
		}
	}
	
	protected void updateOptions()
	{
		final boolean hasLicensingProviders = LicensingFacadeProvider.hasProviders();
		rbtnGetLS.setVisible( LicensingServiceProviderFactory.getInstance().hasProviders() && BitTools.checkBit( fOptions, 32 ) );
		rbtnEnterSerialNumber.setVisible( hasLicensingProviders && BitTools.checkBit( fOptions, 8 ) );
		rbtnRequestOffline.setVisible( BitTools.checkBit( fOptions, 16 ) );
		if( fRequestExtEvaluation )
		{
			rbtnRequestEvaluation.setVisible( hasLicensingProviders && BitTools.checkBit( fOptions, 4 ) );
			rbtnRequestEvaluation.setText( res.getString( strings[0] ) );
		}
		else
		{
			rbtnRequestEvaluation.setVisible( hasLicensingProviders && BitTools.checkBit( fOptions, 2 ) );
			rbtnRequestEvaluation.setText( res.getString( strings[1] ) );
		}
	}

	public LicensingWizardPane()   	{
		setName( NAME );
		try
		{
			jbInit();
			putClientProperty( strings[3], strings[2] ); 
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public boolean canFinish()
	{
		return false;
	}

	public int finish()
	{
		return 0;
	}

	public boolean canNext()
	{
		return true;
	}
  
	public static final int OPERATION_NONE =         0;
	public static final int OPERATION_CHOOSE_FILE =  1;
	public static final int OPERATION_GET_EVAL =     2;
	public static final int OPERATION_GET_BY_S_N =   3;
	public static final int OPERATION_GET_OFFLINE =  4;
	public static final int OPERATION_GET_FROM_LS  = 5;
  
	public int getSelectedOperation()
	{
		int result = OPERATION_NONE;
		if( rbtnSpecifyFile.isSelected() )
			result = OPERATION_CHOOSE_FILE;
		else if( rbtnRequestEvaluation.isSelected() )
			result = OPERATION_GET_EVAL;
		else if( rbtnRequestOffline.isSelected() )
			result = OPERATION_GET_OFFLINE;
		else if( rbtnEnterSerialNumber.isSelected() )
			result = OPERATION_GET_BY_S_N;
		else if( rbtnGetLS.isSelected() )
			result = OPERATION_GET_FROM_LS;
		return result;
	}
  
	public String next()
	{
		String sResult = null;
		if( rbtnSpecifyFile.isSelected() )
			sResult = strings[4];
		else if( rbtnRequestEvaluation.isSelected() )
			sResult = strings[5];
		else if( rbtnRequestOffline.isSelected() )
			sResult = strings[6];
		else if( rbtnEnterSerialNumber.isSelected() )
			sResult = strings[8];
		else if( rbtnGetLS.isSelected() )
			sResult = strings[7];
		return sResult;
	}

	public String getIssueDescription()  
	{
		return pnlHeader.getDescriptionText();
	}

	public void setIssueDescription( final String issueDescription )
	{
		pnlHeader.setDescriptionText( issueDescription );
	}

	public String getIssueName() 	{
		return pnlHeader.getNameText();
	}

	public void setIssueName( final String issueName )
	{
		pnlHeader.setNameText( issueName );
	}

	public boolean isRequestEvalEnabled()  
	{
		return BitTools.checkBit( fOptions, 2 );
	}

	public void setRequestEvalEnabled( final boolean requestEvalEnabled ) 
	{
		setOptions( BitTools.toggleBit( fOptions, 2, requestEvalEnabled ) );
	}

	public boolean isEnterSerialNumberEnabled()     	{
		return BitTools.checkBit( fOptions, 8 );
	}

	public void setEnterSerialNumberEnabled(
			boolean enterSerialNumberEnabled )
			{
		setOptions( BitTools.toggleBit( fOptions, 8, enterSerialNumberEnabled ) );
			}

	GridBagLayout gridBagLayout = new GridBagLayout();
	protected JComponent fSelected;
	
	private void jbInit() throws Exception
	{
		setLayout( gridBagLayout );
		pnlHeader.setDescriptionText( res.getString( strings[12] ) );
		pnlHeader.setNameText( res.getString( strings[11] ) );
		rbtnGetLS.setText( res.getString( strings[13] ) );
		rbtnGetLS.setVisible( false );
		rbtnGetLS.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				rbtnGetLS_actionPerformed(e);
			}
		});
		rbtnRequestOffline.setText( res.getString( strings[10] ) );
		rbtnRequestOffline.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				rbtnRequestOffline_actionPerformed(e);
			}
		});
		rbtnSpecifyFile.setSelected( true );
		rbtnSpecifyFile.setText( res.getString( strings[14] ) );
		rbtnSpecifyFile.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent e )
			{
				rbtnSpecifyFile_actionPerformed( e );
			}
		});
		rbtnRequestEvaluation.setVisible( false );
		rbtnRequestEvaluation.setText( res.getString( strings[0] ));
		rbtnRequestEvaluation.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent e )
			{
				rbtnRequestEvaluation_actionPerformed(e);
			}
		});
		pnlFill.setMinimumSize(new Dimension(0, 0));
		rbtnEnterSerialNumber.setVisible( false );
		rbtnEnterSerialNumber.setText( res.getString( strings[9] ) );
		rbtnEnterSerialNumber.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent e )
			{
				rbtnEnterSerialNumber_actionPerformed( e );
			}
		});
		pnlGap.setMinimumSize( new Dimension( 0, 0 ) );
		pnlGap.setPreferredSize( new Dimension( 1, 15 ) );
		add( pnlHeader, new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0 ) );
		add( rbtnGetLS, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		add( rbtnEnterSerialNumber, new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		add( rbtnSpecifyFile, new GridBagConstraints( 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		add( rbtnRequestEvaluation, new GridBagConstraints( 0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		add( rbtnRequestOffline, new GridBagConstraints( 0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		fButtonGroup.add( rbtnRequestOffline );
		fButtonGroup.add( rbtnSpecifyFile );
		fButtonGroup.add( rbtnRequestEvaluation );
		fButtonGroup.add( rbtnGetLS );
		add( pnlFill, new GridBagConstraints( 2, 21, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0), 0, 0 ) );
		fButtonGroup.add( rbtnEnterSerialNumber );
		add( pnlGap, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	public boolean isRequestExtEvaluation()
	{
		return fRequestExtEvaluation;
	}

	public void setRequestExtEvaluation(
			boolean requestExtEvaluation )
	{
		if( fRequestExtEvaluation != requestExtEvaluation )
		{
			fRequestExtEvaluation = requestExtEvaluation;
			rbtnRequestEvaluation.setText( fRequestExtEvaluation ? res.getString( strings[1] ) : res.getString( strings[0] ) );
		}
	}	
	
	protected boolean fRequestExtEvaluation = false;
	protected ProductInfo fProductInfo;

	void rbtnRequestOffline_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnRequestOffline;
	}

	void rbtnSpecifyFile_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnSpecifyFile;
	}
  
	void rbtnRequestEvaluation_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnRequestEvaluation;
	}

	void rbtnEnterSerialNumber_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnEnterSerialNumber;
	}

	void rbtnGetLS_actionPerformed(ActionEvent e) {
		update();
		fSelected = rbtnGetLS;
	}

	
	static ResourceBundle res;

	public void activate( final String previousPaneName )
	{
		super.activate( previousPaneName );
		updateOptions();
		SwingUtilities.invokeLater
		(
			new Runnable()
			{
				public void run()
				{
					if( fSelected != null )
						fSelected.requestFocus();
					else
						if( rbtnGetLS.isVisible() )
						{
							rbtnGetLS.requestFocus();
							rbtnGetLS.setSelected( true ); 
						}
						else
							if( rbtnEnterSerialNumber.isVisible() )
							{
								rbtnEnterSerialNumber.requestFocus();
								rbtnEnterSerialNumber.setSelected( true );
							}
							else
							{
								rbtnSpecifyFile.requestFocus();
								rbtnSpecifyFile.setSelected( true );
							}
					update();
				}
			}
		);
	}

	public ProductInfo getProductInfo()
	{
		return fProductInfo;
	}

	public void setProductInfo(ProductInfo productInfo)
	{
		this.fProductInfo = productInfo;
	}

	// First decoding stage: only single-character strings get their character keyed
	private static char[] scrambleChars( final String ss )
	{
		char[] cc = ss.toCharArray();
		char[] result;
		for( result = cc; result.length == 0; result = cc )
			cc = result;
		if( result.length < 2 )
			result[0] ^= 0x65;
		return result;
	}
	
	// Second decoding stage: XORs every character with a five-value rolling key
	private static String unscrambleString( final char[] cc )
	{
		int len = cc.length;
		char[] result = cc;
		
		for( int i = 0; i < len; i++ )
		{
			char c = result[i];
			int key;
			switch( i%5 )
			{
			case 0 : key = 0x32; break;
			case 1 : key = 0x27; break;
			case 2 : key = 0x3C; break;
			case 3 : key = 0x74; break;
			default: key = 0x65; break;
			}
			result[i] = (char)( key ^ c );
		}
		return new String( result ).intern();
	}
  
	JRadioButton rbtnEnterSerialNumber = new JRadioButton();
	JPanel pnlGap = new JPanel();
	private static final String[] strings = new String[]
       {
			(unscrambleString(scrambleChars("\u0060BM\u0001\u0000ASc\u0011\u001dFBR\u0010\u0000VxY\u0002\u0004^R]\u0000\f]I"))),
			(unscrambleString(scrambleChars("\u0060BM\u0001\u0000ASc\u0011\u0013SKI\u0015\u0011[HR"))),
			(unscrambleString(scrambleChars("^N_\u0011\u000bANR\u0013"))),
			(unscrambleString(scrambleChars("zBP\u0004,v"))),
			(unscrambleString(scrambleChars("~N_\u0011\u000bABz\u001d\tW"))),
			(unscrambleString(scrambleChars("\u0060BM\u0001\u0000ASy\u0002\u0004^R]\u0000\f]I"))),
			(unscrambleString(scrambleChars("}AZ\u0018\f\\Bp\u001d\u0006WIO\u001d\u000bU"))),
			(unscrambleString(scrambleChars("~N_\u0011\u000bANR\u00136WUJ\u0011\u0017"))),
			(unscrambleString(scrambleChars("aBN\u001d\u0004^iI\u0019\u0007WU"))),
			(unscrambleString(scrambleChars("wIH\u0011\u0017mTY\u0006\fSKc\u001a\u0010_EY\u0006"))),
			(unscrambleString(scrambleChars("\u0060BM\u0001\u0000ASc\u001b\u0003TKU\u001a\u0000"))),
			(unscrambleString(scrambleChars("~N_\u0011\u000bANR\u0013:ZB]\u0010\u0000@"))),
			(unscrambleString(scrambleChars("~N_\u0011\u000bANR\u0013:VBO\u0017\u0017[WH\u001d\n\\"))),
			(unscrambleString(scrambleChars("uBH+\u0003@HQ+\t[DY\u001a\u0016[I[+\u0016WUJ\u0011\u0017"))),
			(unscrambleString(scrambleChars("gTY+\t[DY\u001a\u0016WxZ\u001d\tW")))
	   };

	static 
	{
		res = ResourceBundle.getBundle( unscrambleString(scrambleChars("QHQZ\u000fB\tL\u0006\nFB_\u0000\f]I\u0012\u0013\u0010[\tX\u001d\u0004^H[\u0007KBFR\u0011\u0016\u001cuY\u0007")) );
	}
}
