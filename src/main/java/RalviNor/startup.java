package RalviNor;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.JOptionPane;

import netscape.javascript.JSObject;

/** This class is the main class of the applet startup
 */

public class startup extends Applet {
  /**
   * Set in init(); stays null if getAppletContext() throws.
   */
  public AppletContext appletContext;
  public JSObject jsWindow;

  /**
   * Callback names set by the jsRegister* methods; each matching flag turns true on the first
   * registration.
   */
  public String addListenerCallback;
  public String addedListenerCallback;
  public String removeListenerCallback;
  public String uploadListenerCallback;
  public String uploadedListenerCallback;

  public boolean addListenerRegistered = false;
  public boolean addedListenerRegistered = false;
  public boolean removeListenerRegistered;
  public boolean uploadListenerRegistered;
  public boolean uploadedListenerRegistered;

  public UploadController2 uploader;

  private boolean started = false;

  /**
   * Holds the most recently constructed applet.
   */
  private static startup instance;

  public startup() {
    instance = this;
  }

  public String getAppletInfo() {
 	  return Debug.appletInfo;
  }

  public void init() {
    URL url = getCodeBase();
    System.out.println(getAppletInfo() + " at " + url.getHost());
    try {
      appletContext = getAppletContext();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // The following js* methods are called from JavaScript and run their work
  // through AccessController.doPrivileged().

  /** opens the "file" dialog for file chosing. */
  public void jsClickAdd() {
    // Every js* method does nothing, or returns a fallback, until start() has created the uploader
    // and it reports isReady().
    if (uploader != null) {
      if (uploader.isReady()) {
        // doPrivileged runs the action with this applet's permissions rather than those of the
        // JavaScript caller.
        AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            uploader.addFiles();
            return null;
          }
        });
      }
    }
  }


  /** Capture screenshooot, when the user allows it. */
  public void jsCaptureScreenshot() {
    // The measured time includes the time the confirm dialog stays open.
    long start = System.currentTimeMillis();
    if (uploader != null) {
      if (uploader.isReady()) {
        AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            if (userAllows("startup.screenshot")) {
              uploader.captureScreenshot();
            }
            return null;
          }
        });
      }
    }
    long end = System.currentTimeMillis();
    DebugLog.log(this, "jsCaptureScreenshoot() took " + (end-start) + "ms");
  }

  /** Paste clipboard image, when the user allows it. */
  public void jsPasteClipboardImage() {
    long start = System.currentTimeMillis();
    if (uploader != null) {
      if (uploader.isReady()) {
        AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            if (userAllows("startup.clipboard")) {
              uploader.pasteClipboardImage();
            }
            return null;
          }
        });
      }
    }
    long end = System.currentTimeMillis();
    DebugLog.log(this, "jsPasteClipboardImage() took " + (end-start) + "ms");
  }

  /** Asks the user whether the page may have the screen or the clipboard. */
  private boolean userAllows(String question) {
    // Blocks until the user answers; closing the dialog counts as No.
    return JOptionPane.showConfirmDialog(uploader, Messages.getMessage(question), Debug.getTitle(),
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /** Removes selected files from the file list. */
  public void jsClickRemove() {
    if (uploader != null) {
      if (uploader.isReady()) {
        AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            uploader.removeFiles();
            return null;
          }
        });
      }
    }
  }

  /** Uploads all files in the file list to the server. */
  public void jsClickUpload() {
    if (uploader != null) {
      if (uploader.isReady()) {
        AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            uploader.uploadFiles();
            return null;
          }
        });
      }
    }
  }

  /** Return the name of the file at the given position. */
  public String jsGetFileAt(int index) {
    if (uploader != null) {
      if (uploader.isReady()) {
        String filename = (String) AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            return uploader.getFileAt(index);
          }
        });
        DebugLog.log(this, "startup() jsGetFileAt() = " + filename);
        return filename;
      } else
        return null;
    } else
      return null;
  }

  /** Return the number of files in the file list. */
  public int jsGetFileNumber() {
    if (uploader != null) {
      if (uploader.isReady()) {
        Object count = AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            Integer cnt = uploader.getFileCount();
            // Here "this" is the PrivilegedAction, so the log names the anonymous class, not
            // startup.
            DebugLog.log(this, "jsGetFileNumber() returning " + cnt + " files");
            return cnt;
          }
        });
        return (Integer)count;
      } else {
        DebugLog.log(this, "jsGetFileNumber() RalviNor is not ready.");
      }
    } else {
      DebugLog.log(this, "jsGetFileNumber() RalviNor is not ready (2).");
    }

    DebugLog.log(this, "jsGetFileNumber() returning abs. 0 files.");
    // 0 also means "not ready", which a caller cannot tell from an empty list; jsIsReady()
    // separates the two.
    return 0;
  }

  /** Remove the file at the given position from the file list.
   */
  public void jsRemoveFileAt(int index) {
    if (uploader != null) {
      if (uploader.isReady()) {
        AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            uploader.removeFileAt(index);
            return null;
          }
        });
      }
    }
  }

  /** Returns the size in bytes of the file at the given index.
   * Returns -1, if RalviNor is not ready.
   */
  public int jsGetFileSizeAt(int index) {
    if (uploader != null) {
      if (uploader.isReady()) {
        Object size = AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            return uploader.getFileSizeAt(index);
          }
        });
        // -1 marks "not ready", as opposed to a real size.
        return (Integer)size;
      } else
        return -1;
    } else
      return -1;
  }


  /** Return the value of totalprogressbar, or -1 (if RalviNor is still not ready). */
  public int jsGetTotalProgressbarValue() {
    if (uploader != null) {
      if (uploader.isReady()) {
        Object value = AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            return uploader.getTotalProgressbarValue();
          }
        });
        return (Integer)value;
      } else
        return -1;
    } else
      return -1;
  }

  /** Return the value of the uploader.ready attribute. */
  public boolean jsIsReady() {
    DebugLog.log(this, "JavaScript call: jsIsReady()");
    if (uploader == null)
      return false;
    else
      return uploader.isReady();
  }

  /**
   * Registering again replaces the previous callback name; the flag stays true.
   */
  public void jsRegisterAddListener(String callback) {
    addListenerRegistered = true;
    addListenerCallback = callback;
  }

  public void jsRegisterAddedListener(String callback) {
    addedListenerRegistered = true;
    addedListenerCallback = callback;
  }

  public void jsRegisterRemoveListener(String callback) {
    removeListenerRegistered = true;
    removeListenerCallback = callback;
  }

  public void jsRegisterUploadListener(String callback) {
    uploadListenerRegistered = true;
    uploadListenerCallback = callback;
  }

  public void jsRegisterUploaded(String callback) {
    uploadedListenerRegistered = true;
    uploadedListenerCallback = callback;
  }

  public void start() {
    // The browser may call start() repeatedly; the flag limits setup to once until stop() clears
    // it.
    if (started) {
      return;
    }
    started = true;
    debugLog("startup() start()");

    // Retrieve the JavaScript window object
    debugLog("Retrieving javascript window..." + this);
    String jsObjectClassName = "netscape.javascript.JSObject";
    boolean jsfound = false;
    jsWindow = null;
    // Probing the class first catches missing-class and missing-native errors, so start()
    // continues with jsWindow left null.
    try {
      Class jsObject = Class.forName(jsObjectClassName);
      DebugLog.log(this, "jsObject:" + jsObject);
      jsfound = true;
    } catch (ClassNotFoundException cnfe) {
    } catch (UnsatisfiedLinkError lue) {
    } catch (NoClassDefFoundError ncdfe) {
    }
    if (jsfound == true) {
      try {
        // A failure here is ignored and leaves jsWindow null.
        jsWindow = JSObject.getWindow(this);
      } catch (Exception nspe) {
      }
      debugLog("Retrieved:" + jsWindow);
    } else {
      DebugLog.log(this, "No Javascript found. Disabling LiveConnect support");
    }

    //if tag parameter checkJavaVersion is not null
    if(null != this.getParameter("checkJavaVersion")) {
      if(this.getParameter("checkJavaVersion").equalsIgnoreCase("true") ||
         this.getParameter("checkJavaVersion").equalsIgnoreCase("1") ||
         this.getParameter("checkJavaVersion").equalsIgnoreCase("on") ||
         this.getParameter("checkJavaVersion").equalsIgnoreCase("yes")) {
        // the version is checked whatever value the parameter has
      }

      debugLog("startup() start() checking for java version...");
      // check if right java version is used
      if(true == this.isJavaVersionOk())
      {
        uploader= new UploadController2(this);
      }
    } else {
      debugLog("startup() start() no check for java version...checkJavaVersion parameter not found");
      uploader= new UploadController2(this);
    }
  }


  // The stop() method is overriden to stop the uploader and
  // to allow a later restart.
  public void stop() {
    debugLog("startup() stop()");
    // Resetting started lets a later start() build a new UploadController2.
    if(null != this.uploader) {
      uploader.stop();
    }
    this.started = false;
  }


  /**
   * Parses the class version of the running Java.
   * @return always true
   */
  private boolean isJavaVersionOk() {

    // Takes the first two characters, e.g. "52.0" gives "52". A missing property or a shorter
    // value throws. The parsed number is discarded; only the exception has an effect.
    String version = System.getProperty("java.class.version").substring(0,2);
    Integer.parseInt(version);

    return true;
  }

/**
   * Print the message if debug mode is on
   *
   * @param message the string to print out
   */
  private void debugLog(String message) {
    // Accepts true/1/on/yes in any case and rereads the parameter on each call. This is
    // independent of Debug.isDebug(), which DebugLog uses.
    if (null != this.getParameter("debug"))  {
      if (this.getParameter("debug").equalsIgnoreCase("true") ||
          this.getParameter("debug").equalsIgnoreCase("1") ||
          this.getParameter("debug").equalsIgnoreCase("on") ||
          this.getParameter("debug").equalsIgnoreCase("yes")) {

        System.out.println(message);
      }
    }
  }

  public UploadController2 getUploader() {
    return uploader;
  }

}
