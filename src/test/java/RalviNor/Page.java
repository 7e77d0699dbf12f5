package RalviNor;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import browser.AppletViewer;

/**
 * Test helper: the demo page (stubs/page.properties) with other parameters, opened in
 * browser.AppletViewer as the program opens it; answers the modal dialogs its applets show, and
 * records what they print (the page's JavaScript calls among it).
 */
public class Page {

    private static ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        // Every byte goes both to the record and to the real output; the stream flushes on each
        // line.
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
    }

    public final File dir;
    public final Map<String, Applet> applets;

    /**
     * @param applets the applets of the page, such as "RalviNor"
     * @param parameters lines of the page file that replace or add to the demo page's
     */
    public Page(String applets, String... parameters) throws Exception {
        dir = Files.createTempDirectory("page").toFile();
        Properties page = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/page.properties")) {
            page.load(in);
        }
        // Replaces the demo page's applet list with the one asked for.
        page.setProperty("applets", applets);
        for (String line : parameters) {
            // Split at the first '=' only, so a value may hold more, as in "width<=100 and
            // height<=100". A line without '=' throws here.
            int eq = line.indexOf('=');
            page.setProperty(line.substring(0, eq), line.substring(eq + 1));
        }
        File file = new File(dir, "page.properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.store(out, null);
        }
        // The merged page is written to this page's folder and opened from there.
        this.applets = AppletViewer.open(file);
    }

    public startup uploader() {
        return (startup) applets.get("RalviNor");
    }

    /** closes the page, and deletes its folder */
    public void close() {
        AppletViewer.close(applets);
        delete(dir);
    }

    /** deletes a folder the test made, with what is in it */
    public static void delete(File dir) {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            // Reverse order deletes the files before the folders that hold them. Deletions that
            // fail are ignored.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (java.io.IOException e) {
            // left to the system's temp cleaning
        }
    }

    /** what was printed since the last call */
    public static synchronized String printed() {
        String text = printed.toString();
        printed.reset();
        return text;
    }

    /** a file in the page's folder */
    public File file(String path, byte[] content) throws Exception {
        File file = new File(dir, path);
        // Makes the folders of a nested path such as "d/sub/big".
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** runs a call that may open a modal dialog on a thread of its own */
    public static Thread inBackground(Runnable call) {
        // A modal dialog blocks its caller until closed, so the test thread stays free to close
        // it.
        Thread thread = new Thread(call);
        thread.start();
        return thread;
    }

    /** waits until the condition holds, or fails after ten seconds */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 200 tries 50 ms apart make the ten seconds.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    public static String closeDialog() throws Exception {
        return closeDialog(JOptionPane.OK_OPTION);
    }

    /**
     * Waits for a modal message dialog, closes it with this answer and returns its text: its
     * lines, and those of a list in it.
     */
    public static String closeDialog(int answer) throws Exception {
        final JOptionPane[] pane = new JOptionPane[1];
        await(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Takes the first showing dialog and expects a JOptionPane as its first
                    // component.
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    return true;
                }
            }
            return false;
        });
        // let the dialog enter its modal wait before it is closed
        Thread.sleep(200);
        Object message = pane[0].getMessage();
        // The message may be a single object or an array of parts, some of them scrolled lists.
        Object[] parts = message instanceof Object[] ? (Object[]) message : new Object[] {message};
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof JScrollPane) {
                ListModel items = ((JList) ((JScrollPane) part).getViewport().getView()).getModel();
                for (int i = 0; i < items.getSize(); i++) {
                    text.append(items.getElementAt(i)).append('\n');
                }
            } else {
                text.append(part).append('\n');
            }
        }
        // Setting the value on the event thread closes the dialog with this answer.
        SwingUtilities.invokeAndWait(() -> pane[0].setValue(answer));
        // Waits until it is gone, so the next closeDialog does not find the same dialog.
        await(() -> !pane[0].isShowing());
        return text.toString();
    }
}
