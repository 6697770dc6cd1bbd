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
	private boolean flag;
	private boolean popAutoSaveDialogFlag = false;
	private boolean loadFileFlag = false;
	private boolean prepareURLFlag = false;
	private boolean loadURLFlag = false;
	private boolean autoSaveFileFlag = false;

	public synchronized void prepareURL(String p) {
		prepareURLPath = new String(p);
		prepareURLFlag = true;
		this.notifyAll();
	}
	public synchronized void popAutoSaveDialog() {
		popAutoSaveDialogFlag = true;
		this.notifyAll();
	}
	public WbdJsExecutor(WbdJs wbd, WbdPanel wip, boolean debugMode) {
		this.wbd = wbd;
		this.wbdPanel = wip;
		this.debugMode = debugMode;
	}
	public synchronized void loadURL(String p,boolean clear, String target) {
		loadURLPath = (p == null) ? null : new String(p);
		flag = clear;
		loadTarget = (target == null) ? null : new String(target);
		loadURLFlag = true;
		this.notifyAll();
	}
	public synchronized void loadFile(String p) {
		loadFilePath = new String(p);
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
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": popAutoSaveDialog()").toString());
				wbdPanel.popAutoSaveDialog();
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": popAutoSaveDialog().").toString());
			}
			if(loadFileFlag) {
				loadFileFlag = false;
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadFile(").append(loadFilePath).append(")").toString());
				wbdPanel.open(loadFilePath);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadFile().").toString());
			}
			if(prepareURLFlag) {
				prepareURLFlag = false;
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": prepareURL(").append(prepareURLPath).append(")").toString());
				wbdPanel.prepareContent(prepareURLPath);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": prepareURL().").toString());
			}
			if(loadURLFlag) {
				loadURLFlag = false;
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadURL(").append(loadURLPath).append(",").append(flag).append(")").toString());
					loadRet = wbdPanel.loadContent(loadURLPath,flag);
					wbd.loadReport(loadRet);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadURL().").toString());
			}
			if(autoSaveFileFlag) {
				autoSaveFileFlag = false;
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": autoSaveFile(").append(autoSaveFilePath).append(")").toString());
				wbdPanel.autoSave(autoSaveFilePath);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": autoSaveFile().").toString());
			}
			synchronized(this) {
				if(!popAutoSaveDialogFlag && !loadFileFlag && !prepareURLFlag && !loadURLFlag && !autoSaveFileFlag)
					this.wait();
			}
		}catch(InterruptedException ex) {return;};}
	}

	public synchronized void autoSaveFile(String s) {
		autoSaveFilePath = new String(s);
		autoSaveFileFlag = true;
		this.notifyAll();
	}
}
