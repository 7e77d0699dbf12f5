/*
 * Checks the rules applied as files join the uploader's queue: the walker's addFiles answers one
 * problem line per refused file, in the order the files were handed in, and the queue's count
 * shows what got in. Each test opens a Page with its own parameters, and close() shuts it after
 * the test. Two tests need no upload: one runs ExpressionEvaluator with a fixed width and height,
 * the other feeds StatPanel hand-made list models.
 */
package RalviNor;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/** The rules that adding files rests on: the walker's limits and filters, and the statistics. */
public class AddRulesTest {

    /**
     * Set by the tests that open a page; close() skips it when it was never set.
     */
    private Page page;

    @After
    public void close() {
        if (page != null) {
            page.close();
        }
    }

    /** adds the files through the page's walker, answers its problems */
    private static String[] add(File... files) {
        // The walker comes from WalkerThread.getInstance(), not from page, so a test opens its
        // Page before calling this.
        return WalkerThread.getInstance().addFiles(UploadController2.toHashedFiles(files));
    }

    private File file(String path, int bytes) throws Exception {
        // The content is all zero bytes; only the length matters to these rules.
        return page.file(path, new byte[bytes]);
    }

    private int queued() {
        // The count in the uploader panel of the page, that is, the files that were accepted.
        return page.uploader().getUploader().getFileCount();
    }

    @Test
    public void limitsRefuseFilesWithOneLineEach() throws Exception {
        // At most 2 files in the list, 100 bytes a file and 10 bytes a request.
        page = new Page("RalviNor", "RalviNor.maxFileCount=2", "RalviNor.maxFileSize=100", "RalviNor.maxRequestSize=10");
        // ok (10 bytes) fits both limits; big (101) passes the file limit; request (11) is within
        // 100 but over the request limit of 10.
        File ok = file("ok", 10), big = file("big", 101), request = file("request", 11);
        File missing = new File(page.dir, "missing"), two = file("two", 1), three = file("three", 1);
        // Traced in order: ok is accepted, big and request are refused, ok again is a duplicate,
        // missing does not exist, two is the second accepted file, and three would be a third.
        assertArrayEquals(new String[] {"File too big: " + big, "File too big for one request: " + request,
            "Already in the list:" + ok, "File not found: " + missing, "Too many files in the list: " + three},
            add(ok, big, request, ok, missing, two, three));
        // The two accepted files, ok and two.
        assertEquals(2, queued());
    }

    /** the problems inside a walked directory are reported with the others */
    @Test
    public void aWalkedDirectoryReportsTheProblemsInside() throws Exception {
        page = new Page("RalviNor", "RalviNor.maxFileSize=5");
        // Six bytes, one over the limit, two folders down; d/ok is exactly 5 bytes and is
        // accepted, so the limit is inclusive.
        File big = file("d/sub/big", 6);
        file("d/ok", 5);
        // The directory itself gives no line; the file inside is reported with its full path.
        assertArrayEquals(new String[] {"File too big: " + big}, add(new File(page.dir, "d")));
        // getFileAt answers the bare name "ok", not a path under d.
        assertEquals("ok", page.uploader().getUploader().getFileAt(0));
    }

    @Test
    public void directoriesRefusedAndDuplicatesAllowedWhenSwitched() throws Exception {
        page = new Page("RalviNor", "RalviNor.disableDirectories=yes", "RalviNor.duplicateCheck=off");
        File a = file("d/a", 1);
        // The folder is refused, and a, handed in twice, gives no duplicate line because
        // duplicateCheck is off.
        assertArrayEquals(new String[] {"Folders may not be added: " + a.getParentFile()},
            add(a.getParentFile(), a, a));
        // a twice.
        assertEquals(2, queued());
    }

    @Test
    public void imageFilterMeasuresFilesAndPastedImages() throws Exception {
        page = new Page("RalviNor", "RalviNor.imageFilter=width<=100 and height<=100");
        // fits is exactly 100 wide, on the limit; wide is one pixel over.
        File fits = image("fits.png", 100, 40), wide = image("wide.png", 101, 40);
        // A virtual file is never written to disk, so the filter must measure the image from its
        // content bytes: 40 wide and 101 high, one over the height limit.
        HashedFile pasted = new HashedFile(new File(page.dir, "pasted.jpg"));
        pasted.setVirtual(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 101, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        pasted.setContent(jpeg.toByteArray());
        // Called directly instead of through add(), since pasted is not a file on disk.
        String[] problems = WalkerThread.getInstance().addFiles(new HashedFile[] {
            new HashedFile(fits), new HashedFile(wide), pasted});
        assertArrayEquals(new String[] {"Refused by the image filter: " + wide,
            "Refused by the image filter: " + pasted}, problems);
        assertEquals(1, queued());
    }

    private File image(String name, int width, int height) throws Exception {
        File f = new File(page.dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test
    public void expressionsCompareAndCombine() throws Exception {
        // With width 500 and height 300: AND is accepted in upper case, parentheses need no
        // spaces, "width>1000 or (height>200 and !(width=1))" is false or (true and true), and the
        // bare 1 counts as true.
        String[] yes = {"width<2000 AND height<2000", "width>1000 or height=300", "!(width<500)",
            "(width<=500)and(height>=300)", "width>1000 or (height>200 and !(width=1))",
            "width<501 and width<5010", "width<2000 and 1"};
        // An incomplete comparison, arithmetic and an unknown word are expected to come out false
        // rather than throw.
        String[] no = {"width<500", "width>500 or height<300", "!(width=500)", "width<", "width+1<2", "x"};
        for (String e : yes) {
            assertTrue(e, evaluate(e));
        }
        for (String e : no) {
            assertFalse(e, evaluate(e));
        }
    }

    private static boolean evaluate(String expression) {
        // A fresh evaluator for each expression, so no replacement carries over.
        ExpressionEvaluator ev = new ExpressionEvaluator();
        ev.addReplacement("width", 500);
        ev.addReplacement("height", 300);
        return ev.evaluate(expression);
    }

    @Test
    public void statisticsCountFilesAndScaleUnits() throws Exception {
        StatPanel stat = new StatPanel();
        new JPanel().add(stat);
        // Each case is the sizes of the files, space separated, and the expected count and size:
        // 1024 stays in bytes and 1048576 stays in KB, so a unit only scales up above 1024 of it;
        // 3145728 is 3 × 1048576, hence 3 MB; "1 2" is two files of 3 bytes together.
        String[][] cases = {{"1024", "1 1,024 bytes"}, {"1536", "1 1.5 KB"}, {"1048576", "1 1,024 KB"},
            {"3145728", "1 3 MB"}, {"1 2", "2 3 bytes"}};
        for (String[] c : cases) {
            DefaultListModel model = new DefaultListModel();
            for (String size : c[0].split(" ")) {
                // Named f0, f1 and so on from the model's size as each is added.
                HashedFile f = new HashedFile("f" + model.size());
                f.setVirtual(true);
                // The file's size comes from its content length, since it is virtual.
                f.setContent(new byte[Integer.parseInt(size)]);
                model.addElement(f);
            }
            stat.update(model);
            // Row 0 holds the file count and row 2 the total size.
            assertEquals(c[1], PanelTest.label(stat, 0) + " " + PanelTest.label(stat, 2));
        }
        // An empty list hides the panel.
        stat.update(new DefaultListModel());
        assertFalse(stat.isVisible());
    }
}
