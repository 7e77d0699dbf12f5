package RalviNor;

import java.net.URL;
import java.util.Vector;

/**
 * Thread-based UploadController; both status queries below always return false.
 */
public class UploadThread2 extends Thread implements UploadController
{

    public UploadThread2(UploadController2 notification, Vector files)
    {

    }

    public void setUrl(URL url)
    {
    }

    public boolean isFinished()
    {
        return false;
    }

    public boolean isFailed()
    {
        return false;
    }
}
