/*
 * Runs the CheckLicense example's main against a licence file in a temporary folder and compares
 * its whole console output. The output is normalised so the comparison does not depend on the
 * temporary path or on object identity hashes.
 */
package examples;

import com.jp.protection.pub.LicenseHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CheckLicenseTest {

  @TempDir
  File dir;

  private String run(File licenseFile) {
    // The secret storage folder is pointed at the per-test temporary directory.
    LicenseHost.setSecretStorageFolder(dir);
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      CheckLicense.main(new String[] { licenseFile.getPath(), "example-key", "7", "1" });
    } finally {
      System.setOut(out);
    }
    // The path is replaced by "file" and each LicenseHostPro@ followed by its hash by "host". This
    // makes the expected text identical on every run.
    return buffer.toString().replaceAll("LicenseHostPro@\\w+", "host").replace(licenseFile.getPath(), "file");
  }

  @Test
  void missingAndNotALicence() throws Exception {
    // A missing file is reported as licenseMissing twice. A file holding plain text is reported as
    // licenseCorrupted, the second time with an IOException. Both cases end in "no licence".
    assertEquals("licenseAboutToRead: file\nlicenseMissing: file\nlicenseMissing: com.jp.protection.pub.pro.host\n"
        + "state: no licence\n", run(new File(dir, "missing.lic")));

    File file = new File(dir, "text.lic");
    Files.writeString(file.toPath(), "not a licence");
    assertEquals("licenseAboutToRead: file\nlicenseCorrupted: file\nlicenseCorrupted: java.io.IOException: file\n"
        + "state: no licence\n", run(file));
  }
}
