/*
 * Builds and owns the three Swing components a directory can be shown in, and remembers which one
 * is active. The two lists and the table each report selection changes to the UploadController2
 * singleton. The lists do this through inline listeners, and the table through a
 * FileViewSelectionListener on both its row and column selection models. Callers such as
 * FileBrowserPanel set the mode with the use methods, fill the active view's data, then place
 * getActiveView in a viewport.
 */
package RalviNor;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Three views of one directory: file list (mode 1), detail table (mode 2), shortcut strip (mode
 * 3). viewMode alone decides which one is active.
 */
public class FileViews
{
    private JList fileList;
    private JList shortcutList;
    private JTable detailTable;
    /**
     * Starts in file-list mode; only the three use methods change it.
     */
    private int viewMode = 1;
    private FileTableModel tableModel;

    public FileViews()
    {
        this.fileList = new JList();
        this.fileList.setCellRenderer(new FileCellRenderer());
        this.fileList.setVisibleRowCount(-1);
        this.fileList.addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent listSelectionEvent)
                    {
                        UploadController2.getInstance().onSelectionChanged(listSelectionEvent);
                    }
                });

        this.shortcutList = new JList();
        this.shortcutList.setCellRenderer(new FileNameCellRenderer());
        // One visible row makes the shortcut list a single strip.
        this.shortcutList.setVisibleRowCount(1);
        this.shortcutList.addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent listSelectionEvent)
                    {
                        UploadController2.getInstance().onSelectionChanged(listSelectionEvent);
                    }
                });
        this.tableModel = new FileTableModel();
        this.detailTable = new JTable(this.tableModel);
        this.detailTable.setShowGrid(false);
        this.detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Installed after the table is built, since the sorter is given the table itself.
        this.tableModel.installHeaderSorter(this.detailTable);
        FileViewSelectionListener selectionListener = new FileViewSelectionListener(this, this.detailTable);
        this.detailTable.getSelectionModel().addListSelectionListener(selectionListener);
        // Registered on both selection models, so column selection changes can also reach the
        // controller, subject to the listener's own checks.
        this.detailTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
    }

    public FileTableModel getTableModel()
    {
        return this.tableModel;
    }

    public JList getFileList()
    {
        return fileList;
    }


    public int getViewMode()
    {
        return this.viewMode;
    }


    public Component getActiveView()
    {
        switch(this.getViewMode())
        {
            case 1:
                return this.getFileList();
            case 2:
                return this.getDetailTable();
            case 3:
                return this.getShortcutList();
            default:
                // Any mode outside 1 to 3 gives null; the use methods set only 1, 2 or 3.
                return null;
        }
    }

    /**
     * One listener is shared by all three views, so clicks are handled the same way whichever view
     * is active; adding it again would fire it twice per click.
     */
    public void addMouseListenerToViews(MouseListener listener)
    {
        this.getFileList().addMouseListener(listener);
        this.getShortcutList().addMouseListener(listener);
        this.getDetailTable().addMouseListener(listener);
    }

    public JTable getDetailTable()
    {
        return detailTable;
    }

    public void useFileList()
    {
        this.viewMode = 1;
    }

    public void useShortcutList()
    {
        this.viewMode = 3;
    }

    public void useDetailTable()
    {
        this.viewMode = 2;
    }


    public JList getShortcutList()
    {
        return shortcutList;
    }
}
