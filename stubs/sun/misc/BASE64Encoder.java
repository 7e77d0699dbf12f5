// Stand-in for the old JDK-internal sun.misc.BASE64Encoder, which JDK 17 no longer has:
// hands on to java.util.Base64.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        // Unlike the JDK class, this adds no line breaks.
        return Base64.getEncoder().encodeToString(data);
    }
}
