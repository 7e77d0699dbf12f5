// Stand-in for the old JDK-internal JPEG codec interface, which JDK 17 no longer has.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

    void encode(BufferedImage image) throws IOException;
}
