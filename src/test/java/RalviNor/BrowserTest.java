/*
 * Opens a page with both the RalviNor and FileBrowser applets and drives the browser's
 * FileBrowserPanel on the Swing event thread, then checks what it lists or what reached the
 * uploader, read through the uploader's page calls. Each test closes its page in a finally block,
 * so a failed assertion still removes the page's folder.
 */
package RalviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JApplet;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import browser.AppletViewer;

/** The file browser applet on the page, joined to the uploader. */
public class BrowserTest {

    @Test
    public void aDoubleClickedFileGoesToTheUploader() throws Exception {
        Page page = new Page("RalviNor FileBrowser");
        try {
            File file = page.file("files/a.txt", "hello".getBytes());
            FileBrowserPanel panel = panel(page);
            // The directory change and the click run inside invokeAndWait, so the list is filled
            // and the click handled before the assertions read them.
            SwingUtilities.invokeAndWait(() -> {
                panel.setDirectory(new HashedFile(file.getParentFile()));
                // a double click on the file's cell, to the view's own listeners
                JList view = (JList) panel.views.getActiveView();
                Rectangle cell = view.getCellBounds(0, 0);
                // A click count of 2 one pixel inside the first cell, which is a.txt, the only
                // file in the folder.
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
            });
            // The uploader applet now holds one file, a.txt, handed over by the browser applet.
            assertEquals("1", AppletViewer.callLine(page.uploader(), "jsGetFileNumber"));
            assertEquals("a.txt", AppletViewer.callLine(page.uploader(), "jsGetFileAt 0"));
        } finally {
            page.close();
        }
    }

    @Test
    public void allowedExtensionsListOnlyMatchingFiles() throws Exception {
        // Only files ending in txt are to be listed; b.png sits in the same folder.
        Page page = new Page("RalviNor FileBrowser", "FileBrowser.allowedExtensions=txt");
        try {
            File file = page.file("files/a.txt", "a".getBytes());
            page.file("files/b.png", "b".getBytes());
            FileBrowserPanel panel = panel(page);
            SwingUtilities.invokeAndWait(() -> panel.setDirectory(new HashedFile(file.getParentFile())));
            ListModel listed = ((JList) panel.views.getActiveView()).getModel();
            assertEquals(1, listed.getSize());
            // The view's entries are File objects.
            assertEquals("a.txt", ((File) listed.getElementAt(0)).getName());
        } finally {
            page.close();
        }
    }

    @Test
    public void upGoesToTheParentUpToTheRoot() throws Exception {
        Page page = new Page("RalviNor FileBrowser");
        try {
            FileBrowserPanel panel = panel(page);
            SwingUtilities.invokeAndWait(() -> {
                // /tmp is an absolute path, so going up lands on the root, whose listing is
                // expected to contain /tmp.
                panel.setDirectory(new HashedFile("/tmp"));
                panel.navigateUp();
            });
            ListModel listed = ((JList) panel.views.getActiveView()).getModel();
            boolean tmpListed = false;
            for (int i = 0; i < listed.getSize(); i++) {
                // Or-assigning keeps the flag true once any entry matches.
                tmpListed |= ((File) listed.getElementAt(i)).getPath().equals("/tmp");
            }
            assertTrue(tmpListed);
        } finally {
            page.close();
        }
    }

    /** the browser applet's FileBrowserPanel */
    private static FileBrowserPanel panel(Page page) {
        // The applets map is keyed by applet name; the panel is looked for in its content pane.
        return find(((JApplet) page.applets.get("FileBrowser")).getContentPane());
    }

    /**
     * Looks at direct children only, not nested containers, and answers null when none is a
     * FileBrowserPanel.
     */
    private static FileBrowserPanel find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof FileBrowserPanel) {
                return (FileBrowserPanel) child;
            }
        }
        return null;
    }
}
