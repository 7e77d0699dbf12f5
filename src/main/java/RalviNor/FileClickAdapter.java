package RalviNor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Handles double clicks on the file browser: finds the clicked entry,
 * opens directories and sends files to the applet.
 */
public
class FileClickAdapter
        extends MouseAdapter
{
	public FileBrowserPanel fileBrowser;

	public FileClickAdapter (FileBrowserPanel pnl)
	{
		fileBrowser = pnl;
	}

	/**
	 * Only double clicks act. View mode 1 uses the file list, 2 the table and 3 the shortcut list.
	 */
	public void mouseClicked (MouseEvent mouseEvent)
	{
		if (mouseEvent.getClickCount () == 2)
		{
			switch (fileBrowser.views.getViewMode ())
			{
			case 1:
				handleFileListClick (mouseEvent);
				break;
			case 2:
				handleTableClick(mouseEvent);
				break;
			case 3:
				handleShortcutListClick (mouseEvent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Column 0 holds the name used to find the file; a name the model does not know is ignored.
	 */
	private void handleTableClick(MouseEvent event)
	{
		if (!(event.getSource() instanceof JTable )) return;
		JTable table = (JTable) event.getSource ();
		String fName = (String) table.getValueAt (table.getSelectedRow (),0);
		HashedFile f = ((FileTableModel) table.getModel ()).findFileByName (fName);
		if (f == null) return;
		if (f.isDirectory())
		{
			fileBrowser.setDirectory (f);
		}
		if (f.isFile())
		{
			fileBrowser.sendFileToApplet (f);
		}
	}

	private void handleFileListClick (MouseEvent mouseEvent)
	{
		// locationToIndex returns the nearest cell, so a click below the last row picks the last
		// entry; in an empty folder it returns -1.
		int idx = fileBrowser.views.getFileList ().locationToIndex (mouseEvent.getPoint ());
		if (idx < 0) return;
		HashedFile f = (HashedFile) fileBrowser.views.getFileList ().getModel ().getElementAt (idx);
		if (f.isDirectory())
		{
			fileBrowser.setDirectory (f);
		}
		if (f.isFile())
		{
			fileBrowser.sendFileToApplet (f);
		}

	}

	private void handleShortcutListClick (MouseEvent mouseEvent)
	{
		int idx = fileBrowser.views.getShortcutList ().locationToIndex (mouseEvent.getPoint ());
		if (idx < 0) return;
		HashedFile f = (HashedFile) fileBrowser.views.getShortcutList ().getModel ().getElementAt (idx);
		if (f.isDirectory())
		{
			fileBrowser.setDirectory (f);
		}
		if (f.isFile())
		{
			fileBrowser.sendFileToApplet (f);
		}
	}
}
