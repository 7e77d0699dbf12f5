package RalviNor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

/**
 * The uploader's panel, and the controller behind the applet's js* methods. There is one at a
 * time: startup.start() creates it, stop() takes it off the applet.
 */
public class UploadController2 extends JPanel implements SelectionListener {

    /** singleton instance. */
    private static UploadController2 instance;

    /** the applet we are working in */
    public startup applet;

    public FileList fileList;
    public FileTableModel fileTableModel;
    public JButton uploadButton;
    public JButton clearButton;
    public StatPanel statPanel;
    public JPanel settingsPanel;
    public JPanel progressContainer;

    /** shows the server's answer */
    public HtmlPanel htmlPanel;

    private JButton removeButton;
    private FileQueue fileQueue = new FileQueue();

    /** the ProgressListeners that UploadProgressPanel notifies */
    private Vector listeners = new Vector();

    private Thread md5Thread;
    private boolean ready = false;

    /**
     * ctor: WalkerThread and FileDropListener read the instance and its applet, so these come
     * first, then the configuration.
     */
    public UploadController2(startup applet) {
        // Each new controller replaces the one getInstance returns.
        instance = this;
        this.applet = applet;
        // Loaded before the plugins and the panel, which read the configuration.
        Debug.load(applet);
        // Registered before any upload, with the usual ports of each scheme, 80 and 443.
        ProxyConnector.register("http", new ProxyConnector("http", new SocketConnector(), 80));
        ProxyConnector.register("https", new ProxyConnector("https", new SslSocketFactory(), 443));
        PluginRegistry.getInstance().loadPlugins(Debug.getPlugins());

        buildPanel();
        applet.setLayout(new BorderLayout());
        applet.add(this, BorderLayout.CENTER);
        // Lays out the applet again now that the panel has been added.
        applet.validate();

        // hash the queued files in the background
        Md5Calculator md5Calculator = new Md5Calculator();
        fileQueue.addListener(md5Calculator);
        md5Thread = new Thread(md5Calculator);
        // A daemon thread, so the hashing alone never keeps the runtime alive.
        md5Thread.setDaemon(true);
        md5Thread.start();
        // Set last, so isReady is true only once the panel and the hashing thread exist.
        ready = true;
    }

    /**
     * the list and the details table in the middle, buttons, statistics and progress on the
     * right, the logo above and the server's answer below.
     */
    private void buildPanel() {
        setLayout(new BorderLayout());
        if (Debug.getBackgroundColor() != null) {
            setBackground(Debug.getBackgroundColor());
        }
        ImagePanel logo = new ImagePanel(applet);
        logo.loadImage();
        add(logo, BorderLayout.NORTH);

        settingsPanel = new JPanel();
        settingsPanel.setOpaque(false);
        settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));
        // Zero rows: one column, with as many rows as buttons added.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 2));
        buttons.setOpaque(false);
        buttons.add(createButton("UploadController2.add", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addFiles();
            }
        }));
        removeButton = createButton("UploadController2.remove", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFiles();
            }
        });
        // Off until onSelectionChanged sees a selection.
        removeButton.setEnabled(false);
        buttons.add(removeButton);
        clearButton = createButton("UploadController2.clear", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fileQueue.clear();
            }
        });
        buttons.add(clearButton);
        buttons.add(createButton("UploadController2.paste", new ClipboardPasteAction()));
        uploadButton = createButton("UploadController2.upload",
                                    new UploadListener(this, applet.appletContext));
        buttons.add(uploadButton);
        buttons.add(createButton("UploadController2.about", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new AboutDialog(applet);
            }
        }));
        buttons.add(createButton("UploadController2.help", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new HelpWindow(Messages.getMessage("UploadController2.helpText"));
            }
        }));
        settingsPanel.add(buttons);
        statPanel = new StatPanel();
        settingsPanel.add(statPanel);
        progressContainer = new JPanel(new BorderLayout());
        progressContainer.setOpaque(false);
        settingsPanel.add(progressContainer);
        add(settingsPanel, BorderLayout.EAST);

        fileList = new FileList(fileQueue.getModel());
        // Files dropped onto the list go through FileDropListener.
        new DropTarget(fileList, new FileDropListener(this));
        fileTableModel = new FileTableModel();
        JTable table = new JTable(fileTableModel);
        fileTableModel.installHeaderSorter(table);
        JPanel files = new JPanel(new GridLayout(2, 1, 0, 4));
        files.setOpaque(false);
        files.add(new JScrollPane(fileList));
        files.add(new JScrollPane(table));
        add(files, BorderLayout.CENTER);

        htmlPanel = new HtmlPanel();
        // A width of 0 is fine: BorderLayout stretches the south part across and uses only its
        // height.
        htmlPanel.setPreferredSize(new Dimension(0, 100));
        add(htmlPanel, BorderLayout.SOUTH);

        // Every change of the queue refreshes the statistics and the details table.
        fileQueue.addListener(new ListModelListener() {
            public void modelChanged(DefaultListModel model) {
                updateStatPanel(model);
            }
        });
    }

    private JButton createButton(String key, ActionListener action) {
        JButton button = new JButton(Messages.getMessage(key));
        button.addActionListener(action);
        return button;
    }

    public static UploadController2 getInstance() {
        return instance;
    }

    public static HashedFile[] toHashedFiles(File[] files) {
        if (files == null) {
            // No files, e.g. from a chooser with nothing selected, give an empty array.
            return new HashedFile[0];
        }
        HashedFile[] hashedFiles = new HashedFile[files.length];
        for (int i = 0; i < files.length; i++) {
            hashedFiles[i] = new HashedFile(files[i]);
        }
        return hashedFiles;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * lets the user choose files and directories, and adds them through the walker.
     */
    public void addFiles() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setAccessory(new ImagePreviewAccessory(chooser));
        chooser.addChoosableFileFilter(new ImageFileFilter());
        if (Debug.getAllowedExtensions() != null) {
            // With extensions set, the chooser's all-files choice is removed and the extension
            // filter preselected.
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileFilter(new ExtensionFileFilter2());
        }
        // Cancelling, or an error of the dialog, adds nothing.
        if (chooser.showOpenDialog(applet) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        WalkerThread walker = WalkerThread.getInstance();
        walker.setFileChooser(chooser);
        // The walker is given the directory the chooser was showing.
        walker.setCurrentFile(new HashedFile(chooser.getCurrentDirectory()));
        walker.addInitialFiles(toHashedFiles(chooser.getSelectedFiles()));
    }

    /** adds a JPEG of the whole screen, as a pasted image is added */
    public void captureScreenshot() {
        try {
            Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            // Robot throws in a headless or restricted environment; the error is shown rather than
            // thrown.
            new ClipboardPasteAction().addImage(new Robot().createScreenCapture(screen));
        } catch (Exception e) {
            e.printStackTrace();
            showError(Messages.getMessage("UploadController2.screenshotFailed") + e.getMessage());
        }
    }

    public void pasteClipboardImage() {
        new ClipboardPasteAction().actionPerformed(null);
    }

    public void removeFiles() {
        fileList.removeSelected();
    }

    /** an upload that is running has disabled the button, and then nothing happens */
    public void uploadFiles() {
        uploadButton.doClick();
    }

    /** @return the name of the file at the index, "" past the end */
    public String getFileAt(int index) {
        HashedFile file = fileQueue.getFile(index);
        return file == null ? "" : file.getName();
    }

    public int getFileCount() {
        return fileQueue.size();
    }

    public void removeFileAt(int index) {
        fileQueue.removeAt(index);
    }

    /** @return the size of the file at the index, -1 past the end */
    public int getFileSizeAt(int index) {
        HashedFile file = fileQueue.getFile(index);
        return file == null ? -1 : (int) file.length();
    }

    /** @return the percent of the total progress bar */
    public int getTotalProgressbarValue() {
        // The percentage is truncated, so 99.9 gives 99.
        return (int) UploadProgressPanel.getInstance().getProgressInfo().getTotalPercent();
    }

    /**
     * ends the background work and takes the panel off the applet, so that a later start builds
     * a fresh one.
     */
    public void stop() {
        ready = false;
        // Only asks the hashing thread to stop; it is not waited for.
        md5Thread.interrupt();
        // Reset so that the next controller starts with its own walker.
        WalkerThread.resetInstance();
        applet.remove(this);
        applet.validate();
    }

    /** the remove button is enabled while files are selected */
    public void onSelectionChanged(ListSelectionEvent event) {
        removeButton.setEnabled(!fileList.isSelectionEmpty());
    }

    /** refreshes the statistics and the details table */
    public void updateStatPanel(DefaultListModel model) {
        statPanel.update(model);
        // The table is given the whole queue's list on each change.
        fileTableModel.setFiles(fileQueue.getFileList());
    }

    public FileQueue getFileQueue() {
        return fileQueue;
    }

    public void showError(String message) {
        JOptionPane.showMessageDialog(this, message, Debug.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    public Vector getListeners() {
        return listeners;
    }

    /** adds files that another applet of the page hands in */
    public void sendFiles(HashedFile[] files) {
        // Files from another applet go through the same walker as chosen ones.
        WalkerThread.getInstance().addInitialFiles(files);
    }
}
