package RalviNor;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * the queue of files to upload, notifying registered listeners of changes.
 */
public class FileQueue {

    /**
     * Callers get this model directly. Changes made straight on it skip the duplicate check and
     * the listeners.
     */
    private DefaultListModel model = new DefaultListModel(); // ListModel = interface, // DefaultListModel = implementation
    
    private Vector listeners = new Vector();

    /**
     * @return the list model holding the files.
     */
    public DefaultListModel getModel() {
        return model;
    }

    /**
     * add file to queue.
     * NOTE synchronized here to prevent duplicate entries.
     */
    synchronized public void addFile(HashedFile f) throws Exception {
        // Duplicates are found with model.contains, meaning HashedFile.equals. Throwing lets the
        // caller record the message as a problem line.
        if (Debug.isDuplicateCheckEnabled() && model.contains(f)) {
            DebugLog.log(this, "preventing duplicate file in queue:" + f);
            throw new Exception(Messages.getMessage("QueueSelectedFiles.0")); 
        }
        model.addElement(f);
        // Listeners run while this queue's lock is held.
        this.notifyListeners();
    }

    /**
     * removeAt
     */
    synchronized public void removeAt(int index) {
        model.removeElementAt(index);
        notifyListeners();
    }

    /**
     * @return the file at the index.
     */
    synchronized public HashedFile getFile(int index) {
        // An index past the end returns null instead of throwing.
        if (model.size() == 0) {
            return null;
        } else if (model.size() > index) {
            return (HashedFile) model.getElementAt(index);
        } else {
            return null;
        }
    }

    /**
     * @return the files of the queue, in their order.
     */
    synchronized public HashedFile[] getFileList() {
        HashedFile[] files = new HashedFile[model.size()];
        model.copyInto(files);
        return files;
    }

    /**
     * @return the number of items in the model.
     */
    synchronized public int size() {
        return model.size();
    }

    /**
     * clear the list of files that are marked done 
     * (after the upload has finished)
     */
    public void removeProcessed() {
        // Walking backwards keeps the indexes not yet visited valid as elements are removed.
        for (int i = model.size()-1; i >= 0; i--) {
            // check if we can remove
            if (((HashedFile) model.get(i)).isMarked()) {
                // it has been marked "done", remove
                model.remove(i);
            } // is done
        }
        // Listeners are notified once, even if nothing was removed.
        notifyListeners();
    } // removeProcessed

    /**
     * Delete *all* files.
     */
    public void clear() {
        model.clear();
        notifyListeners();
    }

    /**
     * Fire listeners. I only want one type of event now, which is a change
     * in the number of files contained in the upload queue.
     */
    private void notifyListeners() {
        // Listeners are called in registration order. A listener added twice is called twice.
        Enumeration e = listeners.elements();
        while(e.hasMoreElements()) {
            ((ListModelListener)e.nextElement()).modelChanged(model);
        }
    }
    
    /**
     * register a listener that is told about changes of the queue.
     */ 
    public void addListener(ListModelListener l) {
        listeners.addElement(l);
    }
} // class
