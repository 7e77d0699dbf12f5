package RalviNor;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Reads an image from the system clipboard.
 */
public class ClipboardReader
{
    /**
     * @return the clipboard's image drawn into an RGB image, or null when the clipboard holds none
     */
    public static BufferedImage readImage()
        throws Exception
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Checking first avoids the UnsupportedFlavorException that getData throws when the flavor
        // is missing.
        if (!clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor))
        {
            return null;
        }
        // ImageIcon waits until the image is loaded, so its size is known
        Image image = new ImageIcon((Image) clipboard.getData(DataFlavor.imageFlavor)).getImage();
        // TYPE_INT_RGB has no alpha, so transparent parts of the clipboard image end up black, the
        // new image's starting colour.
        BufferedImage rgb = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        Graphics g = rgb.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return rgb;
    }
}
