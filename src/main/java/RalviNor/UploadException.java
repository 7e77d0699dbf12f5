package RalviNor;

/**
 * General class for application specific exceptions.
 */
public class UploadException
        extends java.lang.Exception
{
    /**
     * Both constructors only delegate to Exception; no extra state is kept.
     */
    public UploadException()
    {
    }

    public UploadException(String message)
    {
        super(message);
    }
}
