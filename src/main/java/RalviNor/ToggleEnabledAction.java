/*
 * Switches a FilePreview on or off. Turning it back on also refreshes and repaints it so its
 * current content appears; turning it off only disables it.
 */
package RalviNor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ToggleEnabledAction extends AbstractAction
{
    private FilePreview view;
    private int initialWidth;


    public ToggleEnabledAction(FilePreview view)
    {
        this.view = view;
        this.initialWidth = this.view.getWidth();
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        if(view.isEnabled())
        {
            view.setEnabled(false);
        }
        else
        {
            view.setEnabled(true);
            // Refresh comes before repaint so the repaint draws the reloaded content.
            view.refresh();
            view.repaint();
        }
    }
}
