package RalviNor;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter class that matches the extensions set in
 * "Debug.getAllowedExtensions()".
 */
public class ExtensionFileFilter2 extends FileFilter {

    /** description of the file filter. */
    public String getDescription() {
        return Debug.getFilterDescription();
    }

    /**
     * check if this file name is acceptable. All directories are accepted,
     * files are accepted if their filetype is one of the allowed extensions as
     * returned by Debug.getAllowedExtensions(). File name
     * matching is case INsensitive.
     */
    public boolean accept(File f) {
        // directories are ok
        if (f.isDirectory()) {
            // Directories are accepted so the chooser can still navigate into them.
            return true;
        } // is a directory

        // A file without an extension gets null here and is rejected.
        String extension = FileUtil.getExtension(f);
        boolean accept = false;
        if (extension != null) {
            // Allowed entries may be separated by slash, colon, comma, semicolon, space or
            // backslash. For example, "jpg,png; gif" gives three tokens. An empty list accepts no
            // file.
            StringTokenizer st = new StringTokenizer(Debug.getAllowedExtensions(), "/:,; \\");
            while (st.hasMoreTokens()) {
                if (extension.equalsIgnoreCase(st.nextToken())) {
                    accept = true;
                } // equals
            } // loop over allowed extensions
        } // extension is not null
        return accept;
    } // accept()

}
