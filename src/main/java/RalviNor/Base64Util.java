package RalviNor;

import sun.misc.BASE64Encoder;

/** Encodes an array of bytes in BASE64 format.
 */
public class Base64Util {

  /** Encodes the given bytes in BASE64.
   * @param data The data to encode
   * @return A byte[] containing the encoded data.
   */
  public static byte[] encodeBase64(byte[] data) {
    BASE64Encoder encoder = new BASE64Encoder();
    // getBytes() uses the platform default charset; Base64 text is ASCII, so any ASCII-compatible
    // default gives the same bytes.
    return encoder.encode(data).getBytes();
  }

}
