package RalviNor;

/**
 * Description of the class TransferStats. The class empowers you to retrieve 
 * a record which contains fundamental information about the upload progress at 
 * some specific point in time.
 */
public class TransferStats {

  private  String title;
  private String detail;
 
  private long jobSent;
  private  long jobSize;
  private long totalSent;
  private long totalSize;

 
  private  String jobText;
  private  String totalText;
 
  /**
   * Seconds, rates and percents are set by callers; this class derives nothing from them.
   */
  private  long jobSeconds;
  private  long jobRate;
  private  long totalSeconds;
  private  long totalRate;
  private  long totalPercent;
  private  long timestamp;
  private  long fileSent;
  private  long fileSize;
  private  String fileText;
  private long filePercent;
  private long fileSeconds;
  private long fileRate;

  /**
   * Set the title of the progress panel.
   */
  public void setTitle(String s) {
    title = s;
  }

  /**
   * Set the detail line of the progress panel: the name of the file being sent.
   */
  public void setDetail(String s) {
    detail = s;
  }

  /**
   * Set the percent text of the request bar.
   */
  public void setJobText(String s) {
    jobText = s;
  }


  /**
   * Set the percent text of the total bar.
   */
  public void setTotalText( String s ) {
    totalText = s;
  }

  
  /**
   * Retrieve the percent text of the total bar.
   *
   * @return a string reference
   */
  public String getTotalText() {
    return totalText;
  }

  /**
   * Set the bytes of the current request that have been sent.
   */
  public void setJobSent(long l) {
    jobSent = l;
  }

  /**
   * Set the bytes of the current request.
   */
  public void setJobSize(long l) {
    jobSize = l;
  }

  /**
   * Set the bytes of the whole upload that have been sent.
   */
  public void setTotalSent(long l) {
    totalSent = l;
  }

  /**
   * Retrieve the bytes of the whole upload that have been sent.
   */
  public long getTotalSent() {
    return totalSent;
  }
  
  /**
   * Set the bytes of the whole upload.
   */
  public void setTotalSize(long l) {
    totalSize = l;
  }
  
  /**
   * Retrieve the bytes of the whole upload.
   */
  public long getTotalSize() {
    return totalSize;
  }
  
  /**
   * Set the seconds the request bar has been running.
   */
  public void setJobSeconds(long l) {
    jobSeconds = l;
  }

  /**
   * Set the rate of the request bar, in KB per second.
   */
  public void setJobRate(long l) {
    jobRate = l;
  }

  /**
   * Set the seconds the total bar has been running.
   */
  public void setTotalSeconds(long l) {
    totalSeconds = l;
  }

  /**
   * Set the rate of the total bar, in KB per second.
   */
  public void setTotalRate(long l) {
    totalRate = l;
  }

  /**
   * Set the percent of the total bar.
   */
  public void setTotalPercent(long l) {
    totalPercent = l;
  }
  /**
   * Retrieve the percent of the total bar.
   */
  public long getTotalPercent() {
    return totalPercent;
  }

  /**
   * Retrieve a long value containing the system timestamp of the Object in 
   * milliseconds after January 1,1970 midnight GMT.<br>
   * This timestamp is set when you call <i><b>reset</b></i> on this record.
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Reset a statistics record, set the timestamp to the current system time and
   * reset all of the gathered statistics to their initial value.
   */
  public void reset() {
    timestamp = System.currentTimeMillis();
    // Strings reset to empty rather than null, so getTotalText returns "" after a reset.
    title = "";
    detail = "";
    jobSent = 0;
    jobSize = 0;
    totalSent = 0;
    totalSize = 0;
    jobText = "";
    totalText = "";
    jobSeconds = 0;
    jobRate = 0;
    totalSeconds = 0;
    totalRate = 0;
    totalPercent = 0;
  }

  /**
   * Set the bytes of the current file that have been sent.
   */
  public void setFileSent(long l) {
    fileSent = l;
  }

  /**
   * Set the bytes of the current file.
   */
  public void setFileSize(long l) {
    fileSize = l;
  }

  /**
   * Set the percent text of the file bar.
   */
  public void setFileText( String s ) {
    fileText = s;
  }

  /**
   * Set the percent of the file bar.
   */
  public void setFilePercent(long l) {
    filePercent = l;
  }

  /**
   * Set the seconds the file bar has been running.
   */
  public void setFileSeconds(long l) {
    fileSeconds = l;
  }

  /**
   * Set the rate of the file bar, in KB per second.
   */
  public void setFileRate(long l) {
    fileRate = l;
  }
}
