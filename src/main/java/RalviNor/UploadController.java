package RalviNor;

import java.net.URL;

/**
 * The interface for the upload process logic.
 */
public interface UploadController {
	/**
	 * 
	 * @param url
	 *            the upload URL
	 */
	void setUrl(URL url);

  /**
	 *  Could be used to check if the process is finished
	 *  
	 * @return boolean
	 */
  boolean isFinished();

  /**
	 *  Gets variable, which indicates that the process is failed or not
	 * 
	 * @return boolean
	 * 
	 */
  boolean isFailed();

  /**
	 *  Starts the process
	 * 
	 */
  void start();

}
