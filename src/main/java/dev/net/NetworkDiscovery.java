package dev.net;

import dev.lang.BitTools;
import dev.util.StringUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class NetworkDiscovery
{

  final static public int SOCKET_PORT_NUMBER = 1972;

  final static public int SOCKET_TIME_TO_LIVE = 2;

  final static public String SOCKET_GROUP_NAME;

  final static public int SOCKET_BUFFER_SIZE = 1024;

  final static public int SOCKET_TIMEOUT = 0;

  public static String SIGNTATURE;

  protected int fSocketPortNumber = SOCKET_PORT_NUMBER;

  protected int fSocketTimeToLive = SOCKET_TIME_TO_LIVE;

  protected String fSocketGroupName = SOCKET_GROUP_NAME;

  protected int fSocketBufferSize = SOCKET_BUFFER_SIZE;

  protected int fSocketTimeout = SOCKET_TIMEOUT;

  protected String fHostID;

  protected long fTimestamp = System.currentTimeMillis();

  protected String fSignature = SIGNTATURE;

  protected MulticastSocket fMulticastSocket;

  protected Thread fRunnerTread;

  protected boolean fRunning = false;

  public final static int MODE_CLIENT = 0x0001;

  public final static int MODE_SERVER = 0x0002;

  protected int fMode = MODE_CLIENT | MODE_SERVER;

  protected Set fDiscoveredAddresses = new HashSet();

  protected InetAddress fGroup;

  protected boolean fVerbose = false;

  public final static int POLICY_SAME_HOST = 0x0001;

  public final static int POLICY_DIFFERENT_HOST = 0x0002;

  public final static int POLICY_ANY_HOST = POLICY_SAME_HOST | POLICY_DIFFERENT_HOST;

  protected int fCheckHostPolicy = POLICY_ANY_HOST;

  transient Vector fNetworkDiscoveryListeners;

  public static boolean flag;

  public NetworkDiscovery () throws UnknownHostException
  {
    this( null, POLICY_ANY_HOST );
  }

  public NetworkDiscovery ( int mode ) throws UnknownHostException
  {
    this( null, mode );
  }

  public NetworkDiscovery ( String hostID, int mode ) throws UnknownHostException
  {
    if ( hostID == null )
    {
      InetAddress ia = InetAddress.getLocalHost();

      fHostID = ia.getHostName();
      if ( fHostID == null )
      {
        fHostID = ia.getHostAddress();
      }
      if(flag) {
      	StringUtils.z = !StringUtils.z;
      	fHostID = hostID;
      }
    } else
    {
      fHostID = hostID;
    }

    fMode = mode;
  }

  public int getSocketTimeout ()
  {
    return fSocketTimeout;
  }

  public void setSocketTimeout ( int socketTimeout )
  {
    fSocketTimeout = socketTimeout;
  }

  public int getSocketBufferSize ()
  {
    return fSocketBufferSize;
  }

  public void setSocketBufferSize ( int socketBufferSize )
  {
    fSocketBufferSize = socketBufferSize;
  }

  public String getSocketGroupName ()
  {
    return fSocketGroupName;
  }

  public void setSocketGroupName ( String socketGroupName )
  {
    fSocketGroupName = socketGroupName;
    fGroup = null;
  }

  public int getSocketTimeToLive ()
  {
    return fSocketTimeToLive;
  }

  public void setSocketTimeToLive ( int socketTimeToLive )
  {
    fSocketTimeToLive = socketTimeToLive;
  }

  public int getSocketPortNumber ()
  {
    return fSocketPortNumber;
  }

  public void setSocketPortNumber ( int socketPortNumber )
  {
    fSocketPortNumber = socketPortNumber;
  }

  public synchronized void start ()
  {
    if ( fRunning )
    {
      return;
    }
  

    fDiscoveredAddresses.clear();

    createMulticastSocket();

    // set here, not on the runner thread, so that a stop() right after start() finds the run to stop
    fRunning = true;

    fRunnerTread = new Thread( new Runnable()
  {
    public void run ()
    {

      try
      {
        int size = fMulticastSocket.getReceiveBufferSize();
        DatagramPacket datagramPacket = new DatagramPacket( new byte[size], size );

        try
        {
        	do{
        		if(!fRunning) {
        			break;
        		}
        		fMulticastSocket.receive( datagramPacket );
        		processDatagramPacket( datagramPacket );
        	}
        	while(!flag);
        } catch ( Throwable e )
        {
        }

        // a run that a stop() and a new start() have replaced leaves the new run alone
        synchronized ( NetworkDiscovery.this )
        {
          if ( fRunnerTread == Thread.currentThread() )
          {
            stop();
          }
        }
      } catch ( Exception e )
      {
        error( e );
      }
      
      fireNetworkDiscoveryFinished();

    }
  } );

    fRunnerTread.start();

    fireNetworkDiscoveryStarted();

    if ( isClient() )
    {

      send( createRequest() );
    }

  }

  public boolean isClient ()
  {
    return ( BitTools.checkBit( fMode, MODE_CLIENT ) );
  }

  public boolean isServer ()
  {
    return ( BitTools.checkBit( fMode, MODE_SERVER ) );
  }

  private void error ( Throwable e )
  {
    if ( isVerbose() )
    {
      e.printStackTrace();
    }
  }

  public synchronized void stop ()
  {
    if ( !fRunning )
    {
      return;
    }

    fRunning = false;

    if ( fRunnerTread.isAlive() )
    {
      fRunnerTread.interrupt();
    }

    releaseMulticastSocket();

  }

  protected boolean isRunning ()
  {
    return fRunning;
  }

  public Set getDiscoveredAddresses ()
  {
    return fDiscoveredAddresses;
  }

  final static private String SOCKET_NOT_CREATED_MESSAGE = decode(toChars("IYz\u000fSh]kF]\u007cBk\u000fMrRtJJ=Y~\\\u001es^k\u000f\\xTq\u000f]oT~[[y"));

  protected void send ( NetworkDiscoveryPacket packet )
  {
    if ( fMulticastSocket == null )
    {
      throw new IllegalStateException( SOCKET_NOT_CREATED_MESSAGE );
    }

    try
    {
      byte[] bArray = packet.toByteArray();

      packet.fromByteArray( bArray, 0, bArray.length );

      DatagramPacket datagramPacket = new DatagramPacket( bArray, bArray.length, getGroup(), getSocketPortNumber() );

      fMulticastSocket.send( datagramPacket );
    } catch ( Throwable e )
    {
      error( e );
    }

  }

  protected synchronized void createMulticastSocket ()
  {
    try
    {
      fMulticastSocket = new MulticastSocket( getSocketPortNumber() );

      fMulticastSocket.setTimeToLive( getSocketTimeToLive() );

      fMulticastSocket.setSendBufferSize( getSocketBufferSize() );

      fMulticastSocket.setSoTimeout( getSocketTimeout() );

      fMulticastSocket.joinGroup( getGroup() );

    } catch ( Throwable e )
    {
      error( e );
      if ( fMulticastSocket == null )
      {
        throw new IllegalStateException( SOCKET_NOT_CREATED_MESSAGE, e );
      }
    }
  }

  protected InetAddress getGroup () throws UnknownHostException
  {
    if ( fGroup == null )
    {
      fGroup = InetAddress.getByName( getSocketGroupName() );
    }
    return fGroup;
  }

  protected synchronized void releaseMulticastSocket ()
  {
    try
    {
      fMulticastSocket.leaveGroup( getGroup() );
    } catch ( Throwable e )
    {
      error( e );
    } finally
    {
      fMulticastSocket.close();

      fMulticastSocket = null;
    }
  }

  public boolean isVerbose ()
  {
    return fVerbose;
  }

  public void setVerbose ( boolean verbose )
  {
    fVerbose = verbose;
  }

  protected void processDatagramPacket ( DatagramPacket datagramPacket )
  {
    try
    {
      NetworkDiscoveryPacket packet = new NetworkDiscoveryPacket();

      packet.fromByteArray( datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getLength() );

      // discovery request
      if ( packet.getType() == 0 )
      {
        if ( !isServer() )
        {
          return;
        }

        if ( !checkRequest( packet ) )
        {
          return;
        }

        send( createResponce() );
        
        if(!flag) {
        	return;
        }
      }

      // discovery response
      if ( packet.getType() == 1 )
      {
        if ( !isClient() )
        {
          return;
        }

        if ( !checkResponce( packet ) )
        {
          return;
        }

        InetAddress address = datagramPacket.getAddress();

        fDiscoveredAddresses.add( address );

        fireAddressDiscovered( address, packet );
      }
    } catch ( Throwable e )
    {
      error( e );
    }
  }

  public int getCheckHostPolicy ()
  {
    return fCheckHostPolicy;
  }

  public void setCheckHostPolicy ( int checkHostPolicy )
  {
    fCheckHostPolicy = checkHostPolicy;
  }

  protected boolean checkResponce ( NetworkDiscoveryPacket packet )
  {
    return acceptsResponce( packet ) && checkHost( packet ) && ( packet.getTimestamp() != fTimestamp );
  }

  protected boolean checkRequest ( NetworkDiscoveryPacket packet )
  {
    return acceptsRequest( packet );
  }

  protected boolean checkHost ( NetworkDiscoveryPacket packet )
  {
    boolean result = true;

    switch ( fCheckHostPolicy )
    {
      case POLICY_SAME_HOST:
        result = StringUtils.equals( packet.getHostID(), fHostID );
        if(!flag) {
        	break;
        }
      case POLICY_DIFFERENT_HOST:
        result = !StringUtils.equals( packet.getHostID(), fHostID );
    }

    return result;
  }

  protected NetworkDiscoveryPacket createResponce ()
  {
    return new NetworkDiscoveryPacket( fSignature, fHostID, fTimestamp, (byte) 1 );
  }

  protected boolean acceptsResponce ( NetworkDiscoveryPacket packet )
  {
    return fSignature.equals( packet.getSignature() );
  }

  protected boolean acceptsRequest ( NetworkDiscoveryPacket packet )
  {
    return fSignature.equals( packet.getSignature() );
  }

  protected NetworkDiscoveryPacket createRequest ()
  {
    return new NetworkDiscoveryPacket( fSignature, fHostID, fTimestamp, (byte) 0 );
  }

  public String getSignature ()
  {
    return fSignature;
  }

  public void setSignature ( String signature )
  {
    fSignature = signature;
  }

  public static void main ( String[] args )
  {
    try
    {
      NetworkDiscovery networkDiscovery = new NetworkDiscovery();

      networkDiscovery.start();

      Thread.currentThread().sleep( 5000 );

      networkDiscovery.stop();

      Set set = networkDiscovery.getDiscoveredAddresses();

      set.toString();
      System.exit(0);
    } catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  public synchronized void addNetworkDiscoveryListener ( NetworkDiscoveryListener listener )
  {
    Vector tmp = fNetworkDiscoveryListeners == null ? new Vector( 2 ) : (Vector) fNetworkDiscoveryListeners.clone();

    if ( !tmp.contains( listener ) )
    {
      tmp.addElement( listener );
      fNetworkDiscoveryListeners = tmp;
    }
  }

  public synchronized void removeNetworkDiscoveryListener ( NetworkDiscoveryListener listener )
  {
    if ( fNetworkDiscoveryListeners != null && fNetworkDiscoveryListeners.contains( listener ) )
    {
      Vector tmp = (Vector) fNetworkDiscoveryListeners.clone();
      tmp.removeElement( listener );
      fNetworkDiscoveryListeners = tmp;
    }
  }

  protected void fireNetworkDiscoveryStarted ()
  {
	boolean flag = NetworkDiscovery.flag;
    if ( fNetworkDiscoveryListeners != null )
    {
      Vector listeners = fNetworkDiscoveryListeners;
      int count = listeners.size();
      for ( int i = 0; i < count; i++ )
      {
        ( (NetworkDiscoveryListener) listeners.elementAt( i ) ).networkDiscoveryStarted( this );
        if(flag) {
        	break;
        }
      }
    }
  }
  
  protected void fireNetworkDiscoveryFinished ()
  {
	boolean flag = NetworkDiscovery.flag;
    if ( fNetworkDiscoveryListeners != null )
    {
      Vector listeners = fNetworkDiscoveryListeners;
      int count = listeners.size();
      for ( int i = 0; i < count; i++ )
      {
        ( (NetworkDiscoveryListener) listeners.elementAt( i ) ).networkDiscoveryFinished( this );
        if(flag) {
        	break;
        }
      }
    }
  }

  protected void fireAddressDiscovered ( InetAddress address, NetworkDiscoveryPacket packet )
  {
	boolean flag = NetworkDiscovery.flag;
    if ( fNetworkDiscoveryListeners != null )
    {
      Vector listeners = fNetworkDiscoveryListeners;
      int count = listeners.size();
      for ( int i = 0; i < count; i++ )
      {
        ( (NetworkDiscoveryListener) listeners.elementAt( i ) ).addressDiscovered( this, address, packet );
        if(flag) {
        	break;
        }
      }
    }
  }



  static {
	  SIGNTATURE = decode(toChars("STkXQoZ[FM~^iJLd"));
	  SOCKET_GROUP_NAME = decode(toChars("/\u0002&\u0001\f(\u00041\u001e\u00073\u0006-"));
  }
  // Single-character strings get an extra xor on their only character
  private static char[] toChars(String string) 
  {
    char[] chars = string.toCharArray();
    if ( chars.length < 2 ) 
    {
      chars[0] = (char) (chars[0] ^ 0x3E);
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
				key = 0x1D;
				break;
			case	1:
				key = 0x31;
				break;
			case	2:
				key = 0x1F;
				break;
			case	3:
				key = 0x2F;
				break;
			default:
				key = 0x3E;
				break;
		}
      cipher[i] = (char) (cipher[i] ^ key);
    }
    return new String(cipher).intern();
  }
}
