/*
 * Accepts directories and files whose extension is gif, jpeg, jpg, png or bmp in any letter case,
 * for use in a Swing file chooser.
 */
package RalviNor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple filter to filter by picture specific file extensions.
 */
public class ImageFileFilter extends FileFilter {


    /**
     * (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription() {
      return Messages.getMessage("ImageFileFilter.0");
    }

    /**
     * (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File f) {

        // Directories pass so the chooser can still browse into them.
        if (f.isDirectory()) {
          return true;
        }

        String extension = FileUtil.getExtension(f);
        // A name with no extension (no dot, or a leading or trailing dot as in ".png") yields null
        // and is rejected.
        if (extension != null) {
            if ( extension.equals("gif") ||
                 extension.equals("jpeg") ||
                 extension.equals("jpg") ||
                 extension.equals("png") ||
                 extension.equals("bmp")) {
              return true;
            }
            else {
              return false;
            }
        }
        return false;
      }
    

}
