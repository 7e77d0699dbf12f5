package RalviNor;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * shows statistics about queue, unuploaded files ("1 file", "400 kb"). 
 */
public class StatPanel extends JPanel {
    
    // the icon to represent the file count
    private JLabel countIcon;
    
    // the label to represent number of files
    private JLabel countLabel; 
    
    // size icon and label
    private JLabel sizeIcon;
    private JLabel sizeLabel;

    // inner panel
    private JPanel countRow;
    private JPanel sizeRow;
    
    /** ctor */
    public StatPanel() {
        super();
        DebugLog.log(this, "StatPanel() initialized");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // construct
        buildLayout();
        setVisible(true);
        this.doLayout();
    } // ctor
    
    /**
     * update the background color.
     */
    public void updateBackground() {
        // do not paint my bg.
        countRow.setOpaque(false);
        // The rows are made transparent so the outer panel's background shows through.
        sizeRow.setOpaque(false);
        // paint inner elements
        countIcon.setBackground(Debug.getBackgroundColor());
        countLabel.setBackground(Debug.getBackgroundColor());
        sizeIcon.setBackground(Debug.getBackgroundColor());
        sizeLabel.setBackground(Debug.getBackgroundColor());
    }
    
    /**
     * update the info from live data
     */
    public void update(DefaultListModel model) {
        // The icons stay hidden until the first update, then remain visible.
        countIcon.setVisible(true);
        sizeIcon.setVisible(true);
        // sum size of all files in the model
        long bytes = 0;
        // 0 files are valid too.
        long count = model.size();
        for (int i = 0; i < count; i++) {
            HashedFile f = (HashedFile) model.getElementAt(i);
            // File lengths are read again on every update, so the total follows the files' current
            // sizes.
            bytes += f.length();
        }

        // format
        updateCountText(model.size());
        updateSizeText(bytes);
        
        // done
        getParent().validate();

    }
    
    private void updateSizeText(long bytes) {


        // Each step divides by 1024 only above 1024. For example, 1536 bytes becomes 1.5 with
        // StatPanel.3 (StatPanel.2 only at or below 1). 3145728 bytes becomes 3.0 after two steps.
        // Exactly 1024 stays in the StatPanel.1 unit. The number pattern comes from key
        // StatPanel.6.
        double size = bytes;
        // size unit string
        String units = Messages.getMessage("StatPanel.1");
        if (size > 1024) {
            size /= 1024;
            units = Messages.getMessage("StatPanel.2");
            if (size > 1) {
                units = Messages.getMessage("StatPanel.3");
            }
        }
        if (size > 1024) {
            size /= 1024;
            units = Messages.getMessage("StatPanel.4");
            if (size > 1) {
                units = Messages.getMessage("StatPanel.5");
            }
        }
        
        // format 
        String s = new DecimalFormat(Messages.getMessage("StatPanel.6")).format(size);
        sizeLabel.setText(s + " " + units);
    }

    private void updateCountText(long count) {
        // A zero count hides the whole panel, not just the label.
        this.countLabel.setText(Long.toString(count));
        if (count == 0) {
            // hide me
            this.setVisible(false);
        } else {
            // show
            this.setVisible(true);
        }
    } 
    
    /**
     * create components
     */
    private void buildLayout() { 
        
        // GridLayout(1, 2) gives the icon and its label equal halves of the row.
        countRow = new JPanel();
        countRow.setLayout(new GridLayout(1, 2));
        countIcon = new JLabel(Debug.getCountIcon());
        countLabel = new JLabel();

        sizeRow = new JPanel();
        sizeRow.setLayout(new GridLayout(1, 2));
        sizeIcon = new JLabel(Debug.getSizeIcon());
        sizeLabel = new JLabel();

        // hide icon first
        countIcon.setVisible(false);
        sizeIcon.setVisible(false);
        
        // background
        updateBackground();
        
        // inner panel row
        countRow.add(countIcon);
        countRow.add(countLabel);
        sizeRow.add(sizeIcon);
        sizeRow.add(sizeLabel);
        
        // add inner panel to outer
        this.add(countRow);
        // Fixed vertical gaps of 5 and 10 pixels separate the rows.
        this.add(Box.createRigidArea(new Dimension(0, 5)));
        this.add(sizeRow);
        this.add(Box.createRigidArea(new Dimension(0, 10)));
        
    } // buildLayout
    
    
    /**
     * set dimensions of file number/size stat panel
     */
    public void resizeLabels() {
        // Each width follows the panel's current width, and heights are kept. This is called after
        // update() in addInitialFiles.
        this.sizeIcon.setSize(new Dimension(this.getWidth(), sizeIcon.getHeight()));
        this.sizeLabel.setSize(new Dimension(this.getWidth(), sizeLabel.getHeight()));
        this.countIcon.setSize(new Dimension(this.getWidth(), countIcon.getHeight()));
        this.countLabel.setSize(new Dimension(this.getWidth(), countLabel.getHeight()));
    }

}
