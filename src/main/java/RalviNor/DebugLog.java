/*
 * Prints a message, tagged with the given object's class, to stdout when Debug.isDebug() is true.
 * It also appends the message to the file from Debug.getLogFile(), unless that name is null or
 * empty. The file work runs in doPrivileged, so it uses this code's own permissions.
 */
package RalviNor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

/** Logger class, which outputs debug information to stdout and a log file */
public class DebugLog {
  public static void log(final Object o, String s) {
    if (!Debug.isDebug())
      return;
    String location = "";
    if (o != null)
      location = " in " + o.getClass();
    System.out.println(s + location);
    if (Debug.getLogFile() == null) return;
    if (Debug.getLogFile().equals("")) return;
    final File f = new File(Debug.getLogFile());
    // The anonymous class can only capture final locals, so location is copied here.
    final String loc = location;
    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        try {
          // This creates the file only if it is missing, so canWrite then checks an existing file.
          f.createNewFile();
          if (f.canWrite()) {
            FileWriter fw = new FileWriter(f.toString(), true); // true = append
            fw.write(s + loc + System.getProperty("line.separator"));
            fw.close();
          } else {
            System.out.println("**RalviNor cannot write to logfile " + f.toString());
          }
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
        return null;
      }
    });
  }
}
