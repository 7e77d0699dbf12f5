package RalviNor;

import javax.swing.DefaultListModel;

/**
 * Background task that calculates md5 sums of the files of the last
 * list model it was given, so the main program does not have to wait.
 */
public
class Md5Calculator implements Runnable, ListModelListener
{
	private boolean stopped = false;
	private HashedFile files[] = new HashedFile[0];

	public
	void run ()
	{
		// Wakes every three seconds; an interrupt ends the thread.
		while (!stopped)
		{
			try
			{
				Thread.sleep (3000);
			}
			catch (InterruptedException e)
			{
				return;
			}
			if (files.length > 0)
			{
				DebugLog.log (this, "MD5 Background Calculator waking up...");
				for (int i = 0; i < files.length; i++)
				{
					files[i].getMd5Hash ();
				}
				// Emptied after one pass, so each list is hashed once until the next model change.
				files = new HashedFile[0];
			}
		}

	}

    public void modelChanged(DefaultListModel newTableModel)
    {
		files = new HashedFile[newTableModel.getSize ()];
		newTableModel.copyInto (files);
    }


}
