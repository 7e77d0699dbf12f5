package RalviNor;

import java.io.InputStream;

/**
 * SimpleUploader reads the server's answer through these, by way of PluginRegistry.wrapInput.
 */
public interface InputFilter
{
    /**
     * Wraps the stream of the server's answer; failure is reported as UploadException.
     */
    public InputStream wrap(InputStream in)
        throws UploadException;
}
