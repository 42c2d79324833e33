/*
 * Carries the result code and message of a LicensingService call back to the client; it implements
 * Serializable because RMI passes return values by serialization.
 */
package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * Answer of a licensing server: a result code and a message.
 */
public class LicensingServiceResult implements Serializable {

  public static final int RESULT_OK = 1;
  public static final int RESULT_FAILED = 2;
  public static final int RESULT_NO_FREE_LICENSE = 3;
  public static final int RESULT_LOCK_EXPIRED = 4;
  public static final int RESULT_LOCK_REVOKED = 5;

  /**
   * The constructor stores any int as given, without checking it against the codes above.
   */
  protected int fResult;
  protected String fMessage;

  public LicensingServiceResult(int result, String message) {
    fResult = result;
    fMessage = message;
  }

  public int getResult() {
    return fResult;
  }

  public String getMessage() {
    return fMessage;
  }
}
