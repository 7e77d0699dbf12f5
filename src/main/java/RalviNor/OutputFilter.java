/*
 * A job step that wraps an output stream in another stream, failing with UploadException when it
 * cannot.
 */
package RalviNor;

import java.io.OutputStream;

public interface OutputFilter extends JobInfo
{
    public OutputStream wrap(OutputStream out)
        throws UploadException;
}
