package RalviNor;

import java.io.File;
import java.math.BigInteger;

/**
 * A utility class for file management.
 */
public class FileUtil {

  /**
   * Get the extension of a file.
   */  
  public  static String getExtension(File f) {
    String ext = null;
    String s = f.getName();
    int i = s.lastIndexOf('.');

    // A leading dot (i == 0) or a trailing dot yields null, so ".profile" and "a." have no
    // extension; "Photo.JPG" gives "jpg".
    if (i > 0 &&  i < s.length() - 1) {
      ext = s.substring(i + 1).toLowerCase();
    }
    return ext;
  }

  /**
   * Parse a hexadecimal string (up to the first ';') and return the 
   * equivalent integer value, or 0 if it cannot be parsed.
   */  
  public static int parseHexValue(String value) {
    int idx = value.indexOf(";");
    if( idx >= 0 ) {
      value = value.substring(0, idx);
    }
    value = value.trim();
    BigInteger hex;
    try {
      // Accepts an optional leading sign; "ff;x" gives 255, while "" or "zz" logs and gives 0.
      hex = new BigInteger(value, 16);
    } catch (NumberFormatException e) {
      DebugLog.log(null, "could not parse value");
      return 0;
    }
    // Only the low 32 bits are kept, so larger values wrap.
    return hex.intValue();
  }
  
}
