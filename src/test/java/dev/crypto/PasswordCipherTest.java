/*
 * Encrypts a short byte string and checks that the same password restores it exactly, while
 * another password throws a RuntimeException.
 */
package dev.crypto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PasswordCipherTest {

  @Test
  void decryptsWithTheSamePasswordOnly() {
    byte[] plain = "product=4711".getBytes();
    byte[] enc = new PasswordCipher("secret").encrypt(plain);
    assertArrayEquals(plain, new PasswordCipher("secret").decrypt(enc));
    assertThrows(RuntimeException.class, () -> new PasswordCipher("wrong").decrypt(enc));
  }
}
