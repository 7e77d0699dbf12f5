package RalviNor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The file chooser's preview: shows the selected image scaled to fit, while enabled. The quality
 * switches between fast and smooth scaling.
 */
public class FilePreview extends JPanel implements PropertyChangeListener {

    private JFileChooser fileChooser;

    /** the selected image, or null */
    private Image image;

    private boolean quality = false;

    public FilePreview(JFileChooser fc) {
        this.fileChooser = fc;
        setPreferredSize(new Dimension(160, 160));
        // Only changes of the selected file trigger a refresh; other chooser changes do not.
        fc.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }

    public boolean isQuality() {
        return quality;
    }

    /**
     * Takes effect at the next paint; no repaint is asked for here.
     */
    public void setQuality(boolean quality) {
        this.quality = quality;
    }

    /**
     * load the chooser's selected file, if it is an image and the preview is enabled
     */
    public void refresh() {
        // Cleared first, so a disabled preview or a non-image shows nothing rather than the
        // previous image.
        image = null;
        File file = fileChooser.getSelectedFile();
        if (isEnabled() && file != null && file.isFile()) {
            ImageIcon icon = new ImageIcon(file.getPath());
            // A width of 0 or less means the file could not be loaded as an image.
            if (icon.getIconWidth() > 0) {
                image = icon.getImage();
            }
        }
        repaint();
    }

    public void propertyChange(PropertyChangeEvent e) {
        refresh();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null || !isEnabled()) {
            return;
        }
        // fit into the panel, keeping the image's proportions
        double scale = Math.min((double) getWidth() / image.getWidth(null),
                                (double) getHeight() / image.getHeight(null));
        // E.g. a 320×80 image in a 160×160 panel gives scale 0.5 and is drawn 160×40. At least one
        // pixel, so a very thin image still draws.
        int width = Math.max(1, (int) (image.getWidth(null) * scale));
        int height = Math.max(1, (int) (image.getHeight(null) * scale));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, quality
                ? RenderingHints.VALUE_INTERPOLATION_BICUBIC
                : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(image, 0, 0, width, height, this);
    }
}
