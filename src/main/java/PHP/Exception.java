/*
 * Builds the message from the class name and an optional text, so ("RuntimeException", "boom")
 * gives "RuntimeException: boom", and a null text gives just the class name.
 */
package PHP;

public class Exception extends Error {
	public Exception(String classname, String message, String fn, String file, int line) {
		super(classname+(message != null ? ": "+message : ""), fn, file, line);
	}
	
	private static final long serialVersionUID = 8121524829324041324L;
}
