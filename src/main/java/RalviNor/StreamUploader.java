package RalviNor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Sends the same request as SimpleUploader, but streams each file from disk instead of building
 * the body in memory; the Content-Length is computed up front.
 */
public class StreamUploader extends SimpleUploader
{
    public StreamUploader(UploadController2 controller, Vector jobs)
    {
        super(controller, jobs);
    }

    protected void writeBody(OutputStream out, String head, String fields, UploadQueue job)
        throws IOException
    {
        // This sum must match exactly what writeParts writes; a file whose size changes before it
        // is read breaks the request.
        long length = fields.getBytes("UTF-8").length + closing().getBytes("UTF-8").length;
        for (int i = 0; i < job.getFiles().size(); i++)
        {
            HashedFile file = (HashedFile) job.getFiles().get(i);
            length += fileHead(i, file).getBytes("UTF-8").length + file.length()
                + fileTail(i, file).getBytes("UTF-8").length;
        }
        out.write((head + "Content-Length: " + length + "\r\n\r\n").getBytes("UTF-8"));
        // Written straight to the connection, so only one 64 KB buffer is held per file.
        writeParts(out, fields, job);
    }
}
