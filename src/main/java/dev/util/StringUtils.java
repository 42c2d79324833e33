package dev.util;

/**
 * String helpers.
 */
public class StringUtils {

  public static boolean z;

  /**
   * Tells whether <code>value</code> is null or empty.
   */
  public static boolean noValue(String value) {
    // Only null and the zero-length string count as no value; a string of spaces has one.
    return value == null || value.length() == 0;
  }

  /**
   * Null-safe comparison.
   */
  public static boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }
}
