package RalviNor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Sends each job (UploadQueue) as one multipart/form-data POST, together with the fields of the
 * page's form. The body is built in memory and sent with its Content-Length.
 */
public class SimpleUploader extends Thread implements UploadController
{
    protected UploadController2 controller;
    protected Vector jobs;
    protected URL url;
    protected UploadProgressPanel progress = UploadProgressPanel.getInstance();
    /**
     * One boundary serves every part of every job this uploader sends.
     */
    private String boundary = "RalviNor" + Long.toHexString(System.currentTimeMillis());
    /**
     * Volatile because other threads poll these while run() works; on an error failed is set and
     * finished stays false.
     */
    private volatile boolean finished = false;
    private volatile boolean failed = false;

    /** file bytes of all jobs and of the current one, and how many are sent */
    private long totalBytes;
    private long totalSent;
    private long jobBytes;
    private long jobSent;

    public SimpleUploader(UploadController2 controller, Vector jobs)
    {
        this.controller = controller;
        this.jobs = jobs;
    }

    public void setUrl(URL url)
    {
        this.url = url;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public boolean isFailed()
    {
        return failed;
    }

    /**
     * A job whose request the server accepts has its files marked done. The first refused
     * connection or error status ends the upload; the later jobs are not sent.
     */
    public void run()
    {
        // Summed before the first job so the total bar has its full size from the start.
        totalBytes = 0;
        for (int j = 0; j < jobs.size(); j++)
        {
            totalBytes += bytesOf((UploadQueue) jobs.get(j));
        }
        progress.setTotalVisible(true);
        progress.setFileVisible(true);
        progress.setJobVisible(true);
        try
        {
            for (int j = 0; j < jobs.size(); j++)
            {
                UploadQueue job = (UploadQueue) jobs.get(j);
                progress.setTitle(Messages.getMessage("SimpleUploader.0") + (j + 1)
                                  + Messages.getMessage("SimpleUploader.1") + jobs.size());
                String answer = send(job);
                // Reached only when send returned, that is, when the server answered 2xx.
                for (int i = 0; i < job.getFiles().size(); i++)
                {
                    ((HashedFile) job.getFiles().get(i)).setMarked(true);
                }
                controller.htmlPanel.setHtml(answer);
            }
            finished = true;
        }
        catch (Exception e)
        {
            // An error stops the loop; jobs already sent keep their marks and the rest stay
            // unsent.
            e.printStackTrace();
            failed = true;
            controller.showError(Messages.getMessage("SimpleUploader.2") + e.getMessage());
        }
    }

    private long bytesOf(UploadQueue job)
    {
        long bytes = 0;
        for (int i = 0; i < job.getFiles().size(); i++)
        {
            bytes += ((HashedFile) job.getFiles().get(i)).length();
        }
        return bytes;
    }

    /**
     * Sends one job through the project's connection classes and the plugins' filters.
     *
     * @return the body of the server's answer
     * @throws IOException when the connection fails or the server answers other than 2xx
     */
    protected String send(UploadQueue job)
        throws IOException
    {
        UploadConnection connection = new UploadConnection();
        ConnectionSettings endpoint = connection.getEndpoint();
        endpoint.setServer(url.getHost(), url.getPort(), url.getProtocol());
        // through a proxy, the request line carries the whole URL
        String target = url.getFile().equals("") ? "/" : url.getFile();
        if (Debug.getProxyHost() != null)
        {
            endpoint.setAlternate(Debug.getProxyHost(), Debug.getProxyPort());
            target = new URL(url.getProtocol(), url.getHost(), url.getPort(), target).toString();
        }
        ServerConnection server = connection.getRequestOptions().createRequest(endpoint);
        server.connect();
        OutputStream out = PluginRegistry.getInstance().wrapOutput(server.getOutputStream());
        InputStream in = PluginRegistry.getInstance().wrapInput(server.getInputStream());

        // Connection: close lets readAnswer take everything up to the end of the stream as the
        // answer.
        String head = "POST " + target + " HTTP/1.1\r\n"
            + "Host: " + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + "\r\n"
            + "Content-Type: multipart/form-data; boundary=" + boundary + "\r\n"
            + "Connection: close\r\n";
        if (url.getUserInfo() != null)
        {
            // The URL's "user:password" part is sent Base64-encoded as Basic authentication.
            head += "Authorization: Basic "
                + new String(Base64Util.encodeBase64(url.getUserInfo().getBytes("UTF-8"))) + "\r\n";
        }
        // jobSent restarts with each job, while totalSent runs on across jobs.
        jobBytes = bytesOf(job);
        jobSent = 0;
        writeBody(out, head, fieldParts(), job);
        out.flush();
        return readAnswer(in);
    }

    /**
     * Writes the head, closed by its Content-Length, and the body.
     */
    protected void writeBody(OutputStream out, String head, String fields, UploadQueue job)
        throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeParts(body, fields, job);
        // The body is built first because its byte count must precede it in the head.
        out.write((head + "Content-Length: " + body.size() + "\r\n\r\n").getBytes("UTF-8"));
        body.writeTo(out);
    }

    /**
     * The form's fields, then each file as File<i> with its relative path as filename, followed
     * by its MD5<i>. The bars move per chunk of a file.
     */
    protected void writeParts(OutputStream out, String fields, UploadQueue job)
        throws IOException
    {
        out.write(fields.getBytes("UTF-8"));
        for (int i = 0; i < job.getFiles().size(); i++)
        {
            HashedFile file = (HashedFile) job.getFiles().get(i);
            progress.setDetail(file.getName());
            out.write(fileHead(i, file).getBytes("UTF-8"));
            // A virtual file's bytes come from memory, any other from disk.
            InputStream content = file.isVirtual()
                ? new ByteArrayInputStream(file.getContent())
                : new FileInputStream(file);
            try
            {
                byte[] buffer = new byte[64 * 1024];
                long fileSent = 0;
                int read;
                while ((read = content.read(buffer)) > 0)
                {
                    out.write(buffer, 0, read);
                    fileSent += read;
                    jobSent += read;
                    totalSent += read;
                    // The three bars move once per chunk of up to 64 KB.
                    progress.setFileProgress(fileSent, file.length());
                    progress.setJobProgress(jobSent, jobBytes);
                    progress.setTotalProgress(totalSent, totalBytes);
                }
            }
            finally
            {
                // Closed even when writing to the request fails.
                content.close();
            }
            out.write(fileTail(i, file).getBytes("UTF-8"));
        }
        out.write(closing().getBytes("UTF-8"));
    }

    /**
     * The fields of the page's form; an unchecked checkbox or radio button is left out.
     */
    protected String fieldParts()
    {
        StringBuffer parts = new StringBuffer();
        FormElementIterator fields = new FormElementIterator(controller.applet);
        while (fields.hasNext())
        {
            UploadFieldSet field = (UploadFieldSet) fields.next();
            // Types match in any case; a checkbox or radio is sent only when checked is "true",
            // also in any case.
            boolean checkable = field.type.equalsIgnoreCase("checkbox")
                || field.type.equalsIgnoreCase("radio");
            if (!checkable || field.checked.equalsIgnoreCase("true"))
            {
                parts.append(fieldPart(field.name, field.value));
            }
        }
        return parts.toString();
    }

    private String fieldPart(String name, String value)
    {
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
            + value + "\r\n";
    }

    protected String fileHead(int i, HashedFile file)
    {
        // Parts are numbered from 0: the first file is File0 and its hash MD50.
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"File" + i
            + "\"; filename=\"" + file.getRelativePath() + "\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\n";
    }

    protected String fileTail(int i, HashedFile file)
    {
        // The leading CRLF ends the file's bytes before the next boundary line.
        return "\r\n" + fieldPart("MD5" + i, file.getMd5Hash());
    }

    protected String closing()
    {
        return "--" + boundary + "--\r\n";
    }

    /**
     * Reads the status line, the headers and, the connection being closed, the rest as body.
     */
    private String readAnswer(InputStream in)
        throws IOException
    {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Reads until the server closes the connection, as the Connection: close header asks.
        while ((read = in.read(buffer)) > 0)
        {
            answer.write(buffer, 0, read);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the headers name.
        String text = answer.toString("UTF-8");
        int endOfStatus = text.indexOf("\r\n");
        String status = endOfStatus < 0 ? text : text.substring(0, endOfStatus);
        // "HTTP/1.1 200 OK" passes; any non-2xx status, a redirect too, fails the upload.
        if (!status.matches("HTTP/\\d\\.\\d 2\\d\\d.*"))
        {
            throw new IOException(Messages.getMessage("SimpleUploader.3") + status);
        }
        int endOfHead = text.indexOf("\r\n\r\n");
        // The body starts after the first blank line; an answer without one gives "".
        return endOfHead < 0 ? "" : text.substring(endOfHead + 4);
    }
}
