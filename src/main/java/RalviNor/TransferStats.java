package RalviNor;

/**
 * Description of the class TransferStats. The class empowers you to retrieve 
 * a record which contains fundamental information about the upload progress at 
 * some specific point in time.
 */
public class TransferStats {

  private  String fileName;
  private String contentType;
 
  private long totalBytes;
  private  long bytesSent;
  private long fileSize;
  private long remaining;

 
  private  String destination;
  private  String message;
 
  /**
   * Times are set by callers; this class derives no duration or speed from them.
   */
  private  long startTime;
  private  long endTime;
  private  long duration;
  private  long chunkSize;
  private  long retries;
  private  long timestamp;
  private  long sequence;
  private  long lastUpdate;
  private  String status;
  private long speed;
  private long bytesRead;
  private long packets;

  /**
   * Set the name of the uploaded file, but only the filename, without any path
   * information.
   */
  public void setFileName(String s) {
    fileName = s;
  }

  /**
   * Set the mime content type of the uploaded file.
   */
  public void setContentType(String s) {
    contentType = s;
  }

  /**
   * Set the destination URL of the uploaded file.
   */
  public void setDestination(String s) {
    destination = s;
  }


  /**
   * Set a message.
   */
  public void setMessage( String s ) {
    message = s;
  }

  
  /**
   * Retrieve the specified message
   *
   * @return a string reference
   */
  public String getMessage() {
    return message;
  }

  /**
   * Set the size of the file that is currently uploaded, by including the 
   * overhead that the transport format introduces for each transferred
   * part.
   */
  public void setTotalBytes(long l) {
    // Differs from fileSize by the transport overhead, so totalBytes is normally the larger value.
    totalBytes = l;
  }

  /**
   * Set the amount of bytes that have already been sent from the file that 
   * you are currently uploading.
   */
  public void setBytesSent(long l) {
    bytesSent = l;
  }

  /**
   * Set the file size of the uploaded file.
   */
  public void setFileSize(long l) {
    fileSize = l;
  }

  /**
   * Retrieve the filesize. This is the filesize of the file you want to upload;
   * no transport overhead is included.
   */
  public long getFileSize() {
    return fileSize;
  }
  
  /**
   * Set the remaining bytes that still have to be transferred to the server.
   */
  public void setRemaining(long l) {
    // Kept separately from totalBytes and bytesSent; callers must keep the three consistent.
    remaining = l;
  }
  
  /**
   * Retrieve a long value containing the amount of bytes that still have to be 
   * transferred to the server.
   *
   */
  public long getRemaining() {
    return remaining;
  }
  
  /**
   * Set the starting time of the upload.
   */
  public void setStartTime(long l) {
    startTime = l;
  }

  /**
   * Set the end time of the upload.
   */
  public void setEndTime(long l) {
    endTime = l;
  }

  /**
   * Set the duration of the upload.
   */
  public void setDuration(long l) {
    duration = l;
  }

  /**
   * Set the chunk size of the uploaded file.
   */
  public void setChunkSize(long l) {
    chunkSize = l;
  }

  /**
   * Set the amount of retries.
   */
  public void setRetries(long l) {
    retries = l;
  }
  /**
   * Retrieve a long value containing retry count.
   */
  public long getRetries() {
    return retries;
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
    // Strings reset to empty rather than null, so getMessage returns "" after a reset.
    fileName = "";
    contentType = "";
    totalBytes = 0;
    bytesSent = 0;
    fileSize = 0;
    remaining = 0;
    destination = "";
    message = "";
    startTime = 0;
    endTime = 0;
    duration = 0;
    chunkSize = 0;
    retries = 0;
  }

  /**
   * Set the sequence of the uploaded file.
   */
  public void setSequence(long l) {
    sequence = l;
  }

  /**
   * Set the value when the uploaded file has been updated last.
   */
  public void setLastUpdate(long l) {
    lastUpdate = l;
  }

  /**
   * Set the status of the uploaded file.
   */
  public void setStatus( String s ) {
    status = s;
  }

  /**
   * Set speed.
   */
  public void setSpeed(long l) {
    speed = l;
  }

  /**
   * Set the amount of the read bytes from the uploaded file.
   */
  public void setBytesRead(long l) {
    bytesRead = l;
  }

  /**
   * Set the amount of sent packets from the uploaded file.
   */
  public void setPackets(long l) {
    packets = l;
  }
}
