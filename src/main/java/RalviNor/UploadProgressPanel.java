/*
 * Shows upload progress as a stack of a status title, file, total and job progress bars, and a
 * detail line. Each setter stores its figures in one shared TransferStats and updates its widget.
 * It then calls valueChanged with that stats object on every listener held by the
 * UploadController2 singleton. reset clears the stats and fires onStart, and clear fires onFinish
 * and hides the bars. Rates and remaining time are derived from whole seconds elapsed since the
 * stats' timestamp.
 */
package RalviNor;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Contains progress information for an uploading job.
 */
public  class UploadProgressPanel extends JPanel
{
    /**
     * Created on the first getInstance call and shared by every caller from then on.
     */
    private static UploadProgressPanel instance;
    /**
     * The same TransferStats object goes to every listener on each change, so listeners see later
     * updates through it.
     */
    private TransferStats progressInfo;
    private JLabel statusLabel = new JLabel();
    private JLabel detailLabel = new JLabel();
    private JProgressBar jobProgress = new JProgressBar();
    private JProgressBar totalProgress = new JProgressBar();
    private JProgressBar fileProgress = new JProgressBar();

    private UploadProgressPanel()
    {
        setBackground(Debug.getBackgroundColor());
        progressInfo = new TransferStats();
        detailLabel.setBackground(Debug.getBackgroundColor());
        // The add order fixes the top-to-bottom layout, with 5-pixel rigid gaps between the
        // widgets.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(statusLabel);
        this.add(Box.createRigidArea(new Dimension(0,5)));
        this.add(fileProgress);
        this.add(Box.createRigidArea(new Dimension(0,5)));
        this.add(totalProgress);
        this.add(Box.createRigidArea(new Dimension(0,5)));
        this.add(jobProgress);
        this.add(Box.createRigidArea(new Dimension(0,5)));
        this.add(detailLabel);
        this.add(Box.createHorizontalGlue());
        this.validate();
    }

    /**
     * Stretches the file bar, job bar and detail label to the panel's current width while keeping
     * their heights; the total bar is not resized. Preferred size drives later layout, and setSize
     * applies the width at once.
     */
    public synchronized void resizeBars()
    {
        int width = this.getWidth();
        this.fileProgress.setPreferredSize(new Dimension(width,this.fileProgress.getHeight()));
        this.jobProgress.setPreferredSize(new Dimension(width,this.jobProgress.getHeight()));
        this.detailLabel.setPreferredSize(new Dimension(width,this.detailLabel.getHeight()));
        this.fileProgress.setSize(new Dimension(width,this.fileProgress.getHeight()));
        this.jobProgress.setSize(new Dimension(width,this.jobProgress.getHeight()));
        this.detailLabel.setSize(new Dimension(width,this.detailLabel.getHeight()));
        // The job bar defaults to red, and a configured foreground color overrides it on all three
        // bars.
        jobProgress.setForeground(Color.red);
        if (Debug.getForegroundColor() != null)
        {
            fileProgress.setForeground(Debug.getForegroundColor());
            jobProgress.setForeground(Debug.getForegroundColor());
            totalProgress.setForeground(Debug.getForegroundColor());
        }
    }

    /**
     * Stores the title in the stats, shows it, then notifies listeners before relayout.
     */
    public synchronized void setTitle(String label)
    {
        progressInfo.setTitle(label);
        statusLabel.setText(label);
        fireValueChanged() ;
        revalidate();
    }

    public synchronized void reset()
    {
        // Listeners get onStart only after the stats have been reset.
        progressInfo.reset();
        fireStart();
    }

    /**
     * Listeners are told of the finish first; the setTitle call at the end then sends one more
     * valueChanged carrying an empty title.
     */
    public void clear()
    {
        fireFinish();
        // Only the bars are hidden; the detail label keeps its last text.
        setTotalVisible(false);
        setFileVisible(false);
        setJobVisible(false);
        setTitle("");
    }

    private synchronized void fireStart()
    {
        // The listener list is fetched from the controller singleton on every event, so listeners
        // registered later still receive subsequent events.
        Iterator it = UploadController2.getInstance().getListeners().iterator();
        while (it.hasNext())
        {
            ProgressListener l = (ProgressListener)it.next();
            l.onStart();
        }
    }

    private synchronized void fireFinish()
    {
        Iterator it = UploadController2.getInstance().getListeners().iterator();
        while (it.hasNext())
        {
            ProgressListener l = (ProgressListener)it.next();
            l.onFinish();
        }
    }

    private synchronized void fireValueChanged()
    {
        Iterator it = UploadController2.getInstance().getListeners().iterator();
        while (it.hasNext())
        {
            ProgressListener l = (ProgressListener)it.next();
            l.valueChanged(progressInfo);
        }
    }


    public synchronized void setDetail(String label)
    {
        progressInfo.setDetail(label);
        detailLabel.setText(label);
        fireValueChanged() ;
        revalidate();
    }
    public synchronized void setJobProgress(long val,long max)
    {
        progressInfo.setJobSent(val);
        progressInfo.setJobSize(max);
        int intval = 0;
        int intmax = 0;
        // Example: val 512 of max 1024 gives 50.0. A max of 0 with val 0 gives NaN, which rounds
        // to 0 and fails the percent > 0 test below.
        double percent = ((double)val/(double)max)*100;
        // JProgressBar works in ints. When either count exceeds Integer.MAX_VALUE, the bar
        // switches to a 0–100 scale with the percent as value. For example, 3,000,000,000 of
        // 6,000,000,000 becomes 50 of 100.
        if (max  > Integer.MAX_VALUE || val  > Integer.MAX_VALUE)
        {
            intmax = 100;
            intval = (int)percent;
        }
        else
        {
            intmax = (int)max;
            intval = (int)val;
        }
        jobProgress.setMaximum(intmax);
        jobProgress.setStringPainted(true);
        jobProgress.setValue(intval);
        String progressString = Math.round(percent) + Messages.getMessage("UploadStatus.0");
        progressInfo.setJobText(progressString);
        // Whole seconds since the stored timestamp. Under one second, or while nothing is sent,
        // only the percent is shown, which also keeps the divisions below from using zero.
        long delta = (System.currentTimeMillis() - progressInfo.getTimestamp() )/1000;
        // The elapsed seconds are stored even when they are 0.
        progressInfo.setJobSeconds(delta);        
        if (delta > 0 && percent > 0)
        {
            // Example: 5,242,880 bytes in 10 s is 524,288 B/s, or 512 KB/s. At 25 percent,
            // totalTime is round(100/25*10) = 40, so 30 seconds are left.
            long bytesSec = val / delta;
            long bytesKb = bytesSec / 1024;
            progressInfo.setJobRate(bytesKb);
            String sRate = bytesKb + Messages.getMessage("UploadStatus.1");
            long totalTime = Math.round(100.0 / percent * delta);
            long timeLeft = totalTime - delta;
            String sTimeLeft;
            // More than 60 seconds left is shown in rounded minutes, so 150 s becomes 3 (2.5
            // rounds up). Exactly 60 stays in seconds.
            if (timeLeft > 60)
            {
                timeLeft = Math.round(timeLeft/60.0);
                sTimeLeft = timeLeft + Messages.getMessage("UploadStatus.2");
            }
            else
            {
                sTimeLeft = timeLeft + Messages.getMessage("UploadStatus.3");
            }
            String label = Messages.getMessage("UploadStatus.4")+ progressString + Messages.getMessage("UploadStatus.5") + sRate + Messages.getMessage("UploadStatus.6") + sTimeLeft;
            jobProgress.setString(label);
        }
        else
        {
            jobProgress.setString(progressString);
        }
        validate();
        this.fireValueChanged() ;
    }
    public synchronized void setTotalProgress(long val,long max)
    {
        progressInfo.setTotalSent(val);
        progressInfo.setTotalSize(max);
        // Unlike setJobProgress, this bar uses the raw counts cast straight to int, with no
        // percent scale.
        totalProgress.setMaximum((int)max);
        totalProgress.setStringPainted(true);
        totalProgress.setValue((int)val);
        double percent = ((double)val/(double)max)*100;
        String progressString = Math.round(percent) + Messages.getMessage("UploadStatus.11");
        progressInfo.setTotalText(progressString);
        // The stored total percent is rounded, so 33.4 becomes 33.
        progressInfo.setTotalPercent (Math.round(percent));
        long delta = (System.currentTimeMillis() - progressInfo.getTimestamp() )/1000;
        progressInfo.setTotalSeconds (delta);
        if (delta > 0 && percent > 0)
        {
            long bytesSec = val / delta;
            long bytesKb = bytesSec / 1024;
            progressInfo.setTotalRate (bytesKb);
            String sRate = bytesKb + Messages.getMessage("UploadStatus.12");
            long totalTime = Math.round(100.0 / percent * delta);
            long timeLeft = totalTime - delta;
            String sTimeLeft;
            if (timeLeft > 60)
            {
                timeLeft = Math.round(timeLeft/60.0);
                sTimeLeft = timeLeft + Messages.getMessage("UploadStatus.13");
            }
            else
            {
                sTimeLeft = timeLeft + Messages.getMessage("UploadStatus.14");
            }
            // The total label is built like the job label: prefix, percent, rate in KB/s, then
            // time left.
            String label = Messages.getMessage("UploadStatus.15")+ progressString + Messages.getMessage("UploadStatus.16") + sRate + Messages.getMessage("UploadStatus.17") + sTimeLeft;
            totalProgress.setString(label);
        }
        else
        {
            totalProgress.setString(progressString);
        }
        validate();
        // Listeners are notified only after the bar text and stats are both updated.
        this.fireValueChanged() ;
    }
    public synchronized void setTotalVisible(boolean val)
    {
        totalProgress.setVisible(val);
    }
    public synchronized TransferStats getProgressInfo()
    {
        return progressInfo;
    }


    /**
     * Only the first call constructs the panel; later calls return that same panel.
     */
    public static UploadProgressPanel getInstance()
    {
        if (instance == null)
        {
            instance = new UploadProgressPanel();
        }
        return instance;
    }

    public synchronized void setFileProgress(long val,long max)
    {
        progressInfo.setFileSent(val);
        progressInfo.setFileSize(max);
        // The file bar also uses the raw counts cast to int.
        fileProgress.setMaximum((int)max);
        fileProgress.setStringPainted(true);
        fileProgress.setValue((int)val);
        double percent = ((double)val/(double)max)*100;
        String progressString = Math.round(percent) + Messages.getMessage("UploadStatus.11");
        progressInfo.setFileText(progressString);
        progressInfo.setFilePercent (Math.round(percent));
        long delta = (System.currentTimeMillis() - progressInfo.getTimestamp() )/1000;
        progressInfo.setFileSeconds(delta);

        if (delta > 0 && percent > 0)
        {
            long bytesSec = val / delta;
            long bytesKb = bytesSec / 1024;
            // The file rate is stored in the stats but, unlike the job and total labels, not shown
            // in the file bar's text.
            progressInfo.setFileRate(bytesKb);
            long totalTime = Math.round(100.0 / percent * delta);
            long timeLeft = totalTime - delta;
            String sTimeLeft;
            if (timeLeft > 60)
            {
                timeLeft = Math.round(timeLeft/60.0);
                sTimeLeft = timeLeft + Messages.getMessage("UploadStatus.13");
            }
            else
            {
                sTimeLeft = timeLeft + Messages.getMessage("UploadStatus.14");
            }
            // The file label carries the percent and time left only.
            String label = Messages.getMessage("UploadStatus.18")+ progressString + Messages.getMessage("UploadStatus.16") + sTimeLeft;
            fileProgress.setString(label);
        }
        else
        {
            fileProgress.setString(progressString);
        }
        validate();
        this.fireValueChanged() ;
    }
    public synchronized void setFileVisible(boolean val)
    {
        fileProgress.setVisible(val);
    }
    public void setJobVisible(boolean val)
    {
        jobProgress.setVisible(val);
    }
}
