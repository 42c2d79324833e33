package com.jp.protection.pub;

import dev.crypto.PasswordCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Writes licence files for tests: only for invented products and keys, and only licences the check refuses.
 */
public class LicenseFiles {

  /**
   * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException, and a
   * repeated key keeps its last value. decryptKey must equal the key later passed to checkLicense.
   */
  public static void write(File file, String decryptKey, String... keyValuePairs) throws IOException {
    Properties properties = new Properties();
    for (int i = 0; i < keyValuePairs.length; i += 2) {
      properties.setProperty(keyValuePairs[i], keyValuePairs[i + 1]);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    properties.store(bytes, null);
    Files.write(file.toPath(), new PasswordCipher(decryptKey).encrypt(bytes.toByteArray()));
  }
}
