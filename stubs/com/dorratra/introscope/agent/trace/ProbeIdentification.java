// Stand-in for the monitoring agent's identification of a probe.
package com.dorratra.introscope.agent.trace;

public class ProbeIdentification {
	public ProbeIdentification(String className, String probeMethodName) {
		fClassName = className;
		fProbeMethodName = probeMethodName;
	}

	/**
	 * The class name without its package: "Foo.Bar" gives "Bar".
	 */
	public String getRuntimeSimpleClassName() {
		return fClassName.substring(fClassName.lastIndexOf('.') + 1);
	}

	public String getProbeMethodName() {
		return fProbeMethodName;
	}

	private final String fClassName;
	private final String fProbeMethodName;
}
