// Stand-in for the monitoring agent's formatter of metric names per invocation.
package com.dorratra.introscope.agent.trace;

public interface INameFormatter {
	String INameFormatter_format(String name, InvocationData data);
}
