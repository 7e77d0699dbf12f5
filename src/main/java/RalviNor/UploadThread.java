package RalviNor;

import java.applet.AppletContext;
import java.util.Vector;

import javax.swing.JOptionPane;

import netscape.javascript.JSObject;

/**
 * Thread that, when notified, checks the selected files and turns them
 * into upload jobs.
 */
public
	class UploadThread extends Thread
{
	private UploadHandler jobHandler;
	private startup applet;
	public AppletContext appletContext;
	public int jobCount = 0;

	private UploadController uploader;
	public String newline;
	public UploadController2 controller;
	private boolean waiting;
	private UploadProgressPanel progressPanel;

	public UploadThread(startup app, AppletContext ctxt, UploadController uploader,
	                    UploadController2 controller,UploadHandler jobHandler)
	{
		// Create the generate upload thread and make it ready to begin
		applet = app;
		appletContext = ctxt;
		newline = "\r\n";
		this.uploader = uploader;
		this.controller = controller;
		this.jobHandler = jobHandler;
		waiting = true;
	}

	/**
	 * Each pass runs with this thread's lock held, so toggleWaiting blocks until the pass ends;
	 * waiting is then set back to true for the next notification.
	 */
	public void run ()
	{
		// Wait for a notification, then generate the upload jobs
		while (true)
		{
			synchronized (this)
			{
				while (waiting)
				{
					try
					{
						DebugLog.log (this, "Waiting for notification to generate upload jobs");
						wait ();
					}
					catch (InterruptedException e)
					{
						// keep waiting
					}
				}
				if (onUploadPressed ())
				{
					generateJobs ();
				}

				waiting = true;
			}
		}
	}

	/**
	 * The page's JavaScript upload listener, when registered, is called before any checks. An
	 * empty file list shows an error and re-enables the upload button.
	 *
	 * @return false when the upload is refused
	 */
	private boolean onUploadPressed ()
	{

		DebugLog.log (this, "myUploadListener() user pressed Uploadbutton");

		if (applet.uploadListenerRegistered)
		{
			JSObject jsWindow = applet.jsWindow;

			if (jsWindow != null)
			{
				jsWindow.call (applet.uploadListenerCallback, null);
			}
		}

		if (controller.getFileQueue().size() == 0)
		{

			JOptionPane.showMessageDialog
				(controller, Messages.getMessage ("myUploadListener.23"),
				 Messages.getMessage ("myUploadListener.24"),
				 JOptionPane.ERROR_MESSAGE);
			controller.uploadButton.setEnabled (true);

			return false;
		}

		return checkSizeLimit ();
	}

	/***************************************************************************
	 * Groups the files of the file model into upload jobs and hands them to
	 * a newly created uploader.
	 */
	public void generateJobs ()
	{
		DebugLog.log (this, "generateUploadJobs();");

		progressPanel = UploadProgressPanel.getInstance ();
		progressPanel.setTotalVisible (false);
		progressPanel.setVisible (true);
		progressPanel.reset ();
		progressPanel.setTitle (Messages.getMessage ("UploadThreadGenerator.0"));
		Vector jobs = new Vector ();
		int sz = controller.getFileQueue().size ();
		for (int k = 0; k < sz; k++)
		{
			progressPanel.setTitle (Messages.getMessage ("UploadThreadGenerator.1") + (k + 1) + Messages.getMessage ("UploadThreadGenerator.2") + sz);
			// Here the job bar counts files processed, not bytes.
			progressPanel.setJobProgress (k + 1, sz);
			HashedFile file = controller.getFileQueue().getFile (k);
			boolean jobSet = false;
			DebugLog.log (this, "There are " + jobs.size () + " jobs,");
			// A file joins the first existing job whose canAdd accepts it; only when none does is
			// a new job opened.
			for (int j = 0; j < jobs.size (); j++)
			{
				UploadQueue job = (UploadQueue) jobs.get (j);
				if (job.canAdd (file))
				{
					DebugLog.log (this, "Job " + j + " has room for file " + file);
					jobSet = true;
					job.addFile (file);
					file.setSelected (true);
					break;
				}
			}
			if (!jobSet) // need a new job
			{
				DebugLog.log (this, "Creating new job for file " + file);
				UploadQueue newJob = new UploadQueue ();
				jobs.add (newJob);
				newJob.addFile (file);
				file.setSelected (true);
			}
		}

		// UploadThread2 takes precedence over StreamUploader, which takes precedence over
		// SimpleUploader.
		if (Debug.isUploadThread2Enabled())
		{
			uploader = new UploadThread2 (controller, jobs);
		}
		else if (Debug.isStreamUploadEnabled())
		{
			uploader = new StreamUploader (controller, jobs);
		}
		else
		{
			uploader = new SimpleUploader (controller, jobs);
		}
		uploader.setUrl (Debug.getUploadUrl());
		controller.fileTableModel.setFiles (controller.getFileQueue().getFileList ());
		if (uploader != null)
		{
			jobHandler.setUploadController (uploader);
		}
		progressPanel.setTitle ("");
		return;
	}

	/**
	 * Sums file lengths in list order; a maximum of -1 means no limit. The first file that pushes
	 * the total past the maximum is reported and selected: with a 10 MB limit and files of 6 MB
	 * and 5 MB, the second is flagged.
	 */
	private boolean checkSizeLimit ()
	{
		// not greater than max?
		long val = 0;
		for (int i = 0; i < controller.getFileQueue().size (); i++)
		{
			HashedFile file = controller.getFileQueue().getFile (i);
			val += file.length ();
			if ((val > Debug.getMaxUploadSize())
			        && (Debug.getMaxUploadSize() != -1))

			{
				String err = Debug.getTooBigMessage() + "\n"
					+ file.getName() + "\n"
					+ file.length()
					+ Messages.getMessage ("myUploadListener.22");
				String title = Debug.getTitle();
				JOptionPane.showMessageDialog
					(controller, err, title,
					 JOptionPane.ERROR_MESSAGE);
				controller.fileList.setSelectedIndex (i);

				return false;
			}// end if size too big
		}
		return true;
	}

	/**
	 * Only a change to false wakes the thread.
	 */
	public synchronized void toggleWaiting ()
	{
		waiting = !waiting;
		if ( !waiting)
		{
			notify ();
		}
	}
}
