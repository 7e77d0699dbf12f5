/*
 * Extends File with a selected flag that picks the display color, a mark flag, a base path for
 * relative paths, and an in-memory mode: when virtual is set, length, exists and the hash read the
 * content array instead of the disk. getMd5Hash computes the digest once per object and caches the
 * hex string for later calls. A failed read leaves the cache empty, so a later call tries again.
 * Callers set the flags and content, and the base path must be set before getRelativePath can
 * strip a prefix.
 */
package RalviNor;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * HashedFile is just a little extension of java.io.File and supports color for its
 * display and the hash code.
 *
 */
public class HashedFile extends File {

  private HashedFile basePath = null;
  private boolean selected = false;
  private boolean marked = false;
  private String md5Hash = null;
  private boolean virtual = false;
  /**
   * Starts as an empty array, so a virtual file without content has length 0 and hashes zero
   * bytes.
   */
  private byte[] content = new byte[0];
  
  public HashedFile(String spec) {
    super(spec);
    DebugLog.log(this, "MyFile, 1 new instance for " + spec);
  }
  
  
  /**
   * Copies only the path, the virtual flag and, for virtual files, the content; the base path,
   * flags and cached hash start fresh. The content array is shared, not copied, so changing its
   * bytes affects both objects.
   */
  public HashedFile(HashedFile f) {
    super(f.getParentFile(), f.getName());
    DebugLog.log(this, "Cloning myFile " + f);
    setVirtual( f.isVirtual() );
    if( f.isVirtual() ) {
      setContent( f.getContent() );
    }
  }


  public HashedFile(File f) {
    super(f.getParentFile(), f.getName());
    DebugLog.log(this, "MyFile, 2 new instance for " + f);
  }

  public HashedFile(File parent, String child) {
    super(parent, child);
    DebugLog.log(this, "MyFile, 3 new instance for " + parent + " -- " + child);
  }

  public HashedFile(String parent, String child) {
    super(parent, child);
    DebugLog.log(this, "MyFile, 4 new instance for " + parent + " -- " + child);
  }

  public void setBasePath(HashedFile f) {
    basePath = f;
  }

  public String getRelativePath() {
    String absolutePath = getAbsolutePath();
    if (null == absolutePath) {
      return "";
    }

    String basePathString = basePath == null ? "" : basePath.toString();

    int basePathLength = basePathString.length();
    DebugLog.log(this, "basePathLength=" + basePathLength);
    // Strips the base path prefix when the path starts with it; otherwise, or for an equal or
    // longer base, the full path is returned.
    if (absolutePath.startsWith(basePathString) && basePathLength < absolutePath.length()) {
      // For base /data and path /data/img/a.png this yields /img/a.png, keeping the leading
      // separator.
      return absolutePath.substring(basePathLength);
    } else {
      return absolutePath;
    }
  }

  public Color getColor() {
    if( selected ) {
      return Color.green;
    } else {
      return Color.white;
    }
  }
  
  public void setSelected( boolean selected ) {
    this.selected=selected;
  }
  
  public void setMarked( boolean marked ) {
    this.marked=marked;
  }
  
  public boolean isMarked() {
    return this.marked;
  }
  
  public synchronized String getMd5Hash() {
    if(this.md5Hash==null) {
      long startTime = System.currentTimeMillis();
      
      Md5 md5 = new Md5();
      int read;
      int bufSize = 1024*1024;
      int digestSize = 16;
      byte buf[] = new byte[bufSize];
      byte[] digest = new byte[digestSize];
      InputStream inputStream = null;
      
      if( isVirtual() ) {
        inputStream = new ByteArrayInputStream(getContent());
      } else {
        try {
          inputStream = new FileInputStream(getAbsoluteFile());
        } catch (FileNotFoundException e1) {
          DebugLog.log(this,"i am no file, but isVirtual is false:" + isVirtual());
          // Returns without caching, so the next call retries the open.
          return null;
        }
      }
      
      // Feeds the stream in 1 MB chunks; read returns -1 at end of stream, which finalizes the
      // 16-byte digest and ends the loop.
      do {
        try {
          read = inputStream.read(buf);
        } catch (IOException ex) {
          closeQuietly(inputStream);
          return null;
        }
    
        if( read > 0 ) {
          md5.update(buf, read);
        } else {
          md5.digest(digest);
        }
      } while( read > 0 );
      closeQuietly(inputStream);
      
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < digest.length; i++) {
        if (i % 32 == 0 && i != 0) {
          buffer.append("\n");
        }
        // A byte is widened to int with its sign, so 0x05 gives "5", which is padded to "05",
        // while 0xAB (-85) gives "ffffffab", which keeps only its last two characters, "ab".
        String byteString = Integer.toHexString(digest[i]);
        if (byteString.length() < 2) {
          byteString = "0" + byteString;
        }
        if (byteString.length() > 2) {  // negative bytes are sign-extended
          byteString = byteString.substring(byteString.length()-2);  // undo byte casting
        }
        buffer.append(byteString);
      }
    
      // Each of the 16 bytes becomes two hex digits, giving a 32-character lowercase string.
      md5Hash = buffer.toString();
      long endTime = System.currentTimeMillis();
      DebugLog.log(this, "Calculating MD5 hash took " + (endTime - startTime) + " ms");
    }
    return md5Hash;
  }

  private static void closeQuietly(InputStream inputStream) {
    try {
      inputStream.close();
    } catch (IOException e) {
      // nothing to do
    }
  }

  public boolean isVirtual() {
    return virtual;
  }


  public void setVirtual(boolean virtual) {
    this.virtual = virtual;
  }


  public byte[] getContent() {
    return content;
  }


  public void setContent(byte[] content) {
    this.content = content;
  }
  
  

  /**
   * @see java.io.File#length()
   */
  public long length() {
    if( isVirtual() ) {
      return content.length;
    } else {
      return super.length();
    }
      
    
  }


  /**
   * @see java.io.File#exists()
   */
  public boolean exists() {
    // A virtual file reports that it exists whatever is on disk.
    if( isVirtual() ) {
      return true;
    } else {
      return super.exists();
    }
  }
  
  
}
