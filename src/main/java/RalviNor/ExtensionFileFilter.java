/*
 * Accepts files whose lowercased name ends with any token from a list split on commas, semicolons
 * or bars, so matching ignores case. toString returns the description for display.
 */
package RalviNor;

import java.io.File;
import java.io.FileFilter;
import java.util.StringTokenizer;

public class ExtensionFileFilter implements FileFilter {
    private String description;
    private String extensions;
    private StringTokenizer tokenizer;
    private String lowerCaseName;
    private boolean matched;

    public String toString() {
        return description;
    }

    public ExtensionFileFilter(String description, String extensionList) {
        this.description = description;
        extensions = extensionList.toLowerCase();
    }

    public boolean accept(File file) {
        matched = false;
        lowerCaseName = file.getName().toLowerCase();
        tokenizer = new StringTokenizer(extensions, ",;|");
        while (tokenizer.hasMoreTokens()) {
            // This is a plain suffix test that needs no dot: the token "txt" also accepts a file
            // named "notestxt".
            if (lowerCaseName.endsWith(tokenizer.nextToken())) {
                matched = true;
            }
        }
        return matched;
    }
}
