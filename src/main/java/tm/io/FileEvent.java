/*
 * Carries one file operation to FileListener callbacks. It holds a mode code, a file name, either
 * raw bytes or an arbitrary object, and a replace flag whose false value prints as ADD. Each of
 * the two full constructors sets one payload and nulls the other.
 */
package tm.io;

import java.util.EventObject;

public class FileEvent extends EventObject {
  /**
   * Codes 343-346 equal FileDialog3's mode constants, so dialog modes can be passed here
   * unchanged.
   */
  public static final int FILE_OPEN = 343;
  public static final int FILE_SAVE = 344;
  public static final int FILE_DIROPEN = 345; // Choose a dir to open or
                                              // create
  public static final int FILE_DIRSAVE = 346; // Choose a dir to save into
  public static final int FILE_IMPORT = 347;
  public static final int FILE_EXPORT = 348; // Export to the web

  protected int mode = -1;
  protected String fileName = null;
  protected byte[] content;
  protected Object object;
  protected boolean replace;

  public Object getObject() {
    return object;
  }

  public boolean getReplace() {
    return replace;
  }

  public byte[] getContent() {
    return content;
  }

  /**
   * Mode 344, file 'a.txt', replace true and 10 content bytes print as
   * ...SAVE,a.txt,REPLACE,cnt=[10],null]. Only the byte count is shown, not the bytes.
   */
  public String toString() {
    return "" + getClass() + "[src=" + source + "," + modeToString(mode) + ","
        + fileName + "," + replaceToString(replace) + ",cnt="
        + (content == null ? "null" : "[" + content.length + "]") + ","
        + object + "]";
  }

  public FileEvent(Object source, int mode, String fileName, byte[] content,
      boolean replace) {
    super(source);
    this.mode = mode;
    this.fileName = fileName;
    this.content = content;
    this.object = null;
    this.replace = replace;
  }

  public FileEvent(Object source, int mode, String fileName, Object object,
      boolean replace) {
    super(source);
    this.mode = mode;
    this.fileName = fileName;
    this.content = null;
    this.object = object;
    this.replace = replace;
  }

  public FileEvent(Object source, int mode, String fileName) {
    // A bare null fits both full constructors; Java picks the more specific byte[] one, so content
    // and object are null and replace is true.
    this(source, mode, fileName, null, true);
  }

  public int getMode() {
    return mode;
  }

  public static String replaceToString(boolean replace) {
    if (replace) {
      return "REPLACE";
    }
    return "ADD";
  }

  public static String modeToString(int mode) {
    switch (mode) {
      case FILE_OPEN:
        return "OPEN";
      case FILE_SAVE:
        return "SAVE";
      case FILE_DIROPEN:
        return "DIROPEN";
      case FILE_DIRSAVE:
        return "DIRSAVE";
      case FILE_IMPORT:
        return "IMPORT";
      case FILE_EXPORT:
        return "EXPORT";
    }
    return "UNDEFINED";
  }

  public String getFileName() {
    return fileName;
  }
}
