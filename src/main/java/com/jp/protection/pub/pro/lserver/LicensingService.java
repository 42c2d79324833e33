package com.jp.protection.pub.pro.lserver;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Connection to a licensing server that lends seats (locks) of floating licences.
 */
public interface LicensingService extends Remote {

  /**
   * Name under which a licensing server binds its service in its RMI registry.
   */
  String NAME = "LicensingService";

  /**
   * Each call answers with a code from LicensingServiceResult; a failed connection surfaces as
   * RemoteException.
   */
  LicensingServiceResult canLockLicense(String licenseNumber, int seats) throws RemoteException;

  LicensingServiceResult lockLicense(String licenseNumber, int seats) throws RemoteException;

  LicensingServiceResult unlockLicense(String licenseNumber) throws RemoteException;
}
