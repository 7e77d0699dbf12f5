package RalviNor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;

/**
 * this panel holds the logo.
 */
public class ImagePanel extends JPanel implements ImageObserver {
    
    /** the logo image */
    public Image image = null;

    /** can tell us its location */
    public URL url = null;

    /** callback */
    public startup applet = null;

    /** url for the image */
    private String imageLocation;

    /**
     * ctor
     * @param applet callback for applet
     */
    public ImagePanel(startup applet) {
        super();
        this.applet = applet;
    }

    /**
     * implement ImageObserver. This is highly unfinished and doesn't do
     * much...
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning false tells the image loader that no more updates are wanted.
        if (x == -1 || y == -1) {
            // This happens when the error image can't be found or read
            return false;
        }
        // done loading

        setSize(image.getWidth(this), image.getHeight(this));
        // While loading, getWidth/getHeight may still be -1, so the size is set again on each
        // update.
        setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
        this.setVisible(true);
        this.invalidate();
        applet.validate();
        if ((infoflags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0) { // Is error or it was cleared
            return false;
        }

        // This is an exact equality, so it matches only when ALLBITS is the sole flag in this
        // update.
        if (infoflags == ImageObserver.ALLBITS) {
            resizeToImage();
        }
        // Returning true keeps updates arriving, which repeated frames need.
        return true; // keep animated images going
    }

    /**
     * just display the image. To use it, insert the applet parameter "logo"
     * (Debug.getImageLocation())==something in the html file (absolute or
     * relative URL).
     */
    public void loadImage() {
        // no image
        image = null;
        url = null;

        try {
            // A null or empty location hides the panel. A relative location resolves against the
            // page's document base.
            imageLocation = Debug.getImageLocation();
            
            // null == no image
            if (null != imageLocation) {
                // "" == no image
                if (false == imageLocation.equalsIgnoreCase("")) {
                    // create url
                    url = new URL(applet.getDocumentBase(), imageLocation);

                    // load
                    image = applet.getImage(url);

                    // set
                    setSize(image.getWidth(this), image.getHeight(this));
                    // getImage returns before the image is loaded, so this size may be -1.
                    // imageUpdate corrects it later.
                    setVisible(true);
                    this.doLayout();
                    this.validate();
                    this.revalidate();
                    this.invalidate();
                } else {
                    setVisible(false);
                }
            } else {
                setVisible(false);
            }
        }
        catch (MalformedURLException e) {
            // A malformed URL leaves image and url null and the visibility unchanged.
            e.printStackTrace();
        }
    }

    /**
     * paint the graphics in the panel.
     */
    public void paint(Graphics g) {
        super.paint(g);
        // try to print the image
        if (null != image) {
            // Passing this as the observer sends loading progress to imageUpdate.
            g.drawImage(image, 0, 0, this);
        }
    }

    /**
     * resize me to match the image size
     */
    private void resizeToImage() {
        // Minimum, maximum and preferred sizes are all fixed to the image, so the layout cannot
        // stretch or shrink the panel.
        Dimension d = new Dimension(image.getWidth(this), image.getHeight(this));
        setMinimumSize(d);
        setMaximumSize(d);
        setSize(d);
        setPreferredSize(d);
        this.setVisible(true);
        this.invalidate();
        this.repaint();
        applet.validate();
        applet.repaint();

    }

}
