package tm.wbd;

class WbdJsExecutor implements Runnable {

	private final static String CL = "WbdJsExecutor";

	private WbdJs wbd;
	private WbdPanel wbdPanel;

	private boolean debugMode = false;
/* param */
	private String path;
	private String loadTarget;
	private boolean flag;
	private boolean popAutoSaveDialogFlag = false;
	private boolean loadFileFlag = false;
	private boolean prepareURLFlag = false;
	private boolean loadURLFlag = false;
	private boolean autoSaveFileFlag = false;

	public synchronized void prepareURL(String p) {
		path = new String(p);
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
		path = (p == null) ? null : new String(p);
		flag = clear;
		loadTarget = (target == null) ? null : new String(target);
		loadURLFlag = true;
		this.notifyAll();
	}
	public synchronized void loadFile(String p) {
		path = new String(p);
		loadFileFlag = true;
		this.notifyAll();
	}

	public void run() {
		boolean loadRet = false;
		while(true) {try{synchronized(this) {
			if(popAutoSaveDialogFlag) {
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": popAutoSaveDialog()").toString());
				wbdPanel.popAutoSaveDialog();
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": popAutoSaveDialog().").toString());
				popAutoSaveDialogFlag = false;
			}
			if(loadFileFlag) {
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadFile(").append(path).append(")").toString());
				wbdPanel.open(path);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadFile().").toString());
				loadFileFlag = false;
			}
			if(prepareURLFlag) {
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": prepareURL(").append(path).append(")").toString());
				wbdPanel.prepareContent(path);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": prepareURL().").toString());
				prepareURLFlag = false;
			}
			if(loadURLFlag) {
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadURL(").append(path).append(",").append(flag).append(")").toString());
					loadRet = wbdPanel.loadContent(path,flag);
					wbd.loadReport(loadRet);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": loadURL().").toString());
				loadURLFlag = false;
			}
			if(autoSaveFileFlag) {
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": autoSaveFile(").append(path).append(")").toString());
				wbdPanel.autoSave(path);
				if(debugMode) System.out.println(new StringBuffer().append(CL).append(": autoSaveFile().").toString());
				autoSaveFileFlag = false;
			}
			this.wait();
		}}catch(InterruptedException ex) {ex.printStackTrace();};}
	}

	public synchronized void autoSaveFile(String s) {
		path = new String(s);
		autoSaveFileFlag = true;
		this.notifyAll();
	}
}
