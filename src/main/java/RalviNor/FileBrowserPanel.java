/*
 * Shows the contents of one directory in whichever of FileViews' three views is active, inside a
 * scroll pane sized to the applet. Navigation calls (setDirectory, goUp, goHome) and view or
 * filter switches all end in refresh. refresh reloads the active view from the current directory
 * and swaps that view into the viewport. Listing goes through the platform FileSystemView,
 * converts the entries to HashedFile and keeps those the optional filter accepts. sendFileToApplet
 * forwards a copy of a file to the uploader of a sibling applet on the same page.
 */
package RalviNor;

import java.applet.Applet;
import java.awt.Dimension;
import java.io.FileFilter;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileSystemView;

public class FileBrowserPanel extends JPanel
{
    /**
     * Null until setDirectory or goHome receives a directory; refresh does nothing while it is
     * null.
     */
    private HashedFile currentDir;
    private FileSystemView fileSystemView;

    private JScrollPane scrollPane;
    private FileFilter filter;
    private JApplet applet;
    public FileViews views;

    public FileBrowserPanel(JApplet applet)
    {
        this.applet = applet;
        // A null filter means every listed entry is shown.
        this.filter = null;
        setPreferredSize(new Dimension(applet.getSize()));

        fileSystemView = FileSystemView.getFileSystemView();

        scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(this.getPreferredSize());
        this.views = new FileViews();
        FileClickAdapter fileClickAdapter = new FileClickAdapter(this);

        // currentDir is still null at construction, so this refresh returns at once; the view set
        // just below is what first appears.
        refresh();
        this.views.addMouseListenerToViews(fileClickAdapter);
        scrollPane.getViewport().setView(views.getActiveView());
        add(scrollPane);
    }


    /**
     * Hands a copy of the file to the applet named RalviNor; does nothing if that applet is missing
     * or is not a startup instance.
     */
    public void sendFileToApplet(HashedFile hashedFile)
    {
        Applet a = this.applet.getAppletContext().getApplet("RalviNor");
        if (a == null)
        {
            return;
        }
        HashedFile[] files = new HashedFile[1];
        // The uploader receives a fresh HashedFile built from the given one, not the caller's
        // instance.
        files[0] = new HashedFile(hashedFile);

        if (a instanceof startup)
        {
            startup s = (startup) a;
            UploadController2 u = s.getUploader();
            u.sendFiles(files);
        }
        return;
    }


    public void setDirectory(HashedFile directory)
    {
        if (directory == null)
        {
            return;
        }

        // A non-directory argument leaves currentDir unchanged, but the current listing is still
        // refreshed.
        if (directory.isDirectory())
        {
            currentDir = directory;
        }

        refresh();
    }


    public void goUp()
    {
        // Needs currentDir to be set; otherwise currentDir.getParent throws NullPointerException.
        this.setDirectory(new HashedFile(currentDir.getParent()));
    }


    public void refresh()
    {
        if (currentDir == null)
        {
            return;
        }

        if (fileSystemView == null)
        {
            return;
        }

        if (views == null)
        {
            return;
        }

        // Only the active view's data is reloaded. The other two keep their last listing until
        // they become active and refresh runs again.
        if ((views.getViewMode() == 1) && (currentDir.isDirectory()))
        {
            views.getFileList().setListData(listFiles(currentDir, false));
        }

        if ((views.getViewMode() == 3) && (currentDir.isDirectory()))
        {
            views.getShortcutList().setListData(listFiles(currentDir, false));
        }

        if ((views.getViewMode() == 2) && (currentDir.isDirectory()))
        {
            views.getTableModel().setFiles(listFiles(currentDir, false));
        }

        // The view is swapped in on every refresh, so a view switch shows the new component.
        scrollPane.getViewport().setView(views.getActiveView());
    }


    private HashedFile[] listFiles(HashedFile hashedFile, boolean useFileHiding)
    {
        // Passing false asks FileSystemView to include hidden files in the listing.
        HashedFile[] files = UploadController2.toHashedFiles(fileSystemView.getFiles(hashedFile, useFileHiding));
        Vector vector = new Vector();

        for (int i = 0; i < files.length; i++)
        {
            HashedFile file = files[i];

            if (filter == null)
            {
                vector.addElement(file);
                continue;
            }

            if (filter.accept(file))
            {
                vector.addElement(file);
            }
        }

        return toArray(vector);
    }


    private HashedFile[] toArray(Vector vector)
    {
        HashedFile[] hashedFiles = new HashedFile[vector.size()];

        for (int i = 0; i < vector.size(); i++)
        {
            hashedFiles[i] = (HashedFile) vector.get(i);
        }

        return hashedFiles;
    }


    public void navigateUp()
    {
        this.goUp();
    }


    public void showShortcutList()
    {
        this.views.useShortcutList();
        this.refresh();

    }


    public void showFileList()
    {
        this.views.useFileList();
        this.refresh();
    }


    public void showDetails()
    {
        this.views.useDetailTable();
        this.refresh();
    }


    public void setFilter(FileFilter filter)
    {
        this.filter = filter;
        this.refresh();
    }


    public void goHome()
    {
        // Uses the home directory as FileSystemView reports it; setDirectory ignores it if it is
        // not a directory.
        this.setDirectory(new HashedFile(fileSystemView.getHomeDirectory()));

    }


    public void cleanup()
    {
    }
}
