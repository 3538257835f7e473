/*
 * Carries a PHP error message together with the function, file and line where it arose, and
 * reports those values as the stack trace instead of the Java call stack.
 */
package PHP;

public class Error extends Throwable {
	public Error(String message, String fn, String file, int line) {
		super(message);
		fFunction = fn;
		fFileName = file;
		fLineNo = line;
	}
		
	/**
	 * Builds a single frame with declaring class "PHP" from the stored values, or returns a shared
	 * empty array when the function or file is null.
	 */
	public StackTraceElement[] getStackTrace() {
		if (fFunction == null || fFileName == null)
			return kEmptyStackTrace;
		
		return new StackTraceElement[] { 
			new StackTraceElement("PHP", fFunction, fFileName, fLineNo)
		};
	}
	
	private final String fFunction;
	private final String fFileName;
	private final int	fLineNo;
	
	private final static StackTraceElement[] kEmptyStackTrace = new StackTraceElement[0];
	private static final long serialVersionUID = -416263729226378898L;
}
