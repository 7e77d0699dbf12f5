package RalviNor;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards table row and column selection changes to the controller.
 */
public class FileViewSelectionListener implements ListSelectionListener {

    public JTable table;

    private final FileViews owner;

    public FileViewSelectionListener(FileViews owner, JTable table)
    {

        this.owner = owner;
        this.table = table;
    }


    public void valueChanged(ListSelectionEvent e) {
        // If cell selection is enabled, both row and column change events are fired
        if (e.getSource() == table.getSelectionModel()
                && table.getRowSelectionAllowed()) {
            // Row selection changed
            UploadController2.getInstance().onSelectionChanged(e);
        } else if (e.getSource() == table.getColumnModel().getSelectionModel()
                && table.getColumnSelectionAllowed() ){
            // Column selection changed
            UploadController2.getInstance().onSelectionChanged(e);
        }

        // Independent of the checks above: adjusting events are forwarded here regardless of
        // source, in addition to any forwarding above.
        if (e.getValueIsAdjusting()) {
            // The mouse button has not yet been released
            UploadController2.getInstance().onSelectionChanged(e);
        }
    }
}
