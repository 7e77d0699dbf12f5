/*
 * Accepts files dropped onto the upload area. The drop method reads the file-list flavor and wraps
 * each dropped File as a HashedFile. It passes them to the shared WalkerThread and then reloads
 * the controller's file table from the controller's file queue. The other four drag callbacks only
 * log their event.
 */
package RalviNor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Listener for drag and drop of files.
 */
public class FileDropListener
        implements DropTargetListener
{
	private UploadController2 controller;
	private WalkerThread walker;

    public FileDropListener(UploadController2 controller)
    {
        this.controller = controller;
        // The walker is looked up once from its singleton, so every drop on this listener feeds
        // the same instance.
        walker = WalkerThread.getInstance();
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        DebugLog.log(this,"dragEnter dtde=" + dtde);
    }
    public void dragOver(DropTargetDragEvent dtde)
    {
        DebugLog.log(this,"dragOver dtde=" + dtde);
    }
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        DebugLog.log(this,"dropActionChanged dtde=" + dtde);
    }
    public void dragExit(DropTargetEvent dte)
    {
        DebugLog.log(this,"dragExit dtde=" + dte);
    }
    public void drop(DropTargetDropEvent event)
    {
        DebugLog.log(this,"drop dtde=" + event);
        Transferable transferable = event.getTransferable();
        DataFlavor flavor[] = transferable.getTransferDataFlavors();
        // The drop is accepted with whatever action the source proposed before any data is read.
        // The drop is then reported complete at the end even when no flavor yielded files.
        event.acceptDrop(event.getDropAction());
        // don't close the event.
        // get the transferable as a java List, loop through and
        // insert files
        Vector files = new Vector();
        // Only the file-list flavor holds a List of files; other flavors (text, URIs) are skipped,
        // and one whose data cannot be read is printed.
        for (int i = 0; i < flavor.length; i++)
        {
            if (!flavor[i].equals(DataFlavor.javaFileListFlavor))
            {
                continue;
            }
            List l;
            try
            {
                // The javaFileListFlavor data is a java.util.List of File objects, which is why
                // each element is later cast to File.
                l = (List)transferable.getTransferData(flavor[i]);
            DebugLog.log(this,"drop data=" + l);
            Iterator it = l.iterator();
                while (it.hasNext())
                {
                    files.addElement(it.next());
                }
            }
            catch (UnsupportedFlavorException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Just set the files in the list
        HashedFile hashedFiles[] = new HashedFile[files.size()];
        // With no file-list flavor, or only unreadable ones, this array is empty and the walker is
        // handed zero files.
        for (int i = 0; i < hashedFiles.length; i++)
        {
            hashedFiles[i] = new HashedFile((File)files.get(i));
        }

        walker.addInitialFiles(hashedFiles);
        // The table is refilled from the queue rather than from the dropped array, so it shows the
        // queue's contents after addInitialFiles.
        controller.fileTableModel.setFiles(controller.getFileQueue().getFileList());
        event.dropComplete(true);
    }


}
