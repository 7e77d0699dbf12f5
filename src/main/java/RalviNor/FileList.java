package RalviNor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import netscape.javascript.JSObject;

/**
 * this is the class who shows the file list on screen.
 * It is selectable (with left-click) and can be traversed with
 * keyboard keys.
 */
public class FileList extends JList implements ListSelectionListener, KeyListener {

    /** ctor */
    public FileList(DefaultListModel listModel) {
        super(listModel);
        DebugLog.log(this, "Creating JFilelist");
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.addListSelectionListener(this);
        this.addKeyListener(this);
        this.setVisibleRowCount(-1);
        this.setCellRenderer(new ThumbnailCellRenderer());
        DebugLog.log(this, "Autoselectfeature:" + Debug.isAutoselectEnabled());
        if (Debug.isAutoselectEnabled()) {
            // The listener is on the model, so it reacts to every add, including adds that do not
            // go through FileQueue.
            listModel.addListDataListener(new ListDataListener() {
                
                // the fileList to modify
                private FileList fileList;
                
                {
                    DebugLog.log(this, "AutoselectListener for " + FileList.this);
                    this.fileList = FileList.this;
                }

                public void intervalAdded(ListDataEvent evt) {
                    DebugLog.log(this, "Autoselect: selecting " + evt.getIndex1());
                    // Selecting the last index of the added interval replaces the previous
                    // selection and reaches the controller through valueChanged.
                    fileList.setSelectedIndex(evt.getIndex1());
                    fileList.ensureIndexIsVisible(evt.getIndex1());
                }
                public void intervalRemoved(ListDataEvent evt) { 
                    ;
                }
                public void contentsChanged(ListDataEvent evt) { 
                    ;
                }
            });
        } // autoselect feature enabled
    } 

    /**
     * called from the ListSelectionListener.
     */
    public void valueChanged(ListSelectionEvent e) {
        DebugLog.log(this, "valueChanged:" + e);
        // forward event to controller
        UploadController2.getInstance().onSelectionChanged(e);
    }

    /**
     * dummy
     */
    public void keyPressed(KeyEvent e) {
        // ignore.
    } 

    /**
     * update all traces of me, when users removes selections from list.
     */
    public void keyReleased(KeyEvent e) {
        // Only the Delete key is handled, on release.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            removeSelected();
        }
    }

    /**
     * dummy
     */
    public void keyTyped(KeyEvent e) {
        // ignore.
    }
    
    /**
     * remove all selected elements (and update GUI)
     */
    public void removeSelected() {
        DefaultListModel listModel = (DefaultListModel) getModel();
        try {
            // Each pass removes the first selected value, and the callback runs once per removed
            // file. The loop ends when nothing is selected, and an index error is treated as the
            // end too.
            while (null != this.getSelectedValue()) {
                // Removing straight from the model bypasses FileQueue's listeners.
                listModel.removeElement(getSelectedValue());
                invokeRemoveCallback();
                // done.
            }
        } catch(ArrayIndexOutOfBoundsException swallow) {
            // no more elements
        }
        // there are operations that don't cause a revalidate
        // force a panel size calc if that happens after a keyReleased() event
        UploadController2.getInstance().updateStatPanel(listModel);
        
    }
    
    /**
     * "removeListener" function callback
     */
    private void invokeRemoveCallback() {
        if (UploadController2.getInstance().applet.removeListenerRegistered) {
            JSObject win = UploadController2.getInstance().applet.jsWindow;
            if (win != null) {
                // This is called once per removed file, with no arguments.
                win.call(UploadController2.getInstance().applet.removeListenerCallback, null); 
                // callback function with no user-specified argument
            }
        }
    }

} // class FileList
