package RalviNor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import netscape.javascript.JSObject;

/**
 * the file-walking thread. This is a singleton.
 */
public class WalkerThread {
    
    /** the jFilechooser */
    private JFileChooser fileChooser;
    
    /** singleton instance. */
    private static WalkerThread instance = null;
    
    /** the controller who manages crearing etc of the list */
    private UploadController2 controller;
    
    /** the applet we are working in, useful for message dialogs etc. */
    private startup applet;
    
    /** keep around a reference to the currently selected file */
    private HashedFile currentFile;
    
    /** filters obeyed by the walker */
    private List filters;

    /**
     * private ctor for singleton
     */
    private WalkerThread() {
        // the instance
        WalkerThread.instance = this;
        // The controller singleton must already exist, because the applet is read from it once
        // here. A later change to controller.applet is not seen by this walker.
        this.controller = UploadController2.getInstance();
        applet = controller.applet;
        
        // add always on filters
        filters = new ArrayList();
        // ImageSizeFilter is always the first filter, so it is checked before any filter added
        // later.
        this.addFilter(new ImageSizeFilter());
        
    } // ctor
    
    /**
     * Filters are checked in the order they were added. A filter already present by equals() is
     * not added again, so repeated registration checks it only once.
     */
    public void addFilter(FileAcceptor f) {
        if (!this.filters.contains(f))
            this.filters.add(f);
    }
    
    /**
     * check this file against all my filters
     * @param f
     * @return true if this file is acceptable (ie not filtered out) 
     */
    public boolean passesFilters(HashedFile f) {
        // Every filter must accept the file. The first rejection ends the loop and the later
        // filters are not asked.
        Iterator i = filters.iterator();
        while (i.hasNext()) {
            FileAcceptor ff = (FileAcceptor) i.next();
            if (!ff.accept(f)) 
                return false;
        }
        return true;
    }

    /**
     * add a bunch of files to the queue. Directories are walked recursively
     * unless adding directories is disabled.
     * @return the problems that occurred, one line per rejected file
     */
    public String[] addFiles(HashedFile[] files) {
        // sanity
        if (files.length == 0) { // ignore
            // An empty array returns at once, so neither the added-listener callback nor
            // controller.validate() runs.
            DebugLog.log(this, "WalkerThread() No files to add");
            return new String[0];
        }

        // error collector
        Vector problems = new Vector();

        // loop over files to add
        for (int i = 0; i < files.length; i++) {
            DebugLog.log(this, "adding " + files[i] + " (virtual=" + files[i].isVirtual() + ")");
            
            // check all filters
            if (!passesFilters(files[i])) {
                // no, rejection
                problems.addElement(Messages.getMessage("WalkerThread.filefilter.errormessage.filepermitted") + files[i]);
            } 
            // directory?
            else if (files[i].isDirectory()) {
                // The problems found inside are reported with this call's. Each recursion also
                // fires the added-listener callback and validates once.
                if (!Debug.isDirectoryAddDisabled()) {
                    // add "silently"
                    DebugLog.log(this, "myAddListener() walkFileTree(): Adding Directory: " + files[i].getPath());
                    // recurse here
                    problems.addAll(Arrays.asList(addFiles(UploadController2.toHashedFiles(files[i].listFiles()))));
                    // do not add message
                } // dirs are addable
                else {
                    // my config tells me not to add directories
                    // put message line into error output
                    problems.addElement(Messages.getMessage("WalkerThread.0") + files[i]);
                } // dirs not addable, message
            } // is directory
            // last filter step, reuse the filechooser's own filter
            // The filter is checked before the file object is added to the queue,
            // i.e. the file is never put in the list in the first place.
            else if (fileChooser != null && fileChooser.getFileFilter() != null && files[i] != null && !fileChooser.getFileFilter().accept(files[i])) {
                // ignore the file
                DebugLog.log(this, "myAddListener() skipping file " + files[i] + " (filefilter said No!)");
                // error message
                problems.addElement(Messages.getMessage("WalkerThread.filefilter.prefix") + files[i]);
            } // filefilter says NO!
            else { // normal file
                // add this file, if possible
                HashedFile hf = new HashedFile(files[i]);
                // capture reference to selected directory
                // so we can later generate a relative pathname back to the remote
                // server
                hf.setBasePath(this.currentFile);

                // check maximimum number of allowed files in queue
                if (controller.getFileQueue().getModel().size() < Debug.getMaxFileCount() || Debug.getMaxFileCount() == -1) {
                    // Reached only while the queue holds fewer files than the maximum, or the
                    // maximum is -1 (no limit). With a limit of 3 and 3 files queued, the next
                    // file is reported instead. Both size limits are compared against this one
                    // file's length, and -1 switches a limit off.
                    if (hf.exists()) {
                        // check for maximum file size
                        if (hf.length() > Debug.getMaxFileSize() && Debug.getMaxFileSize() != -1) {
                            // reject, file too large
                            problems.addElement(Messages.getMessage("WalkerThread.2") + hf);
                        } else {
                            // check maximum request size
                            if (hf.length() > Debug.getMaxRequestSize() && Debug.getMaxRequestSize() != -1) {
                                // reject
                                problems.addElement(Messages.getMessage("WalkerThread.3") + hf);
                            } else {
                                // add
                                DebugLog.log(this, "adding to queue: " + hf);
                                // With duplicate checking on, addFile throws for a file already
                                // queued. The exception message then becomes the problem line.
                                try {
                                    controller.getFileQueue().addFile(hf);
                                    controller.clearButton.setEnabled(true);
                                    // Runs once per file actually queued, and only after a
                                    // successful add. This differs from the once-per-call
                                    // added-listener callback after the loop.
                                    fireAddedCallback();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    problems.addElement(e.getMessage() + ":" + hf);
                                }
                            } // request size acceptable
                        } // size acceptable
                    } else {
                        // file does not exist
                        DebugLog.log(this, "myAddListener() file does not exist:" + hf);
                        // error return to caller
                        problems.addElement(Messages.getMessage("WalkerThread.4") + hf);
                    } // exists
                } else {
                    // max file error
                    problems.addElement(Messages.getMessage("WalkerThread.1") + hf);
                } // max file number
            }
        } // for

        // addedListener function callback
        if (applet.addedListenerRegistered) {
            // Fires once per addFiles call, even when every file was rejected. It fires only if
            // the page registered the listener and a JS window exists.
            JSObject win = applet.jsWindow;
            if (win != null) {
                // A null argument array calls the page function with no arguments.
                win.call(applet.addedListenerCallback, null); // callback function with no user-specified argument
            }
        }

        // revalidate
        controller.validate(); // cause a reformat of the queue

        // convert to string array
        return (String[]) problems.toArray(new String[0]);
    } // addFiles(HashedFile[])

    /**
     * callback so that "filesAdded" can be triggered. 
     *
     */
    private void fireAddedCallback() {
        // This uses addListenerRegistered/addListenerCallback, not the addedListener pair used
        // after the loop.
        if (this.applet.addListenerRegistered) {
            JSObject win = applet.jsWindow;
            if (win != null) {
                win.call(this.applet.addListenerCallback, null); // callback function with no user-specified argument
            }
            // done
        }        
    }

    /**
     * class factory. This is a singleton.
     */
    public static WalkerThread getInstance() {
        // Created lazily on first use. After resetInstance() the next call builds a fresh walker.
        if (null == instance) {
            DebugLog.log(null, "Creating new walker thread M_instance.");
            instance = new WalkerThread();
        }
        return instance;
    }

    /**
     * add the initial files and show any problems in a dialog.
     */
    public void addInitialFiles(HashedFile[] files) {

        // add-timer
        long t_start = System.currentTimeMillis();

        // add files
        DebugLog.log(this, "WalkerThread() will add " + files.length + " initial files");
        
        // try to Add
        String[] addErrors = addFiles(files);
        // The dialog appears only when at least one file was rejected, and it is modal.
        if (addErrors.length > 0) {
            DebugLog.log(this, Messages.getMessage("WalkerThread.5"));

            // show problems in a popup
            JList problems = new JList(addErrors);
            // Ten visible rows in a 400x300 pixel scroll pane, so a long problem list scrolls
            // instead of growing the dialog.
            problems.setVisibleRowCount(10);
            JScrollPane sp = new JScrollPane(problems);
            sp.setPreferredSize(new Dimension(400, 300));
            // show a modal dialog
            Object[] message = { Messages.getMessage("WalkerThread.6"), sp };
            // DEFAULT_OPTION shows a single button, and the returned choice is not used.
            JOptionPane.showConfirmDialog(this.applet, message, Messages.getMessage("WalkerThread.7"), JOptionPane.DEFAULT_OPTION);
        } // show problems
        
        // update stats
        UploadController2.getInstance().statPanel.update(UploadController2.getInstance().getFileQueue().getModel());
        // The statistics are refreshed whether or not there were problems.
        UploadController2.getInstance().statPanel.resizeLabels();

        // debug output
        long t_finish = System.currentTimeMillis();
        DebugLog.log(this, "addFiles " + (t_finish - t_start) + "ms");

    }
    
    /**
     * set the file used as base path for files added later.
     * @param newFile the new current file
     */
    public void setCurrentFile(HashedFile newFile) {
        // Only files added after this call get the new base path. Files already queued keep
        // theirs.
        this.currentFile = newFile;
    }

    /**
     * @param jFilechooser the file chooser whose filter is applied to added files
     */
    public void setFileChooser(JFileChooser jFilechooser) {
        // Null skips the file-chooser filter step in addFiles.
        this.fileChooser = jFilechooser;
    }

    /**
     * reset singleton instance
     */
    public static void resetInstance() {
        // The next getInstance() creates a new walker with only the default filter, no file
        // chooser and no current file.
        instance = null;
    }
} // class WalkerThread
