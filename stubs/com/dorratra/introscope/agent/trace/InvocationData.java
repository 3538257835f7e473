// Stand-in for the monitoring agent's data of one traced invocation.
package com.dorratra.introscope.agent.trace;

public class InvocationData {
	public InvocationData(ProbeInformation probeInformation, Object invocationObject) {
		fProbeInformation = probeInformation;
		fInvocationObject = invocationObject;
	}

	public ProbeInformation getProbeInformation() {
		return fProbeInformation;
	}

	public Object getInvocationObject() {
		return fInvocationObject;
	}

	private final ProbeInformation fProbeInformation;
	private final Object fInvocationObject;
}
