/*
 * Turns the applet's string parameters into typed settings. load() copies each listed parameter
 * into a map, and every getter reads that map through a small converter (flag, number, url, color
 * or icon) that supplies a default when the value is absent. For numbers and URLs, the converter
 * also falls back to the default when the value does not parse. Nothing is cached, so each getter
 * call parses its string again, and each URL or icon getter builds a new object. Numbers and URLs
 * that do not parse are reported through DebugLog.log rather than thrown.
 */
package RalviNor;

import java.applet.Applet;
import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The applet's configuration, read once from the applet's parameters by load(). Until then every
 * getter gives its default: sizes and counts -1 (no limit), colours and URLs null.
 */
public class Debug {

    public static final String appletInfo = "RalviNor 1.0";

    /** the parameters the applet reads */
    private static final String[] PARAMETERS = { "debug", "logFile", "uploadURL", "maxFileCount",
        "maxFileSize", "maxRequestSize", "maxFilesPerRequest", "maxTotalSize", "title",
        "tooBigMessage", "allowedExtensions", "filterDescription", "imageFilter", "logo",
        "backgroundColor", "foregroundColor", "countIcon", "sizeIcon", "autoselect",
        "disableDirectories", "duplicateCheck", "preview", "previewQuality", "showFullPath",
        "showThumbnails", "streamUpload", "uploadThread2", "plugins", "proxyHost", "proxyPort" };

    /**
     * Starts empty, so every getter gives its default until load() runs; load() then replaces the
     * map whole rather than filling it in place.
     */
    private static HashMap parameters = new HashMap();

    /** relative URLs resolve against it */
    private static URL documentBase;

    /**
     * Reads every parameter of the applet; a parameter the page does not set keeps its default.
     */
    public static void load(Applet applet) {
        // Built apart and assigned only after the loop, so the map in use never holds a partial
        // set; a name missing from PARAMETERS is never read and always yields its default.
        HashMap values = new HashMap();
        for (int i = 0; i < PARAMETERS.length; i++) {
            String value = applet.getParameter(PARAMETERS[i]);
            if (value != null) {
                values.put(PARAMETERS[i], value);
            }
        }
        // url() resolves relative values against this base; before load() it is null, so only
        // absolute URLs parse then.
        documentBase = applet.getDocumentBase();
        parameters = values;
    }

    private static String get(String name, String defaultValue) {
        String value = (String) parameters.get(name);
        return value == null ? defaultValue : value;
    }

    /** true, 1, on and yes (any case) switch a flag on. */
    private static boolean flag(String name, boolean defaultValue) {
        String value = get(name, null);
        if (value == null) {
            return defaultValue;
        }
        // Any other text, including false, 0 or an empty string, switches the flag off even when
        // its default is on: duplicateCheck set to "no" gives false, while an unset duplicateCheck
        // gives true.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")
            || value.equalsIgnoreCase("on") || value.equalsIgnoreCase("yes");
    }

    /** a size or count; -1 (no limit) when unset or not a number */
    private static long number(String name) {
        try {
            // Surrounding blanks are trimmed, so " 500 " gives 500, while "10k" fails the parse
            // and falls back to -1 after logging.
            return Long.parseLong(get(name, "-1").trim());
        } catch (NumberFormatException e) {
            DebugLog.log(null, "parameter " + name + " is not a number");
            return -1;
        }
    }

    private static URL url(String name) {
        String value = get(name, null);
        if (value == null) {
            return null;
        }
        try {
            // A relative value such as "upload.php" resolves against the page's document base; an
            // absolute one replaces it.
            return new URL(documentBase, value);
        } catch (MalformedURLException e) {
            DebugLog.log(null, "parameter " + name + " is not a URL");
            return null;
        }
    }

    private static Color color(String name) {
        String value = get(name, null);
        // The parsed integer goes to Color(int), which takes red, green and blue from its low 24
        // bits and makes the colour opaque; an unset parameter gives null.
        return value == null ? null : new Color(FileUtil.parseHexValue(value));
    }

    private static Icon icon(String name) {
        URL location = url(name);
        // A new ImageIcon is built on every call, so the count and size icons are loaded again
        // each time they are asked for.
        return location == null ? null : new ImageIcon(location);
    }

    public static boolean isDebug() {
        return flag("debug", false);
    }

    public static String getLogFile() {
        return get("logFile", null);
    }

    public static URL getUploadUrl() {
        return url("uploadURL");
    }

    /** files in the list */
    public static int getMaxFileCount() {
        return (int) number("maxFileCount");
    }

    /** bytes of one file */
    public static long getMaxFileSize() {
        return number("maxFileSize");
    }

    /** bytes in one request */
    public static long getMaxRequestSize() {
        return number("maxRequestSize");
    }

    /** files in one request */
    public static int getMaxFiles() {
        return (int) number("maxFilesPerRequest");
    }

    /** bytes of all files of one upload */
    public static long getMaxUploadSize() {
        return number("maxTotalSize");
    }

    public static String getTitle() {
        return get("title", appletInfo);
    }

    public static String getTooBigMessage() {
        // The message lookup runs on every call, even when the page sets tooBigMessage, because
        // Java evaluates the default argument before get() runs.
        return get("tooBigMessage", Messages.getMessage("Debug.tooBigMessage"));
    }

    public static String getAllowedExtensions() {
        return get("allowedExtensions", null);
    }

    public static String getFilterDescription() {
        // With only allowedExtensions set, the description is the extension list itself; with
        // neither set it is null.
        return get("filterDescription", getAllowedExtensions());
    }

    public static String getImageFilter() {
        return get("imageFilter", "");
    }

    public static String getImageLocation() {
        return get("logo", null);
    }

    public static Color getBackgroundColor() {
        return color("backgroundColor");
    }

    public static Color getForegroundColor() {
        return color("foregroundColor");
    }

    public static Icon getCountIcon() {
        return icon("countIcon");
    }

    public static Icon getSizeIcon() {
        return icon("sizeIcon");
    }

    public static boolean isAutoselectEnabled() {
        return flag("autoselect", false);
    }

    public static boolean isDirectoryAddDisabled() {
        return flag("disableDirectories", false);
    }

    public static boolean isDuplicateCheckEnabled() {
        return flag("duplicateCheck", true);
    }

    public static boolean isPreviewEnabled() {
        return flag("preview", true);
    }

    public static boolean isQualityEnabled() {
        return flag("previewQuality", false);
    }

    public static boolean isShowFullPath() {
        return flag("showFullPath", false);
    }

    public static boolean isShowThumbnails() {
        return flag("showThumbnails", false);
    }

    public static boolean isStreamUploadEnabled() {
        return flag("streamUpload", false);
    }

    public static boolean isUploadThread2Enabled() {
        return flag("uploadThread2", false);
    }

    public static String getPlugins() {
        return get("plugins", null);
    }

    public static String getProxyHost() {
        return get("proxyHost", null);
    }

    public static int getProxyPort() {
        return (int) number("proxyPort");
    }
}
