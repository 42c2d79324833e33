/*
 * Checks that printStackTrace of a NestedException prints some non-blank text, then the wrapped
 * exception's trace, and only after that the NestedException's own class name.
 */
package dev.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class NestedExceptionTest {

  @Test
  void printsPrefixThenNestedTrace() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new NestedException(new IllegalStateException("inner")).printStackTrace(new PrintStream(out, true));
    String trace = out.toString();
    int nested = trace.indexOf("java.lang.IllegalStateException: inner");
    assertTrue(nested > 0 && !trace.substring(0, nested).isBlank(), trace);
    assertTrue(trace.indexOf("dev.lang.NestedException") > nested, trace);
  }
}
