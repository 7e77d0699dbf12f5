/*
 * Runs real uploads against a local UploadServer, or against the server from UploadTest.answering
 * for error statuses, and reads each outcome from what the page prints, the dialogs
 * Page.closeDialog answers and the uploader's file count. It covers how maxFilesPerRequest and
 * maxRequestSize split files into requests, refusal before anything is sent, a failing status and
 * a server that is gone, and filter plugins loaded by class name. Each test stops its server and
 * deletes its store folder in finally.
 */
package RalviNor;

import static RalviNor.UploadTest.add;
import static RalviNor.UploadTest.answering;
import static RalviNor.UploadTest.awaitDone;
import static RalviNor.UploadTest.bytes;
import static RalviNor.UploadTest.upload;
import static RalviNor.UploadTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import browser.AppletViewer;
import site.UploadServer;

/** How files are split into requests, what is refused, and the error paths. */
public class JobRulesTest {

    @Test
    public void filesAreSplitByCountAndBySizeEachSentOnce() throws Exception {
        // Three 10-byte files with at most 2 a request: one request with 2, then one with 1.
        assertEquals(Arrays.asList(2, 1), filesPerRequest("RalviNor.maxFilesPerRequest=2", 10, 10, 10));
        // 600 + 400 is exactly the limit: both go in the first request; 400 also fits beside
        // 500, but goes in the first request only
        assertEquals(Arrays.asList(2, 1), filesPerRequest("RalviNor.maxRequestSize=1000", 600, 500, 400));
    }

    /** uploads files of these sizes; the number of files each request carried */
    private List<Integer> filesPerRequest(String limit, int... sizes) throws Exception {
        // The folder the server stores uploads in, deleted after the test.
        File store = Files.createTempDirectory("store").toFile();
        // Port 0 lets the system pick a free port; url(server) makes the page parameter that
        // points the uploader at it.
        HttpServer server = UploadServer.start(0, store);
        Page page = new Page("RalviNor", url(server), limit);
        try {
            File[] files = new File[sizes.length];
            for (int i = 0; i < sizes.length; i++) {
                files[i] = page.file("f" + i, bytes(sizes[i]));
            }
            UploadController2 c = add(page, files);
            // Drops what was printed so far, so the pattern below only sees the upload's own
            // lines.
            Page.printed();
            upload(page);
            awaitDone(c);
            List<Integer> counts = new ArrayList<>();
            // One count per successful POST line, in the order the lines were printed.
            Matcher m = Pattern.compile("POST /upload 200 .* files=(\\d+)").matcher(Page.printed());
            while (m.find()) {
                counts.add(Integer.valueOf(m.group(1)));
            }
            return counts;
        } finally {
            page.close();
            server.stop(0);
            Page.delete(store);
        }
    }

    @Test
    public void aTotalOverMaxTotalSizeOrAnEmptyListIsRefusedAndNothingSent() throws Exception {
        File store = Files.createTempDirectory("store").toFile();
        HttpServer server = UploadServer.start(0, store);
        // At most 1000 bytes in all.
        Page page = new Page("RalviNor", url(server), "RalviNor.maxTotalSize=1000");
        try {
            // 600 + 500 = 1100 is over 1000; the dialog names b, the file that takes the total
            // past the limit, and its size.
            UploadController2 c = add(page, page.file("a", bytes(600)), page.file("b", bytes(500)));
            upload(page);
            assertEquals("The files are too big to upload together:\nb\n500 bytes\n", Page.closeDialog());
            // If a request were sent anyway, a second gives it time to show up in the printed log.
            Thread.sleep(1000); // time enough for a request that should not be sent
            assertFalse(Page.printed().contains("POST"));
            // Both files stay in the list after the refusal.
            assertEquals(2, c.getFileCount());
            // With the list cleared, the upload is refused again with its own message.
            c.clearButton.doClick();
            upload(page);
            assertEquals("There are no files to upload.\n", Page.closeDialog());
        } finally {
            page.close();
            server.stop(0);
            Page.delete(store);
        }
    }

    @Test
    public void anErrorStatusOrAServerDownShowsTheErrorAndKeepsTheFiles() throws Exception {
        // A server that answers status 500.
        HttpServer server = answering(500, new ArrayList<>());
        Page page = new Page("RalviNor", url(server));
        try {
            UploadController2 c = add(page, page.file("a", bytes(10)));
            // Registers a listener named onUploaded; if it were called, its name would be printed,
            // which the end of the test checks never happens.
            AppletViewer.callLine(page.uploader(), "jsRegisterUploaded onUploaded");
            upload(page);
            assertTrue(Page.closeDialog().contains("The server answered HTTP/1.1 500"));
            // The dialog comes before the upload finishes; the button being enabled again shows
            // the run is over.
            Page.await(() -> c.uploadButton.isEnabled());
            // the list shows the kept file in the colour of a file put in a request
            assertEquals(java.awt.Color.green, c.fileList.getCellRenderer().getListCellRendererComponent(
                c.fileList, c.getFileQueue().getFile(0), 0, false, false).getBackground());
            // With the server gone the second upload fails on the connection instead of on a
            // status.
            server.stop(0);
            upload(page);
            assertTrue(Page.closeDialog().startsWith("The upload failed"));
            Page.await(() -> c.uploadButton.isEnabled());
            // The file survives both failures.
            assertEquals(1, c.getFileCount());
            assertFalse(Page.printed().contains("onUploaded"));
        } finally {
            page.close();
            server.stop(0);
        }
    }

    /**
     * Plugin instances add to it on the upload's thread while the test thread reads and clears it,
     * hence the synchronized list.
     */
    static final List<String> wrapped = Collections.synchronizedList(new ArrayList<>());

    /** the side, "out" or "in", whose filters fail */
    static String refused = "";

    /** records that it wrapped, and leaves the stream as it is, or fails on the refused side */
    public static class First implements Plugin, OutputFilter, InputFilter {
        /**
         * Priority 1; the other three answers keep the plugin always enabled and ready.
         */
        public int getPriority() { return 1; }
        public boolean isEnabled() { return true; }
        public boolean isReady() { return true; }
        public int getCount() { return 0; }

        public OutputStream wrap(OutputStream out) throws UploadException {
            // The simple class name tells a Second apart from a First, since Second inherits this
            // method.
            wrapped.add(getClass().getSimpleName() + " out");
            if (refused.equals("out")) throw new UploadException("out refused");
            return out;
        }

        public InputStream wrap(InputStream in) throws UploadException {
            wrapped.add(getClass().getSimpleName() + " in");
            if (refused.equals("in")) throw new UploadException("in refused");
            return in;
        }
    }

    /**
     * Differs from First only by its priority.
     */
    public static class Second extends First {
        public int getPriority() { return 2; }
    }

    @Test
    public void pluginsAreLoadedAndWrapTheStreamsByPriority() throws Exception {
        File store = Files.createTempDirectory("store").toFile();
        HttpServer server = UploadServer.start(0, store);
        // Second is listed before First; the expected order puts First first, so the priority
        // decides and not the order in the parameter.
        Page page = new Page("RalviNor", url(server),
            "RalviNor.plugins=RalviNor.JobRulesTest$Second;RalviNor.JobRulesTest$First");
        try {
            UploadController2 c = add(page, page.file("a", bytes(10)));
            wrapped.clear();
            upload(page);
            awaitDone(c);
            // Both output filters wrap before either input filter.
            assertEquals("[First out, Second out, First in, Second in]", wrapped.toString());
            // a filter that fails ends the upload: nothing goes unfiltered, and the file stays
            add(page, page.file("b", bytes(10)));
            // Clears the log, so the check below covers only the two failing uploads.
            Page.printed();
            for (String side : new String[] {"out", "in"}) {
                // Both plugins read this static field, so each pass makes them fail on one side.
                refused = side;
                upload(page);
                assertEquals("The upload failed: " + side + " refused\n", Page.closeDialog());
                Page.await(() -> c.uploadButton.isEnabled());
            }
            // Neither failing upload sent a request.
            assertFalse(Page.printed().contains("POST"));
            // Only b: a was uploaded and left the list, and b stayed through both failures.
            assertEquals(1, c.getFileCount());
        } finally {
            // Reset so the plugins pass in any later test in the same JVM.
            refused = "";
            page.close();
            server.stop(0);
            Page.delete(store);
        }
    }
}
