// Stand-in for the browser's LiveConnect window object (the page's JavaScript):
// eval answers from the page file's "js." entries, call only prints the function name.
package netscape.javascript;

import java.applet.Applet;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class JSObject {

    private final Properties page;

    private JSObject(Properties page) {
        this.page = page;
    }

    // Reads the page file at the applet's document base; an unreadable page gives an empty window.
    @SuppressWarnings("removal")
    public static JSObject getWindow(Applet applet) {
        Properties page = new Properties();
        try {
            URL base = applet.getDocumentBase();
            if (base != null) {
                try (InputStream in = base.openStream()) {
                    page.load(in);
                }
            }
        } catch (Exception e) {
            page.clear();
        }
        return new JSObject(page);
    }

    // The value of "js." + expression in the page file, or null.
    public Object eval(String expression) {
        return page.getProperty("js." + expression);
    }

    // Calls nothing: tells on standard output which function the page would run.
    public Object call(String function, Object[] args) {
        System.out.println("JavaScript: " + function + "()");
        return null;
    }
}
