/*
 * Renders a list cell as this label itself, showing the file's name or full path on the file's own
 * background color. When Debug enables thumbnails, the cell also shows a 32 by 32 thumbnail loaded
 * from the file's path. Selected cells take the list's selection colors instead of the file's
 * color.
 */
package RalviNor;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ThumbnailCellRenderer extends JLabel implements ListCellRenderer
{
    private ImageIcon thumbnail;
    private ImageIcon originalIcon;

    public ThumbnailCellRenderer()
    {
        super();
        setOpaque(true);
        thumbnail = null;
        originalIcon = null;
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
        HashedFile file = (HashedFile) value;
        // The Debug switch decides between the full string form and just the name.
        if (Debug.isShowFullPath())
        {
            setText(file.toString());
        } else
        {
            setText(file.getName());
        }
        setBackground(file.getColor());
        if (Debug.isShowThumbnails())
        {
            // The image is loaded from disk again for every rendered cell; nothing is cached.
            originalIcon = new ImageIcon(file.getPath());
            thumbnail = new ImageIcon(
                    originalIcon.getImage().getScaledInstance(32, 32, Image.SCALE_DEFAULT));
            if (thumbnail != null)
            {
                setIcon(thumbnail);
            }
            // The fields are cleared so the last image is not kept alive between cells.
            thumbnail = null;
            originalIcon = null;
        }

        // The tooltip always shows the full string form, whichever text the path switch chose.
        setToolTipText(value.toString());

        if (isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else
        {
            // Unselected cells return to the file's color, undoing any selection color left from
            // an earlier cell.
            setBackground(file.getColor());
            setForeground(list.getForeground());
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setOpaque(true);

        return this;
    }

}
