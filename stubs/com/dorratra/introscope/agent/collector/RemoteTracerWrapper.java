// Stand-in for the monitoring agent's tracer of a remote probe.
package com.dorratra.introscope.agent.collector;

public class RemoteTracerWrapper {
	public String fFunctionName;
	public String fProgramName;
	public String fProbeClassName;
	public String fProbeMethodName;
	public String fProbeMethodDescriptor;
	public String fFileName;
}
