// Stand-in for the browser's Java Plug-in: shows the applets of a page file, each in its own
// window, and passes the lines typed on standard input to the RalviNor applet as the page's
// JavaScript calls.
package browser;

import java.applet.*;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;
import javax.swing.*;

@SuppressWarnings("removal")
public class AppletViewer {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: browser.AppletViewer PAGE.properties");
            System.exit(2);
        }
        Map<String, Applet> applets = open(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String answer = line.isBlank() ? null : callLine(applets.get("RalviNor"), line.trim());
            if (answer != null) {
                System.out.println(answer);
            }
        }
        // End of input: the windows keep the program running.
    }

    // Creates, shows, inits and starts the page's applets; answers them by name, in page order.
    public static Map<String, Applet> open(File pageFile) throws Exception {
        Properties page = new Properties();
        try (InputStream in = new FileInputStream(pageFile)) {
            page.load(in);
        }
        Context context = new Context(page, pageFile.getAbsoluteFile().toURI().toURL());
        Map<String, Applet> applets = context.applets;
        int[] left = {0}; // the windows stand side by side
        for (String name : page.getProperty("applets", "").trim().split("\\s+")) {
            if (name.isEmpty()) {
                continue;
            }
            Class<?> code = Class.forName(page.getProperty(name + ".code", name));
            int width = Integer.parseInt(page.getProperty(name + ".width", "300").trim());
            int height = Integer.parseInt(page.getProperty(name + ".height", "200").trim());
            Context.Stub stub = context.new Stub(name, code);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    stub.applet = (Applet) code.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("cannot create " + code.getName(), e);
                }
                stub.applet.setStub(stub);
                stub.applet.setPreferredSize(new Dimension(width, height));
                JFrame frame = new JFrame(name);
                frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Off the event thread, as a browser leaving the page would.
                        new Thread(() -> {
                            try {
                                close(applets);
                            } finally {
                                System.exit(0);
                            }
                        }).start();
                    }
                });
                frame.setContentPane(stub.applet);
                frame.pack();
                frame.setLocation(left[0], 0);
                left[0] += frame.getWidth();
                frame.setVisible(true);
            });
            applets.put(name, stub.applet);
            try {
                stub.applet.init();
                stub.active = true;
                stub.applet.start();
            } catch (Throwable t) {
                System.err.println("applet " + name + " failed to start:");
                t.printStackTrace();
            }
            SwingUtilities.invokeAndWait(stub.applet::validate);
        }
        return applets;
    }

    // Stops every applet, then destroys them and closes their windows; does not exit.
    public static void close(Map<String, Applet> applets) {
        List<Applet> all = new ArrayList<>(applets.values());
        for (Applet applet : all) {
            try {
                ((Context) applet.getAppletContext()).closed = true; // no longer active
                applet.stop();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        for (Applet applet : all) {
            try {
                applet.destroy();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            Window window = SwingUtilities.getWindowAncestor(applet);
            if (window != null) {
                SwingUtilities.invokeLater(window::dispose);
            }
        }
    }

    // One JavaScript call, "method [argument]": answers the result, null for a void method,
    // or a one-line error.
    public static String callLine(Applet applet, String line) {
        if (applet == null) {
            return "error: no applet named RalviNor on the page";
        }
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? null : line.substring(space + 1).trim();
        Method method = null;
        for (Method m : applet.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == (arg == null ? 0 : 1)) {
                method = m;
            }
        }
        if (method == null) {
            return "error: no public method " + name + (arg == null ? " without" : " with")
                + " an argument";
        }
        try {
            Object[] values = {};
            if (arg != null) {
                Class<?> type = method.getParameterTypes()[0];
                if (type == int.class || type == Integer.class) {
                    values = new Object[] {Integer.parseInt(arg)};
                } else if (type == String.class) {
                    values = new Object[] {arg};
                } else {
                    return "error: " + name + " takes a " + type.getName();
                }
            }
            Object result = method.invoke(applet, values);
            return method.getReturnType() == void.class ? null : String.valueOf(result);
        } catch (NumberFormatException e) {
            return "error: not a number: " + arg;
        } catch (InvocationTargetException e) {
            return "error: " + name + " threw " + e.getCause();
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    // The page: its applets, parameters and streams, shared by all its applets.
    private static class Context implements AppletContext {
        final Map<String, Applet> applets = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, InputStream> streams = Collections.synchronizedMap(new HashMap<>());
        final Properties page;
        final URL documentBase;
        volatile boolean closed;

        Context(Properties page, URL documentBase) {
            this.page = page;
            this.documentBase = documentBase;
        }

        public AudioClip getAudioClip(URL url) {
            return Applet.newAudioClip(url);
        }

        public Image getImage(URL url) {
            return Toolkit.getDefaultToolkit().getImage(url);
        }

        public Applet getApplet(String name) {
            return applets.get(name);
        }

        public Enumeration<Applet> getApplets() {
            return Collections.enumeration(new ArrayList<>(applets.values()));
        }

        public void showDocument(URL url) {
            System.out.println("showDocument: " + url);
        }

        public void showDocument(URL url, String target) {
            showDocument(url);
        }

        public void showStatus(String status) {
            System.out.println("showStatus: " + status);
        }

        public void setStream(String key, InputStream stream) {
            if (stream == null) {
                streams.remove(key);
            } else {
                streams.put(key, stream);
            }
        }

        public InputStream getStream(String key) {
            return streams.get(key);
        }

        public Iterator<String> getStreamKeys() {
            return new ArrayList<>(streams.keySet()).iterator();
        }

        // One applet's link to the page.
        class Stub implements AppletStub {
            final String name;
            final URL codeBase;
            volatile Applet applet;
            volatile boolean active;

            Stub(String name, Class<?> code) {
                this.name = name;
                // Where the applet's classes were loaded from.
                java.security.CodeSource source = code.getProtectionDomain().getCodeSource();
                codeBase = source != null ? source.getLocation() : documentBase;
            }

            public boolean isActive() {
                return active && !closed;
            }

            public URL getDocumentBase() {
                return documentBase;
            }

            public URL getCodeBase() {
                return codeBase;
            }

            public String getParameter(String param) {
                return page.getProperty(name + "." + param);
            }

            public AppletContext getAppletContext() {
                return Context.this;
            }

            public void appletResize(int width, int height) {
                SwingUtilities.invokeLater(() -> {
                    applet.setPreferredSize(new Dimension(width, height));
                    SwingUtilities.getWindowAncestor(applet).pack();
                });
            }
        }
    }
}
