/*
 * Connects the upload button to the background upload threads. Construction starts an
 * UploadHandler thread, then an UploadThread generator that is given that handler. Each action
 * event then prepares the shared progress panel and toggles the generator.
 */
package RalviNor;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UploadListener implements ActionListener
{

    private UploadController uploadSink;
    private UploadHandler jobThread;
    /**
     * A CRLF line ending, kept in a public field.
     */
    public String newline = "\r\n";
    public int fileCount = 0;
    private startup applet;
    public AppletContext appletContext;
    public UploadController2 app;
    private UploadThread generator;
    private UploadProgressPanel progressPanel;

    public UploadListener(UploadController2 app, AppletContext appletContext)
    {
        DebugLog.log(this, "myUploadListener() created");
        this.app = app;
        this.applet = app.applet;
        this.appletContext = appletContext;
        this.jobThread = new UploadHandler();
        this.jobThread.start();
        // The generator starts after the handler thread it receives is already running.
        this.generator = new UploadThread(this.applet, this.appletContext, this.uploadSink, this.app, this.jobThread);
        this.generator.start();
    }


    /**
     * Each click adds the shared progress panel to the container, fits its bars to it, resets it,
     * then toggles the generator's waiting state.
     */
    public void actionPerformed(ActionEvent ae)
    {
        DebugLog.log(this, "myUploadListener() starting uploadThreadGenerator");
        progressPanel = UploadProgressPanel.getInstance();
        progressPanel.validate();
        app.progressContainer.add(progressPanel);
        if (app != null && app.settingsPanel != null)
        {
            app.settingsPanel.validate();
        }
        // The bars are resized after the panel has been added and validated, so they fit its
        // current layout.
        progressPanel.resizeBars();
        progressPanel.reset();
        generator.toggleWaiting();
    }
}
