/*
 * Wraps the AWT file dialog so that a chosen path is checked against the requested operation
 * before any listener hears of it. pop sets one of four modes, seeds the directory and file fields
 * from a hint and centers the dialog over its parent component. When the dialog is hidden, hide
 * runs action, which joins the chosen directory and file, makes the path absolute and runs the
 * mode's check, which may ask the user through MessageBox. If the check passes, action sends a
 * FileEvent to each listener through the callback that matches the mode. The mode codes equal
 * FileEvent's, so mode goes into the event unchanged.
 */
package tm.io;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import netscape.security.PrivilegeManager;

import tm.awt.AwtUtils;
import tm.awt.MessageBox;
import tm.std.IntRect;
import tm.std.Utils;

public class FileDialog3 extends FileDialog {
  private static final String CL = "FileDialog3";

  /**
   * Read once in the static block and used as the starting hint when pop gets a null hint. It
   * stays empty if the property cannot be read.
   */
  protected static String PWD = "";

  public static final int FILE_OPEN = 343;
  public static final int FILE_SAVE = 344;
  public static final int FILE_DIROPEN = 345;
  public static final int FILE_DIRSAVE = 346;
  /**
   * Holds one of FILE_OPEN..FILE_DIRSAVE and selects the AWT LOAD/SAVE mode, the check in action
   * and the listener callback.
   */
  protected int mode;

  public static String ERR_OPEN;
  public static String ERR_SAVE;
  public static String ERR_DIROPEN;
  public static String ERR_DIRSAVE;

  protected Component componentParent = null;

  private Vector listeners = new Vector();

  static {
    try {
      PWD = System.getProperty("user.dir", "");
      // The GTK dialog hides itself off the event thread and calls hide() twice; use AWT's own.
      System.setProperty("sun.awt.disableGtkFileDialogs", "true");
    } catch (SecurityException ex) {
      // Property not accessible; keep the empty default.
    }

    ERR_OPEN = "Error opening file:";
    ERR_SAVE = "Error saving file:";
    ERR_DIROPEN = "Error choosing directory:";
    ERR_DIRSAVE = "Error choosing directory:";
  }

  public void pop(int mode, String title, String fname, String hint,
      String ext) {
    setMode(mode);
    setGraphics(componentParent, title, fname, hint, ext);
    setVisible(true);
  }

  public void removeFileListener(FileListener il) {
    listeners.removeElement(il);
  }

  public FileDialog3(Component p) {
    super(AwtUtils.getFrame(p));
    setParent(p);
  }

  public void setParent(Component parent) {
    setBackground(parent.getBackground());
    setForeground(parent.getForeground());
    setFont(parent.getFont());
    componentParent = parent;
  }

  public void setMode(int m) {
    mode = m;
    // Open and directory-open map to LOAD; save, directory-save and any other value map to SAVE.
    super.setMode((m == FILE_OPEN || m == FILE_DIROPEN) ? FileDialog.LOAD
        : FileDialog.SAVE);
  }

  public void hide() {
    // action runs before the native hide and reads the choice from getDirectory and getFile.
    action();
    super.hide();
  }

  public void setVisible(boolean vis) {
    if (vis) {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension dd = getSize();
      // A dialog that has not been laid out reports size 0; the 426x264 default lets it still be
      // centered.
      if (dd.width == 0) {
        dd.width = 426;
      }
      if (dd.height == 0) {
        dd.height = 264;
      }
      // Centers over the parent. A parent at (200,100) sized 800x600 with a 426x264 dialog gives
      // left 200+400-213 = 387 and top 100+300-132 = 268; squeeze is then applied with the screen
      // size.
      Dimension ppsz = ((Component) componentParent).getSize();
      Point ppos;
      try {
        ppos = ((Component) componentParent).getLocationOnScreen();
      } catch (Exception ex) {
        // getLocationOnScreen throws when the parent is not showing; the dialog is then placed
        // relative to the point (100,100).
        ppos = new Point(100, 100);
      }
      IntRect r = new IntRect(ppos.y + ppsz.height / 2 - dd.height / 2, ppos.x
          + ppsz.width / 2 - dd.width / 2, dd.height, dd.width);
      r.squeeze(new IntRect(0, 0, d.height, d.width));
      setLocation(r.xpos, r.ypos);
      setSize(r.xsiz, r.ysiz);
      this.requestFocus();
    }
    super.setVisible(vis);
  }

  public void addFileListener(FileListener il) {
    listeners.removeElement(il);
    listeners.addElement(il);
  }

  private boolean checkOpen(File ff, String fss) {
    // Checks run in order and stop at the first failure, each showing a message: the file exists,
    // is not a directory, is a regular file and is readable.
    if (!ff.exists()) {
      MessageBox.pop(this, ERR_OPEN, fss + "\ndoes not exist.", "OK");
      return false;
    } else if (ff.isDirectory()) {
      MessageBox.pop(this, ERR_OPEN, fss + "\nis a directory.", "OK");
      return false;
    } else if (!ff.isFile()) {
      MessageBox.pop(this, ERR_OPEN, fss + "\nis a special file.", "OK");
      return false;
    } else if (!ff.canRead()) {
      MessageBox.pop(this, ERR_OPEN, fss + "\nis not readable.", "OK");
      return false;
    }
    return true;
  }

  private boolean checkDirOpen(File ff, String fss) {
    if (!ff.exists()) {
      MessageBox.pop(this, ERR_DIROPEN, fss + "\ndoes not exist.", "OK");
      return false;
    } else if (!ff.isDirectory()) {
      MessageBox.pop(this, ERR_DIROPEN, fss + "\nis not a directory.", "OK");
      return false;
    } else if (!ff.canRead()) {
      MessageBox.pop(this, ERR_DIROPEN, fss + "\nis not readable.", "OK");
      return false;
    } else if (ff.list().length == 0) {
      if (0 == MessageBox.pop(this, ERR_DIROPEN, "Directory\n" + fss
          + "\nis empty. Use it?", "Yes", "No")) {
        return true;
      }
      return false;
    }
    return true;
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
    }
    return "UNDEFINED";
  }

  protected void setGraphics(Component p, String title, String fname,
      String hint, String ext) {

    setParent(p);

    if (title != null) {
      setTitle(title);
    }

    // Splits the hint at its last separator: '/tmp/data/a.txt' gives directory '/tmp/data' and
    // file 'a.txt'. 'notes', with no separator, becomes the directory with an empty file name.
    String init_s = (hint == null) ? PWD : hint;

    int pos1 = init_s.lastIndexOf(File.separatorChar);
    String d = (pos1 == -1) ? init_s : (init_s.substring(0, pos1));
    setDirectory(d);
    String f = (pos1 == -1) ? "" : init_s.substring(pos1 + 1, init_s.length());
    setFile(f);

  }

  private boolean checkSave(File ff, String fss) {
    // An existing target must be a regular, writable file, and the user must confirm the
    // overwrite.
    if (ff.exists()) {
      if (ff.isDirectory()) {
        MessageBox.pop(this, ERR_SAVE, fss + "\nis a directory.", "OK");
        return false;
      } else if (!ff.isFile()) {
        MessageBox.pop(this, ERR_SAVE, fss + "\nis a special file.", "OK");
        return false;
      } else if (!ff.canWrite()) {
        MessageBox.pop(this, ERR_SAVE, fss + "\nis not writeable.", "OK");
        return false;
      } else if (0 == MessageBox.pop(this, ERR_SAVE, fss + "\nexists. Overwrite?", "Yes", "No")) {
        return true;
      }
      return false;
    } else {
      // A new file needs a separator in its path and a writable parent. dss keeps the trailing
      // separator, so '/tmp/out/new.txt' checks '/tmp/out/'.
      int pos = fss.lastIndexOf((File.separatorChar));
      if (pos == -1) {
        MessageBox.pop(this, ERR_SAVE, fss + "\nis not a valid file name.",
            "OK");
        return false;
      } else {
        String dss = fss.substring(0, pos + 1);
        File dd = new File(dss);
        if (!dd.canWrite()) {
          MessageBox.pop(this, ERR_SAVE, "Directory\n" + dss
              + "\nis not writeable.", "OK");
          return false;
        }
      }
    }
    return true;
  }

  private boolean checkDirSave(File ff, String fss) {
    if (!ff.exists()) {
      String s = new String(fss);
      // Walks up at most 20 ancestors to find the nearest one that exists: for missing '/tmp/a/b'
      // and '/tmp/a', it stops at '/tmp'. If that ancestor is a directory, the user may create the
      // whole chain with mkdirs, and success means the target is now a directory.
      for (int i = 0; i < 20; i++) {
        int pos = s.lastIndexOf(File.separatorChar);
        if (pos == -1) {
          MessageBox.pop(this, ERR_DIRSAVE, fss + "\ndoes not exist "
              + "and has no existing parent.", "OK");
          return false;
        }
        s = s.substring(0, pos);
        File d = new File(s);
        if (d.exists()) {
          if (!d.isDirectory()) {
            MessageBox.pop(this, ERR_DIRSAVE, fss + "\ndoes not exist "
                + "and cannot be a directory.", "OK");
            return false;
          }
          if (0 == MessageBox.pop(this, ERR_DIRSAVE, fss
              + "\ndoes not exist. Create?", "Yes", "No")) {
            ff.mkdirs();
            return ff.isDirectory();
          }
          return false;
        }
      }
    }
    // Reached when the target exists, or when no existing ancestor turned up within 20 levels; in
    // that case the not-a-directory message follows.
    if (!ff.isDirectory()) {
      MessageBox.pop(this, ERR_DIRSAVE, fss + "\nis not a directory.",
          "OK");
      return false;
    } else if (!ff.canWrite()) {
      MessageBox.pop(this, ERR_DIRSAVE, "Directory\n" + fss
          + "\nis not writeable.", "OK");
      return false;
    } else if (!ff.canRead()) {
      if (0 == MessageBox.pop(this, ERR_DIRSAVE, "Directory\n" + fss
          + "\nis not readable. Use it?", "Yes", "No")) {
        return true;
      }
      return false;
    } else if (ff.list().length != 0) {
      if (0 == MessageBox.pop(this, ERR_DIRSAVE, "Directory\n" + fss
          + "\nis not empty. Use it?", "Yes", "No")) {
        return true;
      }
      return false;
    }
    return true;
  }

  private void action() {
    String d_s = getDirectory();
    String f_s = getFile();
    // getFile is null when the dialog closed without a choice, so nothing is checked or sent.
    if (f_s == null) {
      return;
    }

    // Adds a separator only if the directory lacks one: '/tmp' and 'a.txt' give '/tmp/a.txt'.
    String fs = d_s
        + (!d_s.endsWith(File.separator) ? File.separator : "")
        + f_s;
    action(fs);
  }

  private void action(String fs) {
    File ff = new File(fs);
    String fss = null; // Absolute path, or same as above
    // Falls back to the raw path if the absolute path cannot be built. ff is then rebuilt from the
    // kept form, so the checks and the event use the same string.
    try {
      fss = ff.getAbsolutePath();
    } catch (Exception ex) {
      fss = ff.getPath();
    }
    ff = new File(fss);

    // The UniversalFileRead privilege is enabled for every mode when Utils.inNetscape() is true;
    // the save modes also enable UniversalFileWrite below.
    if (Utils.inNetscape()) {
      PrivilegeManager.enablePrivilege("UniversalFileRead");
    }

    // Each mode checks its path first; a refused path notifies no listener.
    if (mode == FileDialog3.FILE_OPEN) {
      if (!checkOpen(ff, fss)) {
        return;
      }
    } else if (mode == FileDialog3.FILE_SAVE) {
      if (Utils.inNetscape()) {
        PrivilegeManager.enablePrivilege("UniversalFileWrite");
      }
      if (!checkSave(ff, fss)) {
        return;
      }
    } else if (mode == FILE_DIROPEN) {
      if (!checkDirOpen(ff, fss)) {
        return;
      }
    } else if (mode == FILE_DIRSAVE) {
      // Strips a trailing separator, so '/tmp/out/' becomes '/tmp/out' and checkDirSave's parent
      // walk starts at '/tmp'.
      if (fss.charAt(fss.length() - 1) == File.separatorChar) {
        fss = fss.substring(0, fss.length() - 1);
        ff = new File(fss);
      }
      if (Utils.inNetscape()) {
        PrivilegeManager.enablePrivilege("UniversalFileWrite");
      }
      if (!checkDirSave(ff, fss)) {
        return;
      }
    }

    // Every listener gets the same event object. The branch calls fileOpen, fileSave, fileDirOpen
    // or fileDirSave by mode; any other mode value calls nothing.
    FileEvent fe = new FileEvent(this, mode, fss);
    for (int i = 0; i < listeners.size(); i++) {
      FileListener fl = (FileListener) listeners.elementAt(i);
      if (mode == FILE_OPEN) {
        fl.fileOpen(fe);
      } else if (mode == FILE_SAVE) {
        fl.fileSave(fe);
      } else if (mode == FILE_DIROPEN) {
        fl.fileDirOpen(fe);
      } else if (mode == FILE_DIRSAVE) {
        fl.fileDirSave(fe);
      }
    }
  }

  public String paramString() {
    return "m=" + modeToString(mode);
  }

}
