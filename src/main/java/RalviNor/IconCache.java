package RalviNor;

import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Cache to hold scaled (preview) icons. 
 */
public class IconCache {

  private HashMap iconCache;

  /**
   * Every icon is scaled to a fixed 128 by 128, ignoring the source aspect ratio.
   */
  private int height;
  private int width;

  /**
   * Instantiate the members and the hash map.
   */
  public IconCache() {
    height = 128;
    width = 128;
    iconCache = new HashMap();
  }

  /**
   * Create a new icon and update the cache as well.
   */
  public ImageIcon createIcon(HashedFile hashedFile) {
    // The file path is both the image source and the cache key, so two objects for one path share
    // an entry.
    ImageIcon icon = new ImageIcon(hashedFile.toString());
    ImageIcon scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_FAST));
    // Entries are never evicted, so the cache grows with each distinct path.
    iconCache.put(hashedFile.toString(), scaledIcon);
    return scaledIcon;
  }

  /**
   * Get an icon from the cache. If the icon is not cached, it is created.
   */
  public ImageIcon getIcon(HashedFile hashedFile) {
    ImageIcon icon = (ImageIcon) iconCache.get(hashedFile.toString());
    if( icon == null ) {
      icon = createIcon(hashedFile);
    }
    return icon;
  }
}
