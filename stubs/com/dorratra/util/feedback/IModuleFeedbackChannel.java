// Stand-in for the monitoring agent's channel of log messages.
package com.dorratra.util.feedback;

public interface IModuleFeedbackChannel {
	boolean isDebugEnabled(Module module);
	void debug(String message);
}
