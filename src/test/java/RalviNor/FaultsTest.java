package RalviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import org.junit.Test;

/** The time left on the progress bars, the details table's sort and a file's relative path. */
public class FaultsTest {

    // UploadProgressPanel: 90 s left is 1.5 min, rounded to 2 in all three bars
    @Test
    public void progressRoundsMinutesLeft() throws Exception {
        Page page = new Page("RalviNor");
        try {
            UploadProgressPanel panel = UploadProgressPanel.getInstance();
            panel.reset();
            // Over a second passes, so the bars have at least one second of elapsed time.
            Thread.sleep(1100);
            // 1 of 91 after one second: 90 s left
            panel.setFileProgress(1, 91);
            panel.setTotalProgress(1, 91);
            panel.setJobProgress(1, 91);
            List<String> labels = new ArrayList<>();
            for (Component c : panel.getComponents()) {
                if (c instanceof JProgressBar) {
                    labels.add(((JProgressBar) c).getString());
                }
            }
            assertTrue(labels.toString(), labels.contains("File 1%, 2 min left"));
            assertTrue(labels.toString(), labels.contains("Total 1%, 0 KB/s, 2 min left"));
            assertTrue(labels.toString(), labels.contains("Request 1%, 0 KB/s, 2 min left"));
        } finally {
            page.close();
        }
    }

    // SortableTableModel: the details table's name column sorts ascending on the first click
    @Test
    public void nameColumnSortsAscending() {
        FileTableModel model = new FileTableModel();
        File dir = new File("/data");
        model.setFiles(new HashedFile[] {
            new HashedFile(dir, "b.txt"), new HashedFile(dir, "c.txt"), new HashedFile(dir, "a.txt")});
        // The first selection of a column sorts it ascending.
        model.setSortColumn(0);
        assertEquals("a.txt", model.getValueAt(0, 0));
        assertEquals("b.txt", model.getValueAt(1, 0));
        assertEquals("c.txt", model.getValueAt(2, 0));
    }

    // HashedFile: only a path under the base loses the base
    @Test
    public void relativePathStripsOnlyItsOwnBase() {
        HashedFile base = new HashedFile("/data/photos");
        HashedFile inside = new HashedFile("/data/photos/y.jpg");
        HashedFile outside = new HashedFile("/data/other/x.txt");
        inside.setBasePath(base);
        outside.setBasePath(base);
        // The base is taken off and the leading slash is kept. A path outside the base comes back
        // whole.
        assertEquals("/y.jpg", inside.getRelativePath());
        assertEquals("/data/other/x.txt", outside.getRelativePath());
    }
}
