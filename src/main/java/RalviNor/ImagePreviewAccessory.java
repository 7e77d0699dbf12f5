package RalviNor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Create an accessory (preview panel plus some buttons) for a JFilechooser
 * JPanel holding a JFilechooser class and layout/paint stuff.
 */
public class ImagePreviewAccessory extends JPanel {

    // the filechooser we use
    private JFileChooser fileChooser;

    /**
     * ctor
     */
    public ImagePreviewAccessory(JFileChooser fc) {
        // Any exception from buildControls is swallowed, leaving the accessory partly filled or
        // empty.
        DebugLog.log(this, "ImagePreviewAccessory()");

        // save for later
        this.fileChooser = fc;

        // layout
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // content. eventhandlers etc. are only active if buildcontrols() returns without exception
        try {
            // fill me with content
            buildControls();
        }
		catch (Exception e) {
		}
    }

    /**
     * fill me with controls
     */
    private void buildControls() {
        DebugLog.log(this, "createAccessory()");

        // create the preview panel
        final FilePreview preview = new FilePreview(fileChooser);
        // The preview is added first, so it sits above the checkbox row in the vertical box.
        add(preview);

        // a panel where the buttons go
        JPanel buttonRow = new JPanel();
        new BoxLayout(buttonRow, BoxLayout.X_AXIS);

        // a toggle button to activate/deactivate the preview
        JCheckBox toggleEnabled = new JCheckBox(new ToggleEnabledAction(preview)); 
        toggleEnabled.setText(Messages.getMessage("ImagePreviewAccessory.labelTogglePreview")); 
        // The checkbox and the preview both start from the same property, so they agree before the
        // first toggle.
        toggleEnabled.setSelected(Debug.isPreviewEnabled());
        // no need to create preview if this was deactivated by the property
        preview.setEnabled(Debug.isPreviewEnabled());
        buttonRow.add(toggleEnabled);

        // a toggle button to activate/deactivate the auto-scale preview 
        JCheckBox toggleQuality = new JCheckBox(new ToggleFlagAction(preview));
        toggleQuality.setText(Messages.getMessage("ImagePreviewAccessory.labelToggleQuality"));
        // The quality checkbox and preview.setQuality read the same property, so they start in
        // sync.
        toggleQuality.setSelected(Debug.isQualityEnabled());
        preview.setQuality(Debug.isQualityEnabled());
        buttonRow.add(toggleQuality);
        
        // done
        add(buttonRow);

        // margin
        add(Box.createRigidArea(new Dimension(0, 5)));
    } // buildControls

}
