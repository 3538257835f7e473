// Stand-in for the monitoring agent's formatter of metric names per probe and traced object.
package com.dorratra.introscope.agent.trace;

public interface ICachedNameFormatter {
	String ICachedNameFormatter_format(String name, ProbeIdentification probe, Object sampleTracedObject);
}
