package RalviNor;

/**
 * Runs the uploaders it is handed, one at a time, and tidies up after each.
 */
public class UploadHandler extends Thread
{
    /**
     * Set by setUploadController and cleared by waitForUploader, both under this object's lock. A
     * second hand-over before run() takes the first replaces it.
     */
    private UploadController next;

    public UploadHandler()
    {
        // A daemon thread, so the JVM can exit while this one waits for work.
        setDaemon(true);
    }

    /**
     * Hands over the next uploader; run() starts it.
     */
    public synchronized void setUploadController(UploadController uploader)
    {
        next = uploader;
        // Wakes run() if it is waiting in waitForUploader.
        notify();
    }

    private synchronized UploadController waitForUploader()
        throws InterruptedException
    {
        // A loop rather than an if, so a wakeup with nothing handed over waits again.
        while (next == null)
        {
            wait();
        }
        UploadController uploader = next;
        // Cleared so each uploader is started only once.
        next = null;
        return uploader;
    }

    /**
     * The upload button stays disabled while an uploader runs. Afterwards the files marked done
     * leave the queue and, on success, the page's uploaded listener is called.
     */
    public void run()
    {
        try
        {
            while (true)
            {
                UploadController uploader = waitForUploader();
                UploadController2 controller = UploadController2.getInstance();
                controller.uploadButton.setEnabled(false);
                uploader.start();
                // Polls every 100 ms until the uploader either finishes or fails.
                while (!uploader.isFinished() && !uploader.isFailed())
                {
                    sleep(100);
                }
                UploadProgressPanel.getInstance().clear();
                UploadProgressPanel.getInstance().setDetail("");
                // the queue's listeners refresh the statistics and the table
                controller.getFileQueue().removeProcessed();
                controller.uploadButton.setEnabled(true);
                startup applet = controller.applet;
                // Called only when the upload did not fail and the page registered a listener and
                // has a window.
                if (!uploader.isFailed() && applet.uploadedListenerRegistered && applet.jsWindow != null)
                {
                    applet.jsWindow.call(applet.uploadedListenerCallback, null);
                }
            }
        }
        catch (InterruptedException e)
        {
            DebugLog.log(this, "upload handler stopped");
        }
    }
}
