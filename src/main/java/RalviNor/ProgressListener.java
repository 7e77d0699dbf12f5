package RalviNor;

/**
 * A listener that is notified to update the progress views.
 */
public interface ProgressListener {
  
  /**
   * This member is called when the upload progress has changed.
   *
   * @param stats the statistics of the current upload progress.
   */
  public void valueChanged(TransferStats stats);

  /**
   * This member is called when the upload has finished.
   */
  public void onFinish();

  /**
   * This member is called when the upload has started.
   */
  public void onStart();
  
}
