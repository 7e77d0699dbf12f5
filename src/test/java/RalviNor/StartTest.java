package RalviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import browser.AppletViewer;

/** The page opens, as the viewer opens it, and the uploader is ready. */
public class StartTest {

    @Test
    public void theUploaderStartsReadyOnThePage() throws Exception {
        Page page = new Page("RalviNor FileBrowser");
        try {
            assertTrue(Page.printed().contains(Debug.appletInfo));
            assertEquals("true", AppletViewer.callLine(page.uploader(), "jsIsReady"));
            assertTrue(page.uploader().getUploader().isShowing());
        } finally {
            page.close();
        }
    }
}
