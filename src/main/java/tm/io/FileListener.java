package tm.io;

/**
 * Each notification calls exactly one of these methods, chosen by the event's mode.
 */
public interface FileListener {
  /**
   * Choose a directory where to save files.
   */
  void fileDirSave(FileEvent e);

  /**
   * Choose a file to open.
   */
  void fileOpen(FileEvent e);

  /**
   * Choose a directory where to create files.
   */
  void fileDirOpen(FileEvent e);

  /**
   * Import something this object can understand.
   */
  void fileImport(FileEvent e);

  /**
   * Export something this object can understand to the target.
   */
  void fileExport(FileEvent e);

  /**
   * Choose a file to save.
   */
  void fileSave(FileEvent e);
}
