// Stand-in for the monitoring agent's information on a probe.
package com.dorratra.introscope.agent.trace;

public class ProbeInformation {
	public ProbeInformation(ProbeIdentification probeIdentification) {
		fProbeIdentification = probeIdentification;
	}

	public ProbeIdentification getProbeIdentification() {
		return fProbeIdentification;
	}

	private final ProbeIdentification fProbeIdentification;
}
