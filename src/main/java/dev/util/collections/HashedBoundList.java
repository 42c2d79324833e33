package dev.util.collections;

/**
 * Holds the flag the painters read.
 */
public class HashedBoundList {

  /**
   * Static and public, so every caller shares one value, which starts at 0.
   */
  public static int z;
}
