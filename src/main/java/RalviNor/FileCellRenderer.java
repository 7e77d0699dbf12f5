/*
 * Draws each list entry with one reused JLabel that shows a HashedFile's name, uses its absolute
 * path as the tooltip, and takes its colors, font and enabled state from the list.
 */
package RalviNor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer to draw filenames with correct tooltips.
 */
public
class FileCellRenderer
    implements ListCellRenderer
{
	private JLabel label = new JLabel ();

	public Component getListCellRendererComponent
		(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value == null)
		{
			// A null value renders as no component at all rather than as an empty label.
			return null;
		}
		// Every non-null element must be a HashedFile; any other type throws ClassCastException
		// here.
		HashedFile file = (HashedFile) value;
		label.setText (file.getName ());
		label.setToolTipText (file.getAbsolutePath ());
		if (isSelected)
		{
			label.setBackground (list.getSelectionBackground ());
			label.setForeground (list.getSelectionForeground ());
		}
		else
		{
			label.setBackground (list.getBackground ());
			label.setForeground (list.getForeground ());
		}
		label.setEnabled (list.isEnabled ());
		label.setFont (list.getFont ());
		// The label must be opaque, or the background colors set above would not be painted.
		label.setOpaque (true);
		return label;
	}

}
