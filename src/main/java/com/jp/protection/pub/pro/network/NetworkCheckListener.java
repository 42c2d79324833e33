package com.jp.protection.pub.pro.network;

import java.util.EventListener;

/**
 * Told by a {@link NetworkCheck} when more copies of the licence run than it allows.
 */
public interface NetworkCheckListener extends EventListener {

  /**
   * activeCopies includes this copy and is above the allowed number.
   */
  void numberCopiesViolation(NetworkCheck networkCheck, int activeCopies);
}
