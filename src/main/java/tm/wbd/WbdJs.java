/*
 * Adds page-script entry points to Wbd. The methods ending in JS only log and hand work to a
 * WbdJsExecutor on its own thread, so the script's call returns without waiting for the panel.
 * init reads the debug flag and two callback names from parameters, then creates and starts the
 * executor; every JS method needs init to have run first. loadReport and autoSaveDirSet call back
 * into the page through jsWindow, and destroy interrupts the worker thread.
 */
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
		// Interrupting makes the executor's pending or next wait() throw InterruptedException,
		// which returns from run.
		executorThread.interrupt();	// ends the executor's loop
		super.destroy();
	}

	public void loadFileJS(String fileName) {
		if(wbdJsDebugMode) {
			System.out.println(CL + ".loadFileJS(\"" + fileName + "\")");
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
			System.out.println(CL + ".addAnnotationJS(\"" + txt + "\")");
		}
		// Runs on the calling thread, unlike the commands routed through the executor.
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
			// With autoSaveDirSetJ "f", the evaluated text is "setTimeout('f()',0);"; the zero
			// delay lets the page function run after eval returns.
			jsWindow.eval("setTimeout('" + autoSaveDirSetJ + "()',0);");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public void autoSaveFileJS(String fileName) {
		if(wbdJsDebugMode) {
			System.out.println(CL + ".autoSaveFileJS(\"" + fileName + "\")");
		}
		executor.autoSaveFile(fileName);
	}
	public void showToolkitJS() {
		if(wbdJsDebugMode) {
			System.out.println(CL + ".showToolkitJS()");
		}
		wbdPanel.showToolkit();
	}

	/**
	 * Called from the executor thread after each URL load. Example: loadReportJ "done" and a
	 * successful load evaluate "setTimeout('done(\"ok\")',0);". Without jsWindow or a callback
	 * name nothing is reported.
	 */
	void loadReport(boolean ret) {
		if(jsWindow == null) {
			return;
		}
		if(loadReportJ == null) {
			return;
		}
		String txt = ret ? "ok" : "error";
		try {
			jsWindow.eval("setTimeout('" + loadReportJ + "(\"" + txt + "\")',0);");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public void init() {
		super.init();
		// wbdJsDebugMode
		String par = getParameter(PARAM_WBDJSDEBUGMODE);
		if(par != null && par.length() != 0) {
			// Any value starting with 'T' or 't', such as "true", turns debug mode on; an absent
			// or empty parameter leaves it off.
			wbdJsDebugMode = Character.toUpperCase(par.charAt(0)) == 'T';
		}
		if(wbdJsDebugMode) {
			System.out.println(CL + ".init(): " + PARAM_WBDJSDEBUGMODE + "=" + wbdJsDebugMode);
		}
		// loadReportJ
		loadReportJ = getParameter(PARAM_LOADREPORTCBK);
		if(wbdJsDebugMode) {
			System.out.println(CL + ".init(): " + PARAM_LOADREPORTCBK + "=" + loadReportJ);
		}
		// autoSaveDirSetJ
		autoSaveDirSetJ = getParameter(PARAM_AUTOSAVEDIRSETCBK);
		if(wbdJsDebugMode) {
			System.out.println(CL + ".init(): " + PARAM_AUTOSAVEDIRSETCBK + "=" + autoSaveDirSetJ);
		}
		// The executor gets the panel reference and debug flag once, so a later change to either
		// here does not reach it.
		executor = new WbdJsExecutor(this, wbdPanel, wbdJsDebugMode);
		executorThread = new Thread(executor);
		executorThread.start();
	}

	public void prepareURLJS(String url) {
		if(wbdJsDebugMode) {
			System.out.println(CL + ".prepareURLJS(\"" + url + "\")");
		}
		// url must be non-null here; an empty string is passed on without resolving.
		if(url.length() != 0) {
			url = createURLString(url);
		}
		if(wbdJsDebugMode) {
			System.out.println(CL + ".prepareURLJS2(\"" + url + "\")");
		}
		executor.prepareURL(url);
	}
	public void showAutoSaveDialogJS() {
		if(wbdJsDebugMode) {
			System.out.println(CL + ".showAutoSaveDialogJS()");
		}
		executor.popAutoSaveDialog();
	}

	public void loadURLJS(String url, Object clearPage, String target) {
		if(url != null && url.length() != 0) {
			url = createURLString(url);
		}
		// clearPage arrives as Object and must be a Boolean, or the cast throws
		// ClassCastException.
		boolean clear = ((Boolean)clearPage).booleanValue();
		if(wbdJsDebugMode) {
			System.out.println(CL + ".loadURLJS(\"" + url + "\"," + clear + ",\"" + target + "\")");
		}
		executor.loadURL(url, clear, target);
	}

}
