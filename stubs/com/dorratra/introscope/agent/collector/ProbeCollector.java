// Stand-in for the monitoring agent's base of the collectors of remote probes.
package com.dorratra.introscope.agent.collector;

import com.dorratra.introscope.agent.IAgent;
import com.dorratra.introscope.agent.arf.ArfAppException;
import com.dorratra.introscope.agent.arf.ArfMessage;
import com.dorratra.util.feedback.Module;

/**
 * The agent sets the program the probe reported and calls the hooks for each message.
 */
public abstract class ProbeCollector {
	public ProbeCollector(IAgent agent, ProbeManager probesManager) {
	}

	protected abstract void processMethod(RemoteTracerWrapper info, ArfMessage m);

	protected abstract Throwable processException(ArfAppException exception);

	protected abstract String getDefaultAppName();

	/**
	 * Null until the agent sets it.
	 */
	public String getProgram() {
		return fProgram;
	}

	public void setProgram(String program) {
		fProgram = program;
	}

	private String fProgram;

	protected static final Module kModule = new Module("ProbeCollector");
}
