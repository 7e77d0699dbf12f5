/*
 * Renders list entries through one shared opaque JLabel, setting text and tooltip from a
 * HashedFile and colors from the list's selection state.
 */
package RalviNor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer that shows file names with their full path as tooltip.
 */
public class SimpleFileCellRenderer
        implements ListCellRenderer {
    private JLabel label = new JLabel();

    public SimpleFileCellRenderer() {
        // Opacity is set once here because the same label is reused for every cell.
        label.setOpaque(true);
    }

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // For a value that is not a HashedFile, only the colors change, and the text and tooltip
        // stay as the previous cell left them.
        if (value instanceof HashedFile) {
            HashedFile file = (HashedFile) value;
            label.setText(file.getName());
            label.setToolTipText(file.getAbsolutePath());
        }
        if (isSelected) {
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
        }
        else {
            label.setBackground(list.getBackground());
            label.setForeground(list.getForeground());
        }
        return label;
    }
}
