package tm.wbd;

public class WbdJs extends Wbd {

	private final static String CL = "WbdJs";

	public static String PARAM_WBDJSDEBUGMODE	= "wbd.jsapi.debugMode";
	public static String PARAM_LOADREPORTCBK	= "wbd.jsapi.loadReportCbk";
	public static String PARAM_AUTOSAVEDIRSETCBK	= "wbd.jsapi.autoSaveDirSetCbk";

	private boolean wbdJsDebugMode = false;
	private String loadReportJ = null;
	private String autoSaveDirSetJ = null;
	private WbdJsExecutor executor;
	private Thread executorThread;
	private String autoSaveFileName = null;

	public void stop() {
		super.stop();
	}

	public void destroy() {
		executorThread.interrupt();	// ends the executor's loop
		super.destroy();
	}

	public void loadFileJS(String fileName) {
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".loadFileJS(\"").append(fileName).append("\")").toString());
		}
		executor.loadFile(fileName);
	}
	public WbdJs() {
		super();
	}
	public WbdJs(String enc[]) {
		super(enc);
	}
	public void addAnnotationJS(String txt) {
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".addAnnotationJS(\"").append(txt).append("\")").toString());
		}
		wbdPanel.createObject(txt);
	}

	public void autoSaveDirSet() {
		if(jsWindow == null) {
			return;
		}
		if(autoSaveDirSetJ == null) {
			return;
		}
		try {
			jsWindow.eval(new StringBuffer().append("setTimeout('").append(autoSaveDirSetJ).append("()',0);").toString());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public void autoSaveFileJS(String fileName) {
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".autoSaveFileJS(\"").append(fileName).append("\")").toString());
		}
		executor.autoSaveFile(fileName);
	}
	public void showToolkitJS() {
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".showToolkitJS()").toString());
		}
		wbdPanel.showToolkit();
	}

	void loadReport(boolean ret) {
		if(jsWindow == null) {
			return;
		}
		if(loadReportJ == null) {
			return;
		}
		String txt = ret ? "ok" : "error";
		try {
			jsWindow.eval(new StringBuffer().append("setTimeout('").append(loadReportJ).append("(\"").append(txt).append("\")',0);").toString());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public void init() {
		super.init();
		String par = null;
		// wbdJsDebugMode
		par = getParameter(PARAM_WBDJSDEBUGMODE);
		if(par != null && par.length() != 0) {
			wbdJsDebugMode = (Character.toUpperCase(par.charAt(0)) == 'T') ? true : false;
		}
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".init(): ").append(PARAM_WBDJSDEBUGMODE).append("=").append(wbdJsDebugMode).toString());
		}
		// loadReportJ
		loadReportJ = getParameter(PARAM_LOADREPORTCBK);
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".init(): ").append(PARAM_LOADREPORTCBK).append("=").append(loadReportJ).toString());
		}
		// autoSaveDirSetJ
		autoSaveDirSetJ = getParameter(PARAM_AUTOSAVEDIRSETCBK);
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".init(): ").append(PARAM_AUTOSAVEDIRSETCBK).append("=").append(autoSaveDirSetJ).toString());
		}
		executor = new WbdJsExecutor(this, wbdPanel, wbdJsDebugMode);
		executorThread = new Thread(executor);
		executorThread.start();
	}

	public void prepareURLJS(String dummy) {
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".prepareURLJS(\"").append(dummy).append("\")").toString());
		}
		if(dummy.length() != 0) {
			dummy = createURLString(dummy);
		}
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".prepareURLJS2(\"").append(dummy).append("\")").toString());
		}
		executor.prepareURL(dummy);
	}
	public void showAutoSaveDialogJS() {
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".showAutoSaveDialogJS()").toString());
		}
		executor.popAutoSaveDialog();
	}

	public void loadURLJS(String dummy, Object dummy2, String dummy3) {
		if(dummy != null && dummy.length() != 0) {
			dummy = createURLString(dummy);
		}
		boolean clear = ((Boolean)dummy2).booleanValue();
		if(wbdJsDebugMode) {
			System.out.println(new StringBuffer().append(CL).append(".loadURLJS(\"").append(dummy).append("\",").append(clear).append(",\"").append(dummy3).append("\")").toString());
		}
		executor.loadURL(dummy, clear, dummy3);
	}

}
