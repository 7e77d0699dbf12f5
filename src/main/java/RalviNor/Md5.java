package RalviNor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of data given in pieces.
 */
public class Md5 {

    private MessageDigest digest;

    public Md5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // every Java runtime has MD5
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** adds the first length bytes of data */
    public void update(byte[] data, int length) {
        // length must lie between 0 and data.length; bytes past it are ignored.
        digest.update(data, 0, length);
    }

    /** writes the 16 bytes of the digest into result */
    public void digest(byte[] result) {
        // digest() also resets, so later updates start a new hash; a result longer than 16 bytes
        // makes the copy throw.
        System.arraycopy(digest.digest(), 0, result, 0, result.length);
    }
}
