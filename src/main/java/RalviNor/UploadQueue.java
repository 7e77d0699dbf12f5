/*
 * Collects files for one upload job and enforces two limits from Debug: a maximum file count and a
 * maximum total byte size, where -1 disables either one. Callers must call canAdd before addFile,
 * because addFile adds unconditionally and only updates the running total.
 */
package RalviNor;

import java.util.Vector;

public class UploadQueue
{
    /**
     * Public and returned directly by getFiles, so changes made through it bypass totalSize.
     */
    public Vector files = new Vector();
    private long totalSize = 0L;
    private long maxSize = Debug.getMaxRequestSize();
    private int maxFiles = Debug.getMaxFiles();

    public boolean canAdd(HashedFile file)
    {
        // With maxFiles 5, a sixth file is refused once five are queued.
        if(maxFiles != -1 && files.size() >= maxFiles)
        {
            DebugLog.log(this, "Number of files ("+files.size()+") reached " + maxFiles);
            return false;
        }

        // The size limit is inclusive: with maxSize 1000 and 600 queued, a 400-byte file fits.
        if(maxSize != -1 && (totalSize + file.length()) > maxSize)
        {
            DebugLog.log(this, "Queue reached maximum size of "+maxSize+" with " + totalSize);
            return false;
        }

        return true;
    }

    public void addFile(HashedFile file)
    {
        files.add(file);
        // A running sum of file lengths at the time each file is added; later changes to a file's
        // size are not reflected.
        totalSize += file.length();
        DebugLog.log(this, "Added " + file + " to job. Job has now "+files.size()+" files and a size of " + totalSize);
    }

    public Vector getFiles()
    {
        return files;
    }
}
