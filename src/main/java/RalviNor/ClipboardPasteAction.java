/*
 * Turns a click into an upload of the clipboard's picture. The handler reads an image from the
 * clipboard and reports an error through the upload controller when there is none. Otherwise it
 * encodes the image as JPEG bytes held in memory, attaches them to a virtual file named after a
 * newly created temp file, and hands that file to the walker thread as an initial file. Any
 * exception along the way is printed rather than shown to the user.
 */
package RalviNor;

import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import sun.awt.image.codec.JPEGImageEncoderImpl;

public class ClipboardPasteAction implements ActionListener
{
    public ClipboardPasteAction()
    {
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        try
        {
            pasteClipboardImage();
        }
        catch(Exception e)
        {
            // Failures from reading the clipboard, encoding or creating the temp file end here
            // with only a stack trace.
            e.printStackTrace();
        }
    }

    private void pasteClipboardImage()
        throws Exception
    {
        long start = System.currentTimeMillis();
        BufferedImage image = ClipboardReader.readImage();
        long end = System.currentTimeMillis();
        DebugLog.log(this, "Retrieving clipboard took " + (end - start) + "ms");

         // A null image means the clipboard held no image, so the user sees the localized message
         // and nothing is queued.
         if(image == null) {
            UploadController2.getInstance().showError(Messages.getMessage("ClipboardPasteAction.errormessage.noimageinclipboard"));
             return;
         }
        addImage(image);
    }

    /**
     * Adds the image as a virtual JPEG file, named like a temp file.
     */
    public void addImage(BufferedImage image)
        throws Exception
    {
        // createTempFile makes a real, empty file on disk; its prefix and suffix come from the
        // message bundle.
        HashedFile file = new HashedFile(
                File.createTempFile(
                        Messages.getMessage("ClipboardPasteAction.filename.prefix"),
                        Messages.getMessage("ClipboardPasteAction.filename.suffix")));
        // The temp file itself stays empty; the image lives only in the bytes set below.
        file.setVirtual(true);

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                JPEGImageEncoder jpgEncoder = new JPEGImageEncoderImpl(os);

                long start = System.currentTimeMillis();
                jpgEncoder.encode(image);
                long end = System.currentTimeMillis();
                DebugLog.log(this, "Compressing to JPEG took " + (end - start) + "ms");

        // This must follow encode, since toByteArray captures only what has been written so far.
        file.setContent(os.toByteArray());

        WalkerThread.getInstance().addInitialFiles(new HashedFile[]{file});
    }
}
