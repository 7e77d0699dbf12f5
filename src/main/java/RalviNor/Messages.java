package RalviNor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * My own i18n abstraction class. Do not load form absolute path, this caused
 * me lots of grief. Use none or a relative pathname wrt the applet's location.
 */
public class Messages {

    /** the message bundle. */
    private static final ResourceBundle messages = ResourceBundle.getBundle("RalviNor.ralvinor");

    /**
     * @return the message for the key, or "!key!" if it is missing
     */
    public static String getMessage(String key) {
        // The bundle is loaded once when the class initialises.
        try {
            return messages.getString(key);
        } catch(MissingResourceException e) {
            // A missing key returns a marker instead of throwing. For example, "StatPanel.6" gives
            // "!StatPanel.6!".
            return '!' + key + '!';
        }                
    }
}
