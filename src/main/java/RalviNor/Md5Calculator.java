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
	private volatile HashedFile files[] = new HashedFile[0];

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
			HashedFile list[] = files;
			if (list.length > 0)
			{
				DebugLog.log (this, "MD5 Background Calculator waking up...");
				for (int i = 0; i < list.length; i++)
				{
					list[i].getMd5Hash ();
				}
				// Emptied after one pass, so each list is hashed once until the next model change;
				// a list given meanwhile stays for the next pass.
				synchronized (this)
				{
					if (files == list) files = new HashedFile[0];
				}
			}
		}

	}

    public synchronized void modelChanged(DefaultListModel model)
    {
		HashedFile list[] = new HashedFile[model.getSize ()];
		model.copyInto (list);
		files = list;
    }


}
