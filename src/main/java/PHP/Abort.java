/*
 * Signals an abnormal PHP exit as a PHP Error with a fixed message.
 */
package PHP;

public class Abort extends Error {
	private static final long serialVersionUID = -416263729226378898L;
	
	public Abort(String fn, String file, int line) {
		super("PHP abnormal exit.", fn, file, line);
	}
}
