package RalviNor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Flips the preview's quality; both branches refresh and repaint so the change shows at once.
 */
public class ToggleFlagAction extends AbstractAction
{
    private FilePreview view;

    public ToggleFlagAction(FilePreview view)
    {
        this.view = view;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        if (this.view.isQuality())
        {
            this.view.setQuality(false);
            this.view.refresh();
            this.view.repaint();

        }
        else
        {
            this.view.setQuality(true);
            this.view.refresh();
            this.view.repaint();
        }
    }
}
