/*
 * Renders each list entry with one shared JLabel that shows the file's name under its icon. Colors
 * come from the list's selection or normal colors. Icons come from an IconCache owned by this
 * renderer, and the same label is reconfigured and returned for every cell.
 */
package RalviNor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class FileNameCellRenderer implements ListCellRenderer
{
    private JLabel label;
    /**
     * Each renderer instance has its own cache, so its icons are not shared with other renderers.
     */
    private IconCache iconProvider = new IconCache();

    public FileNameCellRenderer()
    {
        this.label = new JLabel();
    }

    public Component getListCellRendererComponent(
            JList list,
            Object object,
            int i,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // A null entry gives back no component instead of the label.
        if(object == null) {return null;}

        HashedFile entry = (HashedFile) object;
        this.label.setText(entry.getName());
        this.label.setIcon(this.iconProvider.getIcon(entry));
        // The text is centered under the icon, which suits the one-row shortcut strip that uses
        // this renderer.
        this.label.setHorizontalTextPosition(SwingConstants.CENTER);
        this.label.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.label.setToolTipText(entry.getName());

        if (isSelected) {
            this.label.setBackground(list.getSelectionBackground());
            this.label.setForeground(list.getSelectionForeground());
        } else {
            this.label.setBackground(list.getBackground());
            this.label.setForeground(list.getForeground());
        }

        this.label.setEnabled(list.isEnabled());
        this.label.setFont(list.getFont());
        // The label is made opaque so the background set above actually paints.
        this.label.setOpaque(true);

        return this.label;
    }
}
