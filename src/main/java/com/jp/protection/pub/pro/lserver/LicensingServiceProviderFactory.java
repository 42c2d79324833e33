package com.jp.protection.pub.pro.lserver;

import java.rmi.Naming;
import java.util.Vector;

/**
 * Keeps the providers the application registers; a provider turns a licensing-server address into a
 * {@link LicensingService}. The library's own provider, {@link RMIProvider}, reaches the server over Java RMI.
 */
public class LicensingServiceProviderFactory {

  /**
   * Turns a licensing-server address into a connection, or gives null when the address is not its kind.
   */
  public interface Provider {
    LicensingService getLicensingService(String address) throws Exception;
  }

  /**
   * Looks the service up in the RMI registry at <code>host[:port]</code> (port 1099 by default).
   */
  public static class RMIProvider implements Provider {
    public LicensingService getLicensingService(String address) throws Exception {
      // For "host:2000" this looks up "//host:2000/LicensingService".
      return (LicensingService) Naming.lookup("//" + address + "/" + LicensingService.NAME);
    }
  }

  protected static LicensingServiceProviderFactory fInstance;
  protected Vector fProviders = new Vector();

  /**
   * Created lazily under the class lock, so concurrent first calls share one instance.
   */
  public static synchronized LicensingServiceProviderFactory getInstance() {
    if (fInstance == null) {
      fInstance = new LicensingServiceProviderFactory();
    }
    return fInstance;
  }

  public synchronized void addProvider(Provider provider) {
    // A provider already present (by equals) is not added twice, so it is asked once per lookup.
    if (!fProviders.contains(provider)) {
      fProviders.addElement(provider);
    }
  }

  public synchronized void removeProvider(Provider provider) {
    fProviders.removeElement(provider);
  }

  public boolean hasProviders() {
    return !fProviders.isEmpty();
  }

  /**
   * @return the connection of the first provider that takes the address
   * @throws Exception the last provider failure, or IllegalStateException when no provider takes the address
   */
  public LicensingService getLicensingService(String address) throws Exception {
    // This is thrown only if no provider returns a service; a later success still wins over
    // earlier failures.
    Exception failure = new IllegalStateException("No licensing service provider takes the address " + address);
    // Iterating a copy lets providers be added or removed while a lookup runs.
    Vector providers = (Vector) fProviders.clone();
    for (int i = 0; i < providers.size(); i++) {
      try {
        LicensingService service = ((Provider) providers.elementAt(i)).getLicensingService(address);
        if (service != null) {
          return service;
        }
      } catch (Exception e) {
        failure = e;
      }
    }
    throw failure;
  }
}
