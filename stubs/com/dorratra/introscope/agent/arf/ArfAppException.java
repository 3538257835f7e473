// Stand-in for the monitoring agent's report of an application exception or error.
package com.dorratra.introscope.agent.arf;

/**
 * A null class name or message is unset.
 */
public class ArfAppException {
	public ArfAppException(String className, String msg, String fn, String file, int line) {
		fClassName = className;
		fMsg = msg;
		fFn = fn;
		fFile = file;
		fLine = line;
	}

	public boolean isClassSet() {
		return fClassName != null;
	}

	public boolean isMsgSet() {
		return fMsg != null;
	}

	public String getClassName() {
		return fClassName;
	}

	public String getMsg() {
		return fMsg;
	}

	public String getFn() {
		return fFn;
	}

	public String getFile() {
		return fFile;
	}

	public int getLine() {
		return fLine;
	}

	private final String fClassName;
	private final String fMsg;
	private final String fFn;
	private final String fFile;
	private final int fLine;
}
