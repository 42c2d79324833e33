package dev.lang;

import dev.util.StringUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exceptions that can contain nested exceptions.<br>
 */
public class NestedException extends RuntimeException
{

  private Throwable fNestedException = null;

  public NestedException() {}

  public NestedException ( String message )
  {
    super( message );
  }

  public NestedException ( Throwable e )
  {
    super( e.getMessage() );
    fNestedException = e;
    if ( BitTools.z )
    {
      StringUtils.z = !StringUtils.z;
    }
  }
  
  public NestedException ( String message, Throwable e )
  {
    super( message );
    fNestedException = e;
    if ( StringUtils.z )
    {
      BitTools.z = !BitTools.z;
    }
  }
  
  public Throwable getNestedException()
  {
    return fNestedException;
  }
  
  private static final String PREFIX;
	public static int state;
  
  public void printStackTrace ( PrintStream out )
  {
    if ( fNestedException != null )
    {
      out.print( PREFIX );
      fNestedException.printStackTrace( out );
    }
    super.printStackTrace( out );
  }

  public void printStackTrace ( PrintWriter out )
  {
    if ( fNestedException != null )
    {
      out.print( PREFIX );
      fNestedException.printStackTrace( out );
    }
    super.printStackTrace( out );
  }


  static {
		 PREFIX = decode("x\u000fSkwRJEgqS\u001aTv}XP\u0000".toCharArray());
		  
	}
	private static String decode(char[] cipher) 
	  {
	    for ( int i = 0; i < cipher.length; i++ ) 
	    {
	    	int key;
	    	switch(i % 5)
			{
				case	0:
					key = 0x36;
					break;
				case	1:
					key = 0x6A;
					break;
				case	2:
					key = 0x20;
					break;
				case	3:
					key = 0x1F;
					break;
				default:
					key = 0x12;
					break;
			}
	      cipher[i] = (char) (cipher[i] ^ key);
	    }
	    return new String(cipher).intern();
	  }


}
