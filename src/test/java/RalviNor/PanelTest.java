/*
 * Drives the RalviNor uploader panel of a page opened through Page: its buttons and file chooser,
 * drag and drop, clipboard paste, screenshot, the About window, selection and the Delete key, the
 * statistics and details table, and stopping and starting the applet. Swing work runs on the event
 * thread through edt() or invokeLater, and page calls that open a modal dialog run on a background
 * thread while the test answers the dialog. The list is read back through the page calls
 * jsGetFileNumber and jsGetFileAt, and listener runs are counted in the printed output.
 */
package RalviNor;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.dnd.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import browser.AppletViewer;

/** The uploader panel's jobs, through the page as the program opens it. */
public class PanelTest {

    /**
     * Set by open(); close() uses it without a null check, so every test calls open first.
     */
    private Page page;

    @After
    public void close() {
        page.close();
    }

    /**
     * Registers onAdd, onAdded and onRemove through jsRegisterAddListener and the like, then
     * discards the printed output so counts start with the test's own actions.
     */
    private UploadController2 open(String... parameters) throws Exception {
        page = new Page("RalviNor", parameters);
        for (String l : new String[] {"Add", "Added", "Remove"}) {
            call("jsRegister" + l + "Listener on" + l);
        }
        Page.printed();
        return page.uploader().getUploader();
    }

    private File file(String path, int bytes) throws Exception {
        return page.file(path, new byte[bytes]);
    }

    /** hands files in as the page's file browser does */
    private static void send(UploadController2 c, File... files) {
        // Goes around the chooser, straight into the panel.
        c.sendFiles(UploadController2.toHashedFiles(files));
    }

    private String call(String line) {
        // Runs a page call on the uploader applet and answers its result as text.
        return AppletViewer.callLine(page.uploader(), line);
    }

    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** how often the page's function ran */
    private static int calls(String printed, String function) {
        // The -1 limit keeps trailing empty pieces, so a call at the very end still counts: two
        // calls split the text into 3 pieces, giving 2.
        return printed.split("JavaScript: " + function + "\\(\\)", -1).length - 1;
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component x : c.getComponents()) {
            // Depth-first over the children, first match wins; a text is only compared on buttons,
            // since the component is cast to AbstractButton.
            if (type.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText()))) {
                return type.cast(x);
            }
            T found = x instanceof Container ? find((Container) x, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JFileChooser chooser() throws Exception {
        JFileChooser[] c = new JFileChooser[1];
        // Polls until a showing dialog holds a JFileChooser, or fails after Page.await's ten
        // seconds.
        Page.await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    c[0] = find((JDialog) w, JFileChooser.class, null);
                }
            }
            return c[0] != null;
        });
        return c[0];
    }

    private String names() {
        StringBuilder s = new StringBuilder();
        // Asks for the count again on each pass; the names are joined by spaces.
        for (int i = 0; i < Integer.parseInt(call("jsGetFileNumber")); i++) {
            s.append(call("jsGetFileAt " + i)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void addOpensTheChooserAndListsRefusedFiles() throws Exception {
        // Only txt files, at most 10 bytes each.
        UploadController2 c = open("RalviNor.allowedExtensions=txt", "RalviNor.maxFileSize=10");
        File a = file("a.txt", 5), b = file("b.dat", 5);
        // d is the folder holding c.txt, 7 bytes.
        File big = file("big.txt", 11), d = file("d/c.txt", 7).getParentFile();
        // the Add button, cancelled: nothing added
        SwingUtilities.invokeLater(find(c, JButton.class, "Add")::doClick);
        JFileChooser ch = chooser();
        edt(() -> { ch.setSelectedFiles(new File[] {a}); ch.cancelSelection(); });
        // An empty task on the event thread waits out the events the cancel queued.
        edt(() -> { });
        assertEquals("0", call("jsGetFileNumber"));
        // jsClickAdd: files and a directory
        Thread t = Page.inBackground(() -> call("jsClickAdd"));
        JFileChooser ch2 = chooser();
        // a is accepted, b refused by type, big is 11 bytes, one over, and d is walked to c.txt.
        edt(() -> { ch2.setSelectedFiles(new File[] {a, b, big, d}); ch2.approveSelection(); });
        String problems = Page.closeDialog();
        t.join();
        assertTrue(problems, problems.contains("Refused by the file type: " + b + "\n"));
        assertTrue(problems, problems.contains("File too big: " + big + "\n"));
        // The two problem lines and one more line of the dialog's text.
        assertEquals(3, problems.split("\n").length);
        // Two runs, for the two files added.
        assertEquals(2, calls(Page.printed(), "onAdd"));
        assertEquals("a.txt c.txt", names());
        // An index past the end answers an empty name and a size of -1.
        assertEquals("", call("jsGetFileAt 2"));
        // Index 1 is c.txt, 7 bytes.
        assertEquals("7", call("jsGetFileSizeAt 1"));
        assertEquals("-1", call("jsGetFileSizeAt 2"));
    }

    /** offers the data in the first flavor, and text in the others */
    private static Transferable offer(Object data, DataFlavor... flavors) {
        // Claims every flavor; the data itself only in the first flavor, its toString in the
        // others.
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return flavors;
            }
            public boolean isDataFlavorSupported(DataFlavor f) {
                return true;
            }
            public Object getTransferData(DataFlavor f) {
                return f.equals(flavors[0]) ? data : data.toString();
            }
        };
    }

    @Test
    public void droppedFilesAreAddedFromAFileManagersFlavors() throws Exception {
        UploadController2 c = open();
        List<File> files = List.of(file("a.txt", 1), file("b.txt", 2));
        // as a Linux file manager offers them: the file list and text
        Transferable t = offer(files, DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor);
        DropTarget target = c.fileList.getDropTarget();
        // getTransferable, acceptDrop and dropComplete are overridden so the drop runs without a
        // real drag session.
        DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(),
                new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() {
                return t;
            }
            public void acceptDrop(int action) { }
            public void dropComplete(boolean success) { }
        };
        edt(() -> target.drop(drop));
        assertEquals("a.txt b.txt", names());
        String printed = Page.printed();
        assertEquals(2, calls(printed, "onAdd"));
        // onAdd once per file, onAdded once for the drop.
        assertEquals(1, calls(printed, "onAdded"));
    }

    @Test
    public void pasteAddsTheClipboardImageAsJpeg() throws Exception {
        UploadController2 c = open();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        // The image offered in the image flavor only.
        clipboard.setContents(offer(image, DataFlavor.imageFlavor), null);
        askedFirst("jsPasteClipboardImage", "clipboard");
        assertJpegAt(c, 0);
        assertTrue(call("jsGetFileAt 0").endsWith(".jpg"));
        // no image: an error, nothing added
        clipboard.setContents(new StringSelection("text"), null);
        // Text in the clipboard: the call still asks first, answered yes, then shows the error.
        Thread t = Page.inBackground(() -> call("jsPasteClipboardImage"));
        Page.closeDialog(JOptionPane.YES_OPTION);
        assertEquals("There is no image in the clipboard.\n", Page.closeDialog());
        t.join();
        // Still the one file from the first paste.
        assertEquals("1", call("jsGetFileNumber"));
    }

    private static void assertJpegAt(UploadController2 c, int i) {
        byte[] jpeg = c.getFileQueue().getFile(i).getContent();
        // Masking with 0xFF turns signed bytes into 0 to 255; bytes FF and D8 give (0xFF << 8) |
        // 0xD8 = 0xFFD8, the start marker every JPEG begins with.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
    }

    /** the page's call asks the user: no adds nothing, yes adds one file */
    private void askedFirst(String line, String asked) throws Exception {
        // No first, then yes; the dialog's text must contain the asked word each time, and only
        // the yes adds a file.
        for (int answer : new int[] {JOptionPane.NO_OPTION, JOptionPane.YES_OPTION}) {
            Thread t = Page.inBackground(() -> call(line));
            assertTrue(Page.closeDialog(answer).contains(asked));
            t.join();
        }
        assertEquals("1", call("jsGetFileNumber"));
    }

    @Test
    public void screenshotAddsAJpegOfTheScreen() throws Exception {
        UploadController2 c = open();
        askedFirst("jsCaptureScreenshot", "screen");
        assertJpegAt(c, 0);
    }

    @Test
    public void closingTheAboutWindowLeavesTheUploaderRunning() throws Exception {
        UploadController2 c = open();
        edt(find(c, JButton.class, "About")::doClick);
        Window about = null;
        for (Window w : Window.getWindows()) {
            // The last showing AboutDialog in the window list is kept.
            about = w instanceof AboutDialog && w.isShowing() ? w : about;
        }
        Window shown = about;
        // WINDOW_CLOSING, as the window's close button sends; the window is disposed while the
        // applet still answers that it is ready.
        edt(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        assertFalse(shown.isDisplayable());
        assertEquals("true", call("jsIsReady"));
    }

    @Test
    public void removeDeleteAndClearTakeFilesOff() throws Exception {
        UploadController2 c = open();
        File[] files = new File[6];
        for (int i = 0; i < 6; i++) {
            // a.txt to f.txt, one byte each.
            files[i] = file("abcdef".charAt(i) + ".txt", 1);
        }
        send(c, files);
        JButton remove = find(c, JButton.class, "Remove");
        assertFalse(remove.isEnabled());
        // Selects a.txt and c.txt.
        edt(() -> c.fileList.setSelectedIndices(new int[] {0, 2}));
        assertTrue(remove.isEnabled());
        edt(remove::doClick);
        // The two selected files leave and Remove is disabled again with nothing selected.
        assertEquals("b.txt d.txt e.txt f.txt", names());
        assertFalse(remove.isEnabled());
        edt(() -> c.fileList.setSelectedIndex(0));
        // Removes b.txt, now first in the list.
        call("jsClickRemove");
        // One run for each removed file: a, c and b.
        assertEquals(3, calls(Page.printed(), "onRemove"));
        // the Delete key
        edt(() -> {
            c.fileList.setSelectedIndex(0);
            // The event goes straight to the list's key listeners, so focus does not matter; it
            // removes d.txt, now at index 0.
            KeyEvent e = new KeyEvent(c.fileList, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, ' ');
            for (KeyListener l : c.fileList.getKeyListeners()) {
                l.keyReleased(e);
            }
        });
        assertEquals("e.txt f.txt", names());
        // Removes by index, with no selection needed.
        call("jsRemoveFileAt 0");
        assertEquals("f.txt", names());
        edt(() -> c.fileList.setSelectedIndex(0));
        // Clear empties the list, and Remove is disabled even though a row was selected.
        edt(c.clearButton::doClick);
        assertEquals("0", call("jsGetFileNumber"));
        assertFalse(remove.isEnabled());
    }

    @Test
    public void statisticsAndTableFollowTheList() throws Exception {
        UploadController2 c = open();
        // 2048 + 1024 = 3072 bytes, shown as 3 KB.
        File big = file("big.txt", 2048), small = file("small.txt", 1024);
        send(c, big, small);
        assertEquals("2 3 KB", stats(c));
        // a click on the Size column sorts by it, a second the other way
        JTable table = find(c, JTable.class, null);
        for (String first : new String[] {"small.txt", "big.txt"}) {
            edt(() -> {
                JComponent h = table.getTableHeader();
                // A click on the header inside column 1, the Size column: the first makes
                // small.txt the first row, the second big.txt.
                h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0,
                        table.getCellRect(0, 1, true).x + 5, 5, 1, false));
            });
            assertEquals(first, c.fileTableModel.getValueAt(0, 0));
        }
        // The list keeps the order the files were sent in, whatever the table's sort, so index 1
        // is small.txt; big.txt alone is 2048 bytes, 2 KB.
        edt(() -> c.fileList.setSelectedIndex(1));
        call("jsClickRemove");
        assertEquals("1 2 KB", stats(c));
        assertEquals(1, c.fileTableModel.getRowCount());
        edt(c.clearButton::doClick);
        // Clearing hides the statistics and empties the table.
        assertFalse(c.statPanel.isVisible());
        assertEquals(0, c.fileTableModel.getRowCount());
    }

    /** the statistics: count and size */
    private static String stats(UploadController2 c) {
        // Row 0 holds the count and row 2 the total size.
        return label(c.statPanel, 0) + " " + label(c.statPanel, 2);
    }

    static String label(StatPanel stat, int row) {
        // Each row is a container whose second child is the label with the value.
        return ((JLabel) ((Container) stat.getComponent(row)).getComponent(1)).getText();
    }

    @Test
    public void stopThenStartGivesAFreshWorkingPanel() throws Exception {
        UploadController2 old = open();
        send(old, file("a.txt", 1));
        // Stop then start the applet; getUploader then answers a new panel.
        page.uploader().stop();
        page.uploader().start();
        UploadController2 c = page.uploader().getUploader();
        // The old panel has been taken out of its parent.
        assertNull(old.getParent());
        assertEquals("true", call("jsIsReady"));
        // a.txt from the old panel is not carried over.
        assertEquals("0", call("jsGetFileNumber"));
        send(c, file("b.txt", 1));
        assertEquals("b.txt", names());
    }
}
