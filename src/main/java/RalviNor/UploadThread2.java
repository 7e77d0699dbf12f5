package RalviNor;

import java.util.Vector;

/**
 * Thread-based UploadController; it sends the jobs as SimpleUploader does.
 */
public class UploadThread2 extends SimpleUploader
{

    public UploadThread2(UploadController2 controller, Vector jobs)
    {
        super(controller, jobs);
    }
}
