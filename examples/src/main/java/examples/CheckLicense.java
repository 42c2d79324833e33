package examples;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseAdapter;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.io.File;

/**
 * The library's example: checks a licence file and prints what the licence host reports.
 * <p>
 * Arguments: licence file, decrypt key, product ID, product version.
 */
public class CheckLicense {

  public static void main(String[] args) {
    LicenseReader reader = new LicenseReader(new File(args[0]));
    LicenseAdapter printer = new LicenseAdapter(true);
    reader.addLicenseReaderListener(printer);

    LicenseHostPro host = new LicenseHostPro(reader, printer);
    // With async false the check runs on this thread, so the licence state is final before
    // getLicense is read below.
    host.checkLicense(args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), false);

    // Null when the licence file was missing or could not be read.
    License license = host.getLicense();
    if (license == null) {
      System.out.println("state: no licence");
    } else {
      System.out.println("state: " + license.getLicenseState());
      System.out.println("expires: " + host.getLicenseExpireInfo(license));
    }
    host.release();
  }
}
