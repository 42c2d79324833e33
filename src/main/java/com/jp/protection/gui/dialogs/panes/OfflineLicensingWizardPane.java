package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.pub.ProductInfo;

import dev.gui.wizard.MessageWizardPane;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class OfflineLicensingWizardPane extends MessageWizardPane 
{
	static ResourceBundle res;
	public static final String NAME = (unscrambleString(scrambleChars("RM#[,sN\t^&xE6^+z")));
	protected ProductInfo fProductInfo;

	public ProductInfo getProductInfo()
	{
		return fProductInfo;
	}

	public void setProductInfo(ProductInfo productInfo)
	{
		fProductInfo = productInfo;
	}

	public OfflineLicensingWizardPane()
	{
		setName( NAME );
		setHeaderName( res.getString( strings[8] ) );
		setHeaderDescription( res.getString( strings[9] ) );
		putClientProperty( strings[6], strings[7] );
	}
	

	public void activate(final String previousPaneName)
	{
		super.activate( previousPaneName );
		setMessage( composeMessage() );
	}

	protected String composeMessage()
	{
		return composeMessage( FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER );
	}

	protected String composeMessage(	final MessageFormat headerFormat,
										final MessageFormat bodyFormat,
										final MessageFormat footerFormat )
	{
		StringBuffer sb = new StringBuffer();
		composeHeader( headerFormat, sb );
		composeVisitSite( sb );
		composeContactSales( sb );
		composeBuyOnline( sb );
		composeActivate( sb );
		composeSupport( sb );
		composeFooter( footerFormat, sb );
		return sb.toString();
	}

	protected void composeFooter(	final MessageFormat footerFormat,
									final StringBuffer sb )
	{
		footerFormat.format( null, sb, new FieldPosition( 0 ) );
	}

	protected void composeHeader(
			final MessageFormat headerFormat,
			final StringBuffer sb )
	{
		headerFormat.format( null, sb, new FieldPosition( 0 ) );
	}

	protected void composeVisitSite( final StringBuffer sb )
	{
		ProductInfo.ProductInfoLink pi = fProductInfo.getProductInfoLink( strings[4] );
		if( pi != null && pi.getURL() != null )
			composeBody( sb, res.getString( strings[5] ) + " ", pi, null );
	}

	protected void composeSupport( final StringBuffer sb ){}

	protected void composeContactSales( final StringBuffer sb )
	{
		ProductInfo.ProductInfoLink pi = fProductInfo.getProductInfoLink( strings[1] );
		if( pi != null && pi.getURL() != null )
			composeBody( sb, res.getString( strings[0] ) + " ", pi, null );
	}

	protected void composeBuyOnline( final StringBuffer sb ) 
	{
		ProductInfo.ProductInfoLink pi = fProductInfo.getProductInfoLink( strings[3] );
		if( pi != null && pi.getURL() != null )
			composeBody( sb, res.getString( strings[2] ) + " ", pi, null );
	}

	protected void composeActivate( final StringBuffer sb ){}

	protected void composeBody(
			final StringBuffer sb,
			final String introduction,
			final ProductInfo.ProductInfoLink pi,
			final Object[] extraParams )
	{
		composeBody( FORMAT_BODY, sb, introduction, pi, extraParams );
	}

	protected void composeBody(
			final MessageFormat bodyFormat,
			final StringBuffer sb,
			final String introduction,
			final ProductInfo.ProductInfoLink pi,
			final Object[] extraParams )
	{
		Object[] params = new Object[ extraParams == null ? 3 : extraParams.length + 3 ];
		params[0] = introduction;
		params[1] = pi.getURL();
		params[2] = pi.getText();
		for( int i = 0; extraParams != null ? i < extraParams.length : false; i++ )
			params[i + 3] = extraParams[i];
		bodyFormat.format( params, sb, new FieldPosition( 0 ) );
	}
	// First decoding stage: only single-character strings get their character keyed
	private static char[] scrambleChars( final String ss )
	{
		char[] cc = ss.toCharArray();
		char[] result;
		for( result = cc; result.length == 0; result = cc )
			cc = result;
		if( result.length < 2 )
			result[0] ^= 0x45;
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
			case 0 : key = 0x1d; break;
			case 1 : key = 0x2b; break;
			case 2 : key = 0x45; break;
			case 3 : key = 0x37; break;
			default: key = 0x45; break;
			}
			result[i] = (char)( key ^ c );
		}
		return new String( result ).intern();
	}
	
	
	private static final String[] strings = new String[]
        {
			(unscrambleString(scrambleChars("^D+C$~_\u001aD$qN6"))),
			(unscrambleString(scrambleChars("nJ)R6"))),
			(unscrambleString(scrambleChars("_^<h*sG,Y "))),
			(unscrambleString(scrambleChars("\u007f^<"))),
			(unscrambleString(scrambleChars("nB1R"))),
			(unscrambleString(scrambleChars("KB6^1BX,C "))),
			(unscrambleString(scrambleChars("UN)G\fY"))),
			(unscrambleString(scrambleChars("rM#[,sN\u001a[,~N+D,sL"))),
			(unscrambleString(scrambleChars("RM#[,sN\u001a_ \u007cO E"))),
			(unscrambleString(scrambleChars("RM#[,sN\u001aS nH7^5iB*Y"))),
			(unscrambleString(scrambleChars("!\u00045\t"))),
			(unscrambleString(scrambleChars("RM#[,sN\u001aQ*r_ E"))),
			(unscrambleString(scrambleChars("!\u00040[{![{"))),
			(unscrambleString(scrambleChars("!\u00045\tyhG{"))),
			(unscrambleString(scrambleChars("RM#[,sN\u001a^+iY*"))),
			(unscrambleString(scrambleChars("!\u0004-C(q\u0015"))),
			(unscrambleString(scrambleChars("!C1Z)#\u00175\t"))),
			(unscrambleString(scrambleChars("!G,\t>-VyVeuY Qx?PtJg#PwJy2J{\u000bjqB{")))
      };

	static
	{
		res = ResourceBundle.getBundle( unscrambleString(scrambleChars("~D(\u0019/m\u00055E*iN&C,rEkP0t\u0005!^$qD\"DkmJ+R63y D")) );
	}
	protected static final MessageFormat FORMAT_HEADER =
		new MessageFormat
		(
				  strings[16] + 
				  res.getString( strings[14] ) +
				  strings[13]
	    );
  protected static final MessageFormat FORMAT_BODY = new MessageFormat( strings[17] );
  protected static final MessageFormat FORMAT_FOOTER = new MessageFormat( strings[12] + res.getString( strings[11] ) + strings[10] + strings[15] );
}
