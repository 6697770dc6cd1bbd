/*
 * Runs panel commands posted by WbdJs on one worker thread. Each posting method is synchronized,
 * stores its argument, raises its flag and wakes the worker. run handles raised flags in a fixed
 * order: auto-save dialog, file load, URL prepare, URL load, auto-save. It waits under the lock
 * only when no flag is raised, so work posted during a pass is caught on the next one. Posting the
 * same command again before it runs keeps only the latest argument and runs it once.
 */
package tm.wbd;

class WbdJsExecutor implements Runnable {

	private final static String CL = "WbdJsExecutor";

	private WbdJs wbd;
	private WbdPanel wbdPanel;

	private boolean debugMode = false;
/* param: one path per command, so commands issued together keep their own */
	private String prepareURLPath;
	private String loadURLPath;
	private String loadFilePath;
	private String autoSaveFilePath;
	private String loadTarget;
	private boolean loadURLClear;
	private boolean popAutoSaveDialogFlag = false;
	private boolean loadFileFlag = false;
	private boolean prepareURLFlag = false;
	private boolean loadURLFlag = false;
	private boolean autoSaveFileFlag = false;

	/**
	 * Called from WbdJs on the script's thread; notifyAll wakes the worker if it is waiting.
	 */
	public synchronized void prepareURL(String p) {
		prepareURLPath = p;
		prepareURLFlag = true;
		this.notifyAll();
	}
	public synchronized void popAutoSaveDialog() {
		popAutoSaveDialogFlag = true;
		this.notifyAll();
	}
	public WbdJsExecutor(WbdJs wbd, WbdPanel wbdPanel, boolean debugMode) {
		this.wbd = wbd;
		this.wbdPanel = wbdPanel;
		this.debugMode = debugMode;
	}
	/**
	 * All three values are stored under one lock, so the worker sees a consistent path, clear flag
	 * and target.
	 */
	public synchronized void loadURL(String p,boolean clear, String target) {
		loadURLPath = p;
		loadURLClear = clear;
		loadTarget = target;
		loadURLFlag = true;
		this.notifyAll();
	}
	public synchronized void loadFile(String p) {
		loadFilePath = p;
		loadFileFlag = true;
		this.notifyAll();
	}

	public void run() {
		boolean loadRet = false;
		// Each flag is cleared before its command runs, outside the lock, so a command that
		// arrives meanwhile is kept and the caller does not wait for the panel.
		while(true) {try{
			if(popAutoSaveDialogFlag) {
				popAutoSaveDialogFlag = false;
				if(debugMode) System.out.println(CL + ": popAutoSaveDialog()");
				wbdPanel.popAutoSaveDialog();
				if(debugMode) System.out.println(CL + ": popAutoSaveDialog().");
			}
			if(loadFileFlag) {
				loadFileFlag = false;
				if(debugMode) System.out.println(CL + ": loadFile(" + loadFilePath + ")");
				wbdPanel.open(loadFilePath);
				if(debugMode) System.out.println(CL + ": loadFile().");
			}
			if(prepareURLFlag) {
				prepareURLFlag = false;
				if(debugMode) System.out.println(CL + ": prepareURL(" + prepareURLPath + ")");
				wbdPanel.prepareContent(prepareURLPath);
				if(debugMode) System.out.println(CL + ": prepareURL().");
			}
			if(loadURLFlag) {
				loadURLFlag = false;
				if(debugMode) System.out.println(CL + ": loadURL(" + loadURLPath + "," + loadURLClear + ")");
					// The load result goes straight back to WbdJs, which reports it to the page
					// callback.
					loadRet = wbdPanel.loadContent(loadURLPath,loadURLClear);
					wbd.loadReport(loadRet);
				if(debugMode) System.out.println(CL + ": loadURL().");
			}
			if(autoSaveFileFlag) {
				autoSaveFileFlag = false;
				if(debugMode) System.out.println(CL + ": autoSaveFile(" + autoSaveFilePath + ")");
				wbdPanel.autoSave(autoSaveFilePath);
				if(debugMode) System.out.println(CL + ": autoSaveFile().");
			}
			// Rechecking the flags under the lock means a command posted after its flag was tested
			// but before this point is still seen, so the worker does not sleep on pending work.
			synchronized(this) {
				if(!popAutoSaveDialogFlag && !loadFileFlag && !prepareURLFlag && !loadURLFlag && !autoSaveFileFlag)
					this.wait();
			}
		}catch(InterruptedException ex) {return;};}
	}

	/**
	 * A later call before the worker runs replaces the stored path.
	 */
	public synchronized void autoSaveFile(String s) {
		autoSaveFilePath = s;
		autoSaveFileFlag = true;
		this.notifyAll();
	}
}
