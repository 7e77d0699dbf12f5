// Stand-in for the old JDK-internal JPEG encoder, which JDK 17 no longer has:
// hands on to javax.imageio's "jpeg" writer.
package sun.awt.image.codec;

import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoderImpl implements JPEGImageEncoder {

    private OutputStream out;

    public JPEGImageEncoderImpl(OutputStream out) {
        this.out = out;
    }

    public void encode(BufferedImage image) throws IOException {
        // ImageIO returns false when no writer fits.
        if (!ImageIO.write(image, "jpeg", out)) {
            throw new IOException("no JPEG writer for this image");
        }
    }
}
