package dev.lang;

/**
 * Bit mask helpers.
 */
public class BitTools {

  public static boolean z;

  /**
   * Tells whether the bits of <code>mask</code> are set in <code>value</code>.
   */
  public static boolean checkBit(int value, int mask) {
    // True if any bit of the mask is set; a zero mask always gives false.
    return (value & mask) != 0;
  }

  /**
   * Sets or clears the bits of <code>mask</code> in <code>value</code>.
   */
  public static int toggleBit(int value, int mask, boolean on) {
    // For example, (0b1010, 0b0011, true) gives 0b1011, and with false gives 0b1000.
    return on ? value | mask : value & ~mask;
  }
}
